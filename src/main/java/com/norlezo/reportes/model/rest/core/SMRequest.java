/*
 * Base for the app's web service calls: a subclass supplies the path and either form parameters or
 * a JSON body, and receives the outcome through success or failed. The request is built lazily and
 * cached, and one shared Callback maps the OkHttp outcome onto those hooks, handling invalid JSON,
 * status 500 and the interceptor's status-600 placeholder. Problems that reach no hook are sent as
 * a CRASH_JSON_BROADCAST intent carrying the body or the exception message.
 */
package com.norlezo.reportes.model.rest.core;

import android.content.Intent;
import android.util.Log;

import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.StorageHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SMRequest {

    public final static String BROADCAST_ACTION_ERROR_JSON = "CRASH_JSON_BROADCAST";

    /**
     * Optional; when set, a status 500 goes here instead of to failed.
     */
    protected SMTimeoutListener mTimeoutListener;
    protected Callback mOkHttpCallback;
    /**
     * Shared by both request getters, so whichever runs first fixes the request and a later call
     * to the other returns the cached one.
     */
    protected Request mOkHttpRequest;

    public void setTimeoutListener(SMTimeoutListener listener) {
        mTimeoutListener = listener;
    }

    protected abstract String getPath();

    protected abstract Map<String, String> getParams();

    protected abstract String getJson();

    protected abstract void success(String response, int statusCode);

    protected abstract void failed(IOException ioe, int statusCode);

    /**
     * Built from getParams and getPath on first call; if building fails the field stays null and
     * the next call tries again.
     */
    public Request getOkHttpRequest() {
        if (mOkHttpRequest == null) {
            Map<String, String> params = getParams();
            String path = getPath();
            mOkHttpRequest = createOkHttpRequest(path, params);
        }
        return mOkHttpRequest;
    }

    /**
     * Same caching as getOkHttpRequest, but getJson becomes the request body.
     */
    public Request getOkHttpJsonRequest() {
        if (mOkHttpRequest == null) {
            String json = getJson();
            String path = getPath();
            mOkHttpRequest = createOkHttpJsonRequest(path, json);
        }
        return mOkHttpRequest;
    }

    /**
     * One Callback per request object, created on first use; OkHttp runs its methods on a
     * background thread, so subclass success and failed run off the main thread.
     */
    public Callback getOkHttpCallback() {
        if (mOkHttpCallback == null) {
            mOkHttpCallback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // -1 marks a network-level failure with no HTTP status.
                    failed(e, -1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Intent intent = new Intent(BROADCAST_ACTION_ERROR_JSON);
                    try {
                        int status = response.code();
                        if (status == 200) {
                            // string() reads and closes the body, so it is read once here.
                            String responseStr = response.body().string();
                            // A 200 whose body is neither a JSON object nor array reaches no hook:
                            // the time is stored, the API_SERVER preference is removed and the raw
                            // body is broadcast.
                            if (isJsonValid(responseStr)) {
                                success(responseStr, status);
                            } else {
                                StorageHelper.getInstance().putLongPreferences("KEY_LAST_DIALOG_ERROR_SERVER_SHOW", System.currentTimeMillis());
                                StorageHelper.getInstance().remove("API_SERVER");
                                intent.putExtra(BROADCAST_ACTION_ERROR_JSON, responseStr);
                                AppController.getInstance().sendBroadcast(intent);
                            }
                        } else {

                            // Returns before touching the placeholder's body, which has no source,
                            // and no hook is called.
                            if (status == 600) {//DummyResponse
                                return;
                            }
                            // Closed explicitly because non-200 bodies are never read.
                            response.body().close();

                            if (mTimeoutListener != null && status == 500) {
                                mTimeoutListener.onTimeout(status);
                            } else {
                                failed(new IOException(response.message()), status);
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception, including a mapping error thrown by a subclass's success,
                        // is broadcast with its message instead of reaching failed.
                        intent.putExtra(BROADCAST_ACTION_ERROR_JSON, ex.getMessage());
                        Log.e("ERROR CRASH JSON", "ERROR : " + ex.getMessage());
                        AppController.getInstance().sendBroadcast(intent);


                    }
                }

            };
        }
        return mOkHttpCallback;
    }


    /**
     * Accepts text that parses as a JSON object or, failing that, as an array. Example: "[1,2]"
     * fails as an object and passes as an array; an empty string fails both and gives false.
     */
    protected boolean isJsonValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the builder throws; the exception is only logged.
     */
    protected static Request createOkHttpRequest(String path, Map<String, String> params) {
        OkHttpRequestBuilder builder = new OkHttpRequestBuilder();
        Request req = null;
        try {
            req = builder.buildRequest(Service.getWSApi(), path, params);
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
        }
        return req;
    }

    protected static Request createOkHttpJsonRequest(String path, String json) {
        OkHttpRequestBuilder builder = new OkHttpRequestBuilder();
        Request req = null;
        try {
            req = builder.buildJsonRequest(Service.getWSApi(), path, json);
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
        }

        return req;
    }
}
