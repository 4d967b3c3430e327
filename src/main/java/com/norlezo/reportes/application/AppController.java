package com.norlezo.reportes.application;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: a singleton reachable from anywhere, holding the dialogs shown across
 * screens and the documents already downloaded in this run.
 */
public class AppController extends Application {

    private static AppController mInstance;

    public static AlertDialog mAlertVersionDialog;
    public AlertDialog mAlertErrorServerDialog;

    private final Map<String, File> mRepoDocList = new HashMap<>();
    private final Map<String, Bitmap> mRepoDocImgList = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public Map<String, File> getmRepoDocList() {
        return mRepoDocList;
    }

    public Map<String, Bitmap> getmRepoDocImgList() {
        return mRepoDocImgList;
    }
}
