/*
 * Shows the sales-by-product report menu as a grid of buttons, one per product family and report
 * kind (annual, summary, detail), and opens the chosen report through IntentHelper. onCreate wires
 * every button to this activity as its click listener, and onClick dispatches on the view id to
 * one launch method per report. Most launch methods show the wait overlay before navigating, and
 * onResume hides it again when the user comes back. The shared felpas/mosquiteras annual method
 * reads isFelpas, which onClick sets just before calling it, so that flag must be written first.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.model.entity.FilterVentaProductoResumen;

public class VentaProductoActivity extends BaseActivity {

    private FilterVentaProductoResumen mFilter;

    /**
     * These references are used only in onCreate to attach the listener; onClick tells buttons
     * apart by view id, not by these fields.
     */
    private Button mBtnBlackOutAnual;
    private Button mBtnBlackOutResumen;
    private Button mBtnBlackOutDetalle;

    private Button mBtnScreenAnual;
    private Button mBtnScreenResumen;
    private Button mBtnScreenDetalle;

    private Button mBtnMeshAnual;
    private Button mBtnMeshResumen;
    private Button mBtnMeshDetalle;

    private Button mBtnTelasAnual;
    private Button mBtnTelasDetalle;

    private Button mBtnFelpasAnual;
    private Button mBtnMosquiterasAnual;
    private Button mBtnFelpasDetalle;

    private Button mBtnRuedasAnual;
    private Button mBtnRuedasDetalle;

    private Button mBtnHerrajesAnual;
    private Button mBtnHerrajesDetalle;

    private Button mBtnTipoProductoAnual;
    private Button mBtnTipoProductoDetalle;

    // Selects the felpas or the mosquiteras annual report
    private boolean isFelpas = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they return null
        // and setOnClickListener throws.
        setContentView(R.layout.activity_venta_producto);

        setOrientation();

        mBtnBlackOutAnual = findViewById(R.id.btnBlackOutAnual);
        mBtnBlackOutResumen = findViewById(R.id.btnBlackOutResumen);
        mBtnBlackOutDetalle = findViewById(R.id.btnBlackOutDetalle);
        // Passing this as the listener works because the activity's onClick override receives
        // every button's clicks.
        mBtnBlackOutAnual.setOnClickListener(this);
        mBtnBlackOutResumen.setOnClickListener(this);
        mBtnBlackOutDetalle.setOnClickListener(this);

        mBtnScreenAnual = findViewById(R.id.btnScreenAnual);
        mBtnScreenResumen = findViewById(R.id.btnScreenResumen);
        mBtnScreenDetalle = findViewById(R.id.btnScreenDetalle);
        mBtnScreenAnual.setOnClickListener(this);
        mBtnScreenResumen.setOnClickListener(this);
        mBtnScreenDetalle.setOnClickListener(this);

        mBtnMeshAnual = findViewById(R.id.btnMeshAnual);
        mBtnMeshResumen = findViewById(R.id.btnMeshResumen);
        mBtnMeshDetalle = findViewById(R.id.btnMeshDetalle);
        mBtnMeshAnual.setOnClickListener(this);
        mBtnMeshResumen.setOnClickListener(this);
        mBtnMeshDetalle.setOnClickListener(this);

        mBtnTelasAnual = findViewById(R.id.btnTelasAnual);
        mBtnTelasDetalle = findViewById(R.id.btnTelasDetalle);
        mBtnTelasAnual.setOnClickListener(this);
        mBtnTelasDetalle.setOnClickListener(this);

        mBtnHerrajesAnual = findViewById(R.id.btnHerrajesAnual);
        mBtnHerrajesDetalle = findViewById(R.id.btnHerrajesDetalle);
        mBtnHerrajesAnual.setOnClickListener(this);
        mBtnHerrajesDetalle.setOnClickListener(this);

        mBtnFelpasAnual = findViewById(R.id.btnFelpasAnual);
        mBtnFelpasDetalle = findViewById(R.id.btnFelpasDetalle);
        mBtnMosquiterasAnual = findViewById(R.id.btnMosquiterasAnual);
        mBtnFelpasAnual.setOnClickListener(this);
        mBtnFelpasDetalle.setOnClickListener(this);
        mBtnMosquiterasAnual.setOnClickListener(this);

        mBtnRuedasAnual = findViewById(R.id.btnRuedasAnual);
        mBtnRuedasDetalle = findViewById(R.id.btnRuedasDetalle);
        mBtnRuedasAnual.setOnClickListener(this);
        mBtnRuedasDetalle.setOnClickListener(this);

        mBtnTipoProductoAnual = findViewById(R.id.btnTipoProductoAnual);
        mBtnTipoProductoDetalle = findViewById(R.id.btnTipoProductoDetalle);
        mBtnTipoProductoAnual.setOnClickListener(this);
        mBtnTipoProductoDetalle.setOnClickListener(this);

        // The wait overlay is bound before the login check so it is assigned on both the
        // early-return path and the normal path.
        mFrameWait = findViewById(R.id.frame_wait);

        // When a login is required, onCreate stops here: the buttons are already wired but the
        // drawer is not set up and the overlay is not hidden.
        if(shouldLogin()) {
            return;
        }

        setupNavigationDrawer();

        // Hides the overlay only once setup has finished.
        hideProgress();
    }

    public void goToSalesByProductBlackOutAnual() {
        showProgress();

        IntentHelper.goToSalesByProductAnualBlackout(this, null);
    }

    public void goToSalesByProductBlackOutDetail(){
        showProgress();

        // The detail screen is shared by blackout, screen, mesh and telas; the localized string
        // under KEY_VENTA_PRODUCTO_TYPE is the only thing telling it which family to load.
        Bundle b = new Bundle();
        b.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.blackout));
        IntentHelper.goToSalesByProductDetail(this, b);
    }

    public void goToSalesByProductScreenAnual() {
        showProgress();

        IntentHelper.goToSalesByProductAnualScreen(this, null);
    }

    public void goToSalesByProductScreenDetail() {
        showProgress();

        Bundle b = new Bundle();
        b.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.screen));
        IntentHelper.goToSalesByProductDetail(this, b);
    }

    public void goToSalesByProductMeshDetail() {

        showProgress();

        Bundle b = new Bundle();
        b.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.mesh));
        IntentHelper.goToSalesByProductDetail(this, b);
    }

    public void goToSalesByProductTelasDetail() {

        showProgress();

        Bundle b = new Bundle();
        b.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.telas));
        IntentHelper.goToSalesByProductDetail(this, b);
    }

    public void goToSalesByProductMeshAnual() {
        showProgress();

        IntentHelper.goToSalesByProductAnualMesh(this, null);
    }

    /**
     * Unlike the screen and mesh summaries, this one passes the blackout type in a bundle, and
     * like the screen summary it launches without showing the overlay first.
     */
    public void goToSalesByProductBlackOutResume() {
        Bundle b = new Bundle();
        b.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.blackout));
        IntentHelper.goToSalesByProductBlackoutResumen(this, b);
    }

    public void goToSalesByProductScreenResume() {
        IntentHelper.goToSalesByProductScreenResumen(this, null);
    }

    public void goToSalesByProductMeshResume() {
        showProgress();

        IntentHelper.goToSalesByProductMeshResumen(this, null);
    }

    public void goToSalesByProductTelasAnual() {
        showProgress();

        IntentHelper.goToSalesByProductDecorativasAnual(this, null);
    }

    /**
     * Opens the felpas annual report when isFelpas is true and the mosquiteras one otherwise, so a
     * call that skips onClick gets mosquiteras, the field's initial value.
     */
    public void goToSalesByProductFelpasMosquiterasAnual() {
        showProgress();
        if(isFelpas) {
            IntentHelper.goToSalesByProductFelpasAnual(this, null);
        } else {
            IntentHelper.goToSalesByProductMosquiterasAnual(this, null);
        }
    }
    public void goToSalesByProductHerrajesAnual() {
        showProgress();
        IntentHelper.goToSalesByProductHerrajesAnual(this, null);
    }

    /**
     * Uses its own herrajes detail target; goToRuedasDetalle reuses the same target with a
     * different type string.
     */
    public void goToSalesByProductHerrajesDetail(){

        showProgress();

        Bundle b = new Bundle();
        b.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.herrajes));
        IntentHelper.goToSalesByProductHerrajesDetail(this, b);

    }

    /**
     * The bundle is left empty, so this target receives no KEY_VENTA_PRODUCTO_TYPE value.
     */
    public void goToSalesByProductTipoProductoDetail(){

        showProgress();

        Bundle b = new Bundle();
        IntentHelper.goToSalesByProductTipoProductoDetail(this, b);

    }
    public void goToSalesByProductRuedasAnual() {
        showProgress();
        IntentHelper.goToSalesByProductRuedasAnual(this, null);
    }

    /**
     * Felpas detail has a dedicated target and, like the tipo producto detail, gets an empty
     * bundle.
     */
    public void goToFelpasDetalle(){

        showProgress();

        Bundle b = new Bundle();
        IntentHelper.goToSalesByProductDetailFelpas(this, b);

    }

    /**
     * Rodamientos reuses the herrajes detail target and only the type string differs: for example,
     * herrajes sends R.string.herrajes while this sends R.string.rodamientos.
     */
    public void goToRuedasDetalle(){

        showProgress();

        Bundle b = new Bundle();
        b.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.rodamientos));
        IntentHelper.goToSalesByProductHerrajesDetail(this, b);

    }

    public void goToSalesByProductTipoProductoAnual(){

        showProgress();

        IntentHelper.goToSalesByProductAnualTipoProducto(this, null);

    }

    @Override
    public void onClick(View v) {
        // Each case maps one button id to one launch method, so a new button needs an id here as
        // well as the wiring in onCreate.
        switch (v.getId()){
            case R.id.btnBlackOutAnual:
                goToSalesByProductBlackOutAnual();
                break;
            case R.id.btnBlackOutDetalle:
                goToSalesByProductBlackOutDetail();
                break;
            case R.id.btnBlackOutResumen:
                goToSalesByProductBlackOutResume();
                break;
            case R.id.btnScreenAnual:
                goToSalesByProductScreenAnual();
                break;
            case R.id.btnScreenDetalle:
                goToSalesByProductScreenDetail();
                break;
            case R.id.btnScreenResumen:
                goToSalesByProductScreenResume();
                break;
            case R.id.btnMeshAnual:
                goToSalesByProductMeshAnual();
                break;
            case R.id.btnMeshDetalle:
                goToSalesByProductMeshDetail();
                break;
            case R.id.btnMeshResumen:
                goToSalesByProductMeshResume();
                break;
            case R.id.btnTelasAnual:
                goToSalesByProductTelasAnual();
                break;
            case R.id.btnTelasDetalle:
                goToSalesByProductTelasDetail();
                break;
            case R.id.btnHerrajesAnual:
                goToSalesByProductHerrajesAnual();
                break;
            case R.id.btnHerrajesDetalle:
                goToSalesByProductHerrajesDetail();
                break;
            case R.id.btnTipoProductoAnual:
                goToSalesByProductTipoProductoAnual();
                break;
            case R.id.btnTipoProductoDetalle:
                goToSalesByProductTipoProductoDetail();
                break;
            case R.id.btnFelpasAnual:
                // The flag is set before the shared method runs because that method decides felpas
                // or mosquiteras solely from it.
                this.isFelpas = true;
                goToSalesByProductFelpasMosquiterasAnual();
                break;
            case R.id.btnFelpasDetalle:
                goToFelpasDetalle();
                break;
            case R.id.btnMosquiterasAnual:
                this.isFelpas = false;
                goToSalesByProductFelpasMosquiterasAnual();
                break;
            case R.id.btnRuedasAnual:
                goToSalesByProductRuedasAnual();
                break;
            case R.id.btnRuedasDetalle:
                goToRuedasDetalle();
                break;
            default:
                // Any id not listed falls through to a long "EN DESARROLLO" toast; onClick already
                // runs on the UI thread, so runOnUiThread executes it immediately.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "EN DESARROLLO", Toast.LENGTH_LONG).show());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the overlay that a launch method showed before leaving, once this screen is
        // visible again.
        hideProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation menu is added only on tablets; returning true still shows the options
        // menu, which is empty on phones.
        if (ResourcesHelper.isTablet(this))
            getMenuInflater().inflate(R.menu.menu_orientation, menu);

        return true;
    }

}
