/*
 * Shows blackout sales as a grid with colors as rows and measures as columns, and opens a detail
 * screen for a tapped cell. The period, seller and category spinners and three state buttons all
 * edit one shared FilterVentaProductoResumen. Each change reloads through getVentasResumenFilter,
 * whose reply reaches showGrid or showEmptyData on the UI thread. showGrid rebuilds the color,
 * measure and sales maps before laying out cells. A cell tap turns the cell's grid position back
 * into a color and a measure for FilterVentaProductoDetalle. Spinner listeners act only after
 * onUserInteraction has set userIsInteracting, so selections made in code while building the
 * spinners do not trigger a reload.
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

public class VentaProductoBlackoutResumenActivity extends BaseActivity {

    /**
     * Summary filter shared by every spinner, button and reload; whichever path needs it first
     * creates it, and it is saved across recreation.
     */
    private FilterVentaProductoResumen mFilter;
    /**
     * Detail filter filled from a tapped cell and handed to getBlackOutDetail; the buttons create
     * it but only a cell tap sets its fields.
     */
    private FilterVentaProductoDetalle mFilterDetalle;
    private List<VentaProductoResumenDetalle> mDetail;
    private GridLayout mGridLayout;
    List<String> mCategoriesList = new ArrayList<>();
    /**
     * Insertion-ordered sets: mColorMap gives the row order and mMedidaMap the column order, with
     * "BLACKOUT" always first so that column 0 holds the row labels. The cell tap handler relies
     * on this order matching the order in which cells were added to the grid.
     */
    private LinkedHashSet<String> mColorMap, mMedidaMap;
    /**
     * Filled from config entries in createColorMap and never cleared, so names from earlier loads
     * stay, and a later entry with the same name replaces the code.
     */
    private HashMap<String, String> colorMapBlackout = new HashMap<>();   // nombre de color -> codigo de blackout
    /**
     * Cell values keyed by the color name joined directly to the medida, for example "GRIS" and
     * "120" give "GRIS120"; built in createColorMap and read by showGrid.
     */
    public HashMap<String, String> mVentasMap;
    private List<Integer> mSalesList;
    private Calendar mCalendar;
    private List<String> mPeriodArray;
    private Spinner mSpinnerPeriod;
    private Spinner mSpnVendedor, mSpnCategories;
    List<String> mVendedoresList = new ArrayList<>();
    private HashMap<String, Vendedor> mVendedoresMap;
    /**
     * Becomes true on the first user touch or key press; spinner listeners ignore events while it
     * is false, and onClick clears it before it resets the category spinner.
     */
    private boolean userIsInteracting;
    /**
     * mRangePeriod holds the periodo of the first report row and is sent with detail requests;
     * mSelectedPeriodFilter and mSelectedCode come from the launching intent.
     */
    private String mSelectedPeriodFilter, mSelectedMedidaFilter, mSelectedColorFilter, mRangePeriod, mSelectedCode;
    private RelativeLayout mRelativeNoSales;
    private Button mBtnNormalBlackout, mBtnDisBlackout, mBtnallBlackout;
    private String mDiscontinuosState = "todo";   // normal, discontinuos, todo, TODOS


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_resumen);
        setOrientation();

        mGridLayout = findViewById(R.id.gridLayout);
        mFrameWait = findViewById(R.id.frame_wait);
        mSpinnerPeriod = findViewById(R.id.spnPeriodos);
        mSpnVendedor = findViewById(R.id.spnVendedores);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mSpnCategories = findViewById(R.id.spnCategories);
        mBtnallBlackout = findViewById(R.id.btnallBlackout);
        mBtnNormalBlackout = findViewById(R.id.btnNormalBlackout);
        mBtnDisBlackout = findViewById(R.id.btnDisBlackout);

        mBtnallBlackout.setOnClickListener(this);
        mBtnNormalBlackout.setOnClickListener(this);
        mBtnDisBlackout.setOnClickListener(this);

        // The extras are read before initialize because buildPeriodSpinner uses
        // mSelectedPeriodFilter to preselect the period.
        mSelectedPeriodFilter = getIntent().getStringExtra("KEY_VENTAS_PERIODO");
        mSelectedCode = getIntent().getStringExtra("KEY_CODIGO_PRODUCTO");

        // When shouldLogin returns true, setup stops here, so no spinner is built and no request
        // is sent.
        if (shouldLogin()) {return;}
        initialize();

        setTitle(getResources().getString(R.string.resume) + " Blackout");

        setupNavigationDrawer();

        // The restored filter is loaded first, so on every recreation the intent period and
        // product code below override its periodo and categoria.
        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");

            mDiscontinuosState =   savedInstanceState.getString("KEY_DISCONTINUO_FILTERED");
            setDiscontinuosStateButtons(mDiscontinuosState);
        }

        if (mSelectedPeriodFilter != null) {
            if (mFilter == null) {mFilter = new FilterVentaProductoResumen();}
            mFilter.setPeriodo(mSelectedPeriodFilter);
        }

        if (mSelectedCode != null) {
            if (mFilter == null) {mFilter = new FilterVentaProductoResumen();}
            mFilter.setCategoria(mSelectedCode);

            // Also asks setSelectionWithContains to move the category spinner to the code's entry;
            // userIsInteracting is still false here, so the spinner listener does not reload.
            setSelectionWithContains(mSpnCategories, mCategoriesList, mSelectedCode);
        }
        // mFilter may still be null here; getVentasResumenFilter then creates an empty filter and
        // sends it.
        getVentasResumenFilter(true, mFilter);
    }

    /**
     * The seller and category builders each fall back to showProgress and getConfig when the
     * config lacks their list; alertBroadcastReConfig rebuilds them later.
     */
    public void initialize() {
        buildPeriodSpinner();
        buildVendedoresSpinner();
        buildCategorySpinner();
    }


    /**
     * Rebuilds the whole grid: first a header row of medidas, then for each color a label cell
     * followed by one value cell per remaining medida. Children are added row by row, so a child
     * index divided by the column count gives its row. The caller only passes a non-empty list,
     * which the first-row read below needs.
     */
    public void showGrid(List<VentaProductoResumenDetalle> mSales) {
        mRelativeNoSales.setVisibility(View.GONE);
        mGridLayout.removeAllViews();
        // createColorMap also fills mVentasMap, which the value cells below read, so it must run
        // before the rows are built.
        createColorMap(mSales);  // para filas
        createMedidaMap(mSales); //columnas, solo hay 6 medidas en blackout
        createVentasMap(mSales);


        // The period of the first row stands for the whole report and is later sent to the detail
        // screen.
        mRangePeriod = mSales.get(0).getPeriodo();

        // There is one column per distinct medida plus the "BLACKOUT" label column; four medidas
        // give five columns.
        mGridLayout.setColumnCount(mMedidaMap.size());

        List<String> lista = new ArrayList<String>(mMedidaMap);
        for (String medida : mMedidaMap) {
            CustomTextView txt = new CustomTextView(this);
            // Row height divides the usable height among the color rows plus the header row; three
            // colors over 800 px give 200 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (getScreenHeight() / (mColorMap.size() + 1)), 1f);
            params.setMargins(0,0,0,0);
            txt.setLayoutParams(params);
            txt.setBackgroundColor(getResources().getColor(R.color.white));
            // Each cell takes an equal share of the usable width; 1000 px over five columns gives
            // 200 px.
            txt.setWidth(getScreenWidth() / mMedidaMap.size());
            txt.setHeight(getScreenHeight() / mColorMap.size());
            txt.setText(medida);
            txt.setTextColor(getResources().getColor(R.color.white));
            txt.setGravity(Gravity.CENTER);
            // Header text size is 17 in landscape, 22 when getScreenSize exceeds 9, and 11
            // otherwise.
            txt.setTextSize(ResourcesHelper.isLandscape(this) ? 17f : ResourcesHelper.getScreenSize(this) > 9  ? 22f:11f);// acepta valores float;
            txt.setTypeface(null, Typeface.BOLD); //pone el estilo de fuente


            // Picks the header background from the medida text; any medida other than the two
            // named cases falls to the dark blue default.
            switch (medida) {
                case "BLACKOUT":
                case "TOTAL":
                    // encabezados BLACKOUT y TOTAL en negro
                    txt.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
                    break;

                default:
                    txt.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));
                    break;
            }

            mGridLayout.addView(txt);
        }


        // listaColores has the same order as mColorMap, so iColor indexes it in step with the
        // loop.
        List<String> listaColores = new ArrayList<String>(mColorMap);
        String ventas;
        int j, iColor = -1;
        String colorActual, medidaActual;
        for (String color : mColorMap) {     // una fila por color, 'TOTAL' es la fila de totales
            ++iColor;
            CustomTextView txt = new CustomTextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (getScreenHeight() / (mColorMap.size() + 1)), 1f);
            params.setMargins(0,0,0,0);
            txt.setLayoutParams(params);
            txt.setBackgroundColor(getResources().getColor(R.color.white));
            txt.setWidth(getScreenWidth() / mMedidaMap.size());
            txt.setHeight(getScreenHeight() / mColorMap.size());
            txt.setMaxLines(2);
            txt.setText(color);
            txt.setTextColor(getResources().getColor(R.color.white));
            txt.setTextSize(ResourcesHelper.isLandscape(this) ? 17f : ResourcesHelper.getScreenSize(this) > 9  ? 22f : 14f);// acepta valores float;
            txt.setGravity(Gravity.CENTER);
            txt.setTypeface(null, Typeface.BOLD); //pone el estilo de fuente

            // Only the label of the "TOTAL" row gets the black background. The match here is
            // case-sensitive, while the value cells below compare with compareToIgnoreCase.
            switch (color) {
                default:
                    txt.setBackground(getResources().getDrawable(R.drawable.fondo_dark_blue));
                    break;
                case "TOTAL":
                    txt.setBackground(getResources().getDrawable(R.drawable.fondo_negro));
            }


            mGridLayout.addView(txt);
            colorActual = listaColores.get(iColor);
            // Reads every medida in lista after "BLACKOUT" at index 0. The last of these columns
            // gets the total styling.
            for (int k = 0; k < lista.size() - 1 ; k++) {
                medidaActual = lista.get(k + 1);
                // A color and medida pair that is absent from the report gives null, and the cell
                // shows no text.
                ventas = mVentasMap.get(colorActual + medidaActual);

                CustomTextView txtD = new CustomTextView(this);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (getScreenHeight() / (mColorMap.size() + 1)), 1f);
                params2.setMargins(0,0,0,0);
                txtD.setLayoutParams(params);
                txtD.setBackgroundColor(getResources().getColor(R.color.white));

                txtD.setWidth(getScreenWidth() / mMedidaMap.size());
                txtD.setHeight(getScreenHeight() / mColorMap.size());
                txtD.setText(ventas);
                txtD.setTextColor(getResources().getColor(R.color.black));
                txtD.setTextSize(ResourcesHelper.isLandscape(this) ? 17f : ResourcesHelper.getScreenSize(this) > 9  ? 22f : 14f);// acepta valores float;
                txtD.setGravity(Gravity.CENTER);
                txtD.setTypeface(null, Typeface.BOLD); //pone el estilo de fuente
                // Chooses one of four backgrounds: the last column of the TOTAL row, the last
                // column of other rows, other cells of the TOTAL row, and ordinary cells.
                if (k == lista.size() - 2){
                    if (color.compareToIgnoreCase("TOTAL") == 0) {
                        //ultima columna, total
                            txtD.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total_total));
                    } else {
                        txtD.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                    }
                } else {
                    if (color.compareToIgnoreCase("TOTAL") == 0) {
                        // fila de totales
                        txtD.setBackground(getResources().getDrawable(R.drawable.fondo_ventas_total));
                    } else {
                        txtD.setBackground(getResources().getDrawable(R.drawable.fondo_ventas));
                    }
                }
                mGridLayout.addView(txtD);
                // Cells whose text equals one of these two marker strings get no tap listener; any
                // other text, including an empty cell, opens the detail.
                if (txtD.getText().toString().compareToIgnoreCase("x\u0304\n") != 0 && txtD.getText().toString().compareToIgnoreCase("promedio") != 0 ){
                    // click en cada una de las celdas de numeros
                    txtD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // un click en uno de los resultados
                            int pos = mGridLayout.indexOfChild(v);
                            // The position comes from the child index, not from loop variables:
                            // column = index mod column count, and row = index div column count
                            // minus the header row. With five columns, child 12 is column 2 of row
                            // 1, so it resolves to the second color and the third medida.
                            int widthNumber = pos % mMedidaMap.size();
                            int heightnumber = (pos / (mMedidaMap.size())) - 1;
                            List<String> listColor = new ArrayList<>(mColorMap);
                            List<String> listMedidas = new ArrayList<>(mMedidaMap);

                            mSelectedColorFilter = listColor.get(heightnumber);
                            mSelectedMedidaFilter = listMedidas.get(widthNumber);
                            String periodo = mRangePeriod;

                            if (mFilterDetalle == null) {mFilterDetalle = new FilterVentaProductoDetalle();}
                            mFilterDetalle.setPeriodo(periodo);
                            // A medida containing "TOTAL" clears the medida, and the TOTAL row
                            // clears the color, so the detail then covers all medidas or all
                            // colors.
                            if (!mSelectedMedidaFilter.contains("TOTAL")){
                                mFilterDetalle.setMedida(mSelectedMedidaFilter);
                            } else {
                                mFilterDetalle.setMedida(null);
                            }
                            if (mSelectedColorFilter.compareToIgnoreCase("TOTAL") != 0){
                                // The color name is turned into its blackout code through
                                // colorMapBlackout; a name missing from that map gives null.
                                mFilterDetalle.setColor(colorMapBlackout.get(mSelectedColorFilter));
                            } else {
                                mFilterDetalle.setColor(null);
                            }

                            // categoria normal manda 0 en TODO, el resto manda 1
                            mFilterDetalle.setTodo(mFilter != null && mFilter.getCategoria() != null && mFilter.getCategoria().contains(getResources().getString(R.string.blackout_normal_code)) ? "0" : "1");
                            getBlackOutDetail(mFilterDetalle);
                        }
                    });
                }


            }

        }
        mGridLayout.setColumnCount(mMedidaMap.size());
        hideProgress();
    }


    /**
     * Clears the grid and shows the no-sales panel; the caller hides the progress indicator.
     */
    public void showEmptyData() {
        mGridLayout.removeAllViews();
        mRelativeNoSales.setVisibility(View.VISIBLE);
    }


    /**
     * Collects distinct medidas in the order first seen, after the fixed "BLACKOUT" label column;
     * a repeated medida collapses into one column.
     */
    public void createMedidaMap(List<VentaProductoResumenDetalle> list) {
        mMedidaMap = new LinkedHashSet<>();
        mMedidaMap.add("BLACKOUT");
        for (VentaProductoResumenDetalle vpd : list) {
            mMedidaMap.add(vpd.getMedida());
        }
    }

    /**
     * Builds the row order and the cell values in one pass, then loads the map from color name to
     * code from the config.
     */
    public void createColorMap(List<VentaProductoResumenDetalle> list) {
        mColorMap = new LinkedHashSet<>();
        mVentasMap = new HashMap<>();
        for (VentaProductoResumenDetalle vpd : list) {
            if (vpd.getColor() != null) {
                // The color "TOTAL" is the totals row. Its values are stored under "TOTAL" +
                // medida and it becomes a single "TOTAL" row. Rows with a null color are dropped.
                if (vpd.getColor().compareToIgnoreCase("TOTAL") != 0) {
                    mVentasMap.put(vpd.getColor() +vpd.getMedida(), String.valueOf( vpd.getVentas()));
                    mColorMap.add(vpd.getColor());
                } else {
                    // llega el total de cada columna
                    mVentasMap.put("TOTAL" + vpd.getMedida(),  String.valueOf( vpd.getVentas()));
                    mColorMap.add("TOTAL");
                }
            }

        }


        // Config entries are read as "code - name"; only entries that split on " - " into exactly
        // two parts are kept, so "B07 - GRIS" maps "GRIS" to "B07". Without that config it starts
        // getConfig and leaves the map as it was, so taps made before a reload find no code.
        ConfigResponse mConfResponse = UserController.getInstance().getConfig();

        if (mConfResponse != null && mConfResponse.getBlackout_colores() != null && mConfResponse.getBlackout_colores().size() > 0){
            for (String rta: mConfResponse.getBlackout_colores()) {
                String[] partes = rta.split(" - ");

                if (partes.length == 2){
                    String codigo = partes[0];
                    String nombre = partes[1];
                    colorMapBlackout.put(nombre, codigo);
                }
            }
        } else {
            showProgress();
            getConfig();
        }
    }



    /**
     * Lists the ventas of every row in report order, one entry per row, including TOTAL rows and
     * rows with a null color.
     */
    public void createVentasMap(List<VentaProductoResumenDetalle> list) {
        mSalesList = new ArrayList<>();
        for (VentaProductoResumenDetalle vpd : list) {

            mSalesList.add(vpd.getVentas());
        }
    }





    /**
     * Lists the current month and the twelve months before it as "yyyy-MM", newest first, then
     * appends the range entries from resumen_periodos_meses.
     */
    public void buildPeriodSpinner() {
        mCalendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();

        int mes = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String mesaño = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int año = Integer.parseInt(mesaño);

        // Runs 13 times; when the month reaches 1, the next one wraps to 12 and the year drops by
        // one, so starting at 02 gives 02, 01, then 12 of the previous year.
        for (int i = 0; i < 13; i++) {
            // Pads the month to two digits (7 becomes "07"), which the "\\d{4}-\\d{2}" check in
            // onClick relies on.
            String value = String.format("%02d", mes);
            mPeriodArray.add(año + "-" + value);

            if (mes - 1 == 0) {
                mes = 12;
                año -= 1;
            }
            else
                --mes;
        }

        String[] resumenPeriodosMeses = getResources().getStringArray(R.array.resumen_periodos_meses);
        mPeriodArray.addAll(Arrays.asList(resumenPeriodosMeses));


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media, mPeriodArray);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpinnerPeriod.setAdapter(dataAdapter);

        // Asks setSelectionSprinnerFilter to select the intent's period; without one, the newest
        // month is selected.
        if (mSelectedPeriodFilter != null) {
            setSelectionSprinnerFilter(mSpinnerPeriod, mPeriodArray, mSelectedPeriodFilter);
        } else {
            mSpinnerPeriod.setSelection(0);
        }
        mSpinnerPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Skips the selection events fired while building the spinner; only a selection
                // after a user touch saves the choice and reloads.
                if (userIsInteracting) {

                    // Persists the chosen text under KEY_PERIOD_FILTERED; an empty value removes
                    // the key instead.
                    saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpinnerPeriod.getSelectedItem().toString());

                    showProgress();

                    if (mFilter == null) {
                        mFilter = new FilterVentaProductoResumen();
                    }

                    // The title entry clears the period. An entry without a space is sent as it
                    // is, and one with a space sends its first word plus "m", so "6 meses" becomes
                    // "6m".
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
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }



    public void buildCategorySpinner() {

        ConfigResponse mConfResponse = UserController.getInstance().getConfig();

        if (mConfResponse != null && mConfResponse.getBlackout_detalle() != null && !mConfResponse.getBlackout_detalle().isEmpty()){

            // Clearing first stops a rebuild triggered by the broadcast from adding the entries
            // twice.
            mCategoriesList.clear();
            mCategoriesList.add("TODOS");

            for (String s : mConfResponse.getBlackout_detalle()) {
                if (s != null
                        && !s.contains(getResources().getString(R.string.blackout_normal_code))
                        && !s.contains(getResources().getString(R.string.blackout_discontinuos_code))) {
                    mCategoriesList.add(s);
                }
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_media_center_text, mCategoriesList);
            dataAdapter.setDropDownViewResource(R.layout.item_spinner_media_center_text);
            mSpnCategories.setAdapter(dataAdapter);


            if (userIsInteracting == false) {
                mSpnCategories.setSelection(0);
            }


            mSpnCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (userIsInteracting) {
                        mDiscontinuosState = "TODOS";

                        mSpnCategories.setBackgroundColor(getResources().getColor(R.color.truck_indicator));
                        ((TextView) parentView.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                        setDisabledButton(mBtnallBlackout);
                        setDisabledButton(mBtnNormalBlackout);
                        setDisabledButton(mBtnDisBlackout);

                        if (mFilter == null) {
                            mFilter = new FilterVentaProductoResumen();
                        }

                        if (position != 0) {
                            mFilter.setCategoria(mSpnCategories.getSelectedItem().toString().split(" -")[0]);
                        } else {
                            mFilter.setCategoria(null);
                        }
                        getVentasResumenFilter(true, mFilter);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });

        } else {
            showProgress();
            getConfig();
        }



    }


    private void buildVendedoresSpinner() {

        ConfigResponse mConfResponse = UserController.getInstance().getConfig();

        if (mConfResponse != null && mConfResponse.getVendedores() != null && mConfResponse.getVendedores().size() > 0){
            mVendedoresMap = new HashMap<>();
            mVendedoresList.clear();
            mVendedoresList.add("TODOS");

            for (Vendedor vendedor : mConfResponse.getVendedores()) {
                if (vendedor != null && !StringHelper.isEmpty(vendedor.getNombre()) && vendedor.getTelas().contains("1")) {
                    mVendedoresMap.put(vendedor.getNombre().trim(), vendedor);
                    mVendedoresList.add(vendedor.getNombre().trim());
                }
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.item_spinner_media, mVendedoresList);
            dataAdapter.setDropDownViewResource(R.layout.item_spinner_media);
            mSpnVendedor.setAdapter(dataAdapter);

            if (userIsInteracting == false) {
                mSpnVendedor.setSelection(0);
            }
            mSpnVendedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (userIsInteracting) {
                        if (mFilter == null) {
                            mFilter = new FilterVentaProductoResumen();
                        }

                        String vendedorNombre = mVendedoresList.get(position);
                        Vendedor vendedor = mVendedoresMap.get(vendedorNombre);
                        // Position 0, or a name not found in the map, clears the seller; otherwise
                        // the seller's usuario is sent.
                        if (vendedor != null && position != 0) {
                            mFilter.setVendedor(vendedor.getUsuario());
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
        } else {
            showProgress();
            getConfig();
        }



    }


    /**
     * When StringHelper.isEmpty reports the value empty, the key is removed; otherwise the value
     * is stored under it.
     */
    private void saveOrRemoveFilter(String key, String value) {
        if (StringHelper.isEmpty(value)) {
            StorageHelper.getInstance().remove(key);
        } else {
            StorageHelper.getInstance().putPreferences(key, value);
        }
    }

    /**
     * Sends the filter for the current user and routes the reply: an error flagged by checkErrors
     * leads to reLogin, a non-empty report goes to showGrid, and an empty one to showEmptyData.
     */
    private void getVentasResumenFilter(boolean showProgress, FilterVentaProductoResumen filter) {
        if (showProgress)
            showProgress();

        if (mFilter == null) {mFilter = new FilterVentaProductoResumen();}
        // A null argument falls back to mFilter, which is created here if missing, so the request
        // always carries a filter.
        if (filter == null) {filter = mFilter;}

        UserController.getInstance().onSalesByProductBlackOutResumen(UserController.getInstance().getUser(),filter, new SMResponse<SalesByProductResumenResponse>() {


            @Override
            public void onSuccess(final SalesByProductResumenResponse salesByProductResumenResponse, int statusCode) {
                // reLogin is called directly from the callback, while all view changes are posted
                // through runOnUiThread.
                if (salesByProductResumenResponse != null && checkErrors(salesByProductResumenResponse.getError()))  {
                    reLogin();
                } else {
                    runOnUiThread(() -> {
                        if (salesByProductResumenResponse != null) {
                            // getReporte is dereferenced here, so a reply that is not null must
                            // carry a list; an empty list shows the no-sales panel.
                            if (!salesByProductResumenResponse.getReporte().isEmpty()) {
                                showGrid(salesByProductResumenResponse.getReporte());
                            } else {
                                showEmptyData();
                            }
                            hideProgress();
                        } else {
                            hideProgress();
                            if (salesByProductResumenResponse != null && !StringHelper.isEmpty(salesByProductResumenResponse.getError())) {
                                DialogHelper.showTopToast(VentaProductoBlackoutResumenActivity.this, salesByProductResumenResponse.getError(), AlertType.ErrorType.getValue());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                // On a failed request, the retry dialog's action calls goToSales rather than
                // repeating this request.
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoBlackoutResumenActivity.this, v -> goToSales());
                });
            }
        });
    }


    public void getBlackOutDetail(FilterVentaProductoDetalle filterD) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_CALL_API", true);
        bundle.putString("KEY_VENTA_PRODUCTO_TYPE", getString(R.string.blackout));
        // Sends the period spinner's display text, while KEY_RANGE_PERIOD carries the period
        // returned by the report.
        bundle.putString("KEY_VENTAS_PERIODO", mSpinnerPeriod.getSelectedItem().toString());
        bundle.putString("KEY_RANGE_PERIOD", mRangePeriod);
        bundle.putString("KEY_DISCONTINUO_FILTERED", mDiscontinuosState);
        if (mSelectedMedidaFilter.compareToIgnoreCase("TOTAL") != 0){
            bundle.putString("KEY_VENTAS_MEDIDA", mSelectedMedidaFilter);
        }
        bundle.putString("KEY_VENTAS_COLOR", mSelectedColorFilter);
        bundle.putString("KEY_VENTAS_TODO", filterD.getTodo());
        if (mSpnCategories.getSelectedItemPosition() > 0) {
            bundle.putString("KEY_CODIGO_PRODUCTO", mSpnCategories.getSelectedItem().toString().split(" -")[0]);
        }


        IntentHelper.goToSalesByProductDetail(this, bundle);
    }


    /**
     * Registered only between onStart and onStop; when "RECONFIG_BROADCAST" arrives it rebuilds
     * the category and seller spinners from the current config. The period spinner and
     * colorMapBlackout are not rebuilt here.
     */
    public BroadcastReceiver alertBroadcastReConfig = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent alertIntent) {
            buildCategorySpinner();
            buildVendedoresSpinner();
            hideProgress();
        }
    };


    /**
     * Usable width for the grid cells: the full display width in portrait, or in landscape the
     * display width minus the layout width declared for the filter scroll view.
     */
    public int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        ScrollView mScrollFilters = findViewById(R.id.scrollFilters);
        ViewGroup.LayoutParams layoutScrollParams = mScrollFilters.getLayoutParams();                // parametros del scroll

        int screenWidth = 0;
        int anchoScroll = layoutScrollParams.width;                // ancho scroll
        if (ResourcesHelper.isLandscape(getApplicationContext())) {                                                                    // si esta en landscape
            screenWidth = displayMetrics.widthPixels - anchoScroll;
        } else {
            screenWidth = displayMetrics.widthPixels;
        }

        return screenWidth;
    }




    /**
     * In landscape only the toolbar height is subtracted; in portrait the filter bar height is
     * subtracted as well. Both values come from layout params, so they are the declared sizes, not
     * measured ones.
     */
    public int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewGroup.LayoutParams layoutToolbarParams = toolbar.getLayoutParams();         // altura de toolbar


        int screenHeight = 0;
        int alturaToolbar = layoutToolbarParams.height;                // alto toolbar
        if (ResourcesHelper.isLandscape(getApplicationContext())) {                                                                    // si esta en landscape
            screenHeight = displayMetrics.heightPixels - alturaToolbar;
        } else {

            RelativeLayout mRelativeFilters = findViewById(R.id.relativeSearch);
            ViewGroup.LayoutParams layoutParamsFilters = mRelativeFilters.getLayoutParams();
            int alturaFilters = layoutParamsFilters.height;
            screenHeight = displayMetrics.heightPixels - alturaFilters - alturaToolbar;
        }
        return screenHeight;
    }


    /**
     * The active look is the highlight color with white text; setDisabledButton reverts to white
     * with black text.
     */
    public void setActivatedButton(Button view) {
        view.setBackgroundColor(getResources().getColor(R.color.truck_indicator));
        view.setTextColor(getResources().getColor(R.color.white));
    }

    public void setDisabledButton(Button view) {
        view.setBackgroundColor(getResources().getColor(R.color.white));
        view.setTextColor(getResources().getColor(R.color.black));
    }

    public void setDisabledSpinner(Spinner view) {
        view.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Restores the highlight for a saved state; a value that matches none of the four cases
     * changes nothing.
     */
    private void setDiscontinuosStateButtons(String state) {

        switch (state) {
            case "todo":
                setActivatedButton(mBtnallBlackout);
                setDisabledButton(mBtnNormalBlackout);
                setDisabledButton(mBtnDisBlackout);
                setDisabledSpinner(mSpnCategories);
                break;

            case "normal":
                setActivatedButton(mBtnNormalBlackout);
                setDisabledButton(mBtnallBlackout);
                setDisabledButton(mBtnDisBlackout);
                setDisabledSpinner(mSpnCategories);
                break;

            case "discontinuos":
                setActivatedButton(mBtnDisBlackout);
                setDisabledButton(mBtnallBlackout);
                setDisabledButton(mBtnNormalBlackout);
                setDisabledSpinner(mSpnCategories);
                break;

            case "TODOS":
                mSpnCategories.setBackgroundColor(getResources().getColor(R.color.truck_indicator));
                setDisabledButton(mBtnallBlackout);
                setDisabledButton(mBtnNormalBlackout);
                setDisabledButton(mBtnDisBlackout);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnallBlackout:
                // The flag is cleared before setSelection so that the category listener does not
                // treat the reset as a user choice and overwrite the category set below.
                userIsInteracting = false;
                mSpnCategories.setSelection(0);

                if (mFilter == null) {mFilter = new FilterVentaProductoResumen();}
                mFilter.setCategoria(null);
                // Year and month are taken from either side of the dash of a "yyyy-MM" entry; a
                // range entry keeps the period its spinner listener set.
                if (mSpinnerPeriod.getSelectedItem().toString().matches("\\d{4}-\\d{2}")) {
                    mFilter.setAnio(mSpinnerPeriod.getSelectedItem().toString().split("-")[0]);
                    mFilter.setMes(mSpinnerPeriod.getSelectedItem().toString().split("-")[1]);
                }

                // Created here but filled only when a grid cell is tapped.
                if (mFilterDetalle == null) {mFilterDetalle = new FilterVentaProductoDetalle();}

                setActivatedButton(mBtnallBlackout);
                setDisabledButton(mBtnNormalBlackout);
                setDisabledButton(mBtnDisBlackout);
                setDisabledSpinner(mSpnCategories);
                mDiscontinuosState = "todo";

                getVentasResumenFilter(true, mFilter);


                break;
            case R.id.btnDisBlackout:
                userIsInteracting = false;
                mSpnCategories.setSelection(0);

                if (mFilter == null) {mFilter = new FilterVentaProductoResumen();}
                mFilter.setCategoria(getResources().getString(R.string.blackout_discontinuos_code));
                if (mSpinnerPeriod.getSelectedItem().toString().matches("\\d{4}-\\d{2}")) {
                    mFilter.setAnio(mSpinnerPeriod.getSelectedItem().toString().split("-")[0]);
                    mFilter.setMes(mSpinnerPeriod.getSelectedItem().toString().split("-")[1]);
                }

                if (mFilterDetalle == null) {mFilterDetalle = new FilterVentaProductoDetalle();}

                setActivatedButton(mBtnDisBlackout);
                setDisabledButton(mBtnallBlackout);
                setDisabledButton(mBtnNormalBlackout);
                setDisabledSpinner(mSpnCategories);
                mDiscontinuosState = "discontinuos";

                getVentasResumenFilter(true, mFilter);


                break;
            case R.id.btnNormalBlackout:
                userIsInteracting = false;
                mSpnCategories.setSelection(0);

                if (mFilter == null) {mFilter = new FilterVentaProductoResumen();}
                mFilter.setCategoria(getResources().getString(R.string.blackout_normal_code));
                if (mSpinnerPeriod.getSelectedItem().toString().matches("\\d{4}-\\d{2}")) {
                    mFilter.setAnio(mSpinnerPeriod.getSelectedItem().toString().split("-")[0]);
                    mFilter.setMes(mSpinnerPeriod.getSelectedItem().toString().split("-")[1]);
                }

                if (mFilterDetalle == null) {mFilterDetalle = new FilterVentaProductoDetalle();}

                setActivatedButton(mBtnNormalBlackout);
                setDisabledButton(mBtnallBlackout);
                setDisabledButton(mBtnDisBlackout);
                setDisabledSpinner(mSpnCategories);
                mDiscontinuosState = "normal";

                getVentasResumenFilter(true, mFilter);


                break;
        }
    }

    @Override
    public void onUserInteraction() {
        // Activity calls this for each touch, key or trackball event before dispatching it, so any
        // user action enables the spinner listeners from then on.
        super.onUserInteraction();
        userIsInteracting = true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop; unregistering a receiver that was never registered throws, so the
        // two calls must stay matched.
        registerReceiver(alertBroadcastReConfig, new IntentFilter("RECONFIG_BROADCAST"));
    }


    @Override
    public void onStop() {
        unregisterReceiver(alertBroadcastReConfig);
        super.onStop();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The orientation menu is inflated only on tablets; the method returns true in both cases.
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state is saved only together with a filter; getVentasResumenFilter creates mFilter,
        // so after a first load both are saved.
        if (mFilter != null) {
            outState.putParcelable("FILTER", mFilter);

            outState.putString("KEY_DISCONTINUO_FILTERED", mDiscontinuosState);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate has already read these keys; it sets the filter and state again but
        // neither re-highlights the buttons nor reloads.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");

            mDiscontinuosState =   savedInstanceState.getString("KEY_DISCONTINUO_FILTERED");
        }
    }
}
