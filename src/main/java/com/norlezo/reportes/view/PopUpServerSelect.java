/*
 * Shows a dialog with three server buttons and a close icon. Tapping a server button reports that
 * server's display string from the string resources through the PopupCallBack held in the public
 * callback field. The dialog stays open after a choice; only the close icon dismisses it here.
 */
package com.norlezo.reportes.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlezo.reportes.R;

/**
 * The class represents the  custom dialog to display server to select.
 */
public class PopUpServerSelect extends Dialog implements View.OnClickListener {
    private ImageView mImgClose;
    /**
     * Public, but assigned only in onCreate, so it is null until the dialog has been created.
     */
    public RelativeLayout mLinearContainer;

    /**
     * Must be assigned before any server button is tapped, because onEvent calls it without a
     * check.
     */
    public PopupCallBack callback;
    private boolean mIsRed = true;

    private Activity mActivity;

    private Button mServerDefault;
    private Button mServerAmazon;
    private Button mServerGoogle;

    /**
     * Instantiates a new Pop up server select.
     *
     * @param activity  the activity
     */
    public PopUpServerSelect(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_server_select);

        mImgClose = findViewById(R.id.imgClose);
        mLinearContainer = findViewById(R.id.linearPopupRoute);

        mServerDefault = findViewById(R.id.serverDefault);
        mServerAmazon = findViewById(R.id.serverAmazon);
        mServerGoogle = findViewById(R.id.serverGoogle);

        mImgClose.setOnClickListener(this);
        mServerDefault.setOnClickListener(this);
        mServerAmazon.setOnClickListener(this);
        mServerGoogle.setOnClickListener(this);

        initialize();
    }

    private void initialize() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                // The isShowing check avoids dismissing a dialog that is no longer on screen.
                if(isShowing()) {
                    dismiss();
                }
                break;
            case R.id.serverDefault:
                // The callback receives the resource's text, not the button id, so receivers must
                // compare against the same strings.
                onEvent(mActivity.getString(R.string.server_Default));
                break;
            case R.id.serverAmazon:
                onEvent(mActivity.getString(R.string.server_Amazon));
                break;
            case R.id.serverGoogle:
                onEvent(mActivity.getString(R.string.server_Google));
        }
    }

    /**
     * Callback.
     */
    public interface PopupCallBack {
        /**
         * Called once per server tap, on the main thread that delivers the click.
         */
        void callbackCall(String server);
    }

    /**
     * In methods callback.
     *
     * @param idOption    the idOption selected
     */
    void onEvent(String idOption) {
        callback.callbackCall(idOption);
    }
}
