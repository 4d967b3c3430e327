/*
 * Shows a sales summary grid for one product line, with colors as rows and medidas as columns, and
 * lets the user narrow it by period, seller, product code and a discontinued state. Each filter
 * change updates the shared FilterVentaProductoResumen in mFilter and calls
 * getVentasResumenFilter. Its success callback rebuilds the grid through showGrid or shows the
 * empty panel. Tapping a sales cell maps the cell back to its color and medida, fills
 * mFilterDetalle and opens the detail screen with a Bundle. Spinner listeners act only after
 * onUserInteraction has set userIsInteracting, and when configuration is missing it is requested
 * and the spinners are rebuilt once RECONFIG_BROADCAST arrives.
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
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.SalesByProductResumenResponse;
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
import com.norlezo.reportes.view.CustomTextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class VentaProductoScreenResumenActivity extends BaseActivity {

    private Spinner mSpinnerPeriod;
    private Spinner mSpnVendedor;
    private Spinner mSpnCodigos;
    private Button mBtnallScreen;
    private Button mBtnNormalScreen;
    private Button mBtnDisScreen;
    private RelativeLayout mRelativeNoSales;
    /**
     * Period passed in by the starting intent; it preselects the period spinner and becomes the
     * period of the first request on a fresh start.
     */
    private String mSelectedPeriodFilter;
    /**
     * Product code passed in by the intent; when present it becomes the filter categoria and the
     * code spinner is drawn highlighted.
     */
    private String mSelectedCode;
    /**
     * Color and medida of the last tapped cell, taken by position from mColorMap and mMedidaMap;
     * getScreenDetail reads both, so it must run only after a tap has set them.
     */
    private String mSelectedColorFilter;
    private String mSelectedMedidaFilter;
    private GridLayout mGridLayout;
    private Calendar mCalendar;
    private FilterVentaProductoResumen mFilter;
    private FilterVentaProductoDetalle mFilterDetalle;
    /**
     * Becomes true once onUserInteraction fires; spinner listeners ignore selections while it is
     * false, which keeps adapter setup and programmatic setSelection calls from sending requests.
     * The three buttons set it back to false.
     */
    private boolean userIsInteracting;
    /**
     * Thirteen monthly periods, newest first, followed by the resumen_periodos_meses entries.
     */
    private List<String> mPeriodArray;
    /**
     * Period of the first row of the last report, forwarded to the detail screen as
     * KEY_RANGE_PERIOD.
     */
    private String mRangePeriod;
    private List<String> mVendedoresList = new ArrayList<>();
    /**
     * Maps each listed trimmed seller name to its Vendedor, so a spinner position can be turned
     * into a usuario.
     */
    private HashMap<String, Vendedor> mVendedoresMap;
    List<String> mCategoriesList = new ArrayList<>();
    /**
     * Insertion-ordered set of report colors, with "TOTAL" standing for rows without a color; its
     * order is the grid row order and the click handler indexes it by row.
     */
    private LinkedHashSet<String> mColorMap;
    /**
     * Insertion-ordered set of medidas with "Screen" first; its size is the grid's column count
     * and the click handler indexes it by column.
     */
    private LinkedHashSet<String> mMedidaMap;
    /**
     * Sales text keyed by color and medida joined with no separator, for example color "A" with
     * medida "B" gives key "AB".
     */
    public HashMap<String, String> mVentasMap;
    private List<VentaProductoResumenDetalle> mDetail;
    /**
     * Maps the second part of each "x - y" config color entry to its first part; the detail filter
     * sends the mapped value for the tapped color.
     */
    private HashMap<String, String> colorMapScreen = new HashMap<>();
    private String mDiscontinuosState = "todo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_screen_resumen);
        setOrientation();

        mGridLayout = findViewById(R.id.gridLayout);
        mFrameWait = findViewById(R.id.frame_wait);
        mSpinnerPeriod = findViewById(R.id.spnPeriodos);
        mSpnVendedor = findViewById(R.id.spnVendedores);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mSpnCodigos = findViewById(R.id.spnCodigos);
        mBtnallScreen = findViewById(R.id.btnallScreen);
        mBtnNormalScreen = findViewById(R.id.btnNormalScreen);
        mBtnDisScreen = findViewById(R.id.btnDisScreen);

        // The activity itself is the click listener, so onClick below handles all three buttons.
        mBtnallScreen.setOnClickListener(this);
        mBtnNormalScreen.setOnClickListener(this);
        mBtnDisScreen.setOnClickListener(this);

        mSelectedPeriodFilter = getIntent().getStringExtra("KEY_VENTAS_PERIODO");
        mSelectedCode = getIntent().getStringExtra("KEY_CODIGO_PRODUCTO");

        // When a login is required the activity stops here, before any spinner is built or request
        // sent.
        if (shouldLogin()) {
            return;
        }

        initialize();

        setTitle(getResources().getString(R.string.resume) + " " + "Screen");

        setupNavigationDrawer();

        // After a rotation the saved filter and discontinued state take precedence over the intent
        // extras, and the buttons are repainted to match.
        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");
            mDiscontinuosState = savedInstanceState.getString("KEY_DISCONTINUO_FILTERED", mDiscontinuosState);
            setDiscontinuosStateButtons(mDiscontinuosState);
        }

        // On a fresh start the filter carries only the intent period, which may be null.
        if (mFilter == null){
            mFilter = new FilterVentaProductoResumen();
            mFilter.setPeriodo(mSelectedPeriodFilter);
        }

        // The intent code is applied after initialize, because selecting it in the spinner needs
        // mCategoriesList to be filled; the all button is then drawn as unselected.
        if (mSelectedCode != null) {
            mFilter.setCategoria(mSelectedCode);
            setSelectionWithContains(mSpnCodigos, mCategoriesList, mSelectedCode);
            mSpnCodigos.setBackgroundColor(getResources().getColor(R.color.truck_indicator));
            setDisabledButton(mBtnallScreen);
        }

        // First load of the grid; later loads come from the spinners and buttons.
        getVentasResumenFilter(true, mFilter);

    }

    /**
     * Builds the three filter spinners; the seller and code spinners may instead request
     * configuration and be built later by the broadcast receiver.
     */
    public void initialize() {
        buildPeriodSpinner();
        buildVendedoresSpinner();
        buildCodigosSpinner();
    }

    /**
     * Builds the summary table row by row: a header row with every entry of mMedidaMap, then one
     * row per color made of a label cell and up to four sales cells. Cells are added in reading
     * order, so the click handler can recover row and column from a child's index. The caller only
     * passes a non-empty list, because the period is read from the first item.
     */
    public void showGrid(List<VentaProductoResumenDetalle> mSales) {
        mRelativeNoSales.setVisibility(View.GONE);

        // Views from the previous report are removed before the sets are rebuilt, so child indexes
        // restart at zero as the click handler expects.
        mGridLayout.removeAllViews();
        createColorMap(mSales);
        createMedidaMap(mSales);
        // Only the first row's period is kept; the detail screen receives it as the range.
        mRangePeriod = mSales.get(0).getPeriodo();

        // Se carga una lista con las medidas tomadas del set
        List<String> mMedidaTotalList = new ArrayList<>(mMedidaMap);

        int index;
        String color;
        String medida;
        String ventas;

        // Header row: one cell per medida, starting with "Screen" above the color labels.
        for (String s : mMedidaMap) {
            CustomTextView txt = new CustomTextView(this);
            // Row height splits the usable height over the color rows plus the header row, for
            // example 1000 pixels with 4 colors gives 200 per row; widths split the usable width
            // evenly over the medida columns.
            LinearLayout.LayoutParams pp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,getScreenHeight() / (mColorMap.size() + 1), 1f);
            pp1.setMargins(0, 0, 0, 0);
            txt.setLayoutParams(pp1);
            txt.setBackgroundColor(getResources().getColor(R.color.white));
            txt.setWidth(getScreenWidth() / mMedidaMap.size());
            txt.setHeight(getScreenHeight() / mColorMap.size());
            txt.setText(s);
            txt.setTextColor(getResources().getColor(R.color.white));
            // Text size is 18 in landscape; in portrait it is 22 when
            // ResourcesHelper.getScreenSize reports more than 9, and 14 otherwise. The same rule
            // is used for every cell.
            txt.setTextSize(!ResourcesHelper.isLandscape(this) ? ResourcesHelper.getScreenSize(this) > 9 ? 22 : 14 : 18);
            txt.setGravity(Gravity.CENTER);
            txt.setTypeface(null, Typeface.BOLD);
            // "Screen" and "TOTAL" headers get the black background, every other medida the dark
            // blue one.
            switch (s) {
                case "Screen":
                case "TOTAL":
                    txt.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                    break;
                default:
                    txt.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));
            }
            mGridLayout.addView(txt);
        }

        // Se carga una lista con los colores tomados del set
        List<String> mColorList = new ArrayList<>(mColorMap);
        index = -1;
        // Each pass adds one color label cell followed by that color's sales cells, so every row
        // keeps reading order.
        for (String sColor : mColorMap) {
            index++;

            CustomTextView txtColor = new CustomTextView(this);
            LinearLayout.LayoutParams pp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,getScreenHeight() / (mColorMap.size() + 1), 1f);
            // Slashes and dashes in a color become line breaks so long names wrap, for example
            // "A/B" is shown as A and B on two lines; only the label text changes, and lookups
            // still use the set entry.
            if (sColor.contains("/") || sColor.contains("-")) {
                sColor = sColor.replace("/", "\n").replace("-", "\n");
            }
            color = sColor;
            // A color equal to the sin_color string is labelled "TOTAL" and styled as the total
            // row.
            if (color.compareToIgnoreCase(getResources().getString(R.string.sin_color)) == 0){
                color = "TOTAL";
            }

            // Labels containing "color" or "TOTAL" get a top margin of -5 pixels; all others get
            // -26 in landscape or -28 in portrait, which pulls the cell upward.
            if (ResourcesHelper.isLandscape(this)) {
                if (color.contains("color") || color.contains("TOTAL")) {
                    pp2.setMargins(0, -5, 0, 0);
                } else {
                    pp2.setMargins(0, -26, 0, 0);
                }
            } else {
                if (color.contains("color") || color.contains("TOTAL")) {
                    pp2.setMargins(0, -5, 0, 0);
                } else {
                    pp2.setMargins(0, -28, 0, 0);
                }
            }
            txtColor.setLayoutParams(pp2);
            txtColor.setBackgroundColor(getResources().getColor(R.color.white));
            txtColor.setWidth(getScreenWidth() / mMedidaMap.size());
            txtColor.setText(color);
            txtColor.setTextColor(getResources().getColor(R.color.white));
            txtColor.setIncludeFontPadding(false);
            txtColor.setPadding(0, 0, 0, 0);
            txtColor.setTextSize(!ResourcesHelper.isLandscape(this) ? ResourcesHelper.getScreenSize(this) > 9 ? 22 : 14 : 18);

            txtColor.setGravity(Gravity.CENTER);
            txtColor.setTypeface(null, Typeface.BOLD);

            switch (color) {
                case "TOTAL":
                    txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                    break;
                default:
                    txtColor.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));
            }

            mGridLayout.addView(txtColor);

            // Lookups use the set entry rather than the relabelled text, so the keys match those
            // built in createColorMap.
            String currentColor = mColorList.get(index);
            // Reads medidas at set positions 1 to 4 when present, skipping "Screen" at position 0,
            // so each color row has at most five cells. The click handler divides by the medida
            // count, which is the row width while there are at most five medidas.
            for (int i = 0; i < 4 && i + 1 < mMedidaTotalList.size(); i++) {

                medida = mMedidaTotalList.get(i + 1);
                // A color and medida pair with no report row leaves the cell text null, so the
                // cell shows empty.
                ventas = mVentasMap.get(currentColor + medida);
                CustomTextView txtVentas = new CustomTextView(this);
                LinearLayout.LayoutParams pp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getScreenHeight() / (mColorMap.size() + 1), 1f);
                pp3.setMargins(0, 0, 0, 0);
                txtVentas.setLayoutParams(pp3);
                txtVentas.setBackgroundColor(getResources().getColor(R.color.white));
                txtVentas.setWidth(getScreenWidth() / mMedidaMap.size());
                txtVentas.setText(ventas);
                txtVentas.setTextColor(getResources().getColor(R.color.black));
                txtVentas.setTextSize(!ResourcesHelper.isLandscape(this) ? ResourcesHelper.getScreenSize(this) > 9 ? 22 : 14 : 18);
                txtVentas.setGravity(Gravity.CENTER);
                txtVentas.setIncludeFontPadding(false);
                txtVentas.setPaddingRelative(0, 10, 0, 0);
                txtVentas.setTypeface(null, Typeface.BOLD);

                // The fourth sales cell of a row uses the total-column drawable. The TOTAL row
                // uses fondo_ventas_total in its other cells and fondo_ventas_total_total in its
                // fourth.
                if (i == 3) {
                    if (color.compareToIgnoreCase("TOTAL") == 0) {
                        txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total_total));
                    }
                    else {
                        txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                    }
                }
                else {
                    if (color.compareToIgnoreCase("TOTAL") == 0) {
                        txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                    }
                    else {
                        txtVentas.setBackground(getResources().getDrawable(R.drawable.fondo_ventas));
                    }
                }
                mGridLayout.addView(txtVentas);

                // disabled txtVentas en caso de tener "promedio" en su texto.
                if (txtVentas.getText().toString().compareToIgnoreCase("x\u0304\n")!=0 && txtVentas.getText().toString().compareToIgnoreCase("promedio")!=0){
                    txtVentas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Turns the child index back into grid coordinates with the row
                            // width of mMedidaMap.size() cells. Example with five: child index 7
                            // gives childPosition 8, column (8 - 1) % 5 = 2 and row (8 - 1) / 5 =
                            // 1. Row 1 is the first color row, so the color index is row - 1 = 0
                            // and the medida is entry 2 of the set.
                            int childPosition = mGridLayout.indexOfChild(v);
                            childPosition++;
                            int column = ((childPosition - 1) % mMedidaMap.size());
                            int rowPosition = ((childPosition - 1) / mMedidaMap.size());

                            List<String> mColors = new ArrayList<>(mColorMap);
                            List<String> mMedida = new ArrayList<>(mMedidaMap);
                            // Row 0 is the header, whose cells have no listener, so a tapped cell
                            // always has rowPosition of at least 1.
                            mSelectedColorFilter = mColors.get(rowPosition - 1);
                            mSelectedMedidaFilter = mMedida.get(column);

                            // The period is the spinner text as shown, not the converted value
                            // held in mFilter.
                            final String periodo = mSpinnerPeriod.getSelectedItem().toString();

                            // The detail filter is reused between taps; each field is overwritten
                            // below.
                            if (mFilterDetalle == null) {
                                mFilterDetalle = new FilterVentaProductoDetalle();
                            }

                            mFilterDetalle.setPeriodo(periodo);
                            // A TOTAL medida column clears the medida and the TOTAL row clears the
                            // color, so the detail query is not narrowed on that axis; other
                            // colors are sent through colorMapScreen.
                            if (!mSelectedMedidaFilter.contains("TOTAL")) {
                                mFilterDetalle.setMedida(mSelectedMedidaFilter);
                            } else {
                                mFilterDetalle.setMedida(null);
                            }
                            if (mSelectedColorFilter.compareToIgnoreCase("TOTAL") != 0) {
                                mFilterDetalle.setColor(colorMapScreen.get(mSelectedColorFilter));
                            } else {
                                mFilterDetalle.setColor(null);
                            }

                            // Sends "1" when a summary filter exists and its categoria is null,
                            // lacks "SCSA" or contains "SCSD"; otherwise, including a null
                            // mFilter, it sends "0".
                            mFilterDetalle.setDiscontinuos(mFilter != null && (mFilter.getCategoria() == null || !mFilter.getCategoria().contains("SCSA") || mFilter.getCategoria().contains("SCSD")) ? "1" : "0");
                            mFilterDetalle.setCodigo(mSpnCodigos.getSelectedItem().toString().compareToIgnoreCase("TODOS") != 0 ? mSpnCodigos.getSelectedItem().toString().split(" -")[0] : null);
                            getScreenDetail(true, mFilterDetalle);
                        }
                    });
                }
            }
        }
        // The column count is set after the children are added and equals the header row width.
        mGridLayout.setColumnCount(mMedidaMap.size());
        hideProgress();
    }

    /**
     * Clears the grid and shows the no-sales panel; the sets and mVentasMap keep the previous
     * report's values.
     */
    public  void showEmptyData(){
        mGridLayout.removeAllViews();
        mRelativeNoSales.setVisibility(View.VISIBLE);
    }

    /**
     * Usable grid width in pixels: the full display width in portrait, and in landscape the
     * display width minus the filter scroll view's layout width, where the filters sit beside the
     * grid. Example: 1920 wide with a 400-pixel panel gives 1520.
     */
    public int getScreenWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        ScrollView mScrollFilters = findViewById(R.id.scrollFilters);
        ViewGroup.LayoutParams layoutScrollParams = mScrollFilters.getLayoutParams();
        int anchoScroll = layoutScrollParams.width;
        int anchoPantalla;

        if (ResourcesHelper.isLandscape(getApplicationContext())) {
            anchoPantalla = (displayMetrics.widthPixels - anchoScroll);
        } else {
            anchoPantalla = displayMetrics.widthPixels;
        }

        return anchoPantalla;
    }

    /**
     * Usable grid height: in landscape the display height minus the toolbar height; in portrait it
     * also subtracts the search filter block and 2 more pixels. Example in portrait: 1920 minus
     * 300 for filters and 112 for the toolbar gives 1506. Sizes come from layout params, not from
     * measured views.
     */
    public int getScreenHeight(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewGroup.LayoutParams layoutToolbarParams = toolbar.getLayoutParams();
        int altoToolbar = layoutToolbarParams.height;
        int altoFilters;
        int altoPantalla;

        if (ResourcesHelper.isLandscape(getApplicationContext())) {
            altoPantalla = (displayMetrics.heightPixels - altoToolbar);
        } else {
            RelativeLayout relativeSearch = findViewById(R.id.relativeSearch);
            ViewGroup.LayoutParams layoutParamsFilters = relativeSearch.getLayoutParams();
            altoFilters = layoutParamsFilters.height;
            altoPantalla = (displayMetrics.heightPixels - altoFilters - altoToolbar) - 2;
        }

        return altoPantalla;
    }

    /**
     * Fills the code spinner from config screen_detalle. With no config or an empty list it shows
     * the wait frame and requests config, and the RECONFIG broadcast then calls this method again.
     */
    public void buildCodigosSpinner() {

        ConfigResponse config = UserController.getInstance().getConfig();
        if (config == null || config.getScreen_detalle() == null || config.getScreen_detalle().isEmpty()) {
            showProgress();
            getConfig();
        }
        else {

            mCategoriesList.clear();
            mCategoriesList.add("TODOS");

            for (String c : config.getScreen_detalle()) {
                // Null entries and codes containing SCSA or SCSD are left out of the list.
                if (c != null && (!c.contains("SCSA") && !c.contains("SCSD"))){
                    mCategoriesList.add(c);
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_media_center_text, mCategoriesList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media_center_text);
            mSpnCodigos.setAdapter(adapter);

            if (!userIsInteracting) {
                mSpnCodigos.setSelection(0);
            }

            mSpnCodigos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (userIsInteracting) {
                        mSpnCodigos.setBackgroundColor(getResources().getColor(R.color.truck_indicator));
                        ((TextView) parentView.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));

                        setDisabledButton(mBtnallScreen);
                        setDisabledButton(mBtnNormalScreen);
                        setDisabledButton(mBtnDisScreen);

                        if (mFilter == null) {
                            mFilter = new FilterVentaProductoResumen();
                        }

                        if (position != 0) {
                            mFilter.setCodigo(mSpnCodigos.getSelectedItem().toString().split(" -")[0]);
                        }
                        else{
                            mFilter.setCodigo(null);
                        }

                        mFilter.setDiscontinuos(null);
                        mDiscontinuosState = "TODOS";

                        getVentasResumenFilter(true, mFilter);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        }
    }

    /**
     * Rebuilds mMedidaMap from the report. "Screen" is added first so it takes column 0, and
     * repeated medidas keep their first position. Example: medidas B, A, B, TOTAL give Screen, B,
     * A, TOTAL.
     */
    public void createMedidaMap(List <VentaProductoResumenDetalle> list){
        mMedidaMap= new LinkedHashSet<>();

        mMedidaMap.add("Screen");

        for (VentaProductoResumenDetalle vpd: list) {
            mMedidaMap.add(vpd.getMedida());
        }
    }

    /**
     * Rebuilds mColorMap and mVentasMap together, storing rows without a color under "TOTAL"; a
     * repeated color and medida pair keeps the later sales value. It also refreshes colorMapScreen
     * from config, or requests config when no screen colors are loaded.
     */
    public void createColorMap(List <VentaProductoResumenDetalle> list){

        mColorMap = new LinkedHashSet<>();
        mVentasMap = new HashMap<>();

        for (VentaProductoResumenDetalle vpd: list) {
            if (vpd.getColor() != null) {
                mVentasMap.put(vpd.getColor() + vpd.getMedida(), String.valueOf(vpd.getVentas()));
                mColorMap.add(vpd.getColor());
            }
            else{
                mVentasMap.put("TOTAL" + vpd.getMedida(), String.valueOf(vpd.getVentas()));
                mColorMap.add("TOTAL");
            }
        }

        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null && config.getScreen_colores() != null && config.getScreen_colores().size() > 0) {

            for (String s: config.getScreen_colores()) {
                // Entries are split on " - " and only those with exactly two parts are kept, for
                // example "X - Y" maps Y to X.
                String[] parts = s.split(" - ");
                if (parts.length == 2) {
                    String part1 = parts[0];
                    String part2 = parts[1];
                    colorMapScreen.put(part2, part1);
                }
            }
        }
        else{
            showProgress();
            getConfig();
        }

    }

    /**
     * Builds the period list: thirteen months from the current one backwards as year, dash and
     * two-digit month, then the resumen_periodos_meses entries. It preselects the intent period
     * when given, else the current month at position 0, and sets a listener that reloads on user
     * changes.
     */
    public void buildPeriodSpinner() {
        mCalendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();
        SimpleDateFormat mSdfMonth = new SimpleDateFormat("MM");
        SimpleDateFormat mSdfYear = new SimpleDateFormat("yyyy");

        int month = Integer.parseInt(mSdfMonth.format(mCalendar.getTime()));
        String mStringYear = mSdfYear.format(mCalendar.getTime());
        int year = Integer.parseInt(mStringYear);
        String period;

        for (int i = 0; i < 13; i++) {
            String mMonth = String.format("%02d", month);
            period = year + "-" + mMonth;

            // When the month would reach 0 it wraps to 12 and the year drops by one, so starting
            // at month 02 the list runs 02, 01, then 12 of the year before.
            if ((month - 1) == 0) {
                month = 12;
                year -= 1;
            } else {
                month -= 1;
            }
            mPeriodArray.add(period);
        }

        String[] resumenPeriodosMeses = getResources().getStringArray(R.array.resumen_periodos_meses);
        List<String> periodosMesesList = Arrays.asList(resumenPeriodosMeses);
        mPeriodArray.addAll(periodosMesesList);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpinnerPeriod.setAdapter(adapter);
        if (mSelectedPeriodFilter != null) {
            setSelectionSprinnerFilter(mSpinnerPeriod, mPeriodArray, mSelectedPeriodFilter);
        }
        else {
            mSpinnerPeriod.setSelection(0);
        }

        mSpinnerPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (userIsInteracting) {
                    // The chosen period is stored in preferences under KEY_PERIOD_FILTERED; an
                    // empty value removes the key instead.
                    saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpinnerPeriod.getSelectedItem().toString());
                    showProgress();

                    if (mFilter == null) {
                        mFilter = new FilterVentaProductoResumen();
                    }

                    // The filter_periodo_title entry clears the period. Monthly entries contain no
                    // space and are sent as they are; an entry with a space sends its first token
                    // plus "m", for example "6 x" sends "6m".
                    if (mSpinnerPeriod.getSelectedItem().toString().compareTo(getResources().getString(R.string.filter_periodo_title)) != 0) {
                        if (!mSpinnerPeriod.getSelectedItem().toString().contains(" ")) {
                            mFilter.setPeriodo(mSpinnerPeriod.getSelectedItem().toString());
                        } else {
                            mFilter.setPeriodo(mSpinnerPeriod.getSelectedItem().toString().split(" ")[0] + "m");
                        }
                    } else {
                        mFilter.setPeriodo(null);
                    }
                    getVentasResumenFilter(true, mFilter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Opens the detail screen for the current selection. It reads mSelectedMedidaFilter and
     * mSelectedColorFilter, so it is only called from a cell tap, and the filter argument
     * contributes only its codigo.
     */
    public void getScreenDetail(boolean showProgress, FilterVentaProductoDetalle filter){

        Bundle bdl = new Bundle();
        bdl.putBoolean("KEY_CALL_API", true);
        bdl.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.screen));
        bdl.putString("KEY_VENTAS_PERIODO", mSpinnerPeriod.getSelectedItem().toString());
        bdl.putString("KEY_RANGE_PERIOD", mRangePeriod);
        // A TOTAL medida is left out of the bundle rather than sent.
        if (mSelectedMedidaFilter.compareToIgnoreCase("TOTAL")!=0) {
            bdl.putString("KEY_VENTAS_MEDIDA", mSelectedMedidaFilter);
        }
        bdl.putString("KEY_VENTAS_COLOR", mSelectedColorFilter);
        bdl.putString("KEY_DISCONTINUO_FILTERED", mDiscontinuosState);

        // Seller and product code are added only when their spinners are past position 0.
        if (mSpnVendedor.getSelectedItemPosition() != 0) {
            bdl.putString("KEY_SELLER_FILTERED", mSpnVendedor.getSelectedItem().toString());
        }

        bdl.putString("KEY_CATEGORIE_FILTERED", filter.getCodigo());

        if (mSpnCodigos.getSelectedItemPosition() > 0) {
            bdl.putString("KEY_CODIGO_PRODUCTO", mSpnCodigos.getSelectedItem().toString().split(" -")[0]);
        }

        IntentHelper.goToSalesByProductDetail(this, bdl);
    }

    public void setActivatedButton ( Button view ) {
        view.setBackgroundColor(getResources().getColor(R.color.truck_indicator));
        view.setTextColor(getResources().getColor(R.color.white));
    }

    public void setDisabledButton ( Button view ) {
        view.setBackgroundColor(getResources().getColor(R.color.white));
        view.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Only the background is reset; the spinner stays usable.
     */
    public void setDisabledSpinner ( Spinner view ){
        view.setBackgroundColor(getResources().getColor(R.color.white));
    }

    // Build Spinner Vendedores
    private void buildVendedoresSpinner() {

        ConfigResponse config = UserController.getInstance().getConfig();
        if (config == null || config.getVendedores() == null || config.getVendedores().size() <= 0){
            showProgress();
            getConfig();
        }
        else {

            mVendedoresMap = new HashMap<>();

            mVendedoresList.clear();
            mVendedoresList.add("TODOS");

            for ( Vendedor v: config.getVendedores()) {
                if ( v != null &&!StringHelper.isEmpty(v.getNombre()) && v.getTelas().contains("1")){
                    mVendedoresMap.put(v.getNombre().trim(), v);
                    mVendedoresList.add(v.getNombre().trim());
                }
            }

            UserController.getInstance().getUser();
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_media, mVendedoresList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);
            mSpnVendedor.setAdapter(adapter);

            if (!userIsInteracting) {
                mSpnVendedor.setSelection(0);
            }

            mSpnVendedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (userIsInteracting) {

                        if (mFilter == null) {
                            mFilter = new FilterVentaProductoResumen();
                        }

                        Vendedor vendor = mVendedoresMap.get(mVendedoresList.get(position));
                        if (vendor != null && position != 0) {
                            mFilter.setVendedor(vendor.getUsuario());
                        } else {
                            mFilter.setVendedor(null);
                        }

                        getVentasResumenFilter(true, mFilter);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        }
    }

    /**
     * An empty value per StringHelper.isEmpty removes the preference; any other value is stored.
     */
    private void saveOrRemoveFilter(String preference, String value) {
        if (StringHelper.isEmpty(value)) {
            StorageHelper.getInstance().remove(preference);
        } else {
            StorageHelper.getInstance().putPreferences(preference, value);
        }
    }

    /**
     * Sends the summary request built from the filter argument. Creating mFilter here only makes
     * sure it exists for the handlers; the request itself uses filter.
     */
    private void getVentasResumenFilter(boolean showProgress, FilterVentaProductoResumen filter) {


        if (showProgress) {
            showProgress();
        }

        if (mFilter == null) {
            mFilter = new FilterVentaProductoResumen();
        }

        UserController.getInstance().onSalesByProductScreenResumen(UserController.getInstance().getUser(), filter,  new SMResponse<SalesByProductResumenResponse>() {
            @Override
            public void onSuccess(SalesByProductResumenResponse response, int statusCode) {

                // An error flagged by checkErrors sends the user to login, and no grid is built.
                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                // Views are changed inside runOnUiThread. A non-empty report is drawn, an empty
                // one shows the no-sales panel, and the wait frame is hidden in both cases.
                runOnUiThread(() -> {
                    if (response != null) {
                        if (!response.getReporte().isEmpty()) {
                            showGrid(response.getReporte());
                        } else {
                            showEmptyData();
                        }

                        hideProgress();

                    } else {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onFailure(IOException exception, int statusCode) {

                runOnUiThread(() -> {
                    hideProgress();

                    // On a network failure the retry dialog's action calls goToSales rather than
                    // repeating this request.
                    DialogHelper.reintentar(VentaProductoScreenResumenActivity.this, view -> {
                        goToSales();
                    });


                });
            }
        });

    }

    /**
     * Paints the buttons and code spinner for a saved state; any other string leaves them
     * unchanged.
     */
    private void setDiscontinuosStateButtons(String discontinuosState){
        switch(discontinuosState){
            case "todo":
                setActivatedButton(mBtnallScreen);
                setDisabledButton(mBtnNormalScreen);
                setDisabledButton(mBtnDisScreen);
                setDisabledSpinner(mSpnCodigos);
                break;
            case "normal":
                setActivatedButton(mBtnNormalScreen);
                setDisabledButton(mBtnallScreen);
                setDisabledButton(mBtnDisScreen);
                setDisabledSpinner(mSpnCodigos);
                break;
            case "discontinuos":
                setActivatedButton(mBtnDisScreen);
                setDisabledButton(mBtnallScreen);
                setDisabledButton(mBtnNormalScreen);
                setDisabledSpinner(mSpnCodigos);
                break;
            case "TODOS":
                mSpnCodigos.setBackgroundColor(getResources().getColor(R.color.truck_indicator));
                setDisabledButton(mBtnallScreen);
                setDisabledButton(mBtnNormalScreen);
                setDisabledButton(mBtnDisScreen);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnallScreen:
                // Cleared before setSelection, so the code spinner listener skips this selection
                // and does not send its own request or repaint the buttons.
                userIsInteracting = false;
                mSpnCodigos.setSelection(0);
                if (mFilter == null) {
                    mFilter = new FilterVentaProductoResumen();
                }

                mFilter.setDiscontinuos(null);
                mFilter.setCodigo(null);
                setActivatedButton(mBtnallScreen);
                setDisabledButton(mBtnNormalScreen);
                setDisabledButton(mBtnDisScreen);
                setDisabledSpinner(mSpnCodigos);
                mDiscontinuosState = "todo";

                getVentasResumenFilter(true, mFilter);

                break;
            case R.id.btnNormalScreen:
                userIsInteracting = false;
                mSpnCodigos.setSelection(0);
                if (mFilter == null) {
                    mFilter = new FilterVentaProductoResumen();
                }

                mFilter.setDiscontinuos("0");
                mFilter.setCodigo(null);
                setActivatedButton(mBtnNormalScreen);
                setDisabledButton(mBtnallScreen);
                setDisabledButton(mBtnDisScreen);
                setDisabledSpinner(mSpnCodigos);
                mDiscontinuosState = "normal";

                getVentasResumenFilter(true, mFilter);

                break;
            case R.id.btnDisScreen:
                userIsInteracting = false;
                mSpnCodigos.setSelection(0);
                if (mFilter == null) {
                    mFilter = new FilterVentaProductoResumen();
                }

                mFilter.setDiscontinuos("1");
                mFilter.setCodigo(null);
                setActivatedButton(mBtnDisScreen);
                setDisabledButton(mBtnallScreen);
                setDisabledButton(mBtnNormalScreen);
                setDisabledSpinner(mSpnCodigos);
                mDiscontinuosState = "discontinuos";

                getVentasResumenFilter(true, mFilter);

                break;
        }
    }

    /**
     * Rebuilds the seller and code spinners once config has arrived, then hides the wait frame
     * shown when config was requested.
     */
    public BroadcastReceiver alertBroadcastReConfig = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            buildCodigosSpinner();
            buildVendedoresSpinner();
            hideProgress();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so config updates reach only a started
        // activity; the two calls must stay paired.
        registerReceiver(alertBroadcastReConfig, new IntentFilter("RECONFIG_BROADCAST"));
    }

    @Override
    public void onStop() {
        unregisterReceiver(alertBroadcastReConfig);
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key press marks the following spinner selections as user-made.
        userIsInteracting = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only tablets get the orientation menu.
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The filter and discontinued state are saved only when a filter exists; onCreate reads
        // them back.
        super.onSaveInstanceState(outState);

        if (mFilter != null) {
            outState.putParcelable("FILTER", mFilter);
            outState.putString("KEY_DISCONTINUO_FILTERED", mDiscontinuosState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate has already sent the first request, so values restored here
        // affect only later requests.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");
            mDiscontinuosState = savedInstanceState.getString("KEY_DISCONTINUO_FILTERED");
        }
    }
}
