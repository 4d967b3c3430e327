package com.norlezo.reportes.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a remote image into an ImageView and shows how much of it has arrived: the image is first
 * downloaded into the app's cache folder (the progress bar and the text show the percentage),
 * then Glide shows it with the caller's options. When it is shown, mCallBack (read at that moment,
 * so it may be set after load) gets a copy of the bitmap that the caller may keep.
 */
public class GlideImageLoader {

    private static final String TAG = "GlideImageLoader";
    private static final String CACHE_FOLDER = "imagenes_descargadas";
    private static final ExecutorService mDescargas = Executors.newFixedThreadPool(3);

    private final ImageView mImageView;
    private final ProgressBar mProgressBar;
    private final TextView mTxtProgress;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public IImageReadyCallBack mCallBack;

    public interface IImageReadyCallBack {
        void callbackCall(Bitmap resource);
    }

    public GlideImageLoader(ImageView imageView, ProgressBar progressBar, TextView txtProgress, IImageReadyCallBack callBack) {
        mImageView = imageView;
        mProgressBar = progressBar;
        mTxtProgress = txtProgress;
        mCallBack = callBack;
    }

    /**
     * An image downloaded before is taken from the cache folder, unless the options say
     * DiskCacheStrategy.NONE. A failed download shows the options' error image.
     */
    public void load(final String url, final RequestOptions options) {
        if (mImageView == null || url == null)
            return;

        onConnecting();

        final File folder = new File(mImageView.getContext().getCacheDir(), CACHE_FOLDER);
        final File file = new File(folder, nombreArchivo(url));
        final boolean usarCache = options == null || options.getDiskCacheStrategy() != DiskCacheStrategy.NONE;

        mDescargas.execute(() -> {
            boolean ok = usarCache && file.length() > 0;
            if (!ok) {
                folder.mkdirs();
                // a name of its own, in case two rows download the same image at once
                File parcial = new File(folder, file.getName() + "." + System.nanoTime() + ".part");
                ok = FileDownloader.descargar(url, parcial, (leidos, total) -> {
                    if (total > 0)
                        mHandler.post(() -> onProgress((int) (leidos * 100 / total)));
                }) && parcial.length() > 0 && parcial.renameTo(file);
                parcial.delete();
            }
            final File resultado = ok ? file : null;
            mHandler.post(() -> show(resultado, options));
        });
    }

    private void show(@Nullable File file, RequestOptions options) {
        try {
            Glide.with(mImageView)
                    .asBitmap()
                    // a null model makes Glide show the options' error image
                    .load(file)
                    .apply(options != null ? options : new RequestOptions())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, Target<Bitmap> target, boolean isFirstResource) {
                            onFinished();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            onFinished();
                            if (mCallBack != null && resource != null) {
                                // Glide may recycle its own bitmap once the view is cleared.
                                Bitmap copia = resource.copy(resource.getConfig() != null ? resource.getConfig() : Bitmap.Config.ARGB_8888, false);
                                mCallBack.callbackCall(copia != null ? copia : resource);
                            }
                            return false;
                        }
                    })
                    .into(mImageView);
        } catch (IllegalArgumentException e) {
            // The screen was closed while the image was downloading.
            Log.e(TAG, "No se puede mostrar la imagen", e);
            onFinished();
        }
    }

    private void onConnecting() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            if (!mProgressBar.isIndeterminate())
                mProgressBar.setProgress(0);
        }
        if (mTxtProgress != null) {
            mTxtProgress.setVisibility(View.VISIBLE);
            mTxtProgress.setText("0%");
        }
    }

    private void onProgress(int percent) {
        if (mProgressBar != null && !mProgressBar.isIndeterminate())
            mProgressBar.setProgress(percent);
        if (mTxtProgress != null)
            mTxtProgress.setText(percent + "%");
    }

    private void onFinished() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        if (mTxtProgress != null)
            mTxtProgress.setVisibility(View.GONE);
    }

    private static String nombreArchivo(String url) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"));
            return String.format("%040x", new BigInteger(1, hash));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
