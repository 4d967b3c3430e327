/*
 * Shows a mesh sales summary in three grids: one for the rows coded MEY, one for MEU and one for
 * the combined total. A value cell, when tapped, opens a detail screen. onCreate builds the period
 * and seller spinners and sends a first request with a restored or new filter. The response
 * reaches createGrids, which fills ordered medida and color sets and a color-plus-medida sales map
 * for each grid; the showGrid methods then turn these into header, color and value cells. Spinner
 * changes made by the user edit the shared mFilter and request again, while a tapped cell is
 * mapped back to its color and medida and handed off in a bundle.
 */
package com.norlezo.reportes.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.SalesByProductMeshResumenResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.FilterVentaProductoResumen;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.entity.VentaProductoResumenDetalle;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class VentaProductoMeshResumenActivity extends BaseActivity {
    /**
     * Grids for MEY, MEU and the combined totals. Each showGrid method clears and refills its own
     * grid on every drawn response, and showEmptyData clears all three.
     */
    private GridLayout mGridLayoutMEY, mGridLayoutMEU, mGridLayoutTotal;
    private RelativeLayout mRelativeNoSales;
    /**
     * Period passed in by the launching intent under KEY_VENTAS_PERIODO. It seeds the first
     * request and preselects the period spinner, and it stays null when the extra is absent.
     */
    private String mSelectedPeriodFilter;
    /**
     * Filter shared by the first request, both spinner listeners and the saved instance state.
     * Each listener changes one field and resends the whole object, so earlier picks carry over to
     * later requests.
     */
    private FilterVentaProductoResumen mFilter;
    private Spinner mSpinnerPeriod;

    public List<String> mVendedoresList = new ArrayList<>();
    /**
     * Sellers keyed by trimmed name, holding only the sellers accepted into the spinner.
     */
    private HashMap<String, Vendedor> mVendedoresMap;
    private Spinner mSpnVendedor;
    /**
     * Becomes true on the first user interaction and is never reset. Spinner selection callbacks
     * that fire while adapters are set or selections are made in code see false and send no
     * request.
     */
    private boolean userIsInteracting;

    /**
     * Registered only between onStart and onStop for the RECONFIG_BROADCAST action. When it fires,
     * both spinners are rebuilt from the configuration UserController holds at that moment, and
     * the progress indicator is hidden.
     */
    public BroadcastReceiver alertBroadcastReConfig = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            buildPeriodSpinner();
            buildVendedoresSpinner();
            hideProgress();
        }
    };

    /**
     * Lists filled by createListMEY, createListMEU and createListTOTAL. Each call appends to the
     * existing contents of the same list object.
     */
    public List<VentaProductoResumenDetalle> mListMEY = new ArrayList<>();
    public List<VentaProductoResumenDetalle> mListMEU = new ArrayList<>();
    public List<VentaProductoResumenDetalle> mListTOTAL = new ArrayList<>();

    /**
     * Ordered medida sets, one per grid: the grid label comes first, then each distinct medida in
     * the order the response lists it. Their sizes set the column counts, and in landscape the
     * three sizes together split the screen width.
     */
    private LinkedHashSet<String> mMedidaMEYHashSet, mMedidaMEUHashSet, mMedidaTotalHashSet;
    /**
     * Ordered distinct colors, one row per color in each grid. In portrait the three sizes are
     * added together to share the screen height, so a grid's cell height also depends on the other
     * two grids.
     */
    private LinkedHashSet<String> mColorMEYHashSet, mColorMEUHashSet, mColorTotalHashSet;
    /**
     * Sales text per grid, keyed by the color immediately followed by the medida. For example,
     * color Rojo and medida 40 give the key Rojo40, and the showGrid cells look up the same
     * concatenation.
     */
    public HashMap<String, String> mVentasMEYMap, mVentasMEUMap, mVentasTotalMap;
    /**
     * Period spinner entries: 13 yyyy-MM months counting back from the current one, followed by
     * the labels of the resumen_periodos_meses array.
     */
    private List<String> mPeriodArray;
    private Calendar mCalendar;
    /**
     * Periodo of the first row of the total report. createGrids saves it and getMeshDetail passes
     * it on as KEY_RANGE_PERIOD.
     */
    private String mRangePeriod;

    /**
     * Color and medida of the last tapped value cell. The click handler sets them before calling
     * getMeshDetail, which reads both from these fields and not from its filter argument.
     */
    private String mSelectedColorFilter;
    private String mSelectedMedidaFilter;
    /**
     * Detail filter created on the first tap and reused on later taps. Period, medida and color
     * are overwritten each time.
     */
    private FilterVentaProductoDetalle mFilterDetalle;
    /**
     * Maps a color name to its code and is filled from the configured mesh colors in
     * createColorTotalMap. The click handler uses it to turn a displayed color into the code put
     * in the detail filter; a name missing here yields a null color.
     */
    private HashMap<String,String> colorMapMesh = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_mesh_resumen);

        setOrientation();

        mGridLayoutMEY = findViewById(R.id.gridLayoutMEY);
        mGridLayoutMEU = findViewById(R.id.gridLayoutMEU);
        mGridLayoutTotal = findViewById(R.id.gridLayoutTOTAL);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mFrameWait = findViewById(R.id.frame_wait);
        mSpinnerPeriod = findViewById(R.id.spnPeriodos);
        mSpnVendedor = findViewById(R.id.spnVendedores);

        // Must be read before initialize, because buildPeriodSpinner uses this value to choose the
        // initial spinner entry.
        mSelectedPeriodFilter = getIntent().getStringExtra("KEY_VENTAS_PERIODO");

        if(shouldLogin()) {
            return;
        }

        setTitle(getResources().getString(R.string.resume) + " Mesh");

        if(savedInstanceState != null){
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
        setupNavigationDrawer();

        // Clears any leftover progress before the spinners are built. buildVendedoresSpinner shows
        // it again when no seller list is configured.
        hideProgress();
        initialize();
        // A saved filter already holds the user's earlier choices, so it is resent unchanged.
        if (mFilter != null) {
            getVentasResumenFilter(true,mFilter);
        } else{

            mFilter = new FilterVentaProductoResumen();

            if(mSelectedPeriodFilter == null){
                // With no period from the intent, the first request asks for all products and
                // leaves the period unset.
                mFilter.setProductos("TODOS");
                getVentasResumenFilter(true, mFilter);
            }else{
                mFilter.setPeriodo(mSelectedPeriodFilter);
                getVentasResumenFilter(true, mFilter);
            }
        }

    }

    /**
     * Builds the period spinner and then the seller spinner. When no seller list is configured,
     * the seller step shows progress and calls getConfig instead of filling its spinner.
     */
    public void initialize() {
        buildPeriodSpinner();
        buildVendedoresSpinner();

    }

    /**
     * Draws the grids only when all three report lists are non-null and non-empty; if any one is
     * missing or empty, every grid is cleared and the no-sales panel is shown. All six set
     * builders run before any grid is drawn, because each showGrid method sizes its cells with the
     * color and medida counts of all three grids.
     */
    public void createGrids(List<VentaProductoResumenDetalle> salesMey, List<VentaProductoResumenDetalle> salesMeu, List<VentaProductoResumenDetalle> salesTotal) {

        if(salesMey != null && !salesMey.isEmpty() && salesMeu != null && !salesMeu.isEmpty() && salesTotal != null && !salesTotal.isEmpty()){

            // Only the first total row's periodo is kept; the other rows are not read for it.
            mRangePeriod = salesTotal.get(0).getPeriodo();

            // Each pair rebuilds one grid's medida set, color set and sales map. The total pair
            // also adds the configured mesh color codes to colorMapMesh.
            createMedidaMEYMap(salesMey);
            createColorMEYMap(salesMey);

            createMedidaMEUMap(salesMeu);
            createColorMEUMap(salesMeu);

            createMedidaTotalMap(salesTotal);
            createColorTotalMap(salesTotal);


            showGridMEY();
            showGridMEU();
            showGridTotal();

            // On a tablet in portrait, each grid is fixed at the usable height divided by 3.20.
            // For example, 1600 px of usable height gives int(500.0) = 500 px per grid.
            if(!ResourcesHelper.isLandscape(this) && ResourcesHelper.isTablet(this)){
                int gridHeight = (int) (getScreenHeight()/3.20F);

                mGridLayoutMEY.getLayoutParams().height = gridHeight;
                mGridLayoutTotal.getLayoutParams().height = gridHeight;
                mGridLayoutMEU.getLayoutParams().height = gridHeight;
            }
        }else{
            showEmptyData();
        }
    }

    
    /**
     * Rebuilds the MEY grid row by row. First comes a header row holding every entry of
     * mMedidaMEYHashSet, with the MEY label first. Then, for each color, a color cell is followed
     * by its sales cells, read from mVentasMEYMap. The portrait and landscape branches differ only
     * in cell sizes and text sizes. The MEY, MEU and total set builders must all have run, since
     * the sizes divide by counts taken from all three grids.
     */
    public void showGridMEY(){



        mRelativeNoSales.setVisibility(View.GONE);

        if(mGridLayoutMEY != null) {
            mGridLayoutMEY.removeAllViews();
        }

        // With the column count equal to the medida count, the header entries fill the first row,
        // and GridLayout wraps later cells onto new rows in the order they are added.
        mGridLayoutMEY.setColumnCount(mMedidaMEYHashSet.size());

        // Orientation is read from the application context each time a grid is built, so portrait
        // and landscape sizes follow the device's current orientation.
        if(!ResourcesHelper.isLandscape(getApplicationContext())){

            List<String> mMedidaTotalList = new ArrayList<String>(mMedidaMEYHashSet);

            for (String medida: mMedidaMEYHashSet) {

                TextView txt = new TextView(this);

                // Portrait sizing: the layout height shares the usable height among the color rows
                // of all three grids plus 5 extra shares, while setHeight below uses the same sum
                // without the 5. With 3, 3 and 4 colors and 1000 px, that gives 1000/15 = 66 px in
                // the layout params and 1000/10 = 100 px as the view height. Width splits the full
                // width across this grid's own columns.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight() / (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size() + 5), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txt.setLayoutParams(layoutParams);
                txt.setBackgroundColor(getResources().getColor(R.color.white));
                txt.setWidth(getScreenWidth()/mMedidaMEYHashSet.size());
                txt.setHeight(getScreenHeight() / (mColorMEYHashSet.size() + mColorMEUHashSet.size() + mColorTotalHashSet.size()));
                txt.setText(medida);
                txt.setTextColor(getResources().getColor(R.color.white));
                // Text is 22 sp when ResourcesHelper.getScreenSize returns more than 9, and 14 sp
                // otherwise.
                txt.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 14);
                txt.setGravity(Gravity.CENTER);
                txt.setTypeface(null, Typeface.BOLD);

                // Header cells for the grid label and for a medida spelled exactly Total or TOTAL
                // get the black background, replacing the white set above. Every other medida gets
                // dark blue.
                switch (medida){
                    case "MEY":
                    case "Total":
                    case "TOTAL":
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));

                }

                mGridLayoutMEY.addView(txt);
            }

            mGridLayoutMEY.setColumnCount(mMedidaMEYHashSet.size());
            // Indexed copy of the color set. count walks it in step with the for-each loop, so
            // currentColor is the same string as color.
            List<String> mColorList = new ArrayList<>(mColorMEYHashSet);
            int count = -1;
            for(String color : mColorMEYHashSet){

                count++;

                TextView txtColor = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()+ 5), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txtColor.setLayoutParams(layoutParams);
                txtColor.setBackgroundColor(getResources().getColor(R.color.white));
                txtColor.setWidth(getScreenWidth()/mMedidaMEYHashSet.size());
                txtColor.setHeight(getScreenHeight() / (mColorMEYHashSet.size() + mColorMEUHashSet.size() + mColorTotalHashSet.size()));
                txtColor.setMaxLines(2);
                txtColor.setText(color);
                txtColor.setTextColor(getResources().getColor(R.color.white));
                txtColor.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 14);
                txtColor.setGravity(Gravity.CENTER);
                txtColor.setTypeface(null, Typeface.BOLD);

                // Only a color spelled exactly TOTAL or Total gets a black cell; other spellings
                // fall to dark blue.
                switch (color){
                    case "TOTAL":
                    case "Total":
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));

                }

                mGridLayoutMEY.addView(txtColor);

                String currentColor = mColorList.get(count);

                // Each color row gets at most three value cells, read from medida entries 1
                // to 3; entry 0 is the grid label. A medida set with fewer than four entries
                // gets fewer value cells, and extra medidas are never shown. Together with the
                // color cell this gives the cells per row that getInfoForDetail expects.
                for(int i = 0; i<3 && i + 1 < mMedidaTotalList.size();i++){

                    String currentMedida = mMedidaTotalList.get(i+1);
                    // Lookup key is the color followed by the medida, matching createColorMEYMap.
                    // A color and medida pair with no row returns null and leaves the cell without
                    // a number.
                    String ventas = mVentasMEYMap.get(currentColor + currentMedida);


                    TextView txtVentas = new TextView(this);

                    LinearLayout.LayoutParams layoutParamsVentas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()+ 5), 1.0f);
                    layoutParamsVentas.setMargins(0, 0, 0, 0);
                    txtVentas.setLayoutParams(layoutParams);
                    txtVentas.setBackgroundColor(getResources().getColor(R.color.white));
                    txtVentas.setWidth(getScreenWidth()/mMedidaMEYHashSet.size());
                    txtVentas.setHeight(getScreenHeight() / (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()));

                    txtVentas.setText(ventas);
                    txtVentas.setTextColor(getResources().getColor(R.color.black));
                    txtVentas.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 14);
                    txtVentas.setGravity(Gravity.CENTER);
                    txtVentas.setTypeface(null, Typeface.BOLD);

                    // i == 2 is the third value column and gets the total-style background. A row
                    // whose color is TOTAL in any letter case gets fondo_ventas_total in its first
                    // two columns and fondo_ventas_total_total in the third.
                    if( i == 2){
                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                        }
                    } else {
                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas));

                        }

                    }

                    mGridLayoutMEY.addView(txtVentas);

                    // Attaches the detail click after the cell has been added, because the handler
                    // finds the cell's position with indexOfChild on this grid. Passing MEY makes
                    // the handler read the MEY color and medida sets.
                    getInfoForDetail(txtVentas,mGridLayoutMEY,"MEY");
                }
            }

        }else{
            // Landscape sizing: each cell's width shares the width returned by getScreenWidth
            // across the medida columns of all three grids. For example, 1495 px and 4 + 4 + 4
            // medidas give 124 px per column. Heights split the usable height by this grid's own
            // color count, plus 1 in the layout params.
            List<String> mMedidaTotalList = new ArrayList<String>(mMedidaMEYHashSet);

            for (String medida: mMedidaMEYHashSet) {

                TextView txt = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/(mColorMEYHashSet.size() + 1), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txt.setLayoutParams(layoutParams);
                txt.setBackgroundColor(getResources().getColor(R.color.white));
                txt.setWidth(getScreenWidth() / (mMedidaMEYHashSet.size() + mMedidaMEUHashSet.size() + mMedidaTotalHashSet.size()));
                txt.setHeight(getScreenHeight() / mColorMEYHashSet.size());
                txt.setText(medida);
                txt.setTextColor(getResources().getColor(R.color.white));
                // In landscape, header and color text use 17 sp when getScreenSize returns 9 or
                // less, instead of 14.
                txt.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 17);
                txt.setGravity(Gravity.CENTER);
                txt.setTypeface(null, Typeface.BOLD);

                switch (medida){
                    case "MEY":
                    case "Total":
                    case "TOTAL":
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));
                }

                mGridLayoutMEY.addView(txt);
            }

            mGridLayoutMEY.setColumnCount(mMedidaMEYHashSet.size());
            List<String> mColorList = new ArrayList<>(mColorMEYHashSet);
            int count = -1;
            for(String color : mColorMEYHashSet){

                count++;

                TextView txtColor = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEYHashSet.size() + 1), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txtColor.setLayoutParams(layoutParams);
                txtColor.setBackgroundColor(getResources().getColor(R.color.white));
                txtColor.setWidth(getScreenWidth()/(mMedidaMEYHashSet.size() + mMedidaMEUHashSet.size() + mMedidaTotalHashSet.size()));
                txtColor.setHeight(getScreenHeight() / mColorMEYHashSet.size());
                txtColor.setMaxLines(2);
                txtColor.setText(color);
                txtColor.setTextColor(getResources().getColor(R.color.white));
                txtColor.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 17);
                txtColor.setGravity(Gravity.CENTER);
                txtColor.setTypeface(null, Typeface.BOLD);

                switch (color){
                    case "TOTAL":
                    case "Total":
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));
                }

                mGridLayoutMEY.addView(txtColor);

                String currentColor = mColorList.get(count);

                for(int i = 0; i<3 && i + 1 < mMedidaTotalList.size();i++){

                    String currentMedida = mMedidaTotalList.get(i + 1);
                    String ventas = mVentasMEYMap.get(currentColor + currentMedida);


                    TextView txtVentas = new TextView(this);

                    LinearLayout.LayoutParams layoutParamsVentas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEYHashSet.size() + 1), 1.0f);
                    layoutParamsVentas.setMargins(0, 0, 0, 0);
                    txtVentas.setLayoutParams(layoutParams);
                    txtVentas.setBackgroundColor(getResources().getColor(R.color.white));
                    txtVentas.setWidth(getScreenWidth()/ (mMedidaMEYHashSet.size() + mMedidaMEUHashSet.size() + mMedidaTotalHashSet.size()));
                    txtVentas.setHeight(getScreenHeight() / mColorMEYHashSet.size());

                    txtVentas.setText(ventas);
                    txtVentas.setTextColor(getResources().getColor(R.color.black));
                    txtVentas.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 14);
                    txtVentas.setGravity(Gravity.CENTER);
                    txtVentas.setTypeface(null, Typeface.BOLD);

                    if( i == 2){
                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));

                        }

                    } else {

                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas));

                        }
                    }

                    mGridLayoutMEY.addView(txtVentas);

                    getInfoForDetail(txtVentas,mGridLayoutMEY, "MEY");

                }
            }
        }

        // Each of the three grid methods ends by hiding progress, and the response handler hides
        // it once more after createGrids.
        hideProgress();
    }

    /**
     * Builds the MEU grid with the same cell layout as the MEY grid, reading the MEU medida set,
     * color set and sales map. The header cell is black for the MEU label and for Total or TOTAL.
     * Portrait widths split the screen by the MEU medida count, while portrait heights still use
     * the color counts of all three grids. In landscape, value text here uses 17 sp on smaller
     * screens, where the MEY grid uses 14.
     */
    public void showGridMEU(){

        mRelativeNoSales.setVisibility(View.GONE);

        if(mGridLayoutMEU != null) {
            mGridLayoutMEU.removeAllViews();
        }

        mGridLayoutMEU.setColumnCount(mMedidaMEUHashSet.size());

        if(!ResourcesHelper.isLandscape(getApplicationContext())){

            List<String> mMedidaTotalList = new ArrayList<String>(mMedidaMEUHashSet);

            for (String medida: mMedidaMEUHashSet) {

                TextView txt = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()+ 5), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txt.setLayoutParams(layoutParams);
                txt.setBackgroundColor(getResources().getColor(R.color.white));
                txt.setWidth(getScreenWidth()/mMedidaMEUHashSet.size());
                txt.setHeight(getScreenHeight() / (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()));
                txt.setText(medida);
                txt.setTextColor(getResources().getColor(R.color.white));
                txt.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 14);
                txt.setGravity(Gravity.CENTER);
                txt.setTypeface(null, Typeface.BOLD);

                switch (medida){
                    case "MEU":
                    case "Total":
                    case "TOTAL":
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));

                }

                mGridLayoutMEU.addView(txt);
            }

            mGridLayoutMEU.setColumnCount(mMedidaMEUHashSet.size());
            List<String> mColorList = new ArrayList<>(mColorMEUHashSet);
            int count = -1;
            for(String color : mColorMEUHashSet){

                count++;

                TextView txtColor = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()+ 5), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txtColor.setLayoutParams(layoutParams);
                txtColor.setBackgroundColor(getResources().getColor(R.color.white));
                txtColor.setWidth(getScreenWidth()/mMedidaMEUHashSet.size());
                txtColor.setHeight(getScreenHeight() / (mColorMEYHashSet.size() + mColorMEUHashSet.size() + mColorTotalHashSet.size()));
                txtColor.setMaxLines(2);
                txtColor.setText(color);
                txtColor.setTextColor(getResources().getColor(R.color.white));
                txtColor.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 14);
                txtColor.setGravity(Gravity.CENTER);
                txtColor.setTypeface(null, Typeface.BOLD);

                switch (color){
                    case "Total":
                    case "TOTAL":
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));

                }

                mGridLayoutMEU.addView(txtColor);

                String currentColor = mColorList.get(count);

                for(int i = 0; i<3 && i + 1 < mMedidaTotalList.size();i++){

                    String currentMedida = mMedidaTotalList.get(i+1);
                    String ventas = mVentasMEUMap.get(currentColor + currentMedida);


                    TextView txtVentas = new TextView(this);

                    LinearLayout.LayoutParams layoutParamsVentas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()+ 5), 1.0f);
                    layoutParamsVentas.setMargins(0, 0, 0, 0);
                    txtVentas.setLayoutParams(layoutParams);
                    txtVentas.setBackgroundColor(getResources().getColor(R.color.white));
                    txtVentas.setWidth(getScreenWidth()/mMedidaMEUHashSet.size());
                    txtVentas.setHeight(getScreenHeight() / (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()));

                    txtVentas.setText(ventas);
                    txtVentas.setTextColor(getResources().getColor(R.color.black));
                    txtVentas.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 14);
                    txtVentas.setGravity(Gravity.CENTER);
                    txtVentas.setTypeface(null, Typeface.BOLD);

                    if( i == 2){
                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));

                        }

                    } else {

                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas));

                        }
                    }

                    mGridLayoutMEU.addView(txtVentas);

                    // Passing MEU makes a tap resolve its row and column against the MEU color and
                    // medida sets.
                    getInfoForDetail(txtVentas,mGridLayoutMEU, "MEU");

                }
            }

        }else{
            List<String> mMedidaTotalList = new ArrayList<String>(mMedidaMEUHashSet);

            for (String medida: mMedidaMEUHashSet) {

                TextView txt = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/(mColorMEUHashSet.size() + 1), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txt.setLayoutParams(layoutParams);
                txt.setBackgroundColor(getResources().getColor(R.color.white));
                txt.setWidth(getScreenWidth() / (mMedidaMEYHashSet.size() + mMedidaMEUHashSet.size() + mMedidaTotalHashSet.size()));
                txt.setHeight(getScreenHeight() / mColorMEUHashSet.size());
                txt.setText(medida);
                txt.setTextColor(getResources().getColor(R.color.white));
                txt.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 17);
                txt.setGravity(Gravity.CENTER);
                txt.setTypeface(null, Typeface.BOLD);

                switch (medida){
                    case "MEU":
                    case "Total":
                    case "TOTAL":
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));
                }

                mGridLayoutMEU.addView(txt);
            }

            mGridLayoutMEU.setColumnCount(mMedidaMEUHashSet.size());
            List<String> mColorList = new ArrayList<>(mColorMEUHashSet);
            int count = -1;
            for(String color : mColorMEUHashSet){

                count++;

                TextView txtColor = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEUHashSet.size() + 1), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txtColor.setLayoutParams(layoutParams);
                txtColor.setBackgroundColor(getResources().getColor(R.color.white));
                txtColor.setWidth(getScreenWidth()/(mMedidaMEYHashSet.size() + mMedidaMEUHashSet.size() + mMedidaTotalHashSet.size()));
                txtColor.setHeight(getScreenHeight() / mColorMEUHashSet.size());
                txtColor.setMaxLines(2);
                txtColor.setText(color);
                txtColor.setTextColor(getResources().getColor(R.color.white));
                txtColor.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 17);
                txtColor.setGravity(Gravity.CENTER);
                txtColor.setTypeface(null, Typeface.BOLD);

                switch (color){
                    case "TOTAL":
                    case "Total":
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));

                }

                mGridLayoutMEU.addView(txtColor);

                String currentColor = mColorList.get(count);

                for(int i = 0; i<3 && i + 1 < mMedidaTotalList.size();i++){

                    String currentMedida = mMedidaTotalList.get(i + 1);
                    String ventas = mVentasMEUMap.get(currentColor + currentMedida);


                    TextView txtVentas = new TextView(this);

                    LinearLayout.LayoutParams layoutParamsVentas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEUHashSet.size() + 1), 1.0f);
                    layoutParamsVentas.setMargins(0, 0, 0, 0);
                    txtVentas.setLayoutParams(layoutParams);
                    txtVentas.setBackgroundColor(getResources().getColor(R.color.white));
                    txtVentas.setWidth(getScreenWidth()/ (mMedidaMEYHashSet.size() + mMedidaMEUHashSet.size() + mMedidaTotalHashSet.size()));
                    txtVentas.setHeight(getScreenHeight() / mColorMEUHashSet.size());

                    txtVentas.setText(ventas);
                    txtVentas.setTextColor(getResources().getColor(R.color.black));
                    txtVentas.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 17);
                    txtVentas.setGravity(Gravity.CENTER);
                    txtVentas.setTypeface(null, Typeface.BOLD);

                    if( i == 2){
                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));

                        }

                    } else {

                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas));

                        }
                    }

                    mGridLayoutMEU.addView(txtVentas);

                    getInfoForDetail(txtVentas,mGridLayoutMEU, "MEU");

                }
            }
        }

        hideProgress();
    }

    /**
     * Builds the combined grid from the MESH-labelled medida set, the total colors and
     * mVentasTotalMap, using the same header, color and value layout as the other two grids. Value
     * cells are bound with a null category, which the click handler resolves to the total sets.
     */
    public void showGridTotal(){

        mRelativeNoSales.setVisibility(View.GONE);

        if(mGridLayoutTotal != null) {
            mGridLayoutTotal.removeAllViews();
        }

        mGridLayoutTotal.setColumnCount(mMedidaTotalHashSet.size());

        // Portrait uses the shared-height sizing described for the MEY grid; landscape divides by
        // this grid's color count only.
        if(!ResourcesHelper.isLandscape(getApplicationContext())){

            List<String> mMedidaTotalList = new ArrayList<String>(mMedidaTotalHashSet);

            for (String medida: mMedidaTotalHashSet) {

                TextView txt = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()+ 5), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txt.setLayoutParams(layoutParams);
                txt.setBackgroundColor(getResources().getColor(R.color.white));
                txt.setWidth(getScreenWidth()/mMedidaTotalHashSet.size());
                txt.setHeight(getScreenHeight() / (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()));
                txt.setText(medida);
                txt.setTextColor(getResources().getColor(R.color.white));
                txt.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 14);
                txt.setGravity(Gravity.CENTER);
                txt.setTypeface(null, Typeface.BOLD);

                switch (medida){
                    case "MESH":
                    case "Total":
                    case "TOTAL":
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));

                }

                mGridLayoutTotal.addView(txt);
            }

            mGridLayoutTotal.setColumnCount(mMedidaTotalList.size());
            List<String> mColorList = new ArrayList<>(mColorTotalHashSet);
            int count = -1;
            for(String color : mColorTotalHashSet){

                count++;

                TextView txtColor = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()+ 5), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txtColor.setLayoutParams(layoutParams);
                txtColor.setBackgroundColor(getResources().getColor(R.color.white));
                txtColor.setWidth(getScreenWidth()/mMedidaTotalList.size());
                txtColor.setHeight(getScreenHeight() / (mColorMEYHashSet.size() + mColorMEUHashSet.size() + mColorTotalHashSet.size()));
                txtColor.setMaxLines(2);
                txtColor.setText(color);
                txtColor.setTextColor(getResources().getColor(R.color.white));
                txtColor.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 14);
                txtColor.setGravity(Gravity.CENTER);
                txtColor.setTypeface(null, Typeface.BOLD);

                // In portrait a color named MESH is also drawn black; the landscape color switch
                // below matches only TOTAL and Total.
                switch (color){
                    case "MESH":
                    case "Total":
                    case "TOTAL":
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));
                }

                mGridLayoutTotal.addView(txtColor);

                String currentColor = mColorList.get(count);

                for(int i = 0; i<3 && i + 1 < mMedidaTotalList.size();i++){

                    String currentMedida = mMedidaTotalList.get(i+1);
                    String ventas = mVentasTotalMap.get(currentColor + currentMedida);


                    TextView txtVentas = new TextView(this);

                    LinearLayout.LayoutParams layoutParamsVentas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()+ 5), 1.0f);
                    layoutParamsVentas.setMargins(0, 0, 0, 0);
                    txtVentas.setLayoutParams(layoutParams);
                    txtVentas.setBackgroundColor(getResources().getColor(R.color.white));
                    txtVentas.setWidth(getScreenWidth()/mMedidaTotalHashSet.size());
                    txtVentas.setHeight(getScreenHeight() / (mColorMEYHashSet.size() + mColorMEUHashSet.size()+ mColorTotalHashSet.size()));

                    txtVentas.setText(ventas);
                    txtVentas.setTextColor(getResources().getColor(R.color.black));
                    txtVentas.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 14);
                    txtVentas.setGravity(Gravity.CENTER);
                    txtVentas.setTypeface(null, Typeface.BOLD);

                    if( i == 2){
                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                        }
                    } else {
                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas));

                        }

                    }

                    mGridLayoutTotal.addView(txtVentas);

                    // null matches neither MEY nor MEU, so the click handler falls through to the
                    // total color and medida sets.
                    getInfoForDetail(txtVentas,mGridLayoutTotal, null);

                }
            }
        }else{
            List<String> mMedidaTotalList = new ArrayList<String>(mMedidaTotalHashSet);

            for (String medida: mMedidaTotalHashSet) {

                TextView txt = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/(mColorTotalHashSet.size() + 1), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txt.setLayoutParams(layoutParams);
                txt.setBackgroundColor(getResources().getColor(R.color.white));
                txt.setWidth(getScreenWidth()/(mMedidaMEYHashSet.size() + mMedidaMEUHashSet.size() + mMedidaTotalHashSet.size()));
                txt.setHeight(getScreenHeight() / mColorTotalHashSet.size());
                txt.setText(medida);
                txt.setTextColor(getResources().getColor(R.color.white));
                txt.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 17);
                txt.setGravity(Gravity.CENTER);
                txt.setTypeface(null, Typeface.BOLD);

                switch (medida){
                    case "MESH":
                    case "Total":
                    case "TOTAL":
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txt.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));
                }

                mGridLayoutTotal.addView(txt);
            }

            mGridLayoutTotal.setColumnCount(mMedidaTotalHashSet.size());
            List<String> mColorList = new ArrayList<>(mColorTotalHashSet);
            int count = -1;
            for(String color : mColorTotalHashSet){

                count++;

                TextView txtColor = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorTotalHashSet.size() + 1), 1.0f);
                layoutParams.setMargins(0, 0, 0, 0);
                txtColor.setLayoutParams(layoutParams);
                txtColor.setBackgroundColor(getResources().getColor(R.color.white));
                txtColor.setWidth(getScreenWidth()/(mMedidaMEYHashSet.size() + mMedidaMEUHashSet.size() + mMedidaTotalHashSet.size()));
                txtColor.setHeight(getScreenHeight() / mColorTotalHashSet.size());
                txtColor.setMaxLines(2);
                txtColor.setText(color);
                txtColor.setTextColor(getResources().getColor(R.color.white));
                txtColor.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 17);
                txtColor.setGravity(Gravity.CENTER);
                txtColor.setTypeface(null, Typeface.BOLD);

                switch (color){
                    case "TOTAL":
                    case "Total":
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                        break;
                    default:
                        txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));

                }

                mGridLayoutTotal.addView(txtColor);

                String currentColor = mColorList.get(count);

                for(int i = 0; i<3 && i + 1 < mMedidaTotalList.size();i++){

                    String currentMedida = mMedidaTotalList.get(i + 1);
                    String ventas = mVentasTotalMap.get(currentColor + currentMedida);


                    TextView txtVentas = new TextView(this);

                    LinearLayout.LayoutParams layoutParamsVentas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight()/ (mColorTotalHashSet.size() + 1), 1.0f);
                    layoutParamsVentas.setMargins(0, 0, 0, 0);
                    txtVentas.setLayoutParams(layoutParams);
                    txtVentas.setBackgroundColor(getResources().getColor(R.color.white));
                    txtVentas.setWidth(getScreenWidth()/ (mMedidaMEYHashSet.size() + mMedidaMEUHashSet.size() + mMedidaTotalHashSet.size()));
                    txtVentas.setHeight(getScreenHeight() / mColorTotalHashSet.size());

                    txtVentas.setText(ventas);
                    txtVentas.setTextColor(getResources().getColor(R.color.black));
                    txtVentas.setTextSize(ResourcesHelper.getScreenSize(this) > 9 ? 22: 17);
                    txtVentas.setGravity(Gravity.CENTER);
                    txtVentas.setTypeface(null, Typeface.BOLD);

                    if( i == 2){
                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                        }
                    } else {

                        if(color.compareToIgnoreCase("TOTAL") == 0){
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                        }else {
                            txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas));

                        }
                    }

                    mGridLayoutTotal.addView(txtVentas);

                    getInfoForDetail(txtVentas,mGridLayoutTotal, null);

                }
            }
        }

        hideProgress();

    }

    /**
     * Makes a value cell open the detail screen unless its text equals, ignoring case, either of
     * the two strings compared here; such cells get no listener. The listener captures grid and
     * categoria. At tap time it turns the cell's child index into a row and column, picks the
     * color and medida, fills mFilterDetalle and calls getMeshDetail. Example: with medidas MEY,
     * A, B, TOTAL (4 columns) and colors Rojo, TOTAL, the first color row holds children 4 to 7.
     * Tapping child 6 gives column 6 % 4 = 2, which is B, and row 6 / 4 = 1, which is Rojo.
     */
    public void getInfoForDetail(TextView txt,GridLayout grid, String categoria){

        if(txt.getText().toString().compareToIgnoreCase("x\u0304\n") != 0 && txt.getText().toString().compareToIgnoreCase("promedio") != 0){

            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grid cells are laid out row by row, one per grid column; the first row holds the headers
                    int position = grid.indexOfChild(v) + 1;
                    int column, row;
                    int totalColumnas = grid.getColumnCount();
                    column = (position - 1) % totalColumnas;
                    // Row 0 is the header row, so the color list below is read at row - 1. The
                    // column indexes the medida set directly, where index 0 is the grid label.
                    row = (position - 1) / totalColumnas;

                    // Rows and columns are looked up in the color and medida sets of the grid
                    // that was tapped.
                    List<String> colorList = new ArrayList<>("MEY".equals(categoria) ? mColorMEYHashSet : "MEU".equals(categoria) ? mColorMEUHashSet : mColorTotalHashSet);
                    List<String> medidaList = new ArrayList<>("MEY".equals(categoria) ? mMedidaMEYHashSet : "MEU".equals(categoria) ? mMedidaMEUHashSet : mMedidaTotalHashSet);

                    // Both lists are fresh copies of the current sets, so their order matches the
                    // order in which the showGrid loops added the cells.
                    mSelectedColorFilter = colorList.get(row - 1);
                    mSelectedMedidaFilter = medidaList.get(column);

                    // The period sent is the spinner's current text. This can differ from
                    // mFilter's periodo, because the listener shortens labels that contain a
                    // space.
                    String periodo = mSpinnerPeriod.getSelectedItem().toString();

                    if(mFilterDetalle == null){
                       mFilterDetalle = new FilterVentaProductoDetalle();
                    }

                    mFilterDetalle.setPeriodo(periodo);

                    // A medida containing TOTAL anywhere, with matching case, clears the medida
                    // filter; otherwise the displayed medida is sent as is.
                    if(!mSelectedMedidaFilter.contains("TOTAL")){
                        mFilterDetalle.setMedida(mSelectedMedidaFilter);
                    } else {
                        mFilterDetalle.setMedida(null);
                    }

                    // A TOTAL color in any case clears the color. Any other color is replaced by
                    // its configured code from colorMapMesh, which is null when the name was not
                    // configured.
                    if (mSelectedColorFilter.compareToIgnoreCase("TOTAL") != 0) {
                       mFilterDetalle.setColor(colorMapMesh.get(mSelectedColorFilter));

                    }else {
                       mFilterDetalle.setColor(null);
                    }

                    // Passes the tapped grid's category on, which is null for the total grid.
                    getMeshDetail(true, mFilterDetalle, categoria);

                }

            });
        }
    }

    /**
     * Packs the detail request into a bundle and hands it to
     * IntentHelper.goToSalesByProductDetail. The method reads mSelectedMedidaFilter and
     * mSelectedColorFilter, so it must run after the click handler has set them; from the filter
     * argument only getTodo is used. The color sent is the displayed name, not the code kept in
     * mFilterDetalle.
     */
    public void getMeshDetail(boolean shouldShowProgress,FilterVentaProductoDetalle filter, String categoria) {

        Bundle bundle = new Bundle();

        bundle.putBoolean("KEY_CALL_API", true);
        bundle.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.mesh));
        bundle.putString("KEY_VENTAS_PERIODO", mSpinnerPeriod.getSelectedItem().toString());
        bundle.putString("KEY_RANGE_PERIOD", mRangePeriod);
        // The medida key is left out only when the medida equals TOTAL ignoring case. This check
        // is stricter than the contains test in the click handler.
        if(mSelectedMedidaFilter.compareToIgnoreCase("TOTAL") != 0){
            bundle.putString("KEY_VENTAS_MEDIDA", mSelectedMedidaFilter);
        }
        bundle.putString("KEY_VENTAS_COLOR", mSelectedColorFilter);
        bundle.putString("KEY_VENTAS_TODO",filter.getTodo());
        bundle.putString("KEY_CATEGORIE_FILTERED",categoria);

        IntentHelper.goToSalesByProductDetail(this,bundle);

    }


    /**
     * Clears all three grids and shows the no-sales panel. Each showGrid method hides the panel
     * again when it draws.
     */
    public void showEmptyData(){

        mGridLayoutMEY.removeAllViews();
        mGridLayoutMEU.removeAllViews();
        mGridLayoutTotal.removeAllViews();

        mRelativeNoSales.setVisibility(View.VISIBLE);

    }

    /**
     * Returns the width available to the grids, in pixels. In landscape, the filter panel's layout
     * width and a fixed 25 px margin are taken off the display width: for example, 1920 - 400 - 25
     * = 1495. In portrait the full display width is used. Each call re-reads the display metrics,
     * and the grid builders call it once per cell.
     */
    public int getScreenWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int anchoPantalla = 0;
        int ajuste = 25;

        // The filter panel's width is read from its layout params, so it is the declared width
        // rather than a measured one.
        if(ResourcesHelper.isLandscape(getApplicationContext())){

            LinearLayout linearSearch = findViewById(R.id.linearSpinnerFilters);
            ViewGroup.LayoutParams layoutLinearParams = linearSearch.getLayoutParams();

            anchoPantalla = displayMetrics.widthPixels - layoutLinearParams.width - ajuste;

        } else {
            anchoPantalla = displayMetrics.widthPixels;
        }

        return anchoPantalla;
    }

    /**
     * Returns the usable height in pixels: the display height minus the toolbar's layout height,
     * and in portrait also minus the search panel's layout height. For example, 1200 - 100 - 150 =
     * 950. Both heights are read from layout params, so they are the declared values rather than
     * measured ones.
     */
    public int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewGroup.LayoutParams layoutToolbarParams = toolbar.getLayoutParams();

        int toolBarHeight = layoutToolbarParams.height;
        int altoPantalla = 0;

        if(ResourcesHelper.isLandscape(getApplicationContext())){
            altoPantalla = displayMetrics.heightPixels - toolBarHeight;
        } else {
            RelativeLayout relativeSearch = findViewById(R.id.relativeSearch);
            ViewGroup.LayoutParams layoutParamsFilters = relativeSearch.getLayoutParams();

            int heightFilters = layoutParamsFilters.height;

            altoPantalla = displayMetrics.heightPixels - heightFilters - toolBarHeight;
        }

        return altoPantalla;
    }

    /**
     * Appends every row whose codigo equals MEY, ignoring case, to mListMEY and returns that same
     * field. Earlier contents are kept, and each row's codigo must be non-null because
     * compareToIgnoreCase is called on it.
     */
    public List<VentaProductoResumenDetalle> createListMEY(List<VentaProductoResumenDetalle> list){

        for (VentaProductoResumenDetalle vpd: list) {

            if(vpd.getCodigo().compareToIgnoreCase("MEY") == 0){
                mListMEY.add(vpd);
            }

        }

        return mListMEY;
    }

    /**
     * Same filtering as createListMEY for codigo MEU, appending to mListMEU and returning it.
     */
    public List<VentaProductoResumenDetalle> createListMEU(List<VentaProductoResumenDetalle> list){

        for (VentaProductoResumenDetalle vpd: list) {

            if(vpd.getCodigo().compareToIgnoreCase("MEU") == 0){
                mListMEU.add(vpd);
            }

        }

        return mListMEU;
    }

    /**
     * Same filtering for codigo TOTAL, appending to mListTOTAL and returning it.
     */
    public List<VentaProductoResumenDetalle> createListTOTAL(List<VentaProductoResumenDetalle> list){

        for (VentaProductoResumenDetalle vpd: list) {

            if(vpd.getCodigo().compareToIgnoreCase("TOTAL") == 0){
                mListTOTAL.add(vpd);
            }

        }

        return mListTOTAL;
    }

    /**
     * Rebuilds the MEY medida set with the MEY label first, then each distinct medida in the order
     * the rows arrive. LinkedHashSet drops repeats, so rows with medidas A, B, A give MEY, A, B.
     * The label must stay first, because the value loops in showGridMEY start at index 1.
     */
    public void createMedidaMEYMap(List<VentaProductoResumenDetalle> list){
        mMedidaMEYHashSet = new LinkedHashSet<>();

        mMedidaMEYHashSet.add("MEY");

        for (VentaProductoResumenDetalle vpd: list) {
            mMedidaMEYHashSet.add(vpd.getMedida());
        }
    }

    /**
     * Same as createMedidaMEYMap, with MEU as the first entry.
     */
    public void createMedidaMEUMap(List<VentaProductoResumenDetalle> list){
        mMedidaMEUHashSet = new LinkedHashSet<>();

        mMedidaMEUHashSet.add("MEU");

        for (VentaProductoResumenDetalle vpd: list) {
            mMedidaMEUHashSet.add(vpd.getMedida());
        }
    }

    /**
     * Same as createMedidaMEYMap, with MESH as the first entry; showGridTotal draws that entry
     * black.
     */
    public void createMedidaTotalMap(List<VentaProductoResumenDetalle> list){
        mMedidaTotalHashSet = new LinkedHashSet<>();

        mMedidaTotalHashSet.add("MESH");

        for (VentaProductoResumenDetalle vpd: list) {
            mMedidaTotalHashSet.add(vpd.getMedida());
        }
    }

    /**
     * Rebuilds the MEY color set and sales map in one pass. Each row stores String.valueOf of its
     * ventas under color + medida, so a later row with the same pair overwrites the earlier one.
     * Colors keep the order in which they first appear, and that order becomes the grid's row
     * order.
     */
    public void createColorMEYMap(List<VentaProductoResumenDetalle> list){
        mColorMEYHashSet = new LinkedHashSet<>();
        mVentasMEYMap = new HashMap<>();
        for (VentaProductoResumenDetalle vpd: list) {

            mVentasMEYMap.put(vpd.getColor()+vpd.getMedida(), String.valueOf(vpd.getVentas()));
            mColorMEYHashSet.add(vpd.getColor());

        }
    }

    public void createColorMEUMap(List<VentaProductoResumenDetalle> list){
        mColorMEUHashSet = new LinkedHashSet<>();
        mVentasMEUMap = new HashMap<>();
        for (VentaProductoResumenDetalle vpd: list) {

            mVentasMEUMap.put(vpd.getColor()+vpd.getMedida(), String.valueOf(vpd.getVentas()));
            mColorMEUHashSet.add(vpd.getColor());

        }
    }

    /**
     * Builds the total color set and sales map the same way as the MEY and MEU builders, then
     * loads colorMapMesh from the configured mesh colors. colorMapMesh is not reset first, so each
     * entry with the same name overwrites the earlier code.
     */
    public void createColorTotalMap(List<VentaProductoResumenDetalle> list){

        mColorTotalHashSet = new LinkedHashSet<>();
        mVentasTotalMap = new HashMap<>();
        for (VentaProductoResumenDetalle vpd: list) {

            mVentasTotalMap.put(vpd.getColor()+vpd.getMedida(), String.valueOf(vpd.getVentas()));
            mColorTotalHashSet.add(vpd.getColor());

        }

        ConfigResponse configResponse = UserController.getInstance().getConfig();

        if(configResponse != null && configResponse.getMesh_colores() != null && configResponse.getMesh_colores().size() > 0){

            // Each entry has the form "code - color name"
            for (String item: configResponse.getMesh_colores()) {
                String [] subcadenas = item.split(" - ");

                // Entries that do not split into exactly two parts on " - " are skipped, including
                // any whose name itself contains that separator.
                if(subcadenas.length == 2){

                    String codigo = subcadenas[0];
                    String color = subcadenas[1];

                    // Keyed by name, so the click handler can go from the text shown in a color
                    // cell to the code.
                    colorMapMesh.put(color,codigo);

                }
            }
        }
    }

    /**
     * Fills the period spinner with the last 13 months as yyyy-MM, newest first, then the labels
     * from resumen_periodos_meses, and selects the intent's period if one was given. The listener
     * acts only after the user has interacted: it stores the choice, maps it to a filter period
     * and requests the summary again.
     */
    public void buildPeriodSpinner() {
        mCalendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();

        // The month and year are read as numbers through MM and yyyy formats, so they can be
        // counted down.
        int m = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
        String y = formatY.format(mCalendar.getTime());
        int yyyy = Integer.parseInt(y);
        String mm;
        String yyyy_mm;

        // Each pass formats the current m and yyyy, then steps one month back, wrapping from 1 to
        // 12 and decrementing the year. Starting at month 02 of year Y gives Y-02, Y-01, (Y-1)-12
        // and so on, 13 entries in all, ending at (Y-1)-02.
        for (int i = 0; i < 13; i++) {
            mm = String.format("%02d", m);
            yyyy_mm = yyyy + "-" + mm;

            if (m - 1 == 0) {
                m = 12;
                --yyyy;
            } else{
                --m;
            }
            mPeriodArray.add(yyyy_mm);
        }

        String[] periodLabels = getResources().getStringArray(R.array.resumen_periodos_meses);
        List<String> wordList = Arrays.asList(periodLabels);
        mPeriodArray.addAll(wordList);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.simple_spinner_item);
        mSpinnerPeriod.setAdapter(adapter);

        // The inherited helper is given the list and the wanted text. Without an intent period,
        // the newest month at index 0 is selected.
        if(mSelectedPeriodFilter != null){
            setSelectionSprinnerFilter(mSpinnerPeriod,mPeriodArray,mSelectedPeriodFilter);
        }else{
            mSpinnerPeriod.setSelection(0);
        }

        mSpinnerPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinners report a selection when their adapter is first set. This check stops
                // that call, and any other before the user touches the screen, from sending a
                // request.
                if(userIsInteracting){

                    // The raw spinner text is stored under KEY_PERIOD_FILTERED; saveOrRemoveFilter
                    // removes the key instead when the text is empty.
                    saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpinnerPeriod.getSelectedItem().toString());

                    showProgress();

                    if(mFilter == null) mFilter = new FilterVentaProductoResumen();

                    // The title entry clears the period. A yyyy-MM entry is sent as is, while a
                    // label containing a space keeps only its first word with m appended, so a
                    // label of the form "N word" becomes Nm.
                    if (mSpinnerPeriod.getSelectedItem().toString().compareTo(getResources().getString(R.string.filter_periodo_title)) != 0) {

                        if(!mSpinnerPeriod.getSelectedItem().toString().contains(" ")){
                            mFilter.setPeriodo(mSpinnerPeriod.getSelectedItem().toString());
                        }else{
                            mFilter.setPeriodo(mSpinnerPeriod.getSelectedItem().toString().split(" ")[0] + "m");
                        }

                    } else {
                        mFilter.setPeriodo(null);
                    }

                    getVentasResumenFilter(true, mFilter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

    }

    private void buildVendedoresSpinner(){

        ConfigResponse configResponse = UserController.getInstance().getConfig();

        if (configResponse != null && configResponse.getVendedores() != null && configResponse.getVendedores().size() > 0) {
            mVendedoresMap = new HashMap<>();
            mVendedoresList.add("TODOS");

            for (Vendedor v : configResponse.getVendedores()) {
                // A seller is accepted only when it is non-null, has a name that
                // StringHelper.isEmpty does not report empty, and has telas containing "1".
                // Accepted sellers are stored by trimmed name in both the map and the list.
                if (v != null && !StringHelper.isEmpty(v.getNombre()) && v.getTelas().contains("1")) {
                    mVendedoresMap.put(v.getNombre().trim(), v);
                    mVendedoresList.add(v.getNombre().trim());
                }
            }

            UserController.getInstance().getUser();

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_media, mVendedoresList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);
            mSpnVendedor.setAdapter(adapter);

            if (!userIsInteracting){
                mSpnVendedor.setSelection(0);
            }

            mSpnVendedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    if(userIsInteracting){

                        if (mFilter == null)
                            mFilter = new FilterVentaProductoResumen();

                        // The position indexes mVendedoresList, which stays in step with the
                        // spinner because the adapter was built on that same list.
                        Vendedor mSellerSelected = mVendedoresMap.get(mVendedoresList.get(position));

                        // Position 0, or a name with no seller in the map, clears the vendedor
                        // filter. Any other selection sets the filter to that seller's usuario,
                        // and the summary is requested again.
                        if (mSellerSelected != null && position != 0) {
                            mFilter.setVendedor(mSellerSelected.getUsuario());
                        } else {
                            mFilter.setVendedor(null);
                        }

                        getVentasResumenFilter(true, mFilter);
                    }

                }

                public void onNothingSelected(AdapterView<?> parentView) {

                }

            });
        } else {
            // With no seller list, progress stays shown until a later hideProgress, such as the
            // one in the reconfiguration receiver.
            showProgress();
            getConfig();
        }
    }

    /**
     * Stores value under key in StorageHelper, or removes the key when StringHelper.isEmpty
     * reports the value empty, so an empty choice never remains saved.
     */
    private void saveOrRemoveFilter(String key, String value) {

        if(StringHelper.isEmpty(value)) {
            StorageHelper.getInstance().remove(key);
        } else {
            StorageHelper.getInstance().putPreferences(key,value);
        }

    }

    /**
     * Requests the mesh summary for filter with the current user and draws the three grids on
     * success. An error that checkErrors flags leads to reLogin without drawing. A null response
     * only hides the progress. A failure hides progress and shows a retry dialog. Work on views is
     * posted with runOnUiThread.
     */
    private void getVentasResumenFilter(boolean shouldShowProgress, FilterVentaProductoResumen filter) {

        if (shouldShowProgress) {
            showProgress();
        }

        // Ensures mFilter exists for later spinner changes; the request itself uses the filter
        // argument.
        if(mFilter == null) mFilter = new FilterVentaProductoResumen();
        UserController.getInstance().onSalesByProductMeshResumen(UserController.getInstance().getUser(),filter, new SMResponse<SalesByProductMeshResumenResponse>() {
            @Override
            public void onSuccess(SalesByProductMeshResumenResponse response, int code) {

                // checkErrors runs only on a non-null response, and reLogin is called from the
                // callback directly rather than through runOnUiThread.
                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                } else {

                    runOnUiThread(() -> {
                        if (response != null) {

                            // The MEY, MEU and monthly report lists become the MEY, MEU and
                            // combined grids, in that order.
                            createGrids(response.getReporte_mey(), response.getReporte_meu(), response.getReporte_mensual());
                            hideProgress();
                        } else {
                            hideProgress();
                            if (response != null && !StringHelper.isEmpty(response.getError())) {
                                DialogHelper.showTopToast(VentaProductoMeshResumenActivity.this, response.getError(), AlertType.ErrorType.getValue());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(IOException e, int code) {
                runOnUiThread(() -> {
                    hideProgress();
                    // The retry action calls goToSales rather than repeating this request.
                    DialogHelper.reintentar(VentaProductoMeshResumenActivity.this, v -> {
                        goToSales();
                    });
                });
            }

        });
    }

    /**
     * Arms both spinner listeners; the flag stays true for the rest of this activity's life.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    /**
     * The orientation menu is inflated only on tablets. Returning true still creates the options
     * menu on other devices, where it stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if(ResourcesHelper.isTablet(this)){
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    /**
     * Keeps the current filter under FILTER across recreation, and onCreate reads it back, so the
     * first request after a configuration change uses the same choices.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(mFilter != null){
            outState.putParcelable("FILTER", mFilter);
        }
    }

    /**
     * Reads FILTER again after onStart. By then onCreate has already sent its request with the
     * same restored value.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if(savedInstanceState != null){
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
    }

    /**
     * Registers the reconfiguration receiver each time the activity becomes visible. onStop
     * unregisters it, so both calls must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.registerReceiver(this.alertBroadcastReConfig, new IntentFilter("RECONFIG_BROADCAST"));
    }

    /**
     * Unregisters before calling super, matching the registration in onStart. A broadcast sent
     * while the activity is stopped is not received.
     */
    @Override
    public void onStop() {
        this.unregisterReceiver(this.alertBroadcastReConfig);
        super.onStop();
    }
}
