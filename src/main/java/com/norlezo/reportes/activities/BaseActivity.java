/*
 * Shared base for the app's report screens: it builds the toolbar and navigation drawer, sends
 * each drawer item to a report screen, and offers helpers for spinners, text views, order popups
 * and stored filters. Some navigation methods first fetch data through UserController or
 * OrderController, show the wait frame, and then pass the result to the next screen in a Bundle.
 * When a response carries an authentication error, reLogin logs in again if "remember" is set, and
 * onLoginSuccess then checks the server and database, clears stale caches and calls
 * getUserPermission, which opens the main screen. The lifecycle methods pair up: onStart registers
 * three broadcast receivers and onStop removes them, while onResume schedules a delayed version
 * check and onPause cancels it.
 */
package com.norlezo.reportes.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.norlezo.reportes.R;
import com.norlezo.reportes.api.Service;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.api.response.PagosPendientesResponse;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.api.response.ProductosResponse;
import com.norlezo.reportes.api.response.StockResponse;
import com.norlezo.reportes.api.response.UsuarioResponse;
import com.norlezo.reportes.api.response.VentasCobrosResponse;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.PermissionsHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.DetalleVentas;
import com.norlezo.reportes.model.entity.Empresa;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.FilterSalesBySellers;
import com.norlezo.reportes.model.entity.FilterVentaPeriodo;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.Remito;
import com.norlezo.reportes.model.entity.SalesBySeller;
import com.norlezo.reportes.model.entity.Stock;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.entity.UserPermission;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.entity.VentaProductoAnualDetalle;
import com.norlezo.reportes.model.entity.VentaProductoDetalle;
import com.norlezo.reportes.model.entity.VentaProductoResumenDetalle;
import com.norlezo.reportes.model.rest.CustomResponseInterceptor;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.PopUpServerSelect;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Besides the lifecycle hooks, subclasses inherit the drawer handling in onNavigationItemSelected
 * and an empty onClick, which lets the navigation avatar register this activity as its click
 * listener.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
                                                               View.OnClickListener {

    private FilterVentaPeriodo mFilterVentaPeriodo;

    /**
     * Used both as the broadcast action and as the extra key that holds the error text read in
     * alertBroadcastCrashJson.
     */
    public static final String BROADCAST_ACTION_ERROR_JSON = "CRASH_JSON_BROADCAST";
    /**
     * Sent by getConfig once configuration has loaded, so any screen listening for it can refresh.
     */
    public static final String BROADCAST_ACTION_RECONFIG = "RECONFIG_BROADCAST";
    /**
     * Request code that checkAndRequestPermissions passes with its permission request, so the
     * grant results come back under the value 1.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Assigned only in setupNavigationDrawer and stays null until that method has run.
     */
    public NavigationView mNavigationView;

    /**
     * User snapshot taken in onCreate. shouldLogin treats null here as logged out, while most
     * request methods read the user again from UserController.
     */
    public User mUser;
    public PermissionsHelper mPermission;
    private ImageView mImgAvatar;

    private TextView mTxtUserName;
    private TextView mTxtVersion;
    private Toast mCloseMessage;

    /**
     * Looked up and shown only in setHamburgerListener, when the stored database name equals the
     * development database.
     */
    private TextView mTxtDevelopmentAlert;

    /**
     * Created by showLoadingBasicData and dismissed by hideLoadingHomeData once all five readiness
     * flags below are true.
     */
    public ProgressDialog mLoading;
    /**
     * Toggled by showProgress and hideProgress when present. alertBroadcastRelogin looks it up
     * again so that reLogin has a frame to show.
     */
    public FrameLayout mFrameWait;
    public FrameLayout mFrameInit;

    /**
     * Holds the popup opened by showAdditionalInfo, so a subclass can later dismiss it.
     */
    public PopupWindow mPopupWindow;
    public PopupWindow mPopupWindowWait;
    public PopupWindow mPopupWindowInit;

    /**
     * Together with the next four flags, these gate hideLoadingHomeData, which closes the loading
     * dialog only when all five are true. They start false and are unboxed when tested, so none
     * may be set to null.
     */
    public Boolean mIsHomeReady = false;
    public Boolean mIsConfigReady = false;
    public Boolean mAllClientesReay = false;
    public Boolean mIsAllProductosReady = false;
    public Boolean mIsStockGeneralReady = false;
    /**
     * Set by reLogin and read by getUserPermission to choose between a plain move to the main
     * screen and the "session recovered" path, which also clears the flag.
     */
    public Boolean isRelogin = false;

    // while true, touch events are swallowed
    public boolean mStopUserInteractions = false;
    /**
     * Progress counter shown by refreshProgressStatusMessage. It wraps back to 0 once it reaches
     * 10.
     */
    public int finishedRequest = 0;
    public String messagPdBasicData;

    public static int mTotalStock;

    public View mViewForSnackbar;

    /**
     * Bound to the main looper, so the delayed version check posted in onResume runs on the UI
     * thread.
     */
    private final Handler mVersionCheckHandler = new Handler(Looper.getMainLooper());

    /**
     * These lists are static, so every activity instance shares them, and they keep their contents
     * across activity recreation for as long as the process lives.
     */
    public static List<VentaProductoResumenDetalle> mVentasResumenList = new ArrayList<>();
    public static List<VentaProductoDetalle> mVentasDetalleList = new ArrayList<>();
    public static List<VentaProductoAnualDetalle> mVentasAnualList = new ArrayList<>();
    public static List<SalesBySeller> mSalesBySellersTelasList = new ArrayList<>();
    public static List<SalesBySeller> mSalesBySellersHerrajesList = new ArrayList<>();
    public static List<SalesBySeller> mSalesBySellersTotalList = new ArrayList<>();
    public static List<SalesBySeller> mSalesBySellersOtrasVentaslList = new ArrayList<>();
    public static List<DetalleVentas> mDetalleVentasList = new ArrayList<>();

    /**
     * Captures the logged user and a permissions helper, then installs a default handler for
     * uncaught exceptions. Each subclass onCreate installs the handler again, so the latest
     * created activity is the one it captures.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = UserController.getInstance().getUser();
        mPermission= new PermissionsHelper(BaseActivity.this);
        // The default handler covers every thread that has no handler of its own. It logs the
        // error, shows a toast, restarts MainActivity in a fresh task and then ends the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("AppCrash", "Error no manejado", e);
                // A Toast needs a thread with a Looper, so a new thread prepares one. This lets
                // the message appear while the crashing thread sleeps below.
                new Thread(() -> {
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "Error detectado. Reiniciando...", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }).start();

                // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the
                // application context. CLEAR_TASK drops the old back stack, so MainActivity
                // becomes the only activity in the task.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                // The one-second pause gives the toast and the activity start time to be
                // dispatched before the process is killed.
                try { Thread.sleep(1000); } catch (InterruptedException ex) { ex.printStackTrace(); }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);

            }
        });
    }

    /**
     * Links the toolbar's navigation icon to the drawer. When the development database is
     * selected, it paints the toolbar red and shows the warning banner. It expects toolbar and
     * drawer_layout views in the current layout.
     */
    private void setHamburgerListener() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The stored database name is read twice. compareTo returning 0 means it equals the
        // development database constant exactly, including case.
        if(!StringHelper.isEmpty(StorageHelper.getInstance().getPreferences("database")) &&
                StorageHelper.getInstance().getPreferences("database").compareTo(Service.DATABASE_DEV) == 0) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorRed));
            mTxtDevelopmentAlert = findViewById(R.id.developmentRedAlert);
            if(mTxtDevelopmentAlert != null) {
                mTxtDevelopmentAlert.setVisibility(View.VISIBLE);
            }
        }
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Toggles the drawer on each tap. The soft keyboard is hidden only when the drawer opens,
        // so it does not cover the menu.
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
                ResourcesHelper.hideKeyboard(BaseActivity.this);
            }
        });
    }

    /**
     * Runs on the UI thread, so network callbacks can call it. It creates a new non-cancelable,
     * indeterminate dialog on every call and keeps it in mLoading.
     */
    public void showLoadingBasicData() {

        runOnUiThread(() -> {
            mLoading = new ProgressDialog(this);
            // Returns true for the first Search, Home or Back key press (repeat count 0). This
            // consumes those keys, so the user cannot close the dialog with them.
            mLoading.setOnKeyListener((dialog, keyCode, event) -> (keyCode == KeyEvent.KEYCODE_SEARCH
                    || keyCode == KeyEvent.KEYCODE_HOME
                    || keyCode == KeyEvent.KEYCODE_BACK)
                    && event.getRepeatCount() == 0);

            mLoading.setTitle(getString(R.string.get_basic_info));
            mLoading.setMessage(getString(R.string.aguarde, getString(R.string.get_deliveries_info)));
            mLoading.setIndeterminate(true);
            mLoading.setCancelable(false);
            if (mLoading != null) {
                mLoading.show();
            }
            // Once the dialog is shown, the deliveries text set earlier is replaced with the
            // generic wait message. refreshProgressStatusMessage replaces it later.
            mLoading.setMessage(getString(R.string.aguarde_only));
        });
    }

    /**
     * Builds the text on the calling thread and posts only the setMessage call to the UI thread.
     * The post-increment shows the current count and then advances it. Example: with
     * finishedRequest at 10, it resets to 0, shows "Procesando (0/5)" and leaves the counter at 1.
     */
    public void refreshProgressStatusMessage(){
        if(finishedRequest >= 10) {
            finishedRequest = 0;
        }
        messagPdBasicData = getString(R.string.aguarde, "Procesando (" + finishedRequest++ + "/5)");
        if(mLoading != null){
            runOnUiThread(()-> mLoading.setMessage(messagPdBasicData));

        }
    }

    /**
     * Needs a support action bar already set, as setupNavigationDrawer does through
     * setSupportActionBar. Otherwise getSupportActionBar returns null.
     */
    public void setupActionBarWithBackButton() {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Must run after a layout with toolbar, drawer_layout and nav_view is set. The toolbar becomes
     * the action bar (red on the development database), the drawer toggle is synced, and the
     * header is filled with the version, avatar and greeting. It ends by applying the
     * earnings-menu permission.
     */
    public void setupNavigationDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if(!StringHelper.isEmpty(StorageHelper.getInstance().getPreferences("database")) &&
                         StorageHelper.getInstance().getPreferences("database").compareTo(Service.DATABASE_DEV) == 0) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.red));
        }
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        View header = mNavigationView.getHeaderView(0);
        mTxtUserName = header.findViewById(R.id.txtUserName);
        mTxtVersion = header.findViewById(R.id.txtVersionInfo);
        // The version label is a fixed text appended to the resource title, so it has to be edited
        // by hand when the build number changes.
        mTxtVersion.setText(getString(R.string.version_title) + "1.0.3.b.339.070425");
        mImgAvatar = header.findViewById(R.id.imgNavigationAvatar);
        if(mUser != null && !StringHelper.isEmpty(mUser.imagen)){
            mImgAvatar.setVisibility(View.VISIBLE);
            mImgAvatar.setOnClickListener(this);
            // Each "http:" in the stored image address is replaced by "https:" before the image is
            // loaded as a 90 by 90 circle. Tapping the avatar goes to this activity's onClick.
            ResourcesHelper.loadCircleImage(BaseActivity.this, mUser.imagen.replace("http:","https:"), mImgAvatar, 90, 90);
        }

        String welcometxt = getString(R.string.bienvenido);
        // The user's name is appended after a space. When there is no user or no name, only the
        // greeting is shown.
        if(mUser != null && !StringHelper.isEmpty(mUser.nombre) ){
            welcometxt += " " + mUser.nombre;
        }
        mTxtUserName.setText(welcometxt);

        checkIfShouldShowEarnings();

    }

    /**
     * Null-safe setText. It behaves the same as setTextIfFieldExists further down.
     */
    public void setTextIfExist(TextView tv, String txt){
        if(tv != null) {
            tv.setText(txt);
        }
    }

    public void setVisibilityIfExist(View view, int valorVisibility){
        if(view != null){
            view.setVisibility(valorVisibility);
        }
    }

    /**
     * A null transformation means the password is visible, so that case masks it and shows the
     * crossed-eye icon. Any other state reveals the text and shows the open-eye icon. The SDK
     * check picks setBackground on API 16 and above and the older setBackgroundDrawable below.
     */
    public void showHidePassword(ImageView eye, EditText editText){
        if (editText.getTransformationMethod() == null){
            editText.setTransformationMethod(new PasswordTransformationMethod());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  //Para elVersionCode SDK sea mayor al VERSION_CODES 16
                eye.setBackground(getResources().getDrawable(R.drawable.ojo_mostrar_tachado_password));
            } else {
                eye.setBackgroundDrawable(getResources().getDrawable(R.drawable.ojo_mostrar_tachado_password));

            }
        } else {
            editText.setTransformationMethod(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  //Para elVersionCode SDK sea mayor al VERSION_CODES 16
                eye.setBackground(getResources().getDrawable(R.drawable.ojo_mostrar_password));
            } else {
                eye.setBackgroundDrawable(getResources().getDrawable(R.drawable.ojo_mostrar_password));
            }
        }
    }

    /**
     * Only on MainActivity and LoginActivity does Back need a second press to leave. Other screens
     * simply finish. On the first press mCloseMessage is still null, so reading its view throws,
     * and the catch builds a 2000 ms toast. A press while that toast is still on screen calls
     * exitApp. A press after it has gone only shows the toast again.
     */
    public void exitConfirm(){
        if(this instanceof MainActivity || this instanceof LoginActivity) {
            try {
                if (mCloseMessage.getView().isShown()) {
                    exitApp();
                }
            } catch (Exception e) {
                mCloseMessage = DialogHelper.showCustomTopToast(
                        BaseActivity.this,
                        getString(R.string.close_app),
                        AlertType.InfoType.getValue(),
                        2000);
            }
            mCloseMessage.show();
        } else {
            finish();
        }
    }

    /**
     * finishAffinity closes this activity and those below it in the task with the same affinity.
     * finish covers the current one, and System.exit(0) then ends the process.
     */
    public void exitApp(){
        finishAffinity();
        finish();
        System.exit(0);
    }

    /**
     * Returns true after redirecting to login when the controller says no one is logged in or
     * mUser was null at onCreate. Callers are expected to stop their setup when it returns true.
     */
    public boolean shouldLogin() {
        if (!UserController.getInstance().isUserLogged() || this.mUser == null) {
            IntentHelper.goToLoginAndFinish(this);
            return true;
        }
        return false;
    }

    /**
     * Synchronized on the activity. It hides the keyboard on every screen except login, where the
     * user is still typing credentials. It only shows mFrameWait, while hideProgress also
     * dismisses the wait popup.
     */
    public synchronized void showProgress() {
        if(!(this instanceof LoginActivity)) {
            ResourcesHelper.hideKeyboard(BaseActivity.this);
        }
        if(mFrameWait != null){
            mFrameWait.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the wait frame and dismisses mPopupWindowWait if either exists, so it can be called
     * safely even when showProgress never ran.
     */
    public synchronized void hideProgress() {
        if(!(this instanceof LoginActivity)) {
            ResourcesHelper.hideKeyboard(BaseActivity.this);
        }
        if(mFrameWait != null){
            mFrameWait.setVisibility(View.GONE);
        }
        if (mPopupWindowWait != null) {
            mPopupWindowWait.dismiss();
        }
    }

    /**
     * Counterpart for the initial-load frame and popup. It follows the same keyboard rule as the
     * other two methods.
     */
    public synchronized void hideProgressInit() {
        if(!(this instanceof LoginActivity)) {
            ResourcesHelper.hideKeyboard(BaseActivity.this);
        }
        if(mFrameInit != null){
            mFrameInit.setVisibility(View.GONE);
        }
        if (mPopupWindowInit != null) {
            mPopupWindowInit.dismiss();
        }
    }

    /**
     * Parses text in the yyyy-MM-dd pattern into the calendar. If parsing fails, the calendar
     * keeps its previous time and only an error is logged.
     */
    public void setCalendarTime(Calendar calendar, String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date parsedDate = sdf.parse(date);
            calendar.setTime(parsedDate);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * Takes a menu position, not a menu item id. A position outside the menu throws.
     */
    public void setItemDefaultSelected(int item) {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.getMenu().getItem(item).setChecked(true);
    }

    /**
     * Clears stored user data and starts LoginActivity through the application context, which is
     * why NEW_TASK is added. It does not call finish on this activity itself.
     */
    private void closeSession() {
        UserController.getInstance().clearUserData();
        Intent intent = new Intent(AppController.getInstance(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppController.getInstance().startActivity(intent);
    }

    /**
     * Collects every permission not yet granted and asks for all of them at once. It returns true
     * only when there is nothing to ask. When it returns false, the user's answers arrive later
     * through the permission-result callback under REQUEST_ID_MULTIPLE_PERMISSIONS. INTERNET and
     * KILL_BACKGROUND_PROCESSES are normal permissions, granted at install when declared in the
     * manifest, so they are normally already granted.
     */
    public boolean checkAndRequestPermissions() {
        boolean response;
        int permissionINTERNET = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int permissionCAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionWRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionREAD_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCALL_PHONE = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        int permissionKillBackgroundProcesses = ContextCompat.checkSelfPermission(this, Manifest.permission.KILL_BACKGROUND_PROCESSES);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (permissionINTERNET != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }
        if (permissionKillBackgroundProcesses != PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.KILL_BACKGROUND_PROCESSES);
        }
        // The storage permissions are requested only on API 28 and below. Newer devices skip both
        // checks.
        if (Build.VERSION.SDK_INT <= 28) {
            if (permissionWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if (permissionREAD_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT <= 28) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if(permissionCALL_PHONE != PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(BaseActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            response = false;

        } else {
            response = true;
        }
        return response;
    }

    /**
     * Recognises an expired or rejected session by looking for either authentication marker in the
     * error text. Null or empty text returns false. Every request method here uses it to decide
     * whether to call reLogin.
     */
    public boolean checkErrors(String response) {
        return !StringHelper.isEmpty(response) && (response.trim().contains("Authentication Error") ||
                response.trim().contains("Authentication Timeout"));
    }

    /**
     * Final fallback when a silent login is not possible: it clears the session and opens login,
     * finishing this screen.
     */
    public void onFailed() {
        Log.e("ERROR", "Ejecutando onFailed");
        UserController.getInstance().clearUserData();
        IntentHelper.goToLoginAndFinish(BaseActivity.this);
    }

    /**
     * Debounced through the shared preference KEY_LAST_RELOGIN, so calls from any activity within
     * 5000 ms of the last attempt do nothing. Example: an attempt at time T stores T; a call at
     * T+3000 is ignored, and a call at T+6000 proceeds and stores the new time. isRelogin is set
     * to true even when the call is ignored.
     */
    public synchronized void reLogin() {
        isRelogin = true;
        Log.e("ERROR", "Ejecutando reLogin");
        long lastRelogin = StorageHelper.getInstance().getLongPreferences("KEY_LAST_RELOGIN");
        if(lastRelogin == 0 || (System.currentTimeMillis() - lastRelogin) > 5000) {
            StorageHelper.getInstance().putLongPreferences("KEY_LAST_RELOGIN", System.currentTimeMillis());
            // With "remember" set, the stored user is logged in again in the background. Without
            // it, the user is sent to the login screen.
            if(StorageHelper.getInstance().getBoolPreferences("remember")) {
                showProgress();
                User user = UserController.getInstance().getUser();

                UserController.getInstance().onLogin(user, true, new SMResponse<LoginResponse>() {
                    @Override public void onSuccess(LoginResponse response, int responseCode) {
                        // A logged response continues through onLoginSuccess, and a response with
                        // its error flag calls onFailed. If the response is null or has neither
                        // flag, no branch runs and the wait frame stays as it is.
                        if(response != null && response.isSuccessfullyLogged()) {
                            onLoginSuccess(response.getApi());
                        } else if(response != null && response.isHasError()) {
                            onFailed();
                        }
                    }

                    @Override public void onFailure(IOException e, int responseCode) {
                        onFailed();
                    }
                });

            } else {
                onFailed();
            }
        }
    }

    /**
     * Reads the requested database and server and the values saved at the last login. It stops
     * silently when the response has no database. On a database or server mismatch it shows a
     * toast and stops. Otherwise it clears caches when the database, server or user changed, saves
     * the new values and calls getUserPermission. A user must be logged, because getUsuario is
     * read before any check.
     */
    public void onLoginSuccess(Api api) {
        String reqDb = StorageHelper.getInstance().getPreferences("database");
        String reqServer = StorageHelper.getInstance().getPreferences("API_SERVER");
        String lastReqDb = StorageHelper.getInstance().getPreferences("LAST_DATABASE");
        String lastReqServer = StorageHelper.getInstance().getPreferences("LAST_API_SERVER");
        String lastUserReq = StorageHelper.getInstance().getPreferences("LAST_USER_LOGIN");
        String user = UserController.getInstance().getUser().getUsuario();

        if(api == null || StringHelper.isEmpty(api.getDatabase())) {
            return;
        }
        String resDb = api.getDatabase();
        String resServer = api.getApi_url();

        // A database mismatch uses exact comparison. The server test only requires the stored
        // requested server to contain the URL from the response. Example: requested database A
        // with response database B shows the toast, and no permission request is made.
        if((!StringHelper.isEmpty(resDb) && !StringHelper.isEmpty(reqDb) && resDb.compareTo(reqDb) != 0)
                || (!StringHelper.isEmpty(resServer) && !StringHelper.isEmpty(reqServer) && !reqServer.contains(resServer))){
            runOnUiThread(() -> DialogHelper.showTopToast(BaseActivity.this, getString(R.string.distincts_databases), AlertType.InfoType.getValue()));
            return;
        }

        // se verifica que la bdd sea la misma o sea una conexion nueva volvio a cambiar de database
        if(!StringHelper.isEmpty(lastReqDb) && !StringHelper.isEmpty(resDb) && lastReqDb.compareToIgnoreCase(resDb) != 0 ||
                !reqServer.contains(lastReqServer) || user.compareTo(lastUserReq) != 0) {
            // && binds tighter than ||, so a case-insensitive database change is one condition and
            // a server change or a different user each clear the cached config, clients, products
            // and stock on their own.
            StorageHelper.getInstance().remove("KEY_CONFIG_PARAMETERS");
            StorageHelper.getInstance().remove("KEY_CLIENTS");
            StorageHelper.getInstance().remove("CLIENTES_VENDEDOR_KEY");
            StorageHelper.getInstance().remove("PRODUCTOS_KEY");
            StorageHelper.getInstance().remove("KEY_STOCK_GENERAL");
            UserController.getInstance().clearCacheData();
            OrderController.getInstance().clearCacheData();
        }

        // se guarda la database usada para futuras requests
        StorageHelper.getInstance().putPreferences("LAST_DATABASE", resDb);
        // These values are saved after the cache check, so the next login compares against the
        // values from this login.
        StorageHelper.getInstance().putPreferences("LAST_API_SERVER", resServer);
        StorageHelper.getInstance().putPreferences("LAST_USER_LOGIN", user);

        getUserPermission();
    }

    /**
     * Asks for the user's permissions. On success it does not inspect the response. Without a
     * relogin it opens the main screen. After a relogin it clears the flag, shows a "session
     * recovered" toast, opens the main screen and hides the wait frame.
     */
    public void getUserPermission(){
        UserController.getInstance().onUser(UserController.getInstance().getUser(), new SMResponse<UsuarioResponse>() {
            @Override
            public void onSuccess(UsuarioResponse response, int responseCode) {
                if (!BaseActivity.this.isRelogin) {
                    runOnUiThread(() -> {
                        IntentHelper.goToMainAndFinish(BaseActivity.this);
                    });
                } else {
                    BaseActivity.this.isRelogin = false;
                    BaseActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            DialogHelper.showTopToast(BaseActivity.this, "Sesion Recuperada", AlertType.InfoType.getValue());
                            IntentHelper.goToMainAndFinish(BaseActivity.this);
                            BaseActivity.this.hideProgress();
                        }
                    });
                }
            }
            // A failed permission request hides the progress and offers a retry.
            @Override
            public void onFailure(IOException e, int responseCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(BaseActivity.this, v -> getUserPermission());
                });
            }
        });
    }

    /**
     * These navigation helpers open their report screen right away with no bundle and make no
     * request here, unlike goToSales, goToStock, goToPrices and the order methods below.
     */
    public void goToSalesInvoicing() {
        IntentHelper.goToVentaFacturacion(this, null);
    }

    public void goToTotalSales() {
        IntentHelper.goToVentaTotal(this, null);
    }

    public void goToSalesByPeriod() {
        IntentHelper.goToSalesByPeriod(this, null);
    }

    public void goToDetailSalesByPeriod(){
        IntentHelper.goToDetailSalesByPeriod(this, null);
    }

    /**
     * Requests sales and collections with "con_comision" and no date range. The auth check runs on
     * the callback thread before the switch to the UI thread. A non-null response is put in the
     * bundle under KEY_SALES for the next screen. A null response hides the wait frame and offers
     * a retry that calls this method again.
     */
    public void goToSales() {
        showProgress();
        UserController.getInstance().onVentasCobros(UserController.getInstance().getUser(), null, null,"con_comision", new SMResponse<VentasCobrosResponse>() {
            @Override
            public void onSuccess(VentasCobrosResponse response, int responseCode) {
                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                runOnUiThread(() -> {
                    if (response != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("KEY_SALES", response);
                        hideProgress();
                        IntentHelper.goToVentaCobro(BaseActivity.this, bundle);
                    } else {
                        hideProgress();
                        DialogHelper.reintentar(BaseActivity.this, v -> goToSales());
                        if (response != null && !StringHelper.isEmpty(response.getError())) {
                            DialogHelper.showTopToast(BaseActivity.this, response.getError(), AlertType.ErrorType.getValue());
                        }
                    }
                });
            }

            // A network failure hides the wait frame and shows the retry dialog, which calls this
            // method again.
            @Override
            public void onFailure(IOException e, int responseCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(BaseActivity.this, v -> {
                        goToSales();
                    });
                });
            }
        });
    }

    public void goToIVADifferences() {
        IntentHelper.goToIvaDifference(this, null);
    }

    public void goToSalesPriceType() {
        IntentHelper.goToSalesByPriceType(BaseActivity.this, null);
    }

    public void goToInvoicingCompany() {
        IntentHelper.goToInvoicingCompany(BaseActivity.this, null);
    }

    public void goToDepositAndInvoicing() {
        IntentHelper.goToDepositAndInvoicing(BaseActivity.this, null);
    }

    public void goToVendedoresPremios(){
        IntentHelper.goToVendedoresPremios(this, null);
    }

    public void goToSalesBySellers(FilterSalesBySellers filter) {
        IntentHelper.goToSalesBySeller(BaseActivity.this, null);
    }

    public void goToDetalleVentasPeriodoPedidos() {
        IntentHelper.goToDetalleVenta(BaseActivity.this, null);
    }

    public void goToMasVendidos() {
        IntentHelper.goToMasVendidos(this, null);
    }

    public void goToSinVentas() {
        IntentHelper.goToSinVentas(this, null);
    }

    public void goToVentasProducto(Bundle bundle){
        IntentHelper.goToVentasProducto(this, bundle);
    }

    public void goToVentasProveedor() {
        IntentHelper.goToVentasProveedor(BaseActivity.this, null);
    }

    public void goToResumenVentasCategoria() {
        IntentHelper.goToResumenVentasCategoria(this, null);
    }

    public void goToComprasCliente() {
        IntentHelper.goToComprasCliente(this, null);
    }

    /**
     * Opens the customer purchases screen already filtered, passing the tax id under KEY_CUIT and
     * the display name under KEY_CLIENTE.
     */
    public void goToComprasClienteWithParams(String cuit,String clienteNombre){
        Bundle bundle= new Bundle();
        bundle.putString("KEY_CUIT", cuit);
        bundle.putString("KEY_CLIENTE", clienteNombre);
        IntentHelper.goToComprasCliente(this, bundle);
    }

    /**
     * Fetches the whole stock with no filter and copies it into an ArrayList, which
     * putParcelableArrayList requires. The wait frame is hidden before the auth check. A null
     * response leaves the user on this screen with nothing shown.
     */
    public void goToStock(){

        try {
            showProgress();

            OrderController.getInstance().onStock(UserController.getInstance().getUser(), null, new SMResponse<StockResponse>() {
                @Override
                public void onSuccess(StockResponse response, int responseCode) {
                    runOnUiThread(() -> {
                        hideProgress();

                        if (response != null) {
                            if (checkErrors(response.getError())) {
                                reLogin();
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("KEY_STOCK", new ArrayList<>(response.getStock()));
                            IntentHelper.goToStock(BaseActivity.this, bundle);
                        }
                    });
                }

                @Override
                public void onFailure(IOException e, int responseCode) {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            hideProgress();
                            DialogHelper.reintentar(BaseActivity.this, new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    goToStock();
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Looks up the exact match through the adapter's getPosition. Nothing happens when there is no
     * adapter or the selection text is empty.
     */
    public void setSelection(ArrayAdapter<String> adapter, Spinner sprinner, List<String> array, String selected) {
        if (adapter != null && !StringHelper.isEmpty(selected)) {
            int spinnerPosition = adapter.getPosition(selected);
            sprinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Builds a new adapter from the item and dropdown layout ids passed in, so any previous
     * adapter is replaced. When selected is non-null, it looks up the position of an equal entry.
     */
    public void setSelectionSprinner(Spinner sprinner, List<String> array, String selected, int simple_spinner_dropDown_item, int simple_spinner_dropDown_item1) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, simple_spinner_dropDown_item, array);
        adapter.setDropDownViewResource(simple_spinner_dropDown_item1);
        sprinner.setAdapter(adapter);
        if(selected != null) {
            int spinnerPosition = adapter.getPosition(selected);
            sprinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Selects the first entry that contains selected as a substring. Example: selected "Tela" with
     * entries ["Otros", "Telas decorativas"] selects index 1. With null or empty input no adapter
     * is set at all, and with no match the spinner keeps its default position.
     */
    public void setSelectionWithContains(Spinner sprinner, List<String> array, String selected) {
        if(selected != null && array != null && !array.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    this,
                    R.layout.item_spinner_media_center_text,
                    array
            );

            sprinner.setAdapter(adapter);

            int spinnerPosition = -1;
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i).contains(selected)) {
                    spinnerPosition = i;
                    break;
                }
            }

            if (spinnerPosition != -1) {
                sprinner.setSelection(spinnerPosition);
            }
        }
    }

    /**
     * Opens a separate updater app found by its package name and passes the app name, the build
     * number 339 and the latest version from the interceptor. That latest version is set only by
     * checkIfShouldUpgradeVersion on the live database. If the updater is not installed, a toast
     * says so.
     */
    public void goToAppUpdate(Activity currentContext) {
        PackageManager manager = currentContext.getPackageManager();
        Intent launchIntent;
        int selectedOrientation;
        launchIntent = manager.getLaunchIntentForPackage("com.norlezo.updater");
        selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");

        if(launchIntent != null) {
            int versionCode = 339;
            launchIntent.putExtra("APP_NAME", "AR");
            launchIntent.putExtra("APP_CURRENT_VERSION", String.valueOf(versionCode));
            launchIntent.putExtra("APP_NEW_VERSION", String.valueOf(CustomResponseInterceptor.lastVersion));
            currentContext.startActivity(launchIntent);
        } else {
            Toast.makeText(getApplicationContext(),getString(R.string.updater_not_installed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each data loader calls this after setting its flag, so only the last loader to finish closes
     * the wait frame and loading dialog. Example: when only config is ready (one flag of five),
     * nothing is hidden.
     */
    public void hideLoadingHomeData() {
        runOnUiThread(() -> {
            try {
                if(mIsConfigReady && mIsHomeReady  && mAllClientesReay && mIsAllProductosReady && mIsStockGeneralReady) {
                    hideProgress();
                    if(mLoading != null && mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                }
            } catch (Exception e) {
            }
        });
    }

    public void setSelectionSprinnerFilter(Spinner sprinner, List<String> array, String selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, array);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        sprinner.setAdapter(adapter);

        if (selected != null) {
            int spinnerPosition = -1;
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i).trim().equals(selected.trim())) {
                    spinnerPosition = i;
                    break;
                }
            }
            if (spinnerPosition >= 0) {
                sprinner.setSelection(spinnerPosition);
            }
        }
    }

    /**
     * Same as the list version, except that the entries come from an array resource id and the
     * position comes from getPosition on an equal entry.
     */
    public void setSelectionSprinnerFilter(Spinner sprinner, int array, String selected) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, array, R.layout.item_spinner_media);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);

        sprinner.setAdapter(adapter);
        if(selected != null) {
            int spinnerPosition = adapter.getPosition(selected);
            sprinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Same as setSelectionSprinner, but takes a String array instead of a List.
     */
    public void setSelectionSprinnerStringList(Spinner sprinner, String[] array, String selected, int simple_spinner_dropDown_item, int simple_spinner_dropDown_item1) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, simple_spinner_dropDown_item, array);
        adapter.setDropDownViewResource(simple_spinner_dropDown_item1);
        sprinner.setAdapter(adapter);
        if(selected != null) {
            int spinnerPosition = adapter.getPosition(selected);
            sprinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Shows or hides the drawer item at position 3, not by id. It is hidden only when
     * reportes_costos is "0", ignoring case. A missing permission or any other value leaves it
     * visible, whereas shouldShowEarnings below requires "1".
     */
    public void checkIfShouldShowEarnings() {
        UserPermission userPermission = UserController.getInstance().getUserPermission();
        NavigationView navigationView = findViewById(R.id.nav_view);
        if(userPermission != null
                && userPermission.getReportes_costos() != null
                && userPermission.getReportes_costos().compareToIgnoreCase("0") == 0) {
            navigationView.getMenu().getItem(3).setVisible(false);
        } else {
            navigationView.getMenu().getItem(3).setVisible(true);
        }
    }

    /**
     * True only when permissions are loaded and reportes_costos equals "1", ignoring case. A
     * missing value counts as no access.
     */
    public boolean shouldShowEarnings() {
        UserPermission userPermission = UserController.getInstance().getUserPermission();
        return  userPermission != null &&
                userPermission.getReportes_costos() != null &&
                userPermission.getReportes_costos().compareToIgnoreCase("1") == 0;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of creating a new
     * one and removes the screens above it. This activity then finishes. On MainActivity itself it
     * does nothing.
     */
    public void goToMainAndClean() {
        if (!(this instanceof MainActivity)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sends each drawer item to its screen, with an "in development" toast for unknown ids. The
     * drawer is closed in every case, and returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The bundle is created but no case fills it or passes it on.
        Bundle bundle = new Bundle();

        switch (id) {
            case R.id.nav_home:
                goToMainAndClean();
                break;
            case R.id.nav_stock:
                goToStock();
                break;
            case R.id.nav_order:
                goToPedidos();
                break;
            case R.id.nav_sales:
                goToSales();
                break;
            case R.id.nav_close_session:
                closeSession();
                break;
            case R.id.nav_report_ventas_totales:
                goToTotalSales();
                break;
            case R.id.nav_iva_difference:
                goToIVADifferences();
                break;
            case R.id.nav_sales_by_price_type:
                goToSalesPriceType();
                break;
            case R.id.nav_bank_deposits_invoicing:
                goToDepositAndInvoicing();
                break;
            case R.id.nav_sales_by_sellers:
                goToSalesBySellers(null);
                break;
            case R.id.nav_summary_sales_category:
                goToResumenVentasCategoria();
                break;
            case R.id.nav_sales_by_supplier:
                goToVentasProveedor();
                break;
            case R.id.nav_summary_of_sales_by_product_type:
                // startActivity returns at once, so the wait frame appears only for an instant
                // around the launch.
                showProgress();
                IntentHelper.goToSalesByProduct(this, null);
                hideProgress();
                break;
            case R.id.nav_sales_summary_by_company:
                goToInvoicingCompany();
                break;
            case R.id.nav_detail_sales_by_period:
                goToDetailSalesByPeriod();
                break;
            case R.id.nav_total_purchases_per_customer:
                goToComprasCliente();
                break;
            case R.id.nav_detail_sales_period_orders:
                goToDetalleVentasPeriodoPedidos();
                break;
            case R.id.nav_report_sales_by_product:
                goToVentasProducto(null);
                break;
            case R.id.nav_full_detail_of_earnings:
                goToDetalleGanancias(null);
                break;
            case R.id.nav_earnings_per_product:
                goToGananciasProducto();
                break;
            case R.id.nav_earnings_per_order:
                goToGananciasPedido(null);
                break;
            case R.id.nav_pending_payments_orders:
                goToPendingPaymentsOrders();
                break;
            case R.id.nav_pending_payments_clients:
                goToPendingPaymentsClients();
                break;
            case R.id.nav_report_without_rotation:
                goToSinVentas();
                break;
            case R.id.nav_report_more_sales:
                goToMasVendidos();
                break;
            case R.id.nav_sales_by_period:
                goToSalesByPeriod();
                break;
            case R.id.nav_report_venta_facturacion:
                goToSalesInvoicing();
                break;
            case R.id.nav_prices:
                goToPrices();
                break;
            case R.id.nav_profile:
                IntentHelper.goToProfile(BaseActivity.this);
                break;
            case R.id.nav_sellers_awards:
                goToVendedoresPremios();
                break;
            default:
                Toast.makeText(getApplicationContext(), "EN DESARROLLO", Toast.LENGTH_LONG).show();
                break;

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Empty on purpose so that views such as the navigation avatar can use this activity as their
     * click listener. Subclasses override it.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        setOrientation();
        // Removes any check still pending first, so repeated resumes never stack several delayed
        // version checks.
        mVersionCheckHandler.removeCallbacksAndMessages(null);
        // The version check runs 600000 ms (10 minutes) after each resume. It is skipped while a
        // version dialog is already on screen, and it never runs from SplashActivity. The Handler
        // uses the main looper, so the check also runs there.
        mVersionCheckHandler.postDelayed( () -> {
            if( AppController.getInstance().mAlertVersionDialog != null &&
                    AppController.getInstance().mAlertVersionDialog.isShowing()) {
                return;
            }

            if(!(this instanceof SplashActivity)) {
                checkVersionAppByLogin();
            }
        }, 600000);
    }

    /**
     * Cancels the pending version check before pausing, so it never fires while the activity is in
     * the background.
     */
    @Override
    protected void onPause() {
        mVersionCheckHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Returning true consumes the event before any view sees it. goToPedidosWithFilter clears the
     * flag when its request ends.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mStopUserInteractions ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. Catching it
     * lets onStop remove all three receivers even if one was never added.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // All three receivers are registered as not exported, so only broadcasts from this app
        // reach them. Each onStart registers them again, and onStop unregisters all three.
        ContextCompat.registerReceiver(this, alertBroadcastRelogin  , new IntentFilter("RELOGIN_BROADCAST"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mEmptyDataBroadcast    , new IntentFilter("EMPTY_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, alertBroadcastCrashJson, new IntentFilter(BROADCAST_ACTION_ERROR_JSON), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Removes the three receivers added in onStart before the activity stops, so broadcasts do not
     * reach a stopped screen.
     */
    @Override
    public void onStop() {
        unregisterReceiver(alertBroadcastRelogin);
        unregisterReceiver(mEmptyDataBroadcast);
        unregisterReceiver(alertBroadcastCrashJson);
        super.onStop();
    }



    /**
     * Runs on the main thread, since it was registered without a handler. It looks up frame_wait
     * first so that the showProgress call inside reLogin has a frame to show.
     */
    public BroadcastReceiver alertBroadcastRelogin = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            mFrameWait = findViewById(R.id.frame_wait);
            reLogin();
        }

    };


    /**
     * The context is the activity that registered the receiver, so the instanceof checks test the
     * current screen. Login ignores the broadcast. Other screens show one shared error dialog
     * stored on AppController, and on Splash the app also restarts at LoginActivity in a cleared
     * task.
     */
    public BroadcastReceiver alertBroadcastCrashJson = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if(!(context instanceof LoginActivity)) {
                final String errorMessage = intent.getStringExtra(BROADCAST_ACTION_ERROR_JSON);
                // OK always dismisses the shared dialog. Outside MainActivity it also returns to
                // the main screen through goToMainAndClean.
                View.OnClickListener listenerPositive = view -> {
                    if(context instanceof MainActivity) {
                        AppController.getInstance().mAlertErrorServerDialog.dismiss();
                    } else {
                        AppController.getInstance().mAlertErrorServerDialog.dismiss();
                        goToMainAndClean();
                    }
                };
                runOnUiThread(() -> {
                    AppController.getInstance().mAlertErrorServerDialog = DialogHelper.createSingleButtonDialog(
                            BaseActivity.this,
                            "",
                            getString(R.string.error_json_title) + errorMessage,
                            getString(R.string.ok),
                            listenerPositive
                    );
                    // Guards against showing the shared dialog twice if it is already on screen.
                    if (AppController.getInstance().mAlertErrorServerDialog != null && !AppController.getInstance().mAlertErrorServerDialog.isShowing()) {
                        AppController.getInstance().mAlertErrorServerDialog.show();
                    }
                });

                if(context instanceof SplashActivity) {
                    Intent goIntent = new Intent(BaseActivity.this, LoginActivity.class);
                    goIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppController.getInstance().startActivity(goIntent);
                }
            }
        }

    };

    /**
     * Registered for "EMPTY_ACTION" in onStart. Its onReceive is empty, so receiving that
     * broadcast does nothing.
     */
    public BroadcastReceiver mEmptyDataBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intentAction) {
        }
    };

    /**
     * Switches the stored orientation between 1 and 2. Example: a stored 0 (never chosen) is not
     * 1, so it becomes 2 (landscape); a stored 2 becomes 1.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_orientation) {
            int value = (int) StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");
            changeOrientation(value == 1 ? 2 : 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes Back through exitConfirm, so the main and login screens need two presses and other
     * screens simply finish.
     */
    @Override
    public void onBackPressed() {
        exitConfirm();
    }

    /**
     * attachBaseContext runs before onCreate, so every resource and layout of the activity uses
     * font scale 1.0. Example: with the system font scale at 1.3, text still renders at its
     * designed size.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(adjustFontScale(newBase));
    }

    // keeps the layouts independent from the system font size
    private Context adjustFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    /**
     * Null-safe setText, the same as setTextIfExist.
     */
    public void setTextIfFieldExists(TextView tv, String value) {
        if (tv != null) {
            tv.setText(value);
        }
    }

    /**
     * Clears the text to Constantes.EMPTY when the view exists.
     */
    public void setEmptyTextIfFieldExists(TextView tv) {
        if (tv != null) {
            tv.setText(Constantes.EMPTY);
        }
    }


    /**
     * Same behaviour as setSelectionSprinnerStringList: a new adapter with the given layouts and a
     * selection by exact entry.
     */
    public void setSelectionSprinnerPeriod(Spinner sprinner, String[] array, String selected, int simple_spinner_dropDown_item, int simple_spinner_dropDown_item1) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                simple_spinner_dropDown_item, array);
        adapter.setDropDownViewResource(simple_spinner_dropDown_item1);
        sprinner.setAdapter(adapter);
        if(selected != null) {
            int spinnerPosition = adapter.getPosition(selected);
            sprinner.setSelection(spinnerPosition);
        }
    }
    /**
     * Matches the short name against the configured sellers, trimmed and ignoring case, and
     * returns the full name. Without a match it returns the short name with its first letter in
     * upper case, for example "abc" becomes "Abc". It needs a loaded config with a seller list and
     * non-null seller user names.
     */
    public String getVendedorNombre(String nombreCorto){
        if(StringHelper.isEmpty(nombreCorto)) return Constantes.EMPTY;

        List<Vendedor> vendedores= UserController.getInstance().getConfig().getVendedores();
        for(Vendedor v:vendedores){
            if(v!=null && v.getUsuario().toLowerCase().trim().compareTo(nombreCorto.trim().toLowerCase())==0){
                return v.getNombre();
            }
        }

        //se devuelve el nombre corto con su primera letra en mayuscula
        return nombreCorto.substring(0,1).toUpperCase()+nombreCorto.substring(1);
    }

    /**
     * Exact, case-sensitive match against the cached user list. It returns Constantes.EMPTY when
     * the name is empty, the list is missing or no user matches.
     */
    public String getUsuarioNombreCompleto(String nombreCorto) {
        List<User> userList = UserController.getInstance().getUserList();
        String name = Constantes.EMPTY;
        if(!StringHelper.isEmpty(nombreCorto) && userList != null){
            for (User u : userList) {
                if (u != null && u.usuario.compareTo(nombreCorto) == 0) {
                    name = u.nombre;
                    break;
                }
            }
        }
        return name;
    }

    /**
     * True when the logged user is the order's seller or its creator, compared trimmed and
     * ignoring case. Otherwise it is true when the user is superuser or order admin. The last
     * branch reads both permission values directly, so permissions must be loaded with those
     * fields set.
     */
    public boolean isAdminOrSellerOrder(Pedido pedido) {
        boolean isAdmin = false;
        UserPermission userPermission = UserController.getInstance().getUserPermission();
        User userLogged = UserController.getInstance().getUser();
        if( !StringHelper.isEmpty(pedido.getVendedor()) &&
                !StringHelper.isEmpty(userLogged.usuario) &&
                pedido.getVendedor().trim().toUpperCase().compareTo(
                userLogged.usuario.trim().toUpperCase()) == 0) {
            isAdmin = true;
        } else if( !StringHelper.isEmpty(pedido.getUsuario_alta()) &&
                !StringHelper.isEmpty(userLogged.usuario) &&
                pedido.getUsuario_alta().trim().toUpperCase().compareTo(
                userLogged.usuario.trim().toUpperCase()) == 0) {
            isAdmin = true;
        } else if(userPermission.getSuperuser().compareTo("1") == 0 || userPermission.getPedidos_admin().compareTo("1") == 0) {
            isAdmin = true;
        }
        return isAdmin;
    }

    /**
     * On tablets the stored value decides: 1 is portrait, 2 is landscape, and anything else,
     * including the unset 0, is landscape. Phones are always portrait whatever is stored.
     */
    public void setOrientation() {
        long selectedOrientation = StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION");

        if(ResourcesHelper.isTablet(getApplicationContext())) {
            switch ((int) selectedOrientation) {
                case 1:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 2:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                default:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Stores the mode before calling setOrientation, because setOrientation reads it back from
     * preferences.
     */
    public void changeOrientation(int mode) {
        StorageHelper.getInstance().putLongPreferences("KEY_SELECTED_ORIENTATION", mode);
        setOrientation();
    }

    /**
     * The dialog is resized after show. It uses full width in portrait and 700 px in landscape,
     * and on tablets it is moved to the start edge with an x offset of 150. Choosing a server
     * stores its URL, updates the optional label and closes the popup.
     */
    public void showPopUpServer(TextView txt) {

        PopUpServerSelect popup = new PopUpServerSelect(BaseActivity.this);
        popup.show();
        Window window = popup.getWindow();
        window.setLayout(
                !ResourcesHelper.isLandscape(this) ? ViewGroup.LayoutParams.MATCH_PARENT : 700,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (ResourcesHelper.isTablet(this)) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.START;
            wlp.x = 150;
            wlp.y = 0;
            window.setAttributes(wlp);
        }

        popup.callback = selectServer -> {
            setServerURL(selectServer);
            if( txt != null) {
                txt.setText(selectServer);
            }
            popup.dismiss();
        };
    }

    /**
     * Static lookup in the order controller's cached clients by trimmed, exact tax id. It returns
     * null for an empty tax id, an empty cache or no match.
     */
    public static Cliente getClienteByCuit(String cuit) {
        if (!StringHelper.isEmpty(cuit)) {
            List<Cliente> clientes = OrderController.getInstance().getmClientes();
            if (clientes != null && clientes.size() > 0) {
                for (Cliente c : clientes) {
                    if (c != null && !StringHelper.isEmpty(c.getCuit()) && c.getCuit().trim().compareTo(cuit.trim()) == 0) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks up a document cached in memory on AppController by file name. It returns null when the
     * map or the entry is missing.
     */
    public File getPdfFileFromMemory(String fileName) {
        File file = null;
        Map<String, File> pdfMemoryList = AppController.getInstance().getmRepoDocList();
        if (pdfMemoryList != null) {
            file = pdfMemoryList.get(fileName);
        }
        return file;
    }

    /**
     * Removes the cached document from the AppController map, so a later getPdfFileFromMemory for
     * that name returns null.
     */
    public void removePdfFileFromMemory(String fileName) {
        Map<String, File> pdfMemoryList = AppController.getInstance().getmRepoDocList();
        if (pdfMemoryList != null) {
            pdfMemoryList.remove(fileName);
        }
    }

    /**
     * Colors the view by the text it already shows, so the text must be set first, as
     * showAdditionalInfo does. Unknown keys or texts keep the current color. key must be non-null
     * when tv is, because a switch on a null String throws.
     */
    public void setTextColor(TextView tv, String key) {
        if(tv != null) {
            switch(key) {
                case "KEY_ACCOUNT_TYPE":
                    if (tv.getText().toString().compareTo("C1") == 0) {
                        tv.setTextColor(getResources().getColor(R.color.account_type_c1));
                    }
                    if (tv.getText().toString().compareTo("C2") == 0) {
                        tv.setTextColor(getResources().getColor(R.color.account_type_c2));
                    }
                    if (tv.getText().toString().compareTo("C3") == 0) {
                        tv.setTextColor(getResources().getColor(R.color.account_type_c3));
                    }
                    break;
                case "KEY_ACCOUNT_TYPE_CC":
                    if (tv.getText().toString().compareTo("SI") == 0) {
                        tv.setTextColor(getResources().getColor(R.color.account_type_cc_si));
                    }
                    if (tv.getText().toString().compareTo("NO") == 0) {
                        tv.setTextColor(getResources().getColor(R.color.account_type_cc_no));
                    }
                    break;
            }
        }
    }

    /**
     * Compares the given color text, ignoring case, against three fixed values and applies the
     * matching resource color. Any other value keeps the current color, and color must not be
     * null.
     */
    public void setColorTotal(TextView tv, String color) {
        if (color.compareToIgnoreCase("#e00000") == 0) {
            tv.setTextColor(getResources().getColor(R.color.total_red));
        }
        if (color.compareToIgnoreCase("#94a337") == 0) {
            tv.setTextColor(getResources().getColor(R.color.total_yellow));
        }
        if (color.compareToIgnoreCase("#35b200") == 0) {
            tv.setTextColor(getResources().getColor(R.color.total_green));
        }
    }

    /**
     * Null-safe setOnClickListener, for layouts where the view may be absent.
     */
    public void setListenerIfExists(View view, View.OnClickListener listener) {
        if(view!= null){
            view.setOnClickListener(listener);
        }
    }

    /**
     * Inflates the order popup, fills the basic fields, shows it centered over the container and
     * then fills the status and type fields, which appear because the views update while on
     * screen. The order's confirmation, delivery, assembly, deleted and type flags are compared
     * with compareTo, so they must be non-null.
     */
    public void showAdditionalInfo(Pedido pedido, View container) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupContainer = layoutInflater.inflate(R.layout.popup_additional_information, null);

        TextView mTxtPedidoNro = popupContainer.findViewById(R.id.txtPedidoNro);
        TextView mTxtCliente = popupContainer.findViewById(R.id.txtCliente);
        TextView mTxtMonto = popupContainer.findViewById(R.id.txtMonto);
        TextView mTxtFechaPedido = popupContainer.findViewById(R.id.txtFechaPedido);
        TextView mTxtVendedor = popupContainer.findViewById(R.id.txtSeller);
        TextView mTxtFormaPago = popupContainer.findViewById(R.id.txtFormaPago);
        TextView mTxtTipoCuenta = popupContainer.findViewById(R.id.txtTipoCuenta);
        TextView mTxtCotizacion = popupContainer.findViewById(R.id.txtCotizacion);
        TextView mTxtFormaEntrega = popupContainer.findViewById(R.id.txtFormaEntrega);
        TextView mTxtNotas = popupContainer.findViewById(R.id.txtNotas);
        TextView mTxtTipoPedido = popupContainer.findViewById(R.id.txtTipoPedido);
        LinearLayout mLinear_FechaConfirmacion = popupContainer.findViewById(R.id.linear_FechaConfirmacion);
        LinearLayout mLinear_Fecha_Entregado = popupContainer.findViewById(R.id.linear_fecha_Entregado);
        TextView mTxtFechaEntregado = popupContainer.findViewById(R.id.txtFechaEntregado);
        TextView mTxtEstadoEntrega = popupContainer.findViewById(R.id.txtEstadoEntrega);
        TextView mTxtFechaConfirmacion = popupContainer.findViewById(R.id.txtFechaConfirmacion);
        LinearLayout mLinear_Fecha_Entrega = popupContainer.findViewById(R.id.linear_fecha_Entrega);
        TextView mTxtFechaEntrega = popupContainer.findViewById(R.id.txtFechaEntrega);
        TextView mTxtOrderNotes = popupContainer.findViewById(R.id.txtOrderNotes);
        TableRow mLinear_notas = popupContainer.findViewById(R.id.linear_notas);
        ImageView mImgMuestras = popupContainer.findViewById(R.id.imgMuestras);
        ImageView mImgTelas = popupContainer.findViewById(R.id.imgTelas);
        ImageView mImgHerrajes = popupContainer.findViewById(R.id.imgHerrajes);
        ImageView mImgVerticales = popupContainer.findViewById(R.id.imgVerticales);
        ImageView mImgDevolucion = popupContainer.findViewById(R.id.imgDevolucion);

        mTxtPedidoNro.setText("#" + StringHelper.getValue(String.valueOf(pedido.getId())));
        mTxtCliente.setText(StringHelper.getValue(pedido.getCliente()));
        // Uses the USD total when present and otherwise the USD price total. A "-" in the
        // formatted amount marks a negative value, which is shown in red and bold.
        if (pedido.getTotal_usd() == null) {
            mTxtMonto.setText("USD " + StringHelper.formatAmount(pedido.getPrecio_total_usd()));
        } else {
            mTxtMonto.setText("USD " + StringHelper.formatAmount(pedido.getTotal_usd()));
        }
        if (mTxtMonto.getText().toString().contains("-")) {
            mTxtMonto.setTextColor(getResources().getColor(R.color.red));
            mTxtMonto.setTypeface(mTxtMonto.getTypeface(), Typeface.BOLD);
        }
        mTxtFechaPedido.setText(pedido.getFecha());
        mTxtVendedor.setText(pedido.getVendedor_nombre());
        mTxtFormaPago.setText(pedido.getForma_pago());
        mTxtTipoCuenta.setText(pedido.getTipo_precio());
        setTextColor(mTxtTipoCuenta, "KEY_ACCOUNT_TYPE");
        mTxtCotizacion.setText("$ " + pedido.getCotizacion_dolar());
        mTxtFormaEntrega.setText(pedido.getForma_entrega());
        if (mTxtNotas != null) {
            mTxtNotas.setText(pedido.getComentarios());
        }
        if (mLinear_notas != null) {
            mLinear_notas.setVisibility(View.VISIBLE);
        }

        mPopupWindow = DialogHelper.createPopup(popupContainer);
        mPopupWindow.showAtLocation(container, Gravity.CENTER, 0, 0);

        // Both branches make the confirmation row visible. Only the text differs: the confirmation
        // date or "No Confirmado".
        if (pedido.getPedido_confirmado().compareTo("1") == 0) {
            mLinear_FechaConfirmacion.setVisibility(View.VISIBLE);
            mTxtFechaConfirmacion.setText(pedido.getFecha_dolar());
        } else {
            mLinear_FechaConfirmacion.setVisibility(View.VISIBLE);
            mTxtFechaConfirmacion.setText("No Confirmado");
        }

        if (pedido.getEntregado() == 1) {
            mTxtFechaEntrega.setText(pedido.getFecha_entregado());
        } else {
            mTxtFechaEntrega.setText("No Entregado");
        }

        // Later checks override earlier ones. An unconfirmed order shows "not confirmed". A
        // confirmed, undelivered order shows repair or dispatch according to its assembly flag.
        // Delivered "1" then shows "Entregado" with its date, and deleted "1" overrides everything
        // with "Cancelado".
        if (pedido.getConfirmado() == 0) {
            mTxtEstadoEntrega.setText("Pedido no Confirmado");
        } else {
            if (pedido.getConfirmado() == 1) {
                if (pedido.getPedido_entregado().compareTo("0") == 0) {
                    if (pedido.getPedido_armado().compareTo("0") == 0) {
                        mTxtEstadoEntrega.setText("En Reparacion");
                    }
                    if (pedido.getPedido_armado().compareTo("1") == 0) {
                        mTxtEstadoEntrega.setText("En Reparto");
                    }
                }
            }
        }
        if (pedido.getPedido_entregado().compareTo("1") == 0) {
            mTxtEstadoEntrega.setText("Entregado");
            setVisibilityIfExist(mLinear_Fecha_Entregado, View.VISIBLE);
            mTxtFechaEntregado.setText(pedido.getFecha_entregado());
        }
        if (pedido.getBorrado().compareTo("1") == 0) {
            mTxtEstadoEntrega.setText("Cancelado");
        }

        // Every matching flag shows its icon, but the label keeps only the last match, in the
        // order fabrics, hardware, verticals, samples, return. Example: fabrics and samples both
        // "1" shows both icons with the samples label.
        String type = "";
        if (pedido.getTelas().compareTo("1") == 0) {
            mImgTelas.setVisibility(View.VISIBLE);
            type = getResources().getString(R.string.telas_popup);
        }
        if (pedido.getHerrajes().compareTo("1") == 0) {
            mImgHerrajes.setVisibility(View.VISIBLE);
            type = getResources().getString(R.string.herrajes);
        }
        if (pedido.getVerticales().compareTo("1") == 0) {
            mImgVerticales.setVisibility(View.VISIBLE);
            type = getResources().getString(R.string.verticales);
        }
        if (pedido.getMuestras().compareTo("1") == 0) {
            mImgMuestras.setVisibility(View.VISIBLE);
            type = getResources().getString(R.string.muestras);
        }

        // Only the return flag is read null-safely, through "1".equals. A return also turns the
        // type label red.
        if ("1".equals(pedido.getDevolucion())) {
            mImgDevolucion.setVisibility(View.VISIBLE);
            mTxtTipoPedido.setTextColor(getResources().getColor(R.color.red));
            type = getResources().getString(R.string.devolucion);
        }

        mTxtTipoPedido.setText(type);

    }

    /**
     * True when any one of the three bad-debt flags equals 1. A null order returns false.
     */
    public boolean isIncobrable(Pedido pedido) {
        return pedido != null && (
                pedido.getCliente_incobrable() == 1 ||
                pedido.getPedido_incobrable() == 1 ||
                pedido.getIncobrable() == 1
        );
    }

    /**
     * Maps the three server labels shown by the popup to their service URLs in API_SERVER. Any
     * other label leaves the stored server as it was.
     */
    public void setServerURL(String server) {
        switch(server){
            case "Amazon":
                StorageHelper.getInstance().putPreferences("API_SERVER", Service.WS_API_AMAZON);
                break;
            case "Google":
                StorageHelper.getInstance().putPreferences("API_SERVER", Service.WS_API_GOOGLE);
                break;
            case "DEFAULT":  //Sosten
                StorageHelper.getInstance().putPreferences("API_SERVER", Service.WS_API_SOSTEN);
                break;
            default:
                break;
        }
    }

    /**
     * The seller match here is exact and case-sensitive, unlike the trimmed, case-insensitive one
     * in isAdminOrSellerOrder. Superuser is not considered; only pedidos_admin "1" grants access.
     */
    public boolean isOrderAdmin(Pedido order) {
        User user = UserController.getInstance().getUser();
        UserPermission userPermission = UserController.getInstance().getUserPermission();

        return (order != null && !StringHelper.isEmpty(order.getVendedor()) &&  user != null &&
                order.getVendedor().compareTo(user.usuario) == 0) ||
                (userPermission != null &&  !StringHelper.isEmpty(userPermission.getPedidos_admin()) &&
                userPermission.getPedidos_admin().compareTo("1") == 0);
    }

    /**
     * True only when permissions are loaded and pedidos_admin equals "1".
     */
    public boolean isUserAdmin() {
        UserPermission userPermission = UserController.getInstance().getUserPermission();

        return userPermission != null &&  !StringHelper.isEmpty(userPermission.getPedidos_admin()) &&
                userPermission.getPedidos_admin().compareTo("1") == 0;
    }

    /**
     * INVISIBLE keeps the view's space in the layout, so rows stay aligned when a value is
     * missing.
     */
    public void showOrHide(TextView t, String value) {
        if (t != null) {
            if (StringHelper.isEmpty(value)) {
                t.setVisibility(View.INVISIBLE);
            } else {
                t.setVisibility(View.VISIBLE);
                t.setText(StringHelper.getValue(value));
            }
        }
    }

    /**
     * Bitmap counterpart of getPdfFileFromMemory, reading AppController's in-memory image map. It
     * returns null when nothing is cached under the name.
     */
    public Bitmap getImgBitmapFileFromMemory(String fileName) {
        Bitmap file = null;
        Map<String, Bitmap> imgBitmapMemoryList = AppController.getInstance().getmRepoDocImgList();
        if (imgBitmapMemoryList != null) {
            file = imgBitmapMemoryList.get(fileName);
        }
        return file;
    }

    /**
     * Fetches one order's detail. The auth check runs after the wait frame is hidden, and reLogin
     * shows it again. A detail with an order opens the detail screen. Otherwise a "no such order"
     * warning is shown.
     */
    public void getPedidoDetalle(String pedidoId) {
        showProgress();

        OrderController.getInstance().onGetPedidoDetalle(UserController.getInstance().getUser(), pedidoId,
                new SMResponse<PedidoDetalleResponse>() {
                    @Override
                    public void onSuccess(PedidoDetalleResponse detail, int responseCode) {
                        runOnUiThread(() -> {
                            hideProgress();
                            if (detail != null && checkErrors(detail.getError())) {
                                reLogin();
                                return;
                            }

                            if (detail != null && detail.getPedido() != null) {
                                goToPedidoDetalle(detail, null);
                            } else {
                                DialogHelper.showTopToast(BaseActivity.this, getString(R.string.not_exist_order), AlertType.WarningType.getValue());
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e, int responseCode) {
                        runOnUiThread(() -> {
                            hideProgress();
                            DialogHelper.reintentar(BaseActivity.this, v ->
                                getPedidoDetalle(pedidoId)
                            );
                        });
                    }
                });
    }

    /**
     * Starts the detail screen for a result under Constantes.REQUEST_PEDIDO_DETALLE, passing the
     * order, the full response and the action, which may be null.
     */
    public void goToPedidoDetalle(PedidoDetalleResponse orderDetails, String action) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_PEDIDO_ID", orderDetails.getPedido());
        bundle.putParcelable("KEY_ORDER_DETAIL", orderDetails);
        bundle.putString("KEY_PEDIDO_ACTION", action);
        IntentHelper.goToPedidoDetalleWithParams(this, bundle, Constantes.REQUEST_PEDIDO_DETALLE);
    }

    /**
     * Requests every product (the code is null) and passes them under KEY_PRICES_GENERAL. The wait
     * frame is hidden before the auth check, and a null response only hides the frame.
     */
    public void goToPrices() {

        try {
            showProgress();

            UserController.getInstance().onGetProductos(UserController.getInstance().getUser(), null, new SMResponse<ProductosResponse>() {
                @Override
                public void onSuccess(ProductosResponse response, int responseCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            if (response != null) {
                                if (checkErrors(response.getError())) {
                                    reLogin();
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("KEY_PRICES_GENERAL", new ArrayList<>(response.getProductos()));
                                IntentHelper.goToPrices(BaseActivity.this, bundle);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(IOException e, int responseCode) {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            hideProgress();
                            DialogHelper.reintentar(BaseActivity.this, new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    goToPrices();
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Requests products filtered by code and opens the detail for the first result only. When the
     * list is empty, the wait frame is hidden and nothing opens. hideProgress runs only for a
     * non-null response that passed the auth check, so a null response leaves the frame visible.
     */
    public void goToPriceByCode(String code) {

        try {
            showProgress();

            UserController.getInstance().onGetProductos(UserController.getInstance().getUser(), code,
                    new SMResponse<ProductosResponse>() {
                        @Override
                        public void onSuccess(ProductosResponse response, int responseCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response != null) {
                                        if (checkErrors(response.getError())) {
                                            reLogin();
                                            return;
                                        }

                                        if (response.getProductos().size() > 0) {
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("KEY_PRICE", response.getProductos().get(0));
                                            IntentHelper.goToPrecioDetalle(BaseActivity.this, bundle);
                                        }
                                        hideProgress();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(IOException e, int responseCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    DialogHelper.reintentar(BaseActivity.this, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            goToPriceByCode(code);
                                        }
                                    });
                                }
                            });
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the whole stock again and scans it for an exact codigo_unico match. Each matching
     * entry starts a movements screen, so duplicate codes open several screens, and no match opens
     * none.
     */
    public void goToStockMovementsByProductCode(String productCode) {

        try {
            showProgress();

            OrderController.getInstance().onStock(UserController.getInstance().getUser(), null, new SMResponse<StockResponse>() {
                @Override
                public void onSuccess(StockResponse response, int responseCode) {
                    runOnUiThread(() -> {
                        hideProgress();
                        if (response != null) {
                            if (checkErrors(response.getError())) {
                                reLogin();
                                return;
                            }

                            for (Stock stock : response.getStock()) {
                                if (!StringHelper.isEmpty(stock.getCodigo_unico()) && stock.getCodigo_unico().compareTo(productCode) == 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("KEY_STOCK", stock);
                                    IntentHelper.goToStockMovimientosWithParams(BaseActivity.this, bundle);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(IOException e, int responseCode) {
                    runOnUiThread(() -> {
                        hideProgress();
                        DialogHelper.reintentar(BaseActivity.this, v -> {
                            goToStockMovementsByProductCode(productCode);
                        });
                    });
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Package-private and final, so subclasses cannot override it. It requests page "0" with every
     * filter null, and the response is used without a null check, so a null response throws on the
     * UI thread. The total record count is added only when the server sends one.
     */
    final void goToPedidos() {
        try{
            Integer page = 0;
            showProgress();
            OrderController.getInstance().onGetPedidos(UserController.getInstance().getUser(), String.valueOf(page), null, null, null, null, null, new SMResponse<PedidosResponse>() {
                @Override
                public void onSuccess(PedidosResponse response, int responseCode) {
                    runOnUiThread(() -> {
                        hideProgress();
                        if (checkErrors(response.getError())) {
                            reLogin();
                            return;
                        }

                        Bundle bundle = new Bundle();
                        if (response.getApi() != null && !StringHelper.isEmpty(response.getApi().getRecord_total())) {
                            bundle.putString("KEY_ORDERS_TOTAL_COUNT", response.getApi().getRecord_total());
                        }

                        bundle.putParcelableArrayList("KEY_ORDERS", new ArrayList<>(response.getPedidos()));
                        IntentHelper.goToPedidos(BaseActivity.this, bundle);
                    });
                }

                @Override
                public void onFailure(IOException e, int responseCode) {
                    runOnUiThread(() -> {
                        hideProgress();
                        DialogHelper.reintentar(BaseActivity.this, v -> {
                            goToPedidos();
                        });
                    });
                }
            });
        }catch (Exception e){
        }
    }

        /**
         * Opens the pending payments by order screen with no bundle. The drawer reaches it through
         * this private method.
         */
        private void goToPendingPaymentsOrders() {
            IntentHelper.goToPagosPendientesOrders(this,null);
        }

        /**
         * The screen opens even when there are no pending payments. The list is added under
         * KEY_PENDING_PAYMENTS only when it is non-empty.
         */
        public void goToPendingPaymentsClients() {
            showProgress();
            OrderController.getInstance().onPagosPendientes(UserController.getInstance().getUser(), new SMResponse<PagosPendientesResponse>() {
                @Override
                public void onSuccess(PagosPendientesResponse response, int responseCode) {
                    runOnUiThread(() -> {
                        hideProgress();
                        if (checkErrors(response.getError())) {
                            reLogin();
                            return;
                        }

                        Bundle bundle = new Bundle();
                        if(response.getPagos_pendientes() != null && response.getPagos_pendientes().size() > 0) {
                            bundle.putParcelableArrayList("KEY_PENDING_PAYMENTS", new ArrayList<>(response.getPagos_pendientes()));
                        }
                        IntentHelper.goToPagosPendientesClients(BaseActivity.this, bundle);
                    });
                }

                @Override
                public void onFailure(IOException e, int responseCode) {
                    runOnUiThread(() -> {
                        hideProgress();
                        DialogHelper.reintentar(BaseActivity.this, v -> {
                            goToPendingPaymentsClients();
                        });
                    });
                }
            });
        }

    /**
     * Pages are numbered from 1 with 50 records each. The offset is (current_page - 1) * 50;
     * example: page 3 gives offset 100, records 100 to 149. This method never sets
     * mStopUserInteractions to true; it only clears it on success or failure.
     */
    public void goToPedidosWithFilter(Filter filter, int current_page) {
        try{
            showProgress();
            Integer page = (current_page - 1) * 50;
            OrderController.getInstance().onPedidosFilter(UserController.getInstance().getUser(), filter, page, 50, new SMResponse<PedidosResponse>() {
                @Override
                public void onSuccess(PedidosResponse response, int responseCode) {
                    // Cleared on the callback thread before the switch to the UI thread. On
                    // failure it is cleared inside the UI runnable.
                    mStopUserInteractions = false;
                    runOnUiThread(() -> {
                        hideProgress();
                        if (response != null) {
                            if (checkErrors(response.getError())) {
                                reLogin();
                                return;
                            }

                            Bundle bundle = new Bundle();
                            if (response.getApi() != null && !StringHelper.isEmpty(response.getApi().getRecord_total())) {
                                bundle.putString("KEY_ORDERS_TOTAL_COUNT", response.getApi().getRecord_total());
                            }
                            bundle.putParcelableArrayList("KEY_ORDERS", new ArrayList<>(response.getPedidos()));
                            IntentHelper.goToPedidos(BaseActivity.this, bundle);
                        }
                    });
                }

                @Override
                public void onFailure(IOException e, int responseCode) {
                    runOnUiThread(() -> {
                        mStopUserInteractions = false;
                        hideProgress();
                        DialogHelper.reintentar(BaseActivity.this, v -> {
                            goToPedidosWithFilter(filter, current_page);
                        });
                    });
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Opens the full earnings detail with an optional bundle. The drawer passes null.
     */
    public void goToDetalleGanancias(Bundle bundle) {
        IntentHelper.goToDetalleGanancia(this, bundle);
    }

    public void goToGananciasProducto() {
        IntentHelper.goToGananciaProducto(this, null);
    }

    /**
     * Opens earnings by order with an optional bundle. The drawer passes null.
     */
    public void goToGananciasPedido(Bundle bundle) {
        IntentHelper.goToGananciaPedido(this, bundle);
    }

    /**
     * Loads the app configuration. On success it sets mIsConfigReady, broadcasts RECONFIG,
     * advances the progress text and tries to close the loading dialog. The response is used
     * without a null check.
     */
    public void getConfig() {
        UserController.getInstance().onConfig(UserController.getInstance().getUser(), new SMResponse<ConfigResponse>() {
            @Override
            public void onSuccess(ConfigResponse response, int responseCode) {
                // After an auth error, mIsConfigReady stays false, so the loading dialog stays
                // open until a later load completes.
                if (checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                runOnUiThread(() -> {
                    mIsConfigReady = true;
                    sendBroadcast(new Intent(BROADCAST_ACTION_RECONFIG));
                    refreshProgressStatusMessage();
                    hideLoadingHomeData();
                });
            }

            @Override
            public void onFailure(IOException e, int responseCode) {
                // A failure also marks config as ready. Because hideLoadingHomeData needs all five
                // flags, this keeps the dialog from staying open forever on a network error.
                mIsConfigReady = true;
                hideLoadingHomeData();
            }
        });
    }

    /**
     * Opens the order detail for a result. Only the first Remito passed is added to the bundle,
     * and it is optional.
     */
    public void showDetails(Pedido order, String action, Remito... remito) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_PEDIDO_ID", order);
        if(remito != null && remito.length > 0) {
            bundle.putParcelable("KEY_REMITO", remito[0]);
        }
        bundle.putString("KEY_PEDIDO_ACTION", action);
        IntentHelper.goToPedidoDetalleWithParams(this, bundle, Constantes.REQUEST_PEDIDO_DETALLE);
    }

    /**
     * Linear scan returning the key of the first entry, in the map's iteration order, whose value
     * equals the given one. Objects.equals also matches null values. It returns null when nothing
     * matches.
     */
    public String getKeyByValue(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * A new Filter made here when mFilter is null is local to this method, so callers see the
     * flags only on a filter they pass in. The four single-type cases set that type to "1" and the
     * others to "0", leaving devolucion as it was. Only the return case and the default write
     * devolucion.
     */
    public void setTipoOrderBySpinner(String tipoPedido, Filter mFilter) {
        if(mFilter == null) {
            mFilter = new Filter();
        }
        switch (tipoPedido) {
            case "Telas":
                mFilter.setTelas("1");
                mFilter.setHerrajes("0");
                mFilter.setVerticales("0");
                mFilter.setMuestras("0");
                break;
            case "Herrajes":
                mFilter.setHerrajes("1");
                mFilter.setTelas("0");
                mFilter.setVerticales("0");
                mFilter.setMuestras("0");
                break;
            case "Verticales":
                mFilter.setVerticales("1");
                mFilter.setHerrajes("0");
                mFilter.setTelas("0");
                mFilter.setMuestras("0");
                break;
            case "Muestras":
                mFilter.setMuestras("1");
                mFilter.setTelas("0");
                mFilter.setHerrajes("0");
                mFilter.setVerticales("0");
                break;
            case "Devolución":
                mFilter.setMuestras("0");
                mFilter.setTelas("0");
                mFilter.setHerrajes("0");
                mFilter.setVerticales("0");
                mFilter.setDevolucion("1");
                break;
            default:
                mFilter.setMuestras(Constantes.EMPTY);
                mFilter.setTelas(Constantes.EMPTY);
                mFilter.setHerrajes(Constantes.EMPTY);
                mFilter.setVerticales(Constantes.EMPTY);
                mFilter.setDevolucion(Constantes.EMPTY);
                break;
        }
    }

    /**
     * Compares the label, ignoring case, against resource strings and returns the matching group
     * code. Two labels map to "3". Unmatched labels return an empty string, and category must be
     * non-null.
     */
    public String getCategoryGroup(String category){
        String group = "";

        if (category.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0) {
            group = "1";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0) {
            group = "2";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.herrajes)) == 0) {
            group = "20";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.telas_decorativas)) == 0 ||
                category.compareToIgnoreCase(getResources().getString(R.string.telas)) == 0) {
            group = "3";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.mecanismos)) == 0) {
            group = "4";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.accesorios_para_cortinas)) == 0) {
            group = "5";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.motores_roller)) == 0) {
            group = "6";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.aluminios_canos_zocalos)) == 0) {
            group = "7";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.felpa)) == 0) {
            group = "23";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.telas_mosquiteras)) == 0) {
            group = "22";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.mesh)) == 0) {
            group = "9";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.otro_tipo_telas)) == 0) {
            group = "8";
        }

        if (category.compareToIgnoreCase(getResources().getString(R.string.rodamientos)) == 0) {
            group = "21";
        }

        return group;
    }
    /**
     * Sends a login with an empty User and false only to read the server's version data. Failures
     * and responses without api data are ignored.
     */
    public void checkVersionAppByLogin(){
        UserController.getInstance().onLogin(new User(), false, new SMResponse<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response, int responseCode) {
                if (response != null && response.getApi() != null) {
                    checkIfShouldUpgradeVersion(response.getApi());
                }
            }

            @Override
            public void onFailure(IOException e, int responseCode) {}
        });
    }
    /**
     * Compares the build number 339 with the server's latest and minimum versions, which must be
     * numeric or parseInt throws. Example: latest 345 and minimum 330 gives the optional dialog,
     * whose negative button continues through onLoginSuccess. A minimum of 340 gives the mandatory
     * dialog, whose negative button finishes the activity.
     */
    public void checkIfShouldUpgradeVersion(Api api) {
        if(StringHelper.isEmpty(api.getApp_latest()) || StringHelper.isEmpty(api.getApp_min()) ) {
            return;
        }
        int lastVersion = Integer.parseInt(api.getApp_latest());
        int minVersion = Integer.parseInt(api.getApp_min());
        int versionCode = 339;
        // Only the live database updates the static versions read by goToAppUpdate and the
        // interceptor, and getDatabase must be non-null here.
        if(api.getDatabase().compareToIgnoreCase(Service.DATABASE_LIVE) == 0) {
            CustomResponseInterceptor.lastVersion = lastVersion;
            CustomResponseInterceptor.minVersion = minVersion;
        }
        // 339 already at or above the latest version means no dialog at all.
        if(versionCode >= lastVersion) {
            return;
        }
        if(versionCode >= minVersion && versionCode < lastVersion) { //NO ES ACTUALIZACION MANDATORIA
            View.OnClickListener listenerNegative = view -> onLoginSuccess(api);
            runOnUiThread(() -> {
                AppController.getInstance().mAlertVersionDialog = DialogHelper.createUpdateAppConfirmationDialog(
                        BaseActivity.this,
                        getString(R.string.new_version_regular),
                        getString(R.string.update_confirm_regular_version),
                        getString(R.string.actualizar),
                        view -> goToAppUpdate(BaseActivity.this),
                        listenerNegative);

                // Both dialog kinds go into the one shared AppController field, which onResume's
                // delayed check tests to avoid stacking version prompts.
                if(AppController.getInstance().mAlertVersionDialog != null && !AppController.getInstance().mAlertVersionDialog.isShowing()) {
                    AppController.getInstance().mAlertVersionDialog.show();
                }
            });
        } else if(versionCode < minVersion) {
            View.OnClickListener listenerNegative = view -> finish();
            runOnUiThread(() -> {
                AppController.getInstance().mAlertVersionDialog = DialogHelper.createUpdateAppConfirmationDialog(
                        BaseActivity.this,
                        getString(R.string.new_version),
                        getString(R.string.update_confirm),
                        getString(R.string.actualizar),
                        view -> goToAppUpdate(BaseActivity.this),
                        v -> listenerNegative.onClick(null));

                if(AppController.getInstance().mAlertVersionDialog != null && !AppController.getInstance().mAlertVersionDialog.isShowing()) {
                    AppController.getInstance().mAlertVersionDialog.show();
                }
            });
        }
    }


    /**
     * These removeFilter methods delete stored filter keys for one report each. Several keys, such
     * as KEY_SELLER_FILTERED and KEY_PERIOD_FILTERED, appear in more than one group, so clearing
     * one report's filters also clears them for the other reports that use those keys.
     */
    public void removeFilterVentaPeriodo() {
        StorageHelper.getInstance().remove("KEY_ESTADO_FILTERED");
        StorageHelper.getInstance().remove("KEY_SELLER_FILTERED");
        StorageHelper.getInstance().remove("KEY_CATEGORIE_FILTERED");
        StorageHelper.getInstance().remove("KEY_CODIGO_FILTERED");
        StorageHelper.getInstance().remove("KEY_CLIENT_NAME_FILTERED");
    }

    public void removeFilterStock() {
        StorageHelper.getInstance().remove("KEY_CODIGO_UNICO");
        StorageHelper.getInstance().remove("KEY_CATEGORIE_FILTERED");
        StorageHelper.getInstance().remove("KEY_ORDER_BY_FILTERED");
        StorageHelper.getInstance().remove("KEY_SOLO_STOCK");
    }

    public void removeFilterDetalleHerrajeRuedas() {
        StorageHelper.getInstance().remove("KEY_SELLER_FILTERED");
        StorageHelper.getInstance().remove("KEY_PERIOD_FILTERED");
        StorageHelper.getInstance().remove("KEY_ORDER_FILTERED");
        StorageHelper.getInstance().remove("KEY_MODELO_FILTERED");
        StorageHelper.getInstance().remove("KEY_DISCONTINUO_FILTERED");
    }

    public void removeFilterVentasRanking() {
        StorageHelper.getInstance().remove("KEY_SELLER_FILTERED");
        StorageHelper.getInstance().remove("KEY_PERIOD_FILTERED");
        StorageHelper.getInstance().remove("KEY_ORDER_FILTERED");
        StorageHelper.getInstance().remove("KEY_CATEGORIE_FILTERED");
        StorageHelper.getInstance().remove("KEY_CODIGO_FILTERED");
        StorageHelper.getInstance().remove("KEY_CLIENT_NAME_FILTERED");
        StorageHelper.getInstance().remove("KEY_VENTA_PRODUCTO_TYPE");
    }

    public void removeFilterVentaDetalle() {
        StorageHelper.getInstance().remove("KEY_SELLER_FILTERED");
        StorageHelper.getInstance().remove("KEY_PERIOD_FILTERED");
        StorageHelper.getInstance().remove("KEY_COLOR_FILTERED");
        StorageHelper.getInstance().remove("KEY_MEDIDA_FILTERED");
        StorageHelper.getInstance().remove("KEY_DISCONTINUO_FILTERED");
        StorageHelper.getInstance().remove("KEY_TMF_TYPE");
    }

    /**
     * Clears the widest set, including amount and earnings ranges and the samples toggle. Compare
     * removeFilterDetalleGananciaPedido, which keeps the product code, order, earnings and samples
     * keys.
     */
    public void removeFilterDetalleGanancia() {
        StorageHelper.getInstance().remove("KEY_PERIOD_FILTERED");
        StorageHelper.getInstance().remove("KEY_PEDIDO_ID");
        StorageHelper.getInstance().remove("KEY_CODIGO_PRODUCTO");
        StorageHelper.getInstance().remove("KEY_SELLER_FILTERED");
        StorageHelper.getInstance().remove("KEY_ESTADO");
        StorageHelper.getInstance().remove("KEY_TIPO_PEDIDO");
        StorageHelper.getInstance().remove("KEY_CLIENT_NAME_FILTERED");
        StorageHelper.getInstance().remove("KEY_ORDER_FILTERED");
        StorageHelper.getInstance().remove("KEY_SINCE_AMOUNT_FILTERED");
        StorageHelper.getInstance().remove("KEY_UNTIL_AMOUNT_FILTERED");
        StorageHelper.getInstance().remove("KEY_SINCE_EARNINGS_FILTERED");
        StorageHelper.getInstance().remove("KEY_UNTIL_EARNINGS_FILTERED");
        StorageHelper.getInstance().remove("KEY_VER_MUESTRAS");
    }

    public void removeFilterAnualVentasTiposProducto() {
        StorageHelper.getInstance().remove("KEY_SELLER");
    }

    public void removeFilterPagosPendientes() {
        StorageHelper.getInstance().remove("ORDER");
        StorageHelper.getInstance().remove("KEY_CLIENT_NAME");
    }

    public void removeFilterDetalleGananciaPedido() {
        StorageHelper.getInstance().remove("KEY_PERIOD_FILTERED");
        StorageHelper.getInstance().remove("KEY_PEDIDO_ID");
        StorageHelper.getInstance().remove("KEY_SELLER_FILTERED");
        StorageHelper.getInstance().remove("KEY_ESTADO");
        StorageHelper.getInstance().remove("KEY_TIPO_PEDIDO");
        StorageHelper.getInstance().remove("KEY_CLIENT_NAME_FILTERED");
        StorageHelper.getInstance().remove("KEY_SINCE_AMOUNT_FILTERED");
        StorageHelper.getInstance().remove("KEY_UNTIL_AMOUNT_FILTERED");
    }

    public void removeFilterDetalleVentas() {
        StorageHelper.getInstance().remove("KEY_PERIOD_FILTERED");
        StorageHelper.getInstance().remove("KEY_CATEGORIE_FILTERED");
        StorageHelper.getInstance().remove("KEY_CODIGO_UNICO");
        StorageHelper.getInstance().remove("KEY_DISCONTINUO_FILTERED");
        StorageHelper.getInstance().remove("KEY_CLIENTE");
        StorageHelper.getInstance().remove("KEY_SINCE_DATE_FILTERED");
        StorageHelper.getInstance().remove("KEY_UNTIL_DATE_FILTERED");
    }

    public void removeDepositInvoicingFilters() {
        StorageHelper.getInstance().remove("KEY_SELLER");
        StorageHelper.getInstance().remove("KEY_PERIOD_FILTERED");
    }

    /**
     * Clears the order list filters: period, state, seller, amount range, client name and tax id,
     * delivery and confirmation dates, order type and sale type.
     */
    public void removeFilters() {
        StorageHelper.getInstance().remove("KEY_PERIOD_FILTERED");
        StorageHelper.getInstance().remove("KEY_STATE_FILTERED");
        StorageHelper.getInstance().remove("KEY_SELLER_FILTERED");
        StorageHelper.getInstance().remove("KEY_SINCE_AMOUNT_FILTERED");
        StorageHelper.getInstance().remove("KEY_UNTIL_AMOUNT_FILTERED");
        StorageHelper.getInstance().remove("KEY_CLIENT_NAME_FILTERED");
        StorageHelper.getInstance().remove("KEY_CLIENT_CUIT_FILTERED");
        StorageHelper.getInstance().remove("KEY_FECHA_ENTREGA_DESDE");
        StorageHelper.getInstance().remove("KEY_FECHA_ENTREGA_HASTA");
        StorageHelper.getInstance().remove("KEY_FECHA_CONFIRMADO_DESDE");
        StorageHelper.getInstance().remove("KEY_TYPE_ORDER");
        StorageHelper.getInstance().remove("KEY_TIPO_VENTA");
    }

    /**
     * Removes only the "ORDER" key, while removeFilterPagosPendientes also removes
     * KEY_CLIENT_NAME.
     */
    public void removePagosPendientesFilters() {
        StorageHelper.getInstance().remove("ORDER");
    }

    /**
     * Static lookup of a company's short name in the loaded config. It compares the company's tax
     * id, as a string and ignoring case, with the trimmed input. It returns null for an empty
     * input, a missing list or no match, and needs the config to be loaded.
     */
    public static String getEmpresaByCuit(String cuit) {
        if (!StringHelper.isEmpty(cuit)) {
            List<Empresa> empresa = UserController.getInstance().getConfig().getEmpresas();
            if (empresa != null && empresa.size() > 0) {
                for (Empresa c : empresa) {
                    if (c != null && !StringHelper.isEmpty(String.valueOf(c.getCuit())) && String.valueOf(c.getCuit()).
                            compareToIgnoreCase(cuit.trim()) == 0) {
                        return c.getNombre_corto();
                    }
                }
            }
        }
        return null;
    }
}
