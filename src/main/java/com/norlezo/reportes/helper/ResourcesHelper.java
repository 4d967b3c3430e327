package com.norlezo.reportes.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norlezo.reportes.R;
import com.norlezo.reportes.activities.FullImageFromMemoryActivity;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.utils.Constantes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Static helpers shared by screens and adapters: screen and keyboard checks, network state,
 * drawable tinting, image loading (Glide), bitmap work, sharing, calls and e-mail.
 */
public class ResourcesHelper {

    private static final String TAG = "ResourcesHelper";

    /**
     * Screens at least this wide in their smallest side (dp) count as tablets.
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /******************** PANTALLA *****************************************************************/

    public static boolean isTablet(Context context) {
        if (context == null)
            return false;
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isLandscape(Context context) {
        if (context == null)
            return false;
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscapeTablet(Context context) {
        return isTablet(context) && isLandscape(context);
    }

    /**
     * Physical diagonal of the display in inches. Callers treat more than 9 as a 10" tablet.
     */
    public static double getScreenSize(Activity activity) {
        DisplayMetrics dm = getDisplayMetrics(activity);
        double widthInches = dm.widthPixels / (double) dm.xdpi;
        double heightInches = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }

    /**
     * Width of the display in pixels, in the current orientation.
     */
    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    public static float pxToDp(int px) {
        return px / android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        if (activity != null && activity.getWindowManager() != null) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm.setTo(android.content.res.Resources.getSystem().getDisplayMetrics());
        }
        return dm;
    }

    /******************** TECLADO ******************************************************************/

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * In landscape the system keyboard would otherwise take the whole screen with its own edit
     * box; with these flags the field stays visible above the keyboard. Null fields are skipped.
     */
    public static void disableFullscreenKeyboard(EditText... editTexts) {
        if (editTexts == null)
            return;
        for (EditText editText : editTexts) {
            if (editText != null) {
                editText.setImeOptions(editText.getImeOptions()
                        | EditorInfo.IME_FLAG_NO_EXTRACT_UI
                        | EditorInfo.IME_FLAG_NO_FULLSCREEN);
            }
        }
    }

    /******************** RED **********************************************************************/

    /**
     * True when the active network offers internet access.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null)
                return false;
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null)
                return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        return isNetworkAvailable(context);
    }

    /**
     * True when some network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /******************** VISTAS *******************************************************************/

    /**
     * Sets the drawable as the view's background, filled with the given colour ("#RGB", "#RRGGBB",
     * "#AARRGGBB" or a colour name). A colour that can't be parsed leaves the view as it was.
     */
    public static void changeDrawableColor(TextView view, int drawableRes, String color) {
        if (view == null || StringHelper.isEmpty(color))
            return;

        int parsedColor;
        try {
            String value = color.trim();
            if (value.startsWith("#") && value.length() == 4)
                value = StringHelper.toHexa6(value);
            parsedColor = Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Color invalido: " + color);
            return;
        }

        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (drawable == null)
            return;
        // mutate() so the other views sharing this drawable keep their own colour
        drawable = drawable.mutate();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(parsedColor);
        } else {
            drawable.setColorFilter(parsedColor, PorterDuff.Mode.SRC_ATOP);
        }
        view.setBackground(drawable);
    }

    /**
     * Shows the icon on the given background, e.g. a white indicator on its coloured circle.
     */
    public static void changeImage(ImageView imageView, int iconRes, Drawable background, Activity activity) {
        if (imageView == null)
            return;
        Context context = activity != null ? activity : imageView.getContext();
        imageView.setImageDrawable(ContextCompat.getDrawable(context, iconRes));
        imageView.setBackground(background);
    }

    /**
     * The screens show their own progress while reloading, so the pull-to-refresh circle is made
     * invisible, and once a pull has fired its listener the layout is taken out of the refreshing
     * state so the next pull works again.
     */
    public static void hideSwipeRefreshLayout(final SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout == null)
            return;
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.TRANSPARENT);
        swipeRefreshLayout.setColorSchemeColors(Color.TRANSPARENT);
        swipeRefreshLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private boolean mPendiente;

            @Override
            public boolean onPreDraw() {
                if (swipeRefreshLayout.isRefreshing() && !mPendiente) {
                    mPendiente = true;
                    // Leaves time for the layout to call its OnRefreshListener first.
                    swipeRefreshLayout.postDelayed(() -> {
                        swipeRefreshLayout.setRefreshing(false);
                        mPendiente = false;
                    }, 600);
                }
                return true;
            }
        });
    }

    /**
     * Shows the text as a link (underlined, in the primary colour), for the tappable phone fields.
     */
    public static void setLinkFormat(Context context, TextView textView) {
        if (context == null || textView == null)
            return;
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Writes the unit names the API sends in one short form: "METROS"/"MTS" → "mts",
     * "M2"/"METROS CUADRADOS" → "m2", "KILOS"/"KG" → "kg", "UN"/"UN." → "un.", "UNIDADES" →
     * "unidades" (callers shorten that one themselves where space is tight); anything else is
     * trimmed and lower-cased. Null gives "".
     */
    public static String standardizedMeasure(String medida) {
        if (StringHelper.isEmpty(medida))
            return "";

        String value = medida.trim();
        switch (value.toUpperCase()) {
            case "M":
            case "MT":
            case "MT.":
            case "MTS":
            case "MTS.":
            case "MTR":
            case "MTRS":
            case "METRO":
            case "METROS":
                return "mts";
            case "M2":
            case "MT2":
            case "MTS2":
            case "M²":
            case "METRO CUADRADO":
            case "METROS CUADRADOS":
                return "m2";
            case "KG":
            case "KG.":
            case "KGS":
            case "KILO":
            case "KILOS":
                return "kg";
            case "U":
            case "UN":
            case "UN.":
            case "UNI":
                return "un.";
            case "UNIDAD":
            case "UNIDADES":
                return "unidades";
            case "ROLLO":
            case "ROLLOS":
                return "rollos";
            default:
                return value.toLowerCase();
        }
    }

    /******************** IMAGENES *****************************************************************/

    /**
     * Loads the picture cropped to a circle, at width x height pixels.
     */
    public static void loadCircleImage(Activity activity, String url, ImageView imageView, int width, int height) {
        if (!canLoad(activity, imageView))
            return;
        RequestOptions options = RequestOptions.circleCropTransform()
                .override(width, height)
                .error(R.drawable.ic_placeholder);
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        if (!canLoad(activity, imageView))
            return;
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().error(R.drawable.ic_placeholder))
                .into(imageView);
    }

    /**
     * Loads the picture at width x height pixels, cropped to fill them.
     */
    public static void loadSimpleImage(Activity activity, String url, ImageView imageView, int width, int height) {
        if (!canLoad(activity, imageView))
            return;
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop()
                .error(R.drawable.ic_placeholder);
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    /**
     * Loads a voucher image turned 180 degrees (as the portrait view does with SMTransformation),
     * keeps the shown bitmap in memory under key for the full screen viewer, and then shows the
     * full screen button.
     */
    public static void loadImageAndRotate(Activity activity, String url, ImageView imageView, final View fabFullscreen, final String key) {
        if (!canLoad(activity, imageView))
            return;
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_placeholder);
        Glide.with(imageView).asBitmap().load(url).apply(options).into(new BitmapTarget(imageView, null) {
            @Override
            Bitmap prepare(Bitmap resource) {
                Bitmap rotated = rotate(resource, 180);
                AppController.getInstance().getmRepoDocImgList().put(key, rotated);
                return rotated;
            }

            @Override
            void done(boolean ok) {
                if (ok && fabFullscreen != null)
                    fabFullscreen.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Full screen photo from the server, kept in Glide's disk cache. Portrait photos are turned
     * to landscape. The progress bar is hidden once the photo (or its error image) is shown.
     */
    public static void loadImageWithCache(Activity activity, String url, ImageView imageView, ProgressBar progressBar) {
        if (!canLoad(activity, imageView))
            return;
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_placeholder);
        Glide.with(imageView).asBitmap().load(url).apply(options).into(new BitmapTarget(imageView, progressBar));
    }

    /**
     * Same as loadImageWithCache, but always fetched again from the server (no memory or disk
     * cache), for photos that may have been replaced. The screen's own progress view (id
     * progress), when it has one, is hidden at the end.
     */
    public static void loadPhoto(Activity activity, String url, ImageView imageView) {
        if (!canLoad(activity, imageView))
            return;
        View progress = activity.findViewById(R.id.progress);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.ic_placeholder);
        Glide.with(imageView).asBitmap().load(url).apply(options).into(new BitmapTarget(imageView, progress));
    }

    /**
     * Opens the bitmap kept in memory under key in the full screen viewer. withCache is handed on
     * as KEY_IMAGE_CACHE, and the caller's orientation as KEY_SCREEN_ORIENTATION.
     */
    public static void showFullScreenFromMemoryImage(Activity activity, String key, boolean withCache) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, FullImageFromMemoryActivity.class);
        intent.putExtra(Constantes.PREFIX_BITMAP_KEY, key);
        intent.putExtra(Constantes.KEY_IMAGE_CACHE, withCache);
        intent.putExtra(Constantes.KEY_SCREEN_ORIENTATION, activity.getResources().getConfiguration().orientation);
        activity.startActivity(intent);
    }

    /**
     * A new bitmap turned by degrees (clockwise when positive). Null gives null.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality (and then the size) until it fits in
     * maxKb kilobytes, and returns the decoded result. A bitmap that already fits is returned as
     * it is.
     */
    public static Bitmap compressBitmapInKb(Bitmap bitmap, int maxKb) {
        if (bitmap == null)
            return null;
        long maxBytes = maxKb * 1024L;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        if (out.size() <= maxBytes)
            return bitmap;

        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }

        Bitmap current = bitmap;
        while (out.size() > maxBytes && current.getWidth() > 1 && current.getHeight() > 1) {
            // Each pass scales the sides by the square root of the excess (and at least 10 %).
            double factor = Math.min(0.9, Math.sqrt(maxBytes / (double) out.size()));
            int width = Math.max(1, (int) (current.getWidth() * factor));
            int height = Math.max(1, (int) (current.getHeight() * factor));
            current = Bitmap.createScaledBitmap(current, width, height, true);
            out.reset();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }

        byte[] bytes = out.toByteArray();
        Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return compressed != null ? compressed : current;
    }

    /**
     * Stores the bitmap in the device's pictures (MediaStore) and returns its content Uri, which
     * other apps can open. When that is not possible (no storage permission, no media provider)
     * it is written as a JPEG in the app's external cache folder (its internal cache folder when
     * there is no external storage) and a file Uri is returned.
     */
    public static Uri getUriFromBitmap(Bitmap bitmap, Activity activity) {
        if (bitmap == null || activity == null)
            return null;
        String title = "IMG_" + System.currentTimeMillis();
        try {
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, null);
            if (path != null)
                return Uri.parse(path);
        } catch (Exception e) {
            Log.e(TAG, "No se pudo guardar la imagen en MediaStore", e);
        }

        File base = activity.getExternalCacheDir();
        File folder = new File(base != null ? base : activity.getCacheDir(), "imagenes");
        if (!folder.exists() && !folder.mkdirs())
            return null;
        File file = new File(folder, title + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e(TAG, "No se pudo guardar la imagen", e);
            return null;
        }
        return Uri.fromFile(file);
    }

    /******************** COMPARTIR / CONTACTO *****************************************************/

    /**
     * Opens the share sheet for the file with the given MIME type.
     */
    public static void shareFile(Activity activity, File file, String mimeType) {
        if (activity == null || file == null || !file.exists())
            return;
        share(activity, Uri.fromFile(file), mimeType, "Compartir archivo");
    }

    /**
     * Opens the share sheet for the picture the view shows.
     */
    public static void shareImage(Activity activity, ImageView imageView) {
        if (activity == null || imageView == null || imageView.getDrawable() == null)
            return;
        Bitmap bitmap = bitmapFromDrawable(imageView.getDrawable());
        if (bitmap == null)
            return;
        Uri uri = getUriFromBitmap(bitmap, activity);
        if (uri != null)
            share(activity, uri, "image/*", "Compartir imagen");
    }

    /**
     * Places the call directly (callers have checked the CALL_PHONE permission); without the
     * permission the dialer opens with the number instead.
     */
    public static void callPhone(String phoneNumber, Activity activity) {
        if (activity == null || StringHelper.isEmpty(phoneNumber) || StringHelper.isEmpty(phoneNumber.trim()))
            return;
        Uri uri = Uri.parse("tel:" + Uri.encode(phoneNumber.trim()));
        try {
            activity.startActivity(new Intent(Intent.ACTION_CALL, uri));
        } catch (SecurityException e) {
            startSafely(activity, new Intent(Intent.ACTION_DIAL, uri));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No hay aplicacion para llamar", e);
        }
    }

    /**
     * Opens a new e-mail to the address in the user's mail app.
     */
    public static void sendEMail(String email, Activity activity) {
        if (activity == null || StringHelper.isEmpty(email))
            return;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.trim()});
        startSafely(activity, Intent.createChooser(intent, "Enviar email"));
    }

    /******************** PRIVADOS *****************************************************************/

    private static boolean canLoad(Activity activity, ImageView imageView) {
        return activity != null && imageView != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void share(Activity activity, Uri uri, String mimeType, String title) {
        if ("file".equals(uri.getScheme()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The app has no FileProvider, so files are shared by file Uri; since Android 7 the
            // default VM policy would reject that Uri when it leaves the app.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startSafely(activity, Intent.createChooser(intent, title));
    }

    private static void startSafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No hay aplicacion para " + intent.getAction(), e);
        }
    }

    private static Bitmap bitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Shows a loaded bitmap in the view: portrait pictures are turned -90 degrees so they fill a
     * landscape screen (subclasses may change that in prepare). The progress view, when given, is
     * hidden at the end, whether the load worked or not.
     */
    private static class BitmapTarget extends CustomViewTarget<ImageView, Bitmap> {

        private final View mProgress;

        BitmapTarget(@NonNull ImageView view, @Nullable View progress) {
            super(view);
            mProgress = progress;
        }

        Bitmap prepare(Bitmap resource) {
            if (resource.getHeight() > resource.getWidth())
                return rotate(resource, -90);
            return resource;
        }

        void done(boolean ok) {
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            try {
                view.setImageBitmap(prepare(resource));
            } catch (OutOfMemoryError e) {
                view.setImageBitmap(resource);
            }
            hideProgress();
            done(true);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
            hideProgress();
            done(false);
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        private void hideProgress() {
            if (mProgress != null)
                mProgress.setVisibility(View.GONE);
        }
    }
}
