/*
 * Starts the app: sets the version label, asks for runtime permissions, then checks the installed
 * version code against the server before moving on. With internet, fakeLogin sends a login with an
 * empty User only to read version data from the response, and the installed code decides between
 * starting the app, an optional update dialog, or a forced update dialog that closes the app when
 * declined. startApp either logs the stored user in again or goes straight to the main screen.
 * When permissions come back from the system dialog, onRequestPermissionsResult restarts the same
 * chain if all checked ones are granted, and otherwise closes the activity with a toast.
 */
package com.norlezo.reportes.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.CustomResponseInterceptor;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    private TextView mTxtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOrientation();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        mTxtVersion = findViewById(R.id.txtVersionInfo);

        // The version text is a fixed literal appended to the localized label.
        mTxtVersion.setText(getString(R.string.version_title) + "1.0.3.b.339.070425");

        // When checkAndRequestPermissions returns false, the chain resumes from
        // onRequestPermissionsResult instead.
        if (checkAndRequestPermissions()){
            shouldFakeLogin();
        }
    }

    final void startApp() {

        // A logged-in user whose "remember" preference is not true is logged in again through
        // login(); in every other case the main screen opens and this activity finishes.
        if (UserController.getInstance().isUserLogged() && !StorageHelper.getInstance().getBoolPreferences("remember")) {
            login();
        } else {
            IntentHelper.goToMainAndFinish(this);
        }
    }

    public void shouldFakeLogin() {
        // Offline, the version check is skipped and the timestamp under KEY_LAST_CAN_UPDATE is not
        // refreshed.
        if(ResourcesHelper.isInternetAvailable(getApplicationContext())){
            StorageHelper.getInstance().putLongPreferences("KEY_LAST_CAN_UPDATE", System.currentTimeMillis());
            fakeLogin();
        }else{startApp();}
    }

    public void fakeLogin(){

        // Login with an empty User and false as the second argument, used here only for the
        // version data in the response; a network failure still starts the app.
        UserController.getInstance().onLogin(new User(), false, new SMResponse<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response, int statusCode) {
                Api api = response.getApi(); // Obtenemos datos de versiones
                // If either version string is empty the check is skipped and the app starts.
                if(!StringHelper.isEmpty(api.getApp_latest()) && !StringHelper.isEmpty(api.getApp_min())){
                    int lVCode = Integer.parseInt(api.getApp_latest()); // Recupero la version latest de la api
                    int mVCode = Integer.parseInt(api.getApp_min()); // Recupero la version minima de la api
                    // Installed code compared with the server's two codes: with latest 340 and min
                    // 330 the optional dialog appears, with latest 350 and min 345 the forced one,
                    // and with latest 339 the app starts directly.
                    int sVCode = 339; // Version Actual de la app

                    // The server codes reach the response interceptor's static fields only when
                    // the API reports the live database; otherwise those fields keep their
                    // previous values.
                    if(api.getDatabase().compareToIgnoreCase(Service.DATABASE_LIVE) == 0)
                    {
                        CustomResponseInterceptor.lastVersion = lVCode; // Paso al customResponse
                        CustomResponseInterceptor.minVersion = mVCode; // Paso al customResponse
                    }

                    if (sVCode >= lVCode){ // La version actual sea mayor o igual que la latest
                        startApp();
                    }
                    // Version actual entre la minima y la latest --> Aviso que hay una nueva version
                    if(sVCode >= mVCode && sVCode < lVCode){
                        // Click del botón negativo
                        View.OnClickListener listenerNegative = view -> {
                            startApp();
                        };

                        runOnUiThread(() -> {
                            // The dialog is stored on AppController and shown only if that stored
                            // instance is not already showing.
                            AppController.getInstance().mAlertVersionDialog = DialogHelper.createUpdateAppConfirmationDialog(
                                    SplashActivity.this,
                                    getString(R.string.new_version_regular),
                                    getString(R.string.update_confirm_regular_version),
                                    getString(R.string.actualizar),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            goToAppUpdate(SplashActivity.this);
                                            finish();
                                        }
                                    },
                                    listenerNegative
                            );

                            if(AppController.getInstance().mAlertVersionDialog != null && !AppController.getInstance().mAlertVersionDialog.isShowing()) {
                                AppController.getInstance().mAlertVersionDialog.show();
                            }
                        });
                    }else{
                        // Forced update: declining finishes the activity instead of starting the
                        // app.
                        if(sVCode < mVCode){
                            // Click del botón negativo
                            View.OnClickListener listenerNegative = view -> {
                                finish();
                            };

                            runOnUiThread(() -> {
                                AppController.getInstance().mAlertVersionDialog = DialogHelper.createUpdateAppConfirmationDialog(
                                        SplashActivity.this,
                                        getString(R.string.new_version),
                                        getString(R.string.update_confirm),
                                        getString(R.string.actualizar),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                goToAppUpdate(SplashActivity.this);
                                                finish();
                                            }
                                        },
                                        listenerNegative
                                );

                                if(AppController.getInstance().mAlertVersionDialog != null && !AppController.getInstance().mAlertVersionDialog.isShowing()) {
                                    AppController.getInstance().mAlertVersionDialog.show();
                                }
                            });
                        }
                    }
                } else {
                    startApp();
                }
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                startApp();
            }
        });
    }

    public void login() {

        Log.e("HIDE", "LOGIN");

        // Logs in again with the stored mUser and true as the second argument; on success the
        // response's Api data goes to onLoginSuccess.
        UserController.getInstance().onLogin(mUser, true, new SMResponse<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response, int statusCode) {

                // A failed login without the error flag shows no message; it drops the stored
                // user and opens the login screen.
                if (response != null && response.isSuccessfullyLogged()) {
                    onLoginSuccess(response.getApi());
                } else if (response != null && response.isHasError()) {
                    runOnUiThread(() -> {
                        DialogHelper.showTopToast(SplashActivity.this, getString(R.string.login_failed), AlertType.ErrorType.getValue());
                        finish();
                    });
                } else {
                    runOnUiThread(SplashActivity.this::onFailed);
                }
            }

            @Override
            public void onFailure(IOException e, int statusCode)  {
                onFailed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash is showing.
        ;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Every permission starts out as granted, so only those actually present in the
                // results can fail the check below.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with the permissions
                perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Para versiones de Android igual o menor a Android 9
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                }
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.KILL_BACKGROUND_PROCESSES, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    // Check for permissions
                    if (perms.get(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.KILL_BACKGROUND_PROCESSES) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        shouldFakeLogin();
                    } else {
                        // If any of them can still show a rationale, the no_permissions_granted
                        // toast is shown, otherwise the settings_permissions one; both paths
                        // finish the activity.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.KILL_BACKGROUND_PROCESSES)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            Toast.makeText(this, getString(R.string.no_permissions_granted), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(this, getString(R.string.settings_permissions), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }
            }
        }
    }
}
