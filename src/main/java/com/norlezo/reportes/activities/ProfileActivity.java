package com.norlezo.reportes.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.PermissionsHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.CustomResponseInterceptor;

import java.util.Calendar;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTxtNombre;
    private TextView mTxtEmail;
    private TextView mTxtTelefono;
    private TextView mTxtTelefonoTitle;
    private ImageView mImgAvatar;
    private Switch mSwtDatabase;
    private TextView mTxtVersion;
    private TextView mTxtVersionInfo;
    private TextView mTxtYearCopy;
    private TextView mTxtYearCopy2;
    private TextView mTxtYearCopy3;
    private TextView mTxtHostNameValue;
    private TextView mTxtServerAddressValue;
    private TextView mTxtRemoteAddressValue;
    private TextView mTxtServerNameValue;
    private ImageView mImgPortrait;
    private ImageView mImgLandscape;
    private LinearLayout mLinearOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the orientation is applied before the layout is inflated.
        this.setOrientation();
        setContentView(R.layout.activity_profile);
        setupNavigationDrawer();

        mTxtNombre      = this.findViewById(R.id.txtNombre);
        mTxtEmail       = this.findViewById(R.id.txtEmail);
        mTxtTelefonoTitle = this.findViewById(R.id.txtTelefonoTitle);
        mTxtTelefono    = this.findViewById(R.id.txtTelefono);
        mImgAvatar      = this.findViewById(R.id.imgAvatar);
        mSwtDatabase    = this.findViewById(R.id.swtDatabase);
        // mViewForSnackbar and mFrameWait are not declared in this class, so they are inherited
        // fields that this screen fills with its own views.
        mViewForSnackbar =              this.findViewById(R.id.relativeProfile);
        mTxtVersion     = this.findViewById(R.id.txtVersion);
        mTxtVersionInfo = this.findViewById(R.id.txtVersionInfo);
        mTxtYearCopy    = this.findViewById(R.id.txtYearCopy);
        mTxtYearCopy2   = this.findViewById(R.id.txtYearCopy2);
        mTxtYearCopy3   = this.findViewById(R.id.txtYearCopy3);
        mTxtHostNameValue           = this.findViewById(R.id.txtHostNameValue);
        mTxtServerAddressValue      = this.findViewById(R.id.txtServerAddressValue);
        mTxtRemoteAddressValue      = this.findViewById(R.id.txtRemoteAddressValue);
        mTxtServerNameValue         = this.findViewById(R.id.txtServerNameValue);

        mImgPortrait = this.findViewById(R.id.imgPortrait);
        mImgLandscape = this.findViewById(R.id.imgLandscape);

        mFrameWait      =               this.findViewById(R.id.frame_wait);
        mLinearOrientation = findViewById(R.id.linear_orientation);

        // Email and both orientation images are handled by onClick below; the phone number gets
        // its own listener in fillUser, and only when it has text.
        mImgAvatar.setOnClickListener(this);
        mTxtEmail.setOnClickListener(this);
        mImgPortrait.setOnClickListener(this);
        mImgLandscape.setOnClickListener(this);

        // Order matters: fillUser may call setChecked(true) on the database switch, which fires
        // any attached listener, so the listener is attached only afterwards to avoid an unwanted
        // reLogin.
        this.initialize();
        this.fillUser();
        this.setListenerOnSwitch();
    }

    /**
     * Phones hide the orientation picker entirely; tablets mark the stored choice. The server
     * fields show static values kept on CustomResponseInterceptor, so they reflect whatever that
     * class last stored.
     */
    private void initialize    (){

        if (!ResourcesHelper.isTablet(this.getApplicationContext())){
            this.mLinearOrientation.setVisibility(View.GONE);
        }else {
            this.setSelectedOrientation();
        }
        // Joins the latest-version label and value, then " - ", then the minimum-version label and
        // value, all into one line of text.
        this.mTxtVersionInfo.setText(this.getText(R.string.latest_version)+ " "+ CustomResponseInterceptor.lastVersion + " - "+this.getText(R.string.min_version)+ " "+ CustomResponseInterceptor.minVersion);
        this.mTxtHostNameValue.setText(CustomResponseInterceptor.hostname);
        this.mTxtServerAddressValue.setText(CustomResponseInterceptor.server_addr);
        this.mTxtRemoteAddressValue.setText(CustomResponseInterceptor.remote_addr);
        this.mTxtServerNameValue.setText(CustomResponseInterceptor.server_name);
        this.setYearToCopyright();
        hideProgress();
    }

    public void setYearToCopyright(){
        String year = String.valueOf((Calendar.getInstance()).get(Calendar.YEAR));
        this.mTxtYearCopy.setText(this.getText(R.string.copyrightC) + year);
        this.mTxtYearCopy2.setText(this.getText(R.string.copyrightC) + year);
        this.mTxtYearCopy3.setText(this.getText(R.string.copyrightC) + year);
    }

    /**
     * The stored long is cast to int. A value other than 1 or 2, such as when nothing has been
     * stored yet, leaves both images as the layout defines them.
     */
    private void setSelectedOrientation(){
        int orientationSelected = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");
        if (ResourcesHelper.isTablet(this.getApplicationContext())) {
            // 1 = portrait, 2 = landscape
            switch (orientationSelected) {
                case 1:
                    this.enablePortrait();
                    break;
                case 2:
                    this.enableLandscape();
                    break;
            }
        }else{
            this.enablePortrait();
        }
    }

    /**
     * Without the permission, this only requests it and returns. onRequestPermissionsResult calls
     * this method again once access is granted, and that second call dials the number currently
     * shown in mTxtTelefono.
     */
    private void checkCallPhonePermission(){
        PermissionsHelper permissionsHelper = new PermissionsHelper(this);
        if (!PermissionsHelper.checkPermissionForCallPhone()) {
            permissionsHelper.requestPermissionForCallPhone(this);
            return;
        }
        ResourcesHelper.callPhone(this.mTxtTelefono.getText().toString(), this);
    }

    /**
     * A null user leaves the name, email, phone and avatar as laid out. The switch starts checked
     * only when the stored "database" value equals Service.DATABASE_DEV.
     */
    private void fillUser(){
        User user = UserController.getInstance().getUser();

        if(user!= null){
            mTxtNombre.setText(StringHelper.getValue(user.nombre));
            mTxtEmail.setText(user.email);
            mTxtTelefono.setText(StringHelper.getValue(user.telefono));
        }

        if(!StringHelper.isEmpty(StorageHelper.getInstance().getPreferences("database")) && (StorageHelper.getInstance().getPreferences("database")).compareTo(Service.DATABASE_DEV) == 0){
            mSwtDatabase.setChecked(true);
        }

        if(user != null && !StringHelper.isEmpty(user.imagen)){
            // The avatar URL has "http:" replaced with "https:" before the image is loaded at 250
            // by 250.
            ResourcesHelper.loadSimpleImage(this, user.imagen.replace("http:","https:"), mImgAvatar, 250, 250);
        }

        ResourcesHelper.setLinkFormat(this.getApplicationContext(), this.mTxtTelefono);
        ResourcesHelper.setLinkFormat(this.getApplicationContext(), this.mTxtTelefonoTitle);

        // The tap-to-call listener is attached only when a phone number is present, so an empty
        // number does nothing when tapped.
        if (mTxtTelefono != null && mTxtTelefono.getText() != null && !StringHelper.isEmpty(mTxtTelefono.getText().toString())){
            mTxtTelefono.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    checkCallPhonePermission();
                }
            });
        }
        mTxtVersion.setText(getString(R.string.version_title)+"1.0.3.b.339.070425");
    }

    /**
     * Each toggle stores DATABASE_DEV when checked or DATABASE_LIVE when unchecked under
     * "database", then calls reLogin so the session restarts against the chosen database.
     */
    private void setListenerOnSwitch() {
        this.mSwtDatabase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showProgress();
                if (isChecked){
                    StorageHelper.getInstance().putPreferences("database", Service.DATABASE_DEV);
                }else {
                    StorageHelper.getInstance().putPreferences("database", Service.DATABASE_LIVE);
                }
                reLogin();
            }
        });
    }

    /**
     * Inflates popup_info with its own version text and shows it centred over relativeProfile. The
     * local mTxtVersion hides the field of the same name.
     */
    private void showPopupInfo(){
        RelativeLayout mRelativeLayout =    this.findViewById(R.id.relativeProfile);
        LayoutInflater inflater     =       (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupContainer         =       inflater.inflate(R.layout.popup_info, null);
        TextView mTxtVersion        =       popupContainer.findViewById(R.id.txtVersion);

        mTxtVersion.setText(getString(R.string.version_title)+"1.0.3.b.339.070425");

        PopupWindow popup = DialogHelper.createPopup(popupContainer);
        popup.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Returns true for every item, including items handed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_version_info) {
            showPopupInfo();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Saves the choice first, so setOrientation runs with the new value already stored.
     */
    @Override
    public void changeOrientation(int selectedOrientation) {
        StorageHelper.getInstance().putLongPreferences("KEY_SELECTED_ORIENTATION", selectedOrientation);
        this.setOrientation();
    }

    /**
     * Tags mark the active image with "1"; onClick reacts only to an image tagged "0", so tapping
     * the active choice again does nothing.
     */
    private void enablePortrait(){
        this.mImgPortrait.setTag("1");
        this.mImgLandscape.setTag("0");
        this.mImgPortrait.setImageDrawable(this.getResources().getDrawable(R.drawable.deposito_vista_vertical_activada));
        this.mImgLandscape.setImageDrawable(this.getResources().getDrawable(R.drawable.deposito_vista_horizontal_desactivada));
    }

    private void enableLandscape(){
        this.mImgLandscape.setTag("1");
        this.mImgPortrait.setTag("0");
        this.mImgLandscape.setImageDrawable(this.getResources().getDrawable(R.drawable.deposito_vista_horizontal_activada));
        this.mImgPortrait.setImageDrawable(this.getResources().getDrawable(R.drawable.deposito_vista_vertical_desactivada));

    }

    @Override
    public void onClick(View view) {
        // For example, tapping portrait while its tag is "0" swaps both drawables and stores 1; a
        // second tap finds the tag "1" and is ignored.
        switch(view.getId()){
            case R.id.txtEmail:
                // The email is trimmed, and an empty address opens nothing.
                if(!StringHelper.isEmpty(this.mTxtEmail.getText().toString().trim())) {
                    ResourcesHelper.sendEMail(this.mTxtEmail.getText().toString().trim(), this);
                }
                break;
            case R.id.imgPortrait:
                if(this.mImgPortrait.getTag().toString().compareTo("0")==0){
                    enablePortrait();
                    changeOrientation(1);
                }
                break;
            case R.id.imgLandscape:
                if(this.mImgLandscape.getTag().toString().compareTo("0")==0) {
                    enableLandscape();
                    changeOrientation(2);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super.onBackPressed.
        finish();
    }

    @Override
    public void onResume(){
        super.onResume();
        this.setItemDefaultSelected(8);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored. Only the first
        // result is checked for the call-phone request.
        if ((grantResults != null) && (grantResults.length > 0)){
            switch (requestCode) {
                case PermissionsHelper.CALL_PHONE_PERMISSION_REQUEST_CODE:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        this.checkCallPhonePermission();
                    }
                    break;
            }
        }
    }
}
