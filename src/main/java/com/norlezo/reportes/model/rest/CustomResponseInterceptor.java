/*
 * Intercepts each HTTP exchange made through the OkHttp client it is installed on, lets login
 * calls through untouched, and inspects the body of every other response. A peeked copy of the
 * body is parsed as GenericResponse; when it carries an api block, isValidVersion copies server
 * and version data into public static fields shared across the process. A body mentioning an
 * authentication error or timeout ends the session through closeSession, and a failed version
 * check replaces the real response with a status-600 placeholder that SMRequest's callback drops.
 * reLogin, onLoginSuccess and onFailed form a chain that reruns the stored login and then opens
 * either the main or the login screen.
 */
package com.norlezo.reportes.model.rest;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.norlezo.reportes.activities.LoginActivity;
import com.norlezo.reportes.activities.MainActivity;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.GenericResponse;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class CustomResponseInterceptor implements Interceptor {

    public static final String BROADCAST_ACTION = "VERSION_BROADCAST";
    public static final String BROADCAST_ACTION_RELOGIN = "RELOGIN_BROADCAST";
    public static final String REGULAR_VERSION_BROADCAST = "REGULAR_VERSION_BROADCAST";

    /**
     * Server details from the most recent response that carried an api block; being public and
     * static, they are shared by every reader in the process and keep their last values until
     * another such response arrives.
     */
    public static String hostname;
    public static String server_addr;
    public static String remote_addr;
    public static String server_name;

    /**
     * Parsed from app_latest and app_min; they stay 0 until a response meets every condition
     * checked in isValidVersion.
     */
    public static int minVersion;
    public static int lastVersion;
    /**
     * 1000 * 60 * 60 = 3,600,000 milliseconds, one hour.
     */
    private int timeToShow = 1000 * 60 * 60;

    /**
     * Cleared by onLoginSuccess and onFailed at the end of a relogin attempt.
     */
    private boolean mIsAuthenticating;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = chain.request();
        // Copies the request with the same method and body, so what is sent on is equivalent to
        // what was received.
        Request.Builder builder = request.newBuilder();
        builder.method(request.method(), request.body());
        request = builder.build();

        Log.e("ERROR", "Servicio " + request.url().toString());

        // IOExceptions from the network propagate to the caller here and skip every check below.
        Response response = chain.proceed(request);

        boolean isLoginRequest;
        // Exact comparison against the whole URL, so a login URL with a query string or a
        // different base would not count as a login and would go through the body checks.
        if (request.url().toString().compareTo(Service.getWSApi() + Service.WS_LOGIN) == 0) {
            isLoginRequest = true;
        } else {
            isLoginRequest = false;
        }
        // Login responses skip parsing so their status and body reach the login caller unchanged.
        if(isLoginRequest) return response;

        // peekBody copies up to 999,999 bytes without consuming the real body, which stays
        // readable later by SMRequest; past that limit the copy is cut off, so JSON parsing fails
        // and the text search sees only the first part.
        String strResponse = response.peekBody(999999).string();
        GenericResponse genericResponse = null;
        // A parse error, a null parse result or an exception from isValidVersion is only logged,
        // so a non-JSON body still reaches the caller; genericResponse stays null when fromJson
        // throws.
        try {
            genericResponse = new Gson().fromJson(strResponse, GenericResponse.class);
            if (genericResponse.getApi() != null) {
                isValidVersion(genericResponse.getApi());
            }
        } catch (Exception e) {
            Log.e("ERROR", "ERROR: " + e.getMessage());
        }

        if(isLoginRequest) return response;

        // A plain substring search over the raw text, so these phrases are caught whether or not
        // the body parsed as JSON.
        if (!StringHelper.isEmpty(strResponse)
                && ( strResponse.contains("Authentication Error") || strResponse.contains("Authentication Timeout")) ) {
            closeSession();

        } else if (genericResponse != null && genericResponse.getApi() != null) {

            // Defaults to true so that an exception inside isValidVersion lets the real response
            // through rather than the placeholder.
            boolean isJsonVersionOk = true;
            try {
                isJsonVersionOk = isValidVersion(genericResponse.getApi());
            } catch (Exception e) {
                Log.e("ERROR", "ERROR: " + e.getMessage());
            }
            if (!isJsonVersionOk) {
                // Status 600 is the marker SMRequest's callback checks to return without calling
                // success or failed.
                return dummyResponse(chain);
            }

        }

        return response;
    }

    /**
     * With the "remember" preference on, nothing happens and the session is kept; otherwise stored
     * user data is cleared and the login screen opens.
     */
    private void closeSession() {
        boolean shouldReLogin = StorageHelper.getInstance().getBoolPreferences("remember");

        if (!shouldReLogin) {

            UserController.getInstance().clearUserData();
            Intent intent = new Intent(AppController.getInstance(), com.norlezo.reportes.activities.LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppController.getInstance().startActivity(intent);
        }
    }

    /**
     * Builds a response that never touched the network: status 600, message "Dummy response", tied
     * to the original request. Its body reports length 0 and returns null from source, so code
     * handling it must check the status before reading, as SMRequest does.
     */
    private Response dummyResponse(Chain chain) {
        return new Response.Builder().code(600).protocol(Protocol.HTTP_2)
                .body(new ResponseBody() {
                    @Override
                    public MediaType contentType() {
                        return null;
                    }

                    @Override
                    public long contentLength() {
                        return 0;
                    }

                    @Override
                    public BufferedSource source() {
                        return null;
                    }
                }).message("Dummy response")
                .request(chain.request()).build();
    }

    /**
     * Reruns the login with the stored user when "remember" is on. A success flagged as logged in
     * goes to onLoginSuccess, an error response or a network failure goes to onFailed, and a
     * success with neither flag set does nothing; with "remember" off it goes straight to
     * onFailed.
     */
    private void reLogin() {
        Log.e("ERROR", "Ejecutando reLogin");

        boolean shouldReLogin = StorageHelper.getInstance().getBoolPreferences("remember");

        if (shouldReLogin) {

            User user = UserController.getInstance().getUser();
            UserController.getInstance().onLogin(user, true, new SMResponse<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse response, int statusCode) {

                    if (response != null && response.isSuccessfullyLogged()) {
                        onLoginSuccess(response.getApi());
                    } else if (response != null && response.isHasError()) {
                        onFailed();
                    }
                }

                @Override
                public void onFailure(IOException ioe, int statusCode) {
                    onFailed();
                }
            });
        } else {
            onFailed();
        }
    }

    /**
     * Opens the main screen unless the login response names a database different from the one
     * already stored. Example: stored "A" and response "B" lead to onFailed; stored empty and
     * response "B" store "B" and open the main screen. With no api or no database in the response,
     * neither screen opens.
     */
    private void onLoginSuccess(Api api) {
        Log.e("ERROR", "Ejecutando onLoginSuccess");
        String reqDb = StorageHelper.getInstance().getPreferences("database");
        if (api != null && !StringHelper.isEmpty(api.getDatabase())) {

            String resDb = api.getDatabase();

            if (!StringHelper.isEmpty(resDb) && !StringHelper.isEmpty(reqDb) && resDb.compareTo(reqDb)!= 0) {
                onFailed();
            } else {
                StorageHelper.getInstance().putPreferences("database", resDb);
                Intent intent = new Intent(AppController.getInstance(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.getInstance().startActivity(intent);
            }
        }
        mIsAuthenticating = false;
    }

    /**
     * Opens the login screen with the KEY_RELOGIN extra whatever the "remember" preference says;
     * user data is cleared only when it is off.
     */
    private void onFailed() {
        mIsAuthenticating = false;
        boolean shouldReLogin = StorageHelper.getInstance().getBoolPreferences("remember");

        if (!shouldReLogin) {
            UserController.getInstance().clearUserData();
        }
        Intent intent = new Intent(AppController.getInstance(), LoginActivity.class);
        intent.putExtra("KEY_RELOGIN", "KEY_RELOGIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().startActivity(intent);
    }


    /**
     * Synchronized on this interceptor so two responses finishing together on it do not interleave
     * their writes to the static fields. Versions update only when app_latest and app_min are both
     * non-empty and the database equals Service.DATABASE_LIVE ignoring case; for example "12" and
     * "10" give lastVersion 12 and minVersion 10. A non-numeric version makes parseInt throw
     * before the host fields are set, and the caller's catch logs it.
     */
    private synchronized boolean isValidVersion(Api api) {
        if (!StringHelper.isEmpty(api.getApp_latest()) && !StringHelper.isEmpty(api.getApp_min())
                && api.getDatabase().compareToIgnoreCase(Service.DATABASE_LIVE) == 0) {

            lastVersion = Integer.parseInt(api.getApp_latest());
            minVersion = Integer.parseInt(api.getApp_min());
        }
        hostname = api.getHostname();
        server_addr = api.getServer_addr();
        remote_addr = api.getRemote_addr();
        server_name = api.getServer_name();
        return true;
    }

}
