/*
 * Runs the login screen: it builds a User either from the email and password fields or from a
 * scanned QR code, then passes it to UserController.onLogin. The response callback picks one of
 * several outcomes: an error dialog, onLoginSuccess, or clearing user data. UI changes from the
 * callback are posted with runOnUiThread. The server switch and the QR payload both write the
 * "API_SERVER" and "database" preferences through StorageHelper. A crash broadcast receiver is
 * live between onStart and onStop, and the tablet orientation choice is kept as a long preference.
 */
package com.norlezo.reportes.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.interfaces.InfoReceivedListener;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.CustomResponseInterceptor;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

/**
 * Handles every clickable view through onClick. As an InfoReceivedListener, it moves to the main
 * screen and finishes when onInfoReceived fires.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, InfoReceivedListener {

    private RelativeLayout mRelativeOrientation;

    private Button mBtnLogin;

    private ImageView mImgInfo;

    private ImageView mImgEye;

    private EditText mEdtEmail;

    private EditText mEdtPassword;

    private EditText mEdtNombre;

    private CheckBox mChkRememberMe;

    private SwitchCompat mSwtDatabase;

    private ImageView mImgPortrait;

    private ImageView mImgLandscape;

    private Button mBtnLoginQR;

    private FrameLayout mFrameLayout;

    private LinearLayout mLinearServerSwitch;

    private TextView mTxtServerSelected;

    /**
     * Set by either buildUser overload and read by validate and login; login(false) relies on it
     * having been set before the call.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored orientation is applied before the layout is inflated.
        setOrientation();
        setContentView(R.layout.activity_login);

        mFrameLayout = findViewById(R.id.frame_layout);
        mRelativeOrientation = findViewById(R.id.relativeOrientation);

        //SET RANDOM BACKGROUND IMAGE
        Random rnd = new Random();
        int[] array = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7};
        // nextInt(5) yields 0 to 4, one index per entry in array, so the bound and the array
        // length must change together.
        int randomBg = rnd.nextInt(5);
        mFrameLayout.setBackgroundResource(array[randomBg]);

        mBtnLogin = findViewById(R.id.btnLogin);
        mImgInfo = findViewById(R.id.imgInfo);
        mImgEye = findViewById(R.id.imgEye);
        mEdtEmail = findViewById(R.id.registry_email);
        mEdtPassword = findViewById(R.id.registry_clave);
        mEdtNombre = findViewById(R.id.registry_nombre);
        mChkRememberMe = findViewById(R.id.chkRememberMe);
        mSwtDatabase = findViewById(R.id.swtDatabase);
        mImgPortrait = findViewById(R.id.imgPortrait);
        mImgLandscape = findViewById(R.id.imgLandscape);
        mBtnLoginQR = findViewById(R.id.btnLoginQR);
        mLinearServerSwitch = findViewById(R.id.linearServerSwitch);
        mTxtServerSelected = findViewById(R.id.txtServerSelected);
        // mFrameWait is not declared in this class, so this assigns a field inherited from
        // BaseActivity.
        mFrameWait = findViewById(R.id.frame_wait);

        mImgInfo.setOnClickListener(this);
        mImgEye.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mImgPortrait.setOnClickListener(this);
        mImgLandscape.setOnClickListener(this);
        mBtnLoginQR.setOnClickListener(this);
        mLinearServerSwitch.setOnClickListener(this);

        initialize();
    }

    private void initialize(){
        mBtnLogin.setEnabled(true);
        setListenerOnSwitch();
        setSelectedOrientation();
        // Only the email and password fields are covered; mEdtNombre is looked up but never used
        // in this class.
        ResourcesHelper.disableFullscreenKeyboard(new EditText[]{mEdtEmail, mEdtPassword});
    }

    /**
     * The email field's text becomes the user name and the password field's text becomes the
     * password.
     */
    private void buildUser(){
        String clave = mEdtPassword.getText().toString();
        String nombre = mEdtEmail.getText().toString();
        mUser = new User(nombre, clave);
    }

    private void buildUser(String nombre, String clave){
        mUser = new User(nombre, clave);
    }

    /**
     * Only the password is checked, so an empty user name passes. Progress is hidden here because
     * login has already shown it.
     */
    private boolean validate(){
        if(StringHelper.isEmpty(mUser.password)){
            hideProgress();
            DialogHelper.showSimpleMessage(this, getResources().getString(R.string.empty_login));
            return false;
        }

        return true;
    }

    private void setListenerOnSwitch(){

        // Any stored value other than DATABASE_DEV, including no value, selects the default server
        // and rewrites both preferences. Only DATABASE_DEV selects the alternative server, and in
        // that case only API_SERVER is rewritten. The switch is checked before its listener is
        // attached, so that setChecked call triggers no listener writes.
        if(StringHelper.isEmpty(StorageHelper.getInstance().getPreferences("database")) || StorageHelper.getInstance().getPreferences("database").compareTo(Service.DATABASE_DEV) != 0){
            mTxtServerSelected.setText("DEFAULT");
            StorageHelper.getInstance().putPreferences("API_SERVER", Service.WS_API_SOSTEN);
            StorageHelper.getInstance().putPreferences("database", Service.DATABASE_LIVE);
        }else{
            mTxtServerSelected.setText("Amazon");
            StorageHelper.getInstance().putPreferences("API_SERVER", Service.WS_API_AMAZON);
            mSwtDatabase.setChecked(true);
        }

        mSwtDatabase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mTxtServerSelected.setText("Amazon");
                    StorageHelper.getInstance().putPreferences("API_SERVER", Service.WS_API_AMAZON);
                    StorageHelper.getInstance().putPreferences("database", Service.DATABASE_DEV);
                }else{
                    mTxtServerSelected.setText("DEFAULT");
                    StorageHelper.getInstance().putPreferences("API_SERVER", Service.WS_API_SOSTEN);
                    StorageHelper.getInstance().putPreferences("database", Service.DATABASE_LIVE);
                }
            }
        });
    }

    /**
     * The local mFrameLayout shadows the field with a fresh lookup of the same id and is used as
     * the popup's anchor.
     */
    private void showPopupInfo(){
        View popupView;
        FrameLayout mFrameLayout = findViewById(R.id.frame_layout);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.popup_info, null);
        String actualYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        TextView mTxtVersion = popupView.findViewById(R.id.txtVersion);
        TextView mTxtVersionInfo = popupView.findViewById(R.id.txtVersionInfo);

        TextView mTxtYearCopy = popupView.findViewById(R.id.txtYearCopy);
        TextView mTxtYearCopy2 = popupView.findViewById(R.id.txtYearCopy2);
        TextView mTxtYearCopy3 = popupView.findViewById(R.id.txtYearCopy3);
        mTxtVersion.setText(getString(R.string.version_title) + "1.0.3.b.339.070425");

        // lastVersion and minVersion are static fields of CustomResponseInterceptor, shown with
        // whatever values they hold when the popup opens.
        mTxtVersionInfo.setText(getText(R.string.latest_version)+" "+ CustomResponseInterceptor.lastVersion+ " - " + getText(R.string.min_version)+" "+CustomResponseInterceptor.minVersion);
        mTxtYearCopy.setText(getText(R.string.copyrightC)+ actualYear );
        mTxtYearCopy2.setText(getText(R.string.copyrightC)+ actualYear );
        mTxtYearCopy3.setText(getText(R.string.copyrightC)+ actualYear );
        DialogHelper.createPopup(popupView).showAtLocation(mFrameLayout, Gravity.CENTER, 0  , 0);

    }

    /**
     * Reads the error text from the "CRASH_JSON_BROADCAST" extra. It opens the server picker
     * alongside the error dialog, then re-enables the login button and hides progress so the form
     * is usable again.
     */
    public BroadcastReceiver alertBroadcastCrashJsonLogin = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String errorMessage = intent.getStringExtra("CRASH_JSON_BROADCAST");
            showPopUpServer(mTxtServerSelected);
            DialogHelper.showOkMessage(LoginActivity.this, getString(R.string.error_json_title) + errorMessage);
            mBtnLogin.setEnabled(true);
            hideProgress();
        }
    };

    /**
     * With buildFromForm true, the user is read from the form and validated. With false, the mUser
     * already set by the QR path is sent without validation. Every exit path hides the progress
     * shown here: the validate failure, onSuccess and onFailure.
     */
    public void login(boolean buildFromForm){
        showProgress();
        ResourcesHelper.hideKeyboard(this);

        if(buildFromForm)
            buildUser();

        if(buildFromForm && !validate())
            return;

        // The remember-me checkbox state is read at call time and passed with the user.
        UserController.getInstance().onLogin(mUser, mChkRememberMe.isChecked(), new SMResponse<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response, int code) {
                runOnUiThread(() -> hideProgress());
                // This is called before the checks that follow and is skipped for a null
                // response.
                if(response != null)
                    checkIfShouldUpgradeVersion(response.getApi());

                // For "APP Error", stored user data is cleared. The description is shown unless it
                // is empty or equals the update-required text, ignoring case; in those cases no
                // dialog appears.
                if(response != null && !StringHelper.isEmpty(response.getError()) && response.getError().compareTo("APP Error") == 0){
                    //CLEAN USER DATA TO REMOVE ANY DATA WITH ERRORS
                    UserController.getInstance().clearUserData();

                    if(!StringHelper.isEmpty(response.getError_descripcion()) && response.getError_descripcion().compareToIgnoreCase("Es necesario actualizar la APP") != 0)
                        runOnUiThread(() ->
                                DialogHelper.showOkMessage(LoginActivity.this, response.getError_descripcion())
                        );
                }else if(response != null && response.isSuccessfullyLogged()){
                    // Receives the same api value that was already passed to
                    // checkIfShouldUpgradeVersion.
                    onLoginSuccess(response.getApi());
                }else if(response != null && response.isHasError()){
                    runOnUiThread(() -> {
                        mBtnLogin.setEnabled(true);

                        if(!StringHelper.isEmpty(response.getError_descripcion())){
                            DialogHelper.showOkMessage(LoginActivity.this, response.getError_descripcion());
                        }else{
                            DialogHelper.showOkMessage(LoginActivity.this, getString(R.string.login_failed));
                        }
                    });
                }
            }

            @Override
            public void onFailure(IOException e, int code) {

                runOnUiThread(() ->{
                    mBtnLogin.setEnabled(true);
                    hideProgress();
                    if(!ResourcesHelper.isNetworkAvailable(getApplicationContext())){
                        DialogHelper.showOkMessage(LoginActivity.this, getString(R.string.login_error_without_network));
                    }
                    UserController.getInstance().clearUserData();
                });
            }
        });
    }

    private void setSelectedOrientation(){
        // The long preference is cast to int. On a tablet, 1 selects portrait icons, and 2 or any
        // other value selects landscape; for example, a stored 7 gives landscape. Non-tablets hide
        // the selector, store 0 and show the portrait icons.
        int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");
        if(ResourcesHelper.isTablet(getApplicationContext())){
            switch (selectedOrientation){
                case 1:
                    enablePortrait();
                    break;
                case 2:
                    enableLandscape();
                    break;
                default:
                    enableLandscape();
            }
        }else{
            mRelativeOrientation.setVisibility(View.GONE);
            changeOrientation(0);
            enablePortrait();
        }

    }

    private void enablePortrait(){
        // The tags "1" and "0" mark the active and inactive icon; onClick compares a tag with "0"
        // so tapping the already active icon does nothing.
        mImgPortrait.setTag("1");
        mImgLandscape.setTag("0");
        mImgPortrait.setImageDrawable(getResources().getDrawable(R.drawable.deposito_vista_vertical_activada_small));
        mImgLandscape.setImageDrawable(getResources().getDrawable(R.drawable.deposito_vista_horizontal_desactivada_small));
    }

    private void enableLandscape(){
        mImgLandscape.setTag("1");
        mImgPortrait.setTag("0");
        mImgLandscape.setImageDrawable(getResources().getDrawable(R.drawable.deposito_vista_horizontal_activada_small));
        mImgPortrait.setImageDrawable(getResources().getDrawable(R.drawable.deposito_vista_vertical_desactivada_small));
    }

    @Override
    public void changeOrientation(int mode) {
        // The mode is saved under the key setSelectedOrientation reads, and setOrientation is
        // called afterwards.
        StorageHelper.getInstance().putLongPreferences("KEY_SELECTED_ORIENTATION", mode);
        setOrientation();
    }

    @Override
    public void onBackPressed() {
        // Back asks for exit confirmation instead of closing the screen directly.
        exitConfirm();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnLogin:
                // login repeats showProgress and hideKeyboard itself.
                showProgress();
                ResourcesHelper.hideKeyboard(this);
                login(true);
                break;
            case R.id.imgEye:
                showHidePassword(mImgEye, mEdtPassword);
                break;
            case R.id.imgInfo:
                showPopupInfo();
                break;
            case R.id.imgPortrait:
                if(mImgPortrait.getTag().toString().compareTo("0") == 0){
                    enablePortrait();
                    changeOrientation(1);
                }
                break;
            case R.id.imgLandscape:
                if(mImgLandscape.getTag().toString().compareTo("0") == 0){
                    enableLandscape();
                    changeOrientation(2);
                }
                break;
            case R.id.btnLoginQR:
                launchQRLogin();
                break;
            case R.id.linearServerSwitch:
                showPopUpServer(mTxtServerSelected);
                break;
        }
    }

    private void noData(){
        DialogHelper.showOkMessage(this, getString(R.string.login_qr_failed));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful QR result carrying data is handled; any other result goes straight to
        // super.
        if (requestCode == Constantes.REQUEST_QR_LOGIN && resultCode == RESULT_OK && data != null) {

            final String qr = data.getStringExtra("qrcode");

            if (!StringHelper.isEmpty(qr)) {

                // Expected QR format: user-database-hash-server
                final String[] infoLogin = qr.split("\\-");
                String user, database, hash, server;

                // Fewer than three parts gives login_qr_failed. Exactly three, such as
                // "ana-db1-abc", gives the invalid-format message. Four or more proceed, and parts
                // after the fourth are ignored. String.split drops trailing empty parts, so
                // "a-b-c-" counts as three. A '-' inside any field shifts the later fields.
                if(infoLogin.length < 3){
                    noData();
                    return;
                }else if (infoLogin == null || infoLogin.length < 4){
                    DialogHelper.showOkMessage(LoginActivity.this, getString(R.string.qr_login_invalid_format));
                    return;
                }

                user = infoLogin[0];
                database = infoLogin[1];
                hash = infoLogin[2];
                server = infoLogin[3];

                // The server part is applied before the emptiness checks, so it is stored even
                // when the QR is then rejected; an empty server part is not checked.
                setServerURL(server);

                if (StringHelper.isEmpty(user) || StringHelper.isEmpty(database) || StringHelper.isEmpty(hash)) {
                    noData();
                    return;
                }

                // Overwrites the database preference that the switch set; the hash becomes the
                // user's password.
                StorageHelper.getInstance().putPreferences("database", database);

                buildUser(user, hash);
                // Form validation is skipped because user, database and hash were just checked to
                // be non-empty.
                login(false);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInfoReceived() {
        // Called through InfoReceivedListener; the login screen is finished and replaced by the
        // main screen.
        IntentHelper.goToMainAndFinish(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so this receiver only fires while the screen
        // is started.
        registerReceiver(alertBroadcastCrashJsonLogin, new IntentFilter("CRASH_JSON_BROADCAST"));
        unregisterReceiver(mEmptyDataBroadcast);
    }

    @Override
    public void onStop() {
        unregisterReceiver(alertBroadcastCrashJsonLogin);
        super.onStop();
    }

    private void launchQRLogin() {
        // The scanner's result comes back in onActivityResult under REQUEST_QR_LOGIN, with the
        // text in the "qrcode" extra.
        Intent intent = new Intent(getApplicationContext(), ScannerActivity.class);
        startActivityForResult(intent, Constantes.REQUEST_QR_LOGIN);
    }

}
