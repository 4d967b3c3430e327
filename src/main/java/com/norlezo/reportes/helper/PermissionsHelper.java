/*
 * Wraps Android runtime permission checks and requests for writing external storage, making phone
 * calls and using the camera. The checks are static and read the grant state through the
 * application context, so they need no instance. The requests go through the activity stored by
 * the constructor, and the system answers in that activity's onRequestPermissionsResult under one
 * of the three public codes.
 */
package com.norlezo.reportes.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norlezo.reportes.application.AppController;

public class PermissionsHelper {

    /**
     * The three codes are distinct (2, 3, 4), so the activity's result callback can tell which
     * request answered; they should also differ from any other request codes that activity uses.
     */
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2, CAMERA_PERMISSION_REQUEST_CODE = 3, CALL_PHONE_PERMISSION_REQUEST_CODE = 4;
    private Activity activity;

    public PermissionsHelper(Activity ctx) {
        activity = ctx;
    }

    /*Check Permissions*/

    /*Read/Write Permission for External Storage*/
    public static boolean checkPermissionForExternalStorage() {
        // Returns true only for PERMISSION_GRANTED; a denied or never-asked permission gives
        // false.
        int result = ContextCompat.checkSelfPermission(AppController.getInstance().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForExternalStorage(Activity context) {
        // Shows the system dialog over the constructor's activity; the outcome is not returned
        // here but delivered later under EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    /*Call Phone Permission*/
    public static boolean checkPermissionForCallPhone() {
        int result = ContextCompat.checkSelfPermission(AppController.getInstance().getApplicationContext(), Manifest.permission.CALL_PHONE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForCallPhone(Activity context) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_REQUEST_CODE);
    }

    public static boolean checkPermissionForCamera() {
        int result = ContextCompat.checkSelfPermission(AppController.getInstance().getApplicationContext(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForCamera(Activity context) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

}
