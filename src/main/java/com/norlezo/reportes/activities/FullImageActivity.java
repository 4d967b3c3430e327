/*
 * Shows one photo full screen, with a share button, taking the image from either a content URI or
 * a URL in the launching intent. A URI is decoded straight into the ImageView and then passed to
 * checkCorrectOrientation. That method turns a portrait bitmap to landscape on a background thread
 * and posts the result back to the UI thread. A URL is handed to ResourcesHelper, which loads it
 * with or without cache depending on the intent's cache flag. The intent may also fix the screen
 * orientation before anything is shown.
 */
package com.norlezo.reportes.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;

public class FullImageActivity extends BaseCameraActivity implements View.OnClickListener {

    private ImageView mImgCheck;
    private ImageView mImgShare;
    private boolean mWithCache;
    private ProgressBar mProgress;
    private Bitmap rotoriginal;
    private Bitmap transformed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_image);

        // Both reads default to -1 when the extra is absent, and -1 differs from
        // ORIENTATION_UNDEFINED (0). So a missing extra still enters the block and takes the
        // SENSOR branch, and only an explicit 0 skips it; a portrait caller (1) gets landscape.
        Integer orientacionOriginal = getIntent().getIntExtra("KEY_SCREEN_ORIENTATION", -1);
        if (getIntent().getIntExtra("KEY_SCREEN_ORIENTATION", -1) != Configuration.ORIENTATION_UNDEFINED) {
            if (orientacionOriginal == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        mWithCache = getIntent().getBooleanExtra("KEY_IMAGE_CACHE", false);
        mImgCheck = findViewById(R.id.imgCheck);
        mImgShare = findViewById(R.id.imgShare);
        mProgress = findViewById(R.id.progress);
        mImgShare.setOnClickListener(this);

        Intent lIntent = getIntent();
        Uri lUri = lIntent.getParcelableExtra("BitmapURI");
        String lUrl = lIntent.getStringExtra("KEY_IMAGE_URL");

        if (lUri != null) {
            // Clearing first makes the ImageView treat the URI as new, since it ignores a
            // setImageURI call for a URI equal to the one it already holds.
            mImgCheck.setImageURI(null);
            mImgCheck.setImageURI(lUri);
            mProgress.setVisibility(View.GONE);
            // Passing null makes the method read the bitmap that setImageURI just put in the view,
            // so this call must come after it.
            checkCorrectOrientation(null);
        } else {
            if (!StringHelper.isEmpty(lUrl)) {
                if (!mWithCache) {
                    ResourcesHelper.loadPhoto(this, lUrl, mImgCheck);
                } else {
                    ResourcesHelper.loadImageWithCache(this, lUrl, mImgCheck, mProgress);
                }
            }
        }
    }


    // Rotates portrait images to landscape in the background
    public void checkCorrectOrientation(Bitmap bitmap) {
        // An explicit bitmap wins; otherwise the view's drawable is cast to BitmapDrawable, so the
        // view must hold a bitmap-backed drawable or the cast throws.
        Bitmap original = null;

        if (bitmap != null) {
            original = bitmap;
        } else {
            if (mImgCheck.getDrawable() != null) {
                Drawable drawable = mImgCheck.getDrawable();
                original = ((BitmapDrawable) drawable).getBitmap();
            }
        }

        if (original != null) {
            // Both fields start as the unrotated bitmap, so if no rotation happens or it fails
            // they still hold a displayable image.
            transformed = original;
            rotoriginal = original;
            // Only taller-than-wide images are rotated: a 600x800 bitmap becomes 800x600 after the
            // -90 degree turn, while 800x600 or square ones stay as they are.
            if (original.getHeight() > original.getWidth()) {
                Bitmap finalOriginal = original;
                AsyncTask.execute(() -> {
                    try {
                        Drawable drawable = mImgCheck.getDrawable();
                        Bitmap thumbnail = ((BitmapDrawable) drawable).getBitmap();

                        Matrix matrix = new Matrix();
                        matrix.postRotate(-90);

                        rotoriginal = Bitmap.createBitmap(rotoriginal, 0, 0, rotoriginal.getWidth(), rotoriginal.getHeight(), matrix, true);
                        transformed = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e) {
                        FullImageActivity.this.runOnUiThread(() -> {
                            transformed = finalOriginal;
                            mImgCheck.setImageBitmap(finalOriginal);
                        });
                    }

                    // Runs whether or not the rotation failed, so the view ends on whatever
                    // transformed holds.
                    FullImageActivity.this.runOnUiThread(() -> mImgCheck.setImageBitmap(transformed));
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgShare) {
            // Passes the ImageView itself rather than a file or URI, leaving it to ResourcesHelper
            // to take the image from the view.
            ResourcesHelper.shareImage(this, mImgCheck);
        }
    }
}
