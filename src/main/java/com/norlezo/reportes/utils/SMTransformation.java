package com.norlezo.reportes.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Turns the loaded bitmap by a fixed angle (clockwise when positive), e.g. 180 for voucher photos
 * stored upside down. The angle is part of Glide's cache key, so each angle is cached apart.
 */
public class SMTransformation extends BitmapTransformation {

    private static final String ID = "com.norlezo.reportes.utils.SMTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int mRotationAngle;

    /**
     * The context is not needed by the rotation; it is kept in the signature the screens call.
     */
    public SMTransformation(Context context, int rotationAngle) {
        mRotationAngle = rotationAngle;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.rotateImage(toTransform, mRotationAngle);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SMTransformation && ((SMTransformation) o).mRotationAngle == mRotationAngle;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRotationAngle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRotationAngle).array());
    }
}
