/*
 * Keeps one app-private SharedPreferences file in a singleton created on first use, with typed
 * reads and writes for strings, booleans and longs plus key removal. Every write uses
 * edit().apply(), so later reads see the new value at once while the disk write happens in the
 * background.
 */
package com.norlezo.reportes.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlezo.reportes.application.AppController;

/**
 * The app's preferences: one SharedPreferences file read and written through a singleton.
 * Missing strings read as "" (callers compare them without a null check, e.g.
 * BaseActivity.onLoginSuccess), missing booleans as false and missing longs as 0.
 */
public class StorageHelper {

    private static final String PREFERENCES_NAME = "reportes_preferences";

    private static StorageHelper mInstance;

    private final SharedPreferences mPreferences;

    private StorageHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads on the first call cannot build two instances. The first call
     * needs AppController.getInstance() to return a Context, since the constructor calls
     * getSharedPreferences on it.
     */
    public static synchronized StorageHelper getInstance() {
        if (mInstance == null) {
            mInstance = new StorageHelper(AppController.getInstance());
        }
        return mInstance;
    }

    public String getPreferences(String key) {
        return mPreferences.getString(key, "");
    }

    /**
     * Returns defaultValue, even null, when the key is absent. A key written as a boolean or long
     * makes getString throw ClassCastException.
     */
    public String getPreferences(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void putPreferences(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolPreferences(String key) {
        return mPreferences.getBoolean(key, false);
    }

    /**
     * A key never written reads true here but false through getBoolPreferences.
     */
    public boolean getBoolPreferencesDefaultTrue(String key) {
        return mPreferences.getBoolean(key, true);
    }

    public void putBoolPreferences(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public long getLongPreferences(String key) {
        return mPreferences.getLong(key, 0);
    }

    public void putLongPreferences(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
