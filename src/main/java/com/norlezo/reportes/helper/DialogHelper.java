/*
 * Builds and shows the app's transient feedback UI: AlertDialog confirmations, single-button
 * dialogs, framework alert dialogs, custom-layout toasts, Snackbars, full-screen PopupWindows and
 * a list picker. Every method is static. Caller listeners are invoked with a null view, except in
 * the list dialog, which passes a synthetic View whose id is the chosen index. Toasts inflate
 * R.layout.view_toast, tint its background through setToastBgColor, and map an integer alert type
 * to a colour and an icon through bgColorByType and iconByType. Some methods show their dialog
 * right away, while createUpdateAppConfirmationDialog and createSingleButtonDialog return it
 * unshown for the caller to show.
 */
package com.norlezo.reportes.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.norlezo.reportes.R;
import com.norlezo.reportes.activities.BaseActivity;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.view.IconTextView;

// Clase para manejar MessageDialogs de android
public class DialogHelper {
    private static AppController appInstance = AppController.getInstance();

    /**
     * Shows a two-button confirmation at once, with caller-chosen labels and colours. The colours
     * are ARGB ints passed straight to setTextColor, not resource ids. The negative button only
     * closes the dialog.
     */
    public static void createConfirmationMessage(Activity context, String title, String message,
                                                 String positiveButtonTitle, String negativeButton, final View.OnClickListener listener, final int positiveColor, final int negativeColor){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // listener must be non-null, and it receives a null view, so it cannot use its argument.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonTitle, (dialog, id) -> {
            listener.onClick(null);
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButton, (dialog, id) -> {
        });
        // The dialog's buttons are only available once it is shown, so their colours are applied
        // from the show listener rather than right after setButton.
        alertDialog.setOnShowListener( dialog -> {
                AlertDialog mDialog = ((AlertDialog) dialog);
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positiveColor);
                mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(negativeColor);
        });
        alertDialog.show();
    }

    private static Toast mToast;
    /**
     * Shows a top-right toast styled by alertType and cancels it early after millis. It returns
     * the toast so the caller can cancel it sooner. mToast is overwritten on every call.
     */
    public static Toast showCustomTopToast(Activity context, String message, int alertType, final long millis){
        LayoutInflater inflater = context.getLayoutInflater();
        mToast = new Toast(context.getApplicationContext());
        // The final local keeps this call's toast for the tap handler and the timer, because
        // mToast may be reassigned by a later call before either of them runs.
        final Toast toast = mToast;
        View layout = inflater.inflate(R.layout.view_toast, context.findViewById(R.id.toast_layout_root));
        layout.setOnClickListener(view -> toast.cancel());
        // bgColorByType returns a colour resource id, which is resolved here to an ARGB value
        // before tinting.
        int bgColor = context.getResources().getColor(bgColorByType(alertType));
        Drawable mDrawable = setToastBgColor(bgColor, context);
        // setBackground exists from API 16; older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            layout.setBackground(mDrawable);
        else
            layout.setBackgroundDrawable(mDrawable);
        TextView text = layout.findViewById(R.id.text);
        IconTextView icon = layout.findViewById(R.id.txtIcon);
        icon.setText(iconByType(context, alertType));
        text.setText(message);
        text.setGravity(Gravity.CENTER_VERTICAL);
        // Anchors the toast to the top-right corner, 50 px in from each edge; toast offsets are in
        // pixels.
        mToast.setGravity(Gravity.TOP | Gravity.RIGHT, 50, 50);
        // LENGTH_LONG is the longest the toast can stay, and the timer can only shorten it. For
        // example, millis 2000 removes it after about two seconds, while a millis beyond the long
        // duration finds it already gone.
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(layout);

        // Cancels the toast once the given time has elapsed
        CountDownTimer toastCountDown = new CountDownTimer(millis, 1000) {
            // The 1000 ms tick does nothing; only onFinish has an effect.
            public void onTick(long millisUntilFinished) {
            }
            // This acts on its own toast, even if another toast was shown since.
            public void onFinish() {

                // isShown is false once the toast has left the screen, so cancel is skipped for a
                // toast that already timed out or was tapped away.
                if (toast.getView().isShown()) {
                    toast.cancel();
                }
            }
        };

        mToast.show();
        // The timer starts right after show, so millis is counted from when the toast is
        // displayed.
        toastCountDown.start();
        return  mToast;
    }
    /**
     * Creates a full-screen popup that taps cannot close, so it stays until the caller dismisses
     * it. The caller must also show it.
     */
    public static PopupWindow createPopupNotClickeable(View popup) {
        // Initialize a new instance
        PopupWindow mPopupWindow = new PopupWindow(
                popup,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Consume clicks without dismissing the popup
        popup.setOnClickListener(view -> {
        });
        return mPopupWindow;
    }

    /**
     * In this variant the negative button always reads R.string.cancelar. listenerNegative may be
     * null, but listenerPositive must not be.
     */
    public static void createConfirmationMessage(Activity context, String title, String message,
                                                 String positiveButtonTitle, final View.OnClickListener listenerPositive, final View.OnClickListener listenerNegative){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonTitle, (dialog, id) -> {
            listenerPositive.onClick(null);
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancelar), (dialog, id) -> {
            if (listenerNegative != null)
                listenerNegative.onClick(null);
        });
        alertDialog.setOnShowListener( dialog -> {
            AlertDialog mDialog = ((AlertDialog) dialog);
        });
        alertDialog.show();
    }

    /**
     * With a null listenerPositive there is no positive button, so only the negative one remains.
     * The dialog is made non-cancelable, so back presses and outside taps do not close it and a
     * button must be pressed.
     */
    public static void createConfirmationMessage(Activity context, String title, String message,
                                                 String positiveButtonTitle, String negativeButtonTitle, final View.OnClickListener listenerPositive, final View.OnClickListener listenerNegative){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        if (listenerPositive != null) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonTitle, (dialog, id) -> {
                listenerPositive.onClick(null);
            });
        }
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButtonTitle, (dialog, id) -> {
            if (listenerNegative != null)
                listenerNegative.onClick(null);
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Builds an update prompt with a red title, a non-cancelable body and both buttons coloured
     * colorPrimary. It does not show it: the caller must call show(). Both listeners must be
     * non-null.
     */
    public static AlertDialog createUpdateAppConfirmationDialog(Activity context, String title, String message,
                                                 String positiveButtonTitle, final View.OnClickListener listenerPositive, final View.OnClickListener listenerNegative){
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        // The span covers the whole title, from 0 to its length. Because its length is read, title
        // must be non-null.
        ssBuilder.setSpan(
                foregroundColorSpan,
                0,
                title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setTitle(ssBuilder);
        AlertDialog alertDialog = builder.create();
        // The message and buttons are set on the created dialog instead of the builder; this works
        // as long as it happens before show().
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonTitle, (dialog, id) -> {
            listenerPositive.onClick(null);
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancelar), (dialog, id) -> {
            listenerNegative.onClick(null);
        });
        alertDialog.setOnShowListener( dialog -> {
            AlertDialog mDialog = ((AlertDialog) dialog);
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
            mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        });
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * Builds a dialog with one positive button, a red title and no cancel option, and returns it
     * unshown. With a null listener, the button just closes the dialog.
     */
    public static AlertDialog createSingleButtonDialog(Activity context, String title, String message,
                                                                     String buttonTitle, final View.OnClickListener listenerPositive){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        ssBuilder.setSpan(
                foregroundColorSpan,
                0,
                title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setTitle(ssBuilder);
        builder.setMessage(message);
        builder.setPositiveButton(
                buttonTitle,
                (dialog, id) -> {
                    if (listenerPositive != null)
                        listenerPositive.onClick(null);
                }
        );
        AlertDialog alertDialog = builder.create();
        // The lambda uses the captured alertDialog directly instead of casting its argument; both
        // refer to the same dialog.
        alertDialog.setOnShowListener( dialog -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        });
        alertDialog.setCancelable(false);
        return alertDialog;
    }


    /**
     * Offers to re-enable a permission that was previously refused, using fixed Spanish text. The
     * positive button calls BaseIntentHelper.startInstalledAppDetailsActivity, and the negative
     * button only closes the dialog.
     */
    public static void createPermissionDialog(final Activity context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("HABILITAR PERMISO");
        alertDialog.setMessage("EL PERMISO HA SIDO RECHAZADO CON ANTERIORIDAD. \n ¿DESEA HABILITARLO?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "HABILITAR", (dialog, id) -> {
            BaseIntentHelper.startInstalledAppDetailsActivity(context);
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCELAR", (dialog, id) -> {
        });
        alertDialog.setOnShowListener( dialog -> {
            AlertDialog mDialog = ((AlertDialog) dialog);
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
            mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        });
        alertDialog.show();
    }

    /**
     * Uses the framework android.app.AlertDialog, so a plain Context is enough. A label that
     * StringHelper.isEmpty reports as empty omits that button. Labels are parsed as HTML, so tags
     * like <b> render. With null listeners, both buttons only dismiss the dialog.
     */
    public static void alert(Context context, String title, String message, String positiveButton, String negativeButton) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if (!StringHelper.isEmpty(positiveButton)) {
            builder.setPositiveButton(Html.fromHtml(positiveButton), null);
        }
        if (!StringHelper.isEmpty(negativeButton)) {
            builder.setNegativeButton(Html.fromHtml(negativeButton), null);
        }
        builder.show();
    }
    /**
     * Shows a message with no title and a single R.string.aceptar button.
     */
    public static void showSimpleMessage(Context context, String msg) {
        alert (context, null, msg, context.getResources().getString(R.string.aceptar), null);
    }
    public static void showSimpleMessage(Context context, String msg, String buttonText) {
        alert (context, null, msg, buttonText, null);
    }
    /**
     * Same as showSimpleMessage, but the button uses R.string.ok.
     */
    public static void showOkMessage(Context context, String msg) {
        showSimpleMessage(context, msg, context.getResources().getString(R.string.ok));
    }
    /**
     * Shows a connection-error dialog through the non-cancelable overload. Retry runs listener,
     * and cancel calls exitApp, so context must be a BaseActivity or the cast on cancel throws
     * ClassCastException.
     */
    public static void reintentar(final Activity context, final View.OnClickListener listener) {
        final int buttonColor = context.getResources().getColor(R.color.colorPrimary);

        createConfirmationMessage(context, null, context.getString(R.string.error_conexion), context.getResources().getString(R.string.reintentar), context.getResources().getString(R.string.cancelar),
                listener, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity)context).exitApp();
                    }
                });
    }
    /**
     * The action only hides the Snackbar. The caller must call show() on the result.
     */
    public static Snackbar buildSnackbar(View view, String message, String buttonText, int duration) {
        return Snackbar.make(view, message, duration)
                .setAction(buttonText, view1 -> {
                });
    }
    /**
     * listener must be non-null, and it receives a null view.
     */
    public static Snackbar buildSnackbar(View view, String message, String buttonText, int duration, final View.OnClickListener listener) {
        return Snackbar.make(view, message, duration)
                .setAction(buttonText, view1 -> {
                    listener.onClick(null);
                });
    }

    /**
     * SRC_ATOP paints color only over the drawable's opaque pixels, so the toast_bg shape and its
     * transparent areas are kept.
     */
    private static Drawable setToastBgColor(int color, Activity context) {
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.toast_bg);
        mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        return mDrawable;
    }
    /**
     * Shows a short toast centred vertically on screen, with no icon. color is an ARGB value, not
     * a resource id.
     */
    public static void showToast(Activity context, String message, int color){

        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.view_toast, context.findViewById(R.id.toast_layout_root));

        Drawable mDrawable = setToastBgColor(color, context);
        if (Build.VERSION.SDK_INT >= 16)
            layout.setBackground(mDrawable);
        else
            layout.setBackgroundDrawable(mDrawable);

        TextView text = layout.findViewById(R.id.text);
        text.setText(message);
        text.setGravity(Gravity.CENTER_VERTICAL);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Like showCustomTopToast, but without the early-cancel timer or tap-to-cancel. It stays for
     * LENGTH_LONG and is not kept in mToast.
     */
    public static void showTopToast(Activity context, String message, int alertType){

        LayoutInflater inflater = context.getLayoutInflater();

        View layout = inflater.inflate(R.layout.view_toast, context.findViewById(R.id.toast_layout_root));

        int bgColor = context.getResources().getColor(bgColorByType(alertType));
        Drawable mDrawable = setToastBgColor(bgColor, context);
        if (Build.VERSION.SDK_INT >= 16)
            layout.setBackground(mDrawable);
        else
            layout.setBackgroundDrawable(mDrawable);

        TextView text = layout.findViewById(R.id.text);

        IconTextView icon = layout.findViewById(R.id.txtIcon);
        icon.setText(iconByType(context, alertType));

        text.setText(message);
        text.setGravity(Gravity.CENTER_VERTICAL);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 50, 50);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    /**
     * Like showTopToast, but tapping the toast cancels it. It is not kept in mToast.
     */
    public static void showLongTopToast(Activity context, String message, int alertType){

        LayoutInflater inflater = context.getLayoutInflater();
        Toast toast = new Toast(context.getApplicationContext());
        View layout = inflater.inflate(R.layout.view_toast, context.findViewById(R.id.toast_layout_root));
        layout.setOnClickListener(view -> toast.cancel());
        int bgColor = context.getResources().getColor(bgColorByType(alertType));
        Drawable mDrawable = setToastBgColor(bgColor, context);
        if (Build.VERSION.SDK_INT >= 16)
            layout.setBackground(mDrawable);
        else
            layout.setBackgroundDrawable(mDrawable);
        TextView text = layout.findViewById(R.id.text);
        IconTextView icon = layout.findViewById(R.id.txtIcon);
        icon.setText(iconByType(context, alertType));
        text.setText(message);
        text.setGravity(Gravity.CENTER_VERTICAL);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 50, 50);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    // Alert types: 0 info, 2 success, 3 error, anything else warning
    private static int bgColorByType(int alertType) {
        // Returns a colour resource id that callers pass to getColor. For example, alertType 1
        // falls to the default and gives toast_alert_warning.
        int bgColor;
        switch (alertType) {
            case 2:
                bgColor = R.color.toast_alert_success;
                break;
            case 3:
                bgColor = R.color.toast_alert_error;
                break;
            case 0:
                bgColor = R.color.toast_alert_info;
                break;
            default:
                bgColor = R.color.toast_alert_warning;
        }
        return bgColor;
    }

    /**
     * Returns the glyph string shown in IconTextView, using the same type mapping as
     * bgColorByType; for example, 2 gives icon_success and any unlisted type gives icon_warning.
     */
    private static String iconByType(Context context, int alertType) {
        String icon;
        switch (alertType) {
            case 2:
                icon = context.getString(R.string.icon_success);
                break;
            case 3:
                icon = context.getString(R.string.icon_error);
                break;
            case 0:
                icon = context.getString(R.string.icon_circle);
                break;
            default:
                icon = context.getString(R.string.icon_warning);
        }
        return icon;
    }

    /**
     * Shows a message in a TextView whose text can be selected, for example to copy it. The dialog
     * can be cancelled with back or an outside tap.
     */
    public static void showMessageSelectable(Activity context, String message) {

        TextView showText = new TextView(context);
        showText.setText(message);
        showText.setTextIsSelectable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(showText)
                .setTitle("Selectable text")
                .setCancelable(true)
                .show();
    }

    /**
     * Creates a full-screen popup that closes on any tap. The caller must show it.
     */
    public static PopupWindow createPopup(View popup) {
        // Initialize a new instance
        PopupWindow mPopupWindow = new PopupWindow(
                popup,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Dismiss the popup when it is clicked anywhere
        popup.setOnClickListener(view -> {
            mPopupWindow.dismiss();
        });
        return mPopupWindow;
    }

    /**
     * Shows a cancelable list of options. listener must be non-null.
     */
    public static void showListDialog(Context ctx, String title,
                                           String[] options,
                                           final View.OnClickListener listener) {
        android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(ctx);
        b.setTitle(title);
        // The selected index is passed to the listener as the id of a new View
        b.setItems(options, (dialog, which) -> {
            // For example, picking the third option gives the listener a view with getId() equal
            // to 2.
            View v = new View(ctx);
            v.setId(which);
            listener.onClick(v);
            dialog.dismiss();
        } );
        b.setCancelable(true);

        b.show();
    }
}
