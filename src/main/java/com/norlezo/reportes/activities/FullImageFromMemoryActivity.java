/*
 * Shows one photo full screen, first looking for a bitmap stored in memory under a key from the
 * intent. When none is found, it falls back to a content URI or a URL from the intent. A stored
 * bitmap is rotated to landscape at once if it is taller than wide; a URI image goes through
 * checkCorrectOrientation, which does the same rotation on a background thread. URL images are
 * loaded through ResourcesHelper, with or without cache by the intent flag, and the share button
 * hands the ImageView to ResourcesHelper.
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

public class FullImageFromMemoryActivity extends BaseCameraActivity implements View.OnClickListener {

    private ImageView mImgCheck;
    private ImageView mImgShare;
    private boolean mWithCache;
    private ProgressBar mProgress;
    private String keyCompleta;
    private String urlCompleta;
    private Bitmap rotoriginal;
    private Bitmap transformed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_image_from_memory);

        // An absent extra yields -1, which is not ORIENTATION_UNDEFINED (0), so it takes the
        // SENSOR branch; a portrait caller (1) is switched to landscape.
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
        keyCompleta = getIntent().getStringExtra("PREFIX_BITMAP_KEY");

        mImgShare.setOnClickListener(this);

        // getImgBitmapFileFromMemory comes from the base class; a null result sends control to the
        // intent's URI and URL extras below.
        Bitmap imgBitmap = getImgBitmapFileFromMemory(keyCompleta);
        if (imgBitmap != null) {
            if (imgBitmap.getHeight() > imgBitmap.getWidth()) {
                // Uses the same -90 angle as checkCorrectOrientation, applied only when height
                // exceeds width, as with a 600x800 bitmap.
                Bitmap rotate = ResourcesHelper.rotate(imgBitmap,-90);
                // onCreate already runs on the UI thread, so runOnUiThread runs this body at once
                // instead of queueing it.
                runOnUiThread(() -> {
                    mImgCheck.setDrawingCacheEnabled(false);
                    mImgCheck.setImageBitmap(rotate);
                });
            } else {
                runOnUiThread(() -> {
                    mImgCheck.setDrawingCacheEnabled(false);
                    mImgCheck.setImageBitmap(imgBitmap);
                });
            }
            // A memory hit needs no loading, so the spinner is hidden here; among the URL branches
            // only the cached load is handed the progress bar.
            mProgress.setVisibility(View.GONE);
        } else {
            Intent lIntent = getIntent();
            Uri lUri = lIntent.getParcelableExtra("BitmapURI");
            String lUrl = lIntent.getStringExtra("KEY_IMAGE_URL");

            if (lUri != null) {
                // Clearing first keeps the ImageView from ignoring a URI equal to the one it
                // already holds.
                mImgCheck.setImageURI(null);
                mImgCheck.setImageURI(lUri);
                mProgress.setVisibility(View.GONE);
                // With null, the method rotates the bitmap that setImageURI just placed in the
                // view, so the order of these calls matters.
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
    }


    // Rotates portrait images to landscape in the background
    public void checkCorrectOrientation(Bitmap bitmap) {
        Bitmap original = null;

        // An explicit bitmap wins; otherwise the drawable is cast to BitmapDrawable, so the view
        // must hold a bitmap-backed drawable.
        if (bitmap != null) {
            original = bitmap;
        } else {
            if (mImgCheck.getDrawable() != null) {
                Drawable drawable = mImgCheck.getDrawable();
                original = ((BitmapDrawable) drawable).getBitmap();
            }
        }

        if (original != null) {
            // Both fields start as the unrotated bitmap, so a skipped or failed rotation still
            // leaves a displayable image.
            transformed = original;
            rotoriginal = original;
            // Only portrait images rotate: a 600x800 bitmap becomes 800x600, and landscape or
            // square ones are left alone.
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
                        FullImageFromMemoryActivity.this.runOnUiThread(() -> {
                            transformed = finalOriginal;
                            mImgCheck.setImageBitmap(finalOriginal);
                        });
                    }

                    FullImageFromMemoryActivity.this.runOnUiThread(() -> mImgCheck.setImageBitmap(transformed));
                });
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgShare) {
            // ResourcesHelper takes the image to share from the view rather than from a file.
            ResourcesHelper.shareImage(this, mImgCheck);
        }
    }
}
