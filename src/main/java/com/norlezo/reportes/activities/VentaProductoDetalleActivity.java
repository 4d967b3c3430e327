/*
 * Shows a sales-by-product detail report for one product type, taken from the launching intent,
 * and lets the user narrow it by period, seller, size, color, discontinued flag, unique code and a
 * product/code popup. onCreate reads the intent extras and builds the spinners from the cached
 * ConfigResponse. It then turns those extras into one shared FilterVentaProductoDetalle, mFilter,
 * and calls searchFilterByProductType, which picks one of six request methods by product type.
 * Each request goes through UserController with an SMResponse callback, and showLinear draws the
 * result on the UI thread, treating the last list element as the totals row. Every control changes
 * mFilter and runs the search again, but only after onUserInteraction has set userIsInteracting,
 * so selections made in code during setup start no request.
 */
package com.norlezo.reportes.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.SalesByProductDetalleResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.entity.VentaProductoDetalle;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;
import com.norlezo.reportes.view.CustomTextView;
import com.norlezo.reportes.view.PopupDetalleFilter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Inherits the progress, login, drawer, orientation, retry and spinner-selection helpers it calls,
 * and the click-listener role used by setOnClickListener(this).
 */
public class VentaProductoDetalleActivity extends BaseActivity {

    /**
     * Set when a result comes back from the filter screen: true when its seller, period or size is
     * non-empty.
     */
    private boolean mIsFiltered;
    /**
     * Period text passed in by the caller; when present, the period spinner also gets the summary
     * entries and is preselected to this value.
     */
    public String mSelectedPeriodFilter;
    /**
     * Date range text in the form "start - end"; split on " - " into start and end dates once it
     * is long enough.
     */
    public String mRangePeriod;
    public String mSelectedMedidaFilter;
    public String mSelectedColorFilter;
    public String mSelectedTodoFilter;
    public String mSelectedDiscontinuosFilter;
    public String mSelectedSeller;
    public String mSelectedCategorie;
    public String mSelectedProveedor;
    public String mSelectedCode;
    /**
     * The one filter that every control changes and every request receives. It can still be null
     * when the first request is sent, and it is saved and restored with the instance state.
     */
    private FilterVentaProductoDetalle mFilter;
    private RelativeLayout mRelativeFilter;
    /**
     * Starts false and is only ever set to true, in onUserInteraction. The listeners check it, so
     * spinner selections made in code before the user touches the screen do not start searches.
     */
    private boolean userIsInteracting;
    public LinearLayout mLinearFilter;
    private RelativeLayout mRelativeNoSales;
    private Spinner mSpinnerPeriod;
    private Spinner mSpnVendedor;
    public List<String> mVendedoresList = new ArrayList<>();
    /**
     * Only ever appended to, by clearCheckBoxStates and by the telas branch of onCreate, so the
     * same entries can appear more than once.
     */
    public List<String> mCategoriesList = new ArrayList<>();
    private Spinner mSpnCategoria;
    public LinearLayout mLinearCategoria;
    public LinearLayout mLinearTitles;
    private HorizontalScrollView mHorizontalScrollTitles;
    private HorizontalScrollView mHorizontalScroll;
    public LinearLayout mLinearColorMedida;
    private Spinner mSpnMedidas;
    private Spinner mSpnColores;
    private CheckBox mChkDiscon;
    /**
     * Trimmed seller name to Vendedor; stays null when the config has no sellers.
     */
    private HashMap<String,Vendedor> mVendedoresMap;
    public List<String> mMedidasList;
    public List<String> mColoresList;
    public LinearLayout mLinearLayoutData;
    /**
     * Last element of the most recent report, drawn in its own container below the rows.
     */
    private VentaProductoDetalle mTotal;
    /**
     * The scroll watchers are cached so the exact same instance can be removed and added again
     * while the views are synced.
     */
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollWatcher;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollTitlesWatcher;
    private HorizontalScrollView mHorizontalScrollTotal;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollTotalWatcher;
    /**
     * One click listener shared by every row; it reads the clicked row's tag to know which item
     * was chosen.
     */
    private View.OnClickListener mListenerWatcher;
    private View mSeparatorBotton;
    private TextView mTxtMedida;
    public LinearLayout mLinearTotal;
    /**
     * Product names of the rows drawn last; sent on as a list when the totals row is tapped.
     */
    public List<String> mCodigosList = new ArrayList<>();
    private Calendar mCalendar;
    /**
     * Thirteen "yyyy-MM" months, newest first, plus the summary entries when a period was passed
     * in.
     */
    private List<String> mPeriodArray;
    private String mPeriodFiltered;
    /**
     * When true, the intent extras are copied into mFilter before the first request.
     */
    private boolean shouldCallApi;
    private String mCodProductFiltered;
    private String mCount;
    private String mProductType;
    /**
     * Unique code passed in; applied only for the telas type.
     */
    public String mSelectedUniqueCode;
    private CustomEditText mEdtCodigoUnico;
    public LinearLayout mlinearCodigoUnico;
    /**
     * The type's detail entries ("code - name"); used to reset the popup check states and to tell
     * when every popup item is selected.
     */
    private List<String> mCategoriesDetalleList = new ArrayList<>();
    /**
     * Color name to its full "code - name" config entry, one map per type, filled by
     * createColorMaps.
     */
    private HashMap<String,String> colorMapBlackout = new HashMap<>();
    private HashMap<String,String> colorMapScreen = new HashMap<>();
    private HashMap<String,String> colorMapMesh = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_detalle2);
        // Applies the stored orientation preference before the views are read.
        setOrientation();

        // Progress overlay field declared in the base class.
        mFrameWait = findViewById(R.id.frame_wait);
        mLinearLayoutData = findViewById(R.id.linearLayoutData);
        mSpinnerPeriod = findViewById(R.id.spnPeriodos);
        mSpnVendedor= findViewById(R.id.spnVendedores);
        // Almost every later branch calls mProductType.compareToIgnoreCase with no null check, so
        // the launching intent must supply this extra.
        mProductType = getIntent().getStringExtra("KEY_VENTA_PRODUCTO_TYPE");
        mLinearTitles = findViewById(R.id.linearTitles);
        mSeparatorBotton =   findViewById(R.id.separatorBotton);
        mRelativeNoSales=  findViewById(R.id.relativeNoSales);
        mSpnCategoria= findViewById(R.id.spnCategoria);
        mLinearCategoria= findViewById(R.id.linearCategoria);
        mHorizontalScrollTitles= findViewById(R.id.horizontalScrollTitles);
        mHorizontalScroll= findViewById(R.id.horizontalScroll);
        mLinearColorMedida= findViewById(R.id.linearColorMedida);
        mSpnMedidas= findViewById(R.id.spnMedidas);
        mSpnColores= findViewById(R.id.spnColores);
        mChkDiscon  = findViewById(R.id.chkDiscon);
        // The checkbox and the filter area are both handled by onClick in this class.
        mChkDiscon.setOnClickListener( this );
        mRelativeFilter = findViewById( R.id.relativeFilter );
        mLinearFilter  = findViewById(R.id.linearFilter);
        mTxtMedida  = findViewById(R.id.txtMedida);
        mLinearTotal  = findViewById(R.id.linearTotal);
        mEdtCodigoUnico = findViewById(R.id.edtCodigoUnico);
        mlinearCodigoUnico = findViewById(R.id.linearCodigoUnico);
        mHorizontalScrollTotal= findViewById(R.id.horizontalScrollTotal);
        mRelativeFilter.setOnClickListener( this );
        mSelectedPeriodFilter= getIntent().getStringExtra("KEY_VENTAS_PERIODO");
        mRangePeriod= getIntent().getStringExtra("KEY_RANGE_PERIOD");
        mSelectedMedidaFilter= getIntent().getStringExtra("KEY_VENTAS_MEDIDA");
        mSelectedColorFilter= getIntent().getStringExtra("KEY_VENTAS_COLOR");
        mSelectedTodoFilter= getIntent().getStringExtra("KEY_VENTAS_TODO");
        mSelectedDiscontinuosFilter= getIntent().getStringExtra("KEY_DISCONTINUO_FILTERED");
        mSelectedSeller= getIntent().getStringExtra("KEY_SELLER_FILTERED");
        mSelectedCategorie= getIntent().getStringExtra("KEY_CATEGORIE_FILTERED");
        mSelectedProveedor= getIntent().getStringExtra("KEY_PROVEEDOR");
        mSelectedCode= getIntent().getStringExtra("KEY_CODIGO_PRODUCTO");
        mSelectedUniqueCode= getIntent().getStringExtra("KEY_CODIGO_UNICO");
        shouldCallApi= getIntent().getBooleanExtra("KEY_CALL_API", false);
        mCount=Constantes.PAGED;

        // When a login is needed, the rest of setup is skipped and no request is made.
        if(shouldLogin())
            return;

        // After recreation the filter comes back from the bundle, so the saved choices survive
        // rotation.
        if (savedInstanceState != null) {
            mFilter= savedInstanceState.getParcelable("FILTER");
        }

        if(mSelectedProveedor!=null)
           setTitle(getResources().getString(R.string.detalle_title)+" "+ mSelectedProveedor);
        else
           setTitle(getResources().getString(R.string.detalle_title)+" "+ mProductType);

        // Stored popup check states are cleared only on a fresh start, not when a saved filter was
        // restored.
        if(mFilter==null)
        clearCheckBoxStates();

        // Order matters: the seller spinner must exist before the seller lookup further down, the
        // detail list before saveCodeStatePopup, and the color maps before the color name lookups
        // and buildColorSpinner.
        setupNavigationDrawer();
        buildVendedoresSpinner();
        buildPeriodSpinner();
        saveProductsDetailList();
        createColorMaps();
        removeFilterVentaDetalle();

        // The telas type has no size column and instead shows the unique-code field, with the
        // fullscreen keyboard turned off for it.
        if (mProductType != null && mProductType.compareToIgnoreCase(getResources().getString(R.string.telas)) == 0) {
            mTxtMedida.setVisibility(View.GONE);
            setVisibilityIfExist(mlinearCodigoUnico,View.VISIBLE);
            if(mEdtCodigoUnico!=null)
                ResourcesHelper.disableFullscreenKeyboard(new EditText[]{mEdtCodigoUnico});
        }

        // The mesh type hides the filter area, so the popup cannot be opened.
        if (mProductType != null && mProductType.compareToIgnoreCase(getResources().getString(R.string.mesh)) == 0) {
            setVisibilityIfExist(mLinearFilter,View.GONE);
        }

        // The color and size spinners are built only on tablets; on phones their lists stay null.
        if(ResourcesHelper.isTablet(this)) {
            buildColorSpinner();
            buildMedidaSpinner();
        }

       // Copies the caller's selections into the filter so the first report already matches the
       // screen the user came from.
       if(shouldCallApi){

           if(mFilter==null)
           mFilter= new FilterVentaProductoDetalle();

           if(mSelectedPeriodFilter!=null) {
               // A range longer than eight characters wins over the plain period. For example "A -
               // B" gives start A and end B; a shorter value leaves only the period set.
               if (mRangePeriod!=null && mRangePeriod.length()>8) {
                   mFilter.setFechaInicio(mRangePeriod.split(" - ")[0]);
                   mFilter.setFechaFin(mRangePeriod.split(" - ")[1]);
               }else mFilter.setPeriodo(mSelectedPeriodFilter);
           }

           if(mSelectedMedidaFilter!=null) mFilter.setMedida(mSelectedMedidaFilter);
           if(mSelectedCode!=null) {
               saveCodeStatePopup(mSelectedCode);
               mFilter.setProductos(mSelectedCode);
           }

           // Blackout colors arrive as a name. The map gives back the full "code - name" entry,
           // and the text before " -" is kept as the code; an entry "C1 - Name" sends "C1".
           // "TOTAL" and unknown names set no color.
           if(mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0) {
               if(mSelectedColorFilter!=null && mSelectedColorFilter.compareToIgnoreCase("TOTAL")!=0) {
                   if(colorMapBlackout!=null && colorMapBlackout.get(mSelectedColorFilter)!=null)
                   mFilter.setColor(colorMapBlackout.get(mSelectedColorFilter).split(" -")[0]);
               }
           }

           if(mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0) {
               if(mSelectedColorFilter!=null && mSelectedColorFilter.compareToIgnoreCase("TOTAL") !=0 &&
                       colorMapScreen !=null && mSelectedColorFilter.compareToIgnoreCase("TODOS")!=0 && mSelectedColorFilter.compareToIgnoreCase("SIN COLOR") !=0 &&
                       colorMapScreen.get(mSelectedColorFilter)!=null)
                   mFilter.setColor(colorMapScreen.get(mSelectedColorFilter).split(" - ")[0]);

               if(mSelectedCategorie!=null) mFilter.setCodigo(mSelectedCategorie);
           }

           // Mesh maps its color the same way as blackout, splitting on " - ", and sends the
           // category as the code.
           if(mProductType.compareToIgnoreCase(getResources().getString(R.string.mesh)) == 0) {

               if(mSelectedColorFilter!=null && mSelectedColorFilter.compareToIgnoreCase("TOTAL")!=0) {
                   if(colorMapMesh!=null && colorMapMesh.get(mSelectedColorFilter)!=null)
                   mFilter.setColor(colorMapMesh.get(mSelectedColorFilter).split(" - ")[0]);
               }
               if(mSelectedCategorie!=null) mFilter.setCodigo(mSelectedCategorie);
           }

           if(mProductType.compareToIgnoreCase(getResources().getString(R.string.telas)) == 0) {

               if(mSelectedCategorie!=null)
               {
                   // The last character of the category is dropped before matching. For example
                   // "AB7" becomes "AB" and matches any entry whose code contains "AB".
                   mSelectedCategorie= mSelectedCategorie.substring(0, mSelectedCategorie.length() - 1);
                   ConfigResponse config= UserController.getInstance().getConfig();

                   if(config!=null && config.getDecorativas_detalle() !=null && !config.getDecorativas_detalle().isEmpty()) {
                       mCategoriesList.add("TODOS");
                       mCategoriesList.addAll(config.getDecorativas_detalle());

                       // Each matching entry stores true and overwrites the products filter, so
                       // the last match wins; all other entries store false, which seeds the popup
                       // check states.
                       for(String category:mCategoriesList) {
                           if(category.split(" - ")[0].contains(mSelectedCategorie)) {
                               mFilter.setProductos(category.split(" - ")[0]);
                               StorageHelper.getInstance().putBoolPreferences(category.split(" - ")[0], true);
                           }else StorageHelper.getInstance().putBoolPreferences(category.split(" - ")[0], false);
                       }
                   }
               }

               // The passed unique code goes into the filter and the text field, and showHideClear
               // then shows the clear icon for it.
               if(mSelectedUniqueCode!=null){
                   mFilter.setCodigo_unico(mSelectedUniqueCode);
                   mEdtCodigoUnico.setText(mSelectedUniqueCode);
                   showHideClear(mEdtCodigoUnico);

               }
           }

           if(mSelectedTodoFilter !=null && mSelectedTodoFilter.compareToIgnoreCase("1") == 0 ) {
               mFilter.setDiscontinuos(null);
               mChkDiscon.setChecked(true);
           }

           if(mSelectedDiscontinuosFilter !=null) {

               // Types other than screen and blackout send the discontinued value unchanged; the
               // box is checked when it contains "1".
               if (mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) != 0 && mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) != 0) {
                   mFilter.setDiscontinuos(mSelectedDiscontinuosFilter);
                   mChkDiscon.setChecked(mSelectedDiscontinuosFilter.contains("1"));
               }
               else{
                   // Screen and blackout receive a mode word instead. Each mode sets the matching
                   // type's code and discontinued value and resets the stored popup states of all
                   // other codes.
                   switch (mSelectedDiscontinuosFilter) {
                       case "normal":
                           saveCodeStatePopup(mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0 ? getResources().getString(R.string.blackout_normal_code):
                                   getResources().getString(R.string.screen_normal_code));
                           mFilter.setDiscontinuos("0");
                           if(mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0)
                           mFilter.setCodigo(getResources().getString(R.string.blackout_normal_code));
                           if(mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0)
                           mFilter.setCodigo(getResources().getString(R.string.screen_normal_code));

                           // "0" contains neither "1" nor "SI", so the box ends up unchecked in
                           // normal mode.
                           mChkDiscon.setChecked(mFilter.getDiscontinuos().contains("1") || mFilter.getDiscontinuos().contains("SI") );
                           break;

                       case "todo":
                           // Keeps the selected product code, or null when none was passed.
                           mFilter.setProductos(mSelectedCode != null ? mSelectedCode : null);
                           mFilter.setDiscontinuos("1");
                           mChkDiscon.setChecked(true);
                           break;

                       case "discontinuos":
                           saveCodeStatePopup(mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0 ? getResources().getString(R.string.blackout_discontinuos_code):
                                   getResources().getString(R.string.screen_discontinuos_code));
                           mFilter.setDiscontinuos("SI");
                           if(mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0)
                           mFilter.setCodigo(getResources().getString(R.string.blackout_discontinuos_code));
                           if(mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0)
                           mFilter.setCodigo(getResources().getString(R.string.screen_discontinuos_code));

                           // "SI" leaves the box checked in discontinued mode.
                           mChkDiscon.setChecked(mFilter.getDiscontinuos().contains("1") || mFilter.getDiscontinuos().contains("SI"));
                           break;
                   }
               }
           }

           if( mSelectedSeller !=null) {

               Vendedor seller= mVendedoresMap!=null ? mVendedoresMap.get(mVendedoresList.get(mSpnVendedor.getSelectedItemPosition())) : null;
               if(seller!=null) mFilter.setVendedor(seller.getUsuario());
           }
       }
       else
       {
           // Without extras, screen starts with discontinued items shown and the box checked.
           if(mProductType!=null && mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0)
           {
            mChkDiscon.setChecked(true);
               if(mFilter==null) mFilter= new FilterVentaProductoDetalle();
            mFilter.setDiscontinuos("1");
           }
       }

        // Every path that passes the login check sends one first request with the current filter,
        // which may still be null.
        searchFilterByProductType();
        initialize();
    }


    /**
     * Wires the unique-code field: the keyboard's done action applies the typed code, and the
     * right-side icon clears it.
     */
    private void initialize() {

        if(mEdtCodigoUnico!=null) {
            // Done is consumed even when the user has not interacted yet, but only an interacting
            // user stores the code, hides the keyboard and searches.
            mEdtCodigoUnico.setOnEditorActionListener((v, actionId, event) -> {
                // Identifier of the action. This will be either the identifier you supplied,
                // or EditorInfo.IME_NULL if being called due to the enter key being pressed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                   if(userIsInteracting) {

                       showHideClear(mEdtCodigoUnico);
                       StorageHelper.getInstance().putPreferences("KEY_CODIGO_UNICO", mEdtCodigoUnico.getText().toString());
                       ResourcesHelper.hideKeyboard(VentaProductoDetalleActivity.this);

                       if (mFilter == null) mFilter = new FilterVentaProductoDetalle();
                        mFilter.setCodigo_unico(mEdtCodigoUnico.getText().toString());
                           searchFilterByProductType();
                   }
                    return true;
                }
                return false;
            });

            // A tap on the right icon, the close icon shown by showHideClear, clears the text, the
            // filter value and the stored key, then searches again.
            mEdtCodigoUnico.setDrawableClickListener(target -> {
                switch (target) {
                    case RIGHT:
                        mEdtCodigoUnico.setText(Constantes.EMPTY);
                        if (mFilter == null) mFilter = new FilterVentaProductoDetalle();
                        mFilter.setCodigo_unico(null);
                        StorageHelper.getInstance().remove("KEY_CODIGO_UNICO");
                        showHideClear(mEdtCodigoUnico);
                        searchFilterByProductType();
                    default:
                        break;
                }
            });
        }
    }

    /**
     * Takes the list's last element as the totals row; the list must not be empty.
     */
    private void createTotal(List<VentaProductoDetalle> list) {
        mTotal= list.get(list.size()-1);
    }

    /**
     * Shows the close icon only while the field has text and removes it when the field is empty.
     */
    private void showHideClear(CustomEditText cet){
       boolean isReady = cet!=null && cet.getText().toString().length() > 0;
        if (isReady) {
            cet.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_close_black, 0);
        } else {
            cet.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
        }
    }

    /**
     * Draws one row per item plus a separate totals row. It changes the list passed in by removing
     * its last element; for example, four items give three rows plus one totals row built from the
     * fourth.
     */
    public void showLinear(List<VentaProductoDetalle> mSales) {

        // Cleared first so the list holds only the rows drawn this time.
        mCodigosList.clear();
        if(mSales.isEmpty())
            showEmpty();
        else
        {
            // Links the titles scroll and the grid scroll so both move together sideways.
            if(mHorizontalScrollTitles!=null && mHorizontalScroll !=null) {

                mHorizontalScrollTitles.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTitleWatcher());
                mHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
            }

            setVisibilityIfExist(mRelativeNoSales, View.GONE);
            setVisibilityIfExist(mLinearLayoutData, View.VISIBLE);
            createTotal(mSales);
            // The totals element is removed before the loop so it is not drawn again as a normal
            // row.
            mSales.remove(mSales.size()-1);

            if(mLinearLayoutData != null) {
                // Old rows and the old totals row are removed before the new ones are added.
                mLinearLayoutData.removeAllViews();
                mLinearTotal.removeAllViews();
                mLinearTotal.setVisibility(View.VISIBLE);

                for (VentaProductoDetalle vpd : mSales) {

                    View view;

                    // Outside Herrajes, a discontinuo value of "1" picks the discontinued layout,
                    // an exact "TOTAL" picks the total layout, and anything else picks the normal
                    // one. In Herrajes, names containing "TOTAL " or "total " get the subtotal
                    // layout first.
                    if(mProductType.compareToIgnoreCase("Herrajes")!=0)
                    {
                        if(vpd.getDiscontinuo()!=null && vpd.getDiscontinuo().compareToIgnoreCase("1") == 0)
                            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_discontinuo, null);
                        else
                        {
                            if(vpd.getProducto().compareToIgnoreCase("TOTAL") != 0)
                                view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_object, null);
                            else
                                view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total, null);
                        }
                    }else
                    {
                        if(vpd.getProducto().contains("TOTAL ") || vpd.getProducto().contains("total "))
                            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total_herrajes, null);
                        else
                        {
                            if(vpd.getProducto().compareToIgnoreCase("TOTAL") != 0)
                                view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_object, null);
                            else
                                view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total, null);
                        }
                    }

                    // Every row layout must contain all of these ids, since each one is set below
                    // without a null check.
                    CustomTextView txtProducto = view.findViewById(R.id.txtProducto);
                    CustomTextView txtMedida = view.findViewById(R.id.txtMedida);
                    CustomTextView txtColor = view.findViewById(R.id.txtColor);
                    CustomTextView txtPedidos = view.findViewById(R.id.txtPedidos);
                    CustomTextView txtClientes = view.findViewById(R.id.txtClientes);
                    CustomTextView txtm2 = view.findViewById(R.id.txtm2);
                    CustomTextView txtRollos = view.findViewById(R.id.txtRollos);
                    CustomTextView txtMonto= view.findViewById(R.id.txtMonto);
                    CustomTextView txtPromedio= view.findViewById(R.id.txtPromedio);
                    // The telas type has no size column, so the cell is hidden to match the hidden
                    // header.
                    if (mProductType.compareToIgnoreCase(this.getResources().getString(R.string.telas)) == 0) {
                        txtMedida.setVisibility(View.GONE);
                    }

                    txtProducto.setText(vpd.getProducto());
                    // Subtotal and total names are recorded too, so the list matches the rows on
                    // screen.
                    mCodigosList.add(vpd.getProducto());
                    if (vpd.getProducto().compareToIgnoreCase("TOTAL") != 0 && vpd.getMedida()!=null) txtMedida.setText(vpd.getMedida());
                    if (vpd.getColor() != null) txtColor.setText(vpd.getColor());
                    if (vpd.getPedidos() != null) txtPedidos.setText(vpd.getPedidos());
                    if (vpd.getClientes() != null) txtClientes.setText(vpd.getClientes());
                    // When both quantities are present, the subtotal quantity wins because it is
                    // set last. Only the text before the first comma of the formatted amount is
                    // shown, with a small "m2" suffix.
                    if (vpd.getCantidad() != null) {

                        txtm2.setText(Html.fromHtml(StringHelper.formatAmount( vpd.getCantidad()).split(",")[0] + "<small><small> m2 </small></small>"));
                    }
                    if (vpd.getSubtotal_cantidad() != null) {

                        txtm2.setText(Html.fromHtml(StringHelper.formatAmount( vpd.getSubtotal_cantidad()).split(",")[0] + "<small><small> m2 </small></small>"));
                    }
                    // Written with String.valueOf, so a missing value shows as text rather than
                    // failing.
                    txtRollos.setText(String.valueOf(vpd.getRollos()));

                    // Amount and average fall back to their subtotal values, each prefixed by the
                    // currency in small type.
                    if(vpd.getMonto()!=null)
                    txtMonto.setText(Html.fromHtml("<small><small>"+vpd.getMoneda() + " </small></small>" + StringHelper.formatAmount(vpd.getMonto())));
                    else
                   txtMonto.setText(Html.fromHtml("<small><small>"+vpd.getMoneda() + " </small></small>" + StringHelper.formatAmount(vpd.getSubtotal_monto())));

                    if(vpd.getPromedio()!=null)
                   txtPromedio.setText(Html.fromHtml("<small><small>"+vpd.getMoneda() + " </small></small>" + StringHelper.formatAmount(vpd.getPromedio())));
                    else
                    txtPromedio.setText(Html.fromHtml("<small><small>"+vpd.getMoneda() + " </small></small>" + StringHelper.formatAmount(vpd.getSubtotal_promedio())));

                    // The tag carries the row's item to the shared click listener, which opens the
                    // order and client detail for it.
                    mLinearLayoutData.addView(view);
                    view.setTag(vpd);
                    view.setOnClickListener(setPedidoClienteClickListener());

                    // Only non-total rows get a separate click on the product label, which opens
                    // prices for that code instead of the row detail.
                    if(!vpd.getProducto().contains("total") && !vpd.getProducto().contains("TOTAL"))
                    {
                        txtProducto.setOnClickListener( new View.OnClickListener()
                                           {
                                               @Override
                                               public void onClick( View arg0 )
                                               {
                                                   goToPriceByCode(vpd.getProducto());
                                               }
                                           }
                        );
                    }

                }

                // The totals row uses the same layout rules and field mapping as the rows above,
                // but goes into mLinearTotal.
                View view;
                if(mProductType.compareToIgnoreCase("Herrajes")!=0)
                {
                    if(mTotal.getDiscontinuo()!=null && mTotal.getDiscontinuo().compareToIgnoreCase("1") == 0)
                        view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_discontinuo, null);
                    else
                    {
                        if(mTotal.getProducto().compareToIgnoreCase("TOTAL") != 0)
                            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_object, null);
                        else
                            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total, null);
                    }
                }else
                {
                    if(mTotal.getProducto().contains("TOTAL ") || mTotal.getProducto().contains("total "))
                        view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total_herrajes, null);
                    else
                    {
                        if(mTotal.getProducto().compareToIgnoreCase("TOTAL") != 0)
                            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_object, null);
                        else
                            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total, null);
                    }
                }
                CustomTextView txtProducto = view.findViewById(R.id.txtProducto);
                CustomTextView txtMedida = view.findViewById(R.id.txtMedida);
                CustomTextView txtColor = view.findViewById(R.id.txtColor);
                CustomTextView txtPedidos = view.findViewById(R.id.txtPedidos);
                CustomTextView txtClientes = view.findViewById(R.id.txtClientes);
                CustomTextView txtm2 = view.findViewById(R.id.txtm2);
                CustomTextView txtRollos = view.findViewById(R.id.txtRollos);
                CustomTextView txtMonto= view.findViewById(R.id.txtMonto);
                CustomTextView txtPromedio= view.findViewById(R.id.txtPromedio);
                if (mProductType.compareToIgnoreCase(this.getResources().getString(R.string.telas)) == 0) {
                    txtMedida.setVisibility(View.GONE);
                }
                txtProducto.setText(mTotal.getProducto());
                if (mTotal.getProducto().compareToIgnoreCase("TOTAL") != 0 && mTotal.getMedida()!=null) txtMedida.setText(mTotal.getMedida());
                if (mTotal.getColor() != null) txtColor.setText(mTotal.getColor());
                if (mTotal.getPedidos() != null) txtPedidos.setText(mTotal.getPedidos());
                if (mTotal.getClientes() != null) txtClientes.setText(mTotal.getClientes());
                if (mTotal.getCantidad() != null) {
                    txtm2.setText(Html.fromHtml(StringHelper.formatAmount( mTotal.getCantidad()).split(",")[0] + "<small><small> m2 </small></small>"));
                }
                if (mTotal.getSubtotal_cantidad() != null) {
                    txtm2.setText(Html.fromHtml(StringHelper.formatAmount( mTotal.getSubtotal_cantidad()).split(",")[0] + "<small><small> m2 </small></small>"));
                }
                txtRollos.setText(String.valueOf(mTotal.getRollos()));

                if(mTotal.getMonto()!=null)
                    txtMonto.setText(Html.fromHtml("<small><small>"+mTotal.getMoneda() + " </small></small>" + StringHelper.formatAmount(mTotal.getMonto())));
                else
                   txtMonto.setText(Html.fromHtml("<small><small>"+ mTotal.getMoneda() + " </small></small>" + StringHelper.formatAmount(mTotal.getSubtotal_monto())));

                if(mTotal.getPromedio()!=null)
                    txtPromedio.setText(Html.fromHtml("<small><small>"+mTotal.getMoneda() + " </small></small>" + StringHelper.formatAmount(mTotal.getPromedio())));
                else
                    txtPromedio.setText(Html.fromHtml("<small><small>"+mTotal.getMoneda() + " </small></small>" + StringHelper.formatAmount(mTotal.getSubtotal_promedio())));

                mLinearTotal.addView(view);
                view.setTag(mTotal);
                // Tapping the totals row sends the whole list of codes instead of a single code.
                view.setOnClickListener(setPedidoClienteClickListener());
            }
        }
        // Runs after both the empty and the filled case.
        hideProgress();
    }

    /**
     * Shows the no-sales panel and hides the grid and the totals row.
     */
    public void showEmpty() {

        setVisibilityIfExist(mRelativeNoSales, View.VISIBLE);
        setVisibilityIfExist(mLinearLayoutData, View.GONE);
        mLinearTotal.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Builds the listener once and then returns the same instance, so every row shares it.
     */
    public View.OnClickListener setPedidoClienteClickListener() {

        if (mListenerWatcher == null) {
            mListenerWatcher = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getDetalleVentas(v.getTag());
                }
            };
        }
        return mListenerWatcher;
    }

    /**
     * Builds the extras for the order detail screen from the tapped row and the current period,
     * range, type group, discontinued box and seller, then opens that screen.
     */
    private void getDetalleVentas(Object product) {

        VentaProductoDetalle productSelected= (VentaProductoDetalle)product;
        Bundle bundle = new Bundle();
        mPeriodFiltered= mSpinnerPeriod.getSelectedItem().toString();

        // A normal row sends its own code; a name containing "TOTAL" sends every code drawn
        // instead.
        if(!productSelected.getProducto().contains("TOTAL"))
           bundle.putString("KEY_CODIGO_FILTERED",  productSelected.getProducto());
        else
         bundle.putStringArrayList("KEY_CODIGOS_DETALLE_LIST", (ArrayList<String>) mCodigosList);
        bundle.putString("KEY_PERIOD_FILTERED",  mPeriodFiltered);

        // The date range is sent only when it is longer than seven characters; it is split on " -
        // " into start and end.
        if (!StringHelper.isEmpty(mRangePeriod) && mRangePeriod.length()>7) {
            bundle.putString("KEY_FECHA_DESDE", mRangePeriod.split(" - ")[0]);
            bundle.putString("KEY_FECHA_HASTA", mRangePeriod.split(" - ")[1]);
        }
        bundle.putString("KEY_GROUP_NUMBER", getCategoryGroup(mProductType));
        bundle.putBoolean("KEY_DISCONTINUO_FILTERED", mChkDiscon.isChecked());

        if (mSpnVendedor.getSelectedItemPosition() != 0)bundle.putString("KEY_VENDEDOR",  mVendedoresMap.get(mSpnVendedor.getSelectedItem().toString()).getUsuario());

        IntentHelper.goToDetalleVenta(this, bundle);
        hideProgress();
    }

    /**
     * When the grid scrolls, the titles are moved to the same x. The titles watcher is removed
     * first so that the scroll it would cause does not move the grid back, and it is added again
     * afterwards.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollGridWatcher() {
        if (mHorizontalScrollWatcher == null) {
            mHorizontalScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int oScroll = mHorizontalScroll.getScrollX();
                    mHorizontalScrollTitles.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTitleWatcher());
                    mHorizontalScrollTitles.scrollTo(oScroll,0);
                    mHorizontalScrollTitles.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTitleWatcher());
                }
            };
        }
        return  mHorizontalScrollWatcher;
    }

    /**
     * The mirror of the grid watcher: titles drive the grid, with the grid watcher removed during
     * the move.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTitleWatcher() {
        if (mHorizontalScrollTitlesWatcher == null) {
            mHorizontalScrollTitlesWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int oScroll = mHorizontalScrollTitles.getScrollX();
                    mHorizontalScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalScroll.scrollTo(oScroll,0);
                    mHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
                }
            };
        }
        return mHorizontalScrollTitlesWatcher;
    }

    /**
     * Moves both the titles and the grid to the totals scroll position, removing each view's
     * watcher around its own scrollTo.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTotalWatcher() {
        if (mHorizontalScrollTotalWatcher == null) {
            mHorizontalScrollTotalWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int oScroll = mHorizontalScrollTotal.getScrollX();
                    mHorizontalScrollTitles.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollTitleWatcher());
                    mHorizontalScrollTitles.scrollTo(oScroll,0);
                    mHorizontalScrollTitles.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTitleWatcher());

                    mHorizontalScroll.getViewTreeObserver().removeOnScrollChangedListener(getHorizontalScrollGridWatcher());
                    mHorizontalScroll.scrollTo(oScroll,0);
                    mHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
                }
            };
        }
        return mHorizontalScrollTotalWatcher;
    }

    private void buildVendedoresSpinner() {

        ConfigResponse config = UserController.getInstance().getConfig();

        if (config != null) {

            if (config.getVendedores() != null && config.getVendedores().size() > 0) {

                mVendedoresMap = new HashMap<>();
                mVendedoresList.add("TODOS");

                for(Vendedor v: config.getVendedores()) {
                    // Names are trimmed before being used as both map key and list item, so
                    // lookups by the shown text match.
                    if(v!=null && !StringHelper.isEmpty(v.getNombre())&&v.getTelas().contains("1") ) {
                        mVendedoresMap.put(v.getNombre().trim(),v);
                        mVendedoresList.add(v.getNombre().trim());
                    }
                }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(),R.layout.item_spinner_media, mVendedoresList);
                    adapter.setDropDownViewResource(R.layout.item_spinner_media);
                    mSpnVendedor.setAdapter(adapter);
                if (!userIsInteracting) {
                    if(mSelectedSeller!=null)setSelection(adapter, mSpnVendedor, mVendedoresList, mSelectedSeller);
                    else  mSpnVendedor.setSelection(0);
                }

                mSpnVendedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        if (userIsInteracting) {

                            // Stores the chosen name so onActivityResult can restore the selection
                            // later.
                            saveOrRemoveFilter("KEY_SELLER_FILTERED", mSpnVendedor.getSelectedItem().toString());

                            if(mFilter==null) mFilter= new FilterVentaProductoDetalle();

                            Vendedor vendor= mVendedoresMap.get(mVendedoresList.get(position));
                            if(vendor!=null && position !=0) mFilter.setVendedor(vendor.getUsuario());
                            else mFilter.setVendedor(null);

                            searchFilterByProductType();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
            }
        }
    }

    /**
     * Fills the size spinner for blackout, screen or mesh from that type's config list and hides
     * the whole row for other types. An empty config list shows progress and fetches the config
     * again instead.
     */
    public void buildMedidaSpinner() {

        if(mLinearColorMedida==null) return;

        mLinearColorMedida.setVisibility(View.VISIBLE);
        mMedidasList = new ArrayList<>();

        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0)
        {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config != null) {

                if (config.getBlackout_medidas() != null && config.getBlackout_medidas().size() > 0) {

                    mMedidasList.add("TODOS");
                    mMedidasList.addAll(config.getBlackout_medidas());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.item_spinner_media, mMedidasList);
                    adapter.setDropDownViewResource(R.layout.item_spinner_media);
                    mSpnMedidas.setAdapter(adapter);

                    if (!userIsInteracting) {
                        if(mSelectedMedidaFilter!=null) setSelectionSprinnerFilter(mSpnMedidas, mMedidasList, mSelectedMedidaFilter);
                        else  mSpnMedidas.setSelection(0);
                    }

                    mSpnMedidas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            if (userIsInteracting) {
                                if (mFilter == null) mFilter = new FilterVentaProductoDetalle();

                                if (position != 0) mFilter.setMedida(mSpnMedidas.getSelectedItem().toString());
                                else mFilter.setMedida(null);

                                searchFilterByProductType();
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
        }
        else if(mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0)
        {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config != null) {

                if (config.getScreen_medidas() != null && config.getScreen_medidas().size() > 0) {

                    mMedidasList.add("TODOS");
                    mMedidasList.addAll(config.getScreen_medidas());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.item_spinner_media, mMedidasList);
                    adapter.setDropDownViewResource(R.layout.item_spinner_media);
                    mSpnMedidas.setAdapter(adapter);

                    if (!userIsInteracting) {
                        if(mSelectedMedidaFilter!=null) setSelectionSprinnerFilter(mSpnMedidas, mMedidasList, mSelectedMedidaFilter);
                        else  mSpnMedidas.setSelection(0);
                    }

                    mSpnMedidas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            if (userIsInteracting) {
                                if (mFilter == null) mFilter = new FilterVentaProductoDetalle();

                                if (position != 0) mFilter.setMedida(mSpnMedidas.getSelectedItem().toString());
                                else mFilter.setMedida(null);

                                searchFilterByProductType();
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
        }else if(mProductType.compareToIgnoreCase(getResources().getString(R.string.mesh)) == 0)
        {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config != null) {

                if (config.getMesh_medidas() != null && config.getMesh_medidas().size() > 0) {

                    mMedidasList.add("TODOS");
                    mMedidasList.addAll(config.getMesh_medidas());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.item_spinner_media, mMedidasList);
                    adapter.setDropDownViewResource(R.layout.item_spinner_media);
                    mSpnMedidas.setAdapter(adapter);

                    if (!userIsInteracting) {
                        if(mSelectedMedidaFilter!=null) setSelectionSprinnerFilter(mSpnMedidas, mMedidasList, mSelectedMedidaFilter);
                        else  mSpnMedidas.setSelection(0);
                    }

                    mSpnMedidas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            if (userIsInteracting) {
                                if (mFilter == null) mFilter = new FilterVentaProductoDetalle();

                                if (position != 0) mFilter.setMedida(mSpnMedidas.getSelectedItem().toString());
                                else mFilter.setMedida(null);

                                searchFilterByProductType();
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
        }else{
            mLinearColorMedida.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the type's color map. Only entries that split on " - " into exactly two parts are
     * kept, keyed by the name part: "C1 - Name" is stored under "Name". A repeated name keeps the
     * last entry.
     */
    public void createColorMaps() {

        ConfigResponse configColor = UserController.getInstance().getConfig();

        if (configColor != null) {

            if(mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0) {

                if (configColor.getBlackout_colores() != null && !configColor.getBlackout_colores().isEmpty()) {

                    for (String color : configColor.getBlackout_colores()) {
                        String[] partes = color.split(" - ");
                        if (partes.length == 2) {
                            String nombre = partes[1];
                            colorMapBlackout.put(nombre, color);
                        }
                    }
                }
            }

            if(mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0)
            {
                if(configColor.getScreen_colores()!=null && !configColor.getScreen_colores().isEmpty())
                {
                    for (String color : configColor.getScreen_colores()) {
                        String[] partes = color.split(" - ");
                        if(partes.length == 2) {
                            String nombre = partes[1];
                            colorMapScreen.put(nombre,color);
                        }
                    }
                }
            }

            if(mProductType.compareToIgnoreCase(getResources().getString(R.string.mesh)) == 0) {

                if (configColor.getMesh_colores() != null && !configColor.getMesh_colores().isEmpty()) {

                    for (String color : configColor.getMesh_colores()) {
                        String[] partes = color.split(" - ");
                        if (partes.length == 2) {
                            String nombre = partes[1];
                            colorMapMesh.put(nombre, color);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same structure as buildMedidaSpinner, but for colors. The items are full "code - name"
     * entries, so the caller's color name is first turned into its entry through the color map
     * before being selected.
     */
    public void buildColorSpinner() {

        if(mLinearColorMedida==null) return;

        mLinearColorMedida.setVisibility(View.VISIBLE);
        mColoresList = new ArrayList<>();

        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0)
        {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config != null) {

                if (config.getBlackout_colores() != null && config.getBlackout_colores().size() > 0) {

                    mColoresList.add("TODOS");
                    mColoresList.addAll(config.getBlackout_colores());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.item_spinner_media, mColoresList);
                    adapter.setDropDownViewResource(R.layout.item_spinner_media);
                    mSpnColores.setAdapter(adapter);

                    if (!userIsInteracting) {
                        if(mSelectedColorFilter!=null) setSelectionSprinnerFilter(mSpnColores, mColoresList, colorMapBlackout.get(mSelectedColorFilter));
                        else  mSpnColores.setSelection(0);
                    }

                    mSpnColores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            if (userIsInteracting) {
                                if (mFilter == null) mFilter = new FilterVentaProductoDetalle();

                                // Keeps the text before " -" of the chosen entry, so only the
                                // color code is sent.
                                if (position != 0) mFilter.setColor(mSpnColores.getSelectedItem().toString().split(" -")[0]);
                                else mFilter.setColor(null);

                                searchFilterByProductType();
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
        }else if(mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0)
        {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config != null) {

                if (config.getScreen_colores() != null && config.getScreen_colores().size() > 0) {

                    mColoresList.add("TODOS");
                    mColoresList.addAll(config.getScreen_colores());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.item_spinner_media, mColoresList);
                    adapter.setDropDownViewResource(R.layout.item_spinner_media);
                    mSpnColores.setAdapter(adapter);

                    if (!userIsInteracting) {
                        if(mSelectedColorFilter!=null) setSelectionSprinnerFilter(mSpnColores, mColoresList, colorMapScreen.get(mSelectedColorFilter));
                        else  mSpnColores.setSelection(0);
                    }

                    mSpnColores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            if (userIsInteracting) {
                                if (mFilter == null) mFilter = new FilterVentaProductoDetalle();

                                if (position != 0) mFilter.setColor(mSpnColores.getSelectedItem().toString().split(" -")[0]);
                                else mFilter.setColor(null);

                                searchFilterByProductType();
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
        }else if(mProductType.compareToIgnoreCase(getResources().getString(R.string.mesh)) == 0)
        {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config != null) {

                if (config.getMesh_colores() != null && config.getMesh_colores().size() > 0) {

                    mColoresList.add("TODOS");
                    mColoresList.addAll(config.getMesh_colores());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.item_spinner_media, mColoresList);
                    adapter.setDropDownViewResource(R.layout.item_spinner_media);
                    mSpnColores.setAdapter(adapter);

                    if (!userIsInteracting) {
                        if(mSelectedColorFilter!=null) setSelectionSprinnerFilter(mSpnColores, mColoresList,colorMapMesh.get(mSelectedColorFilter));
                        else  mSpnColores.setSelection(0);
                    }

                    mSpnColores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            if (userIsInteracting) {
                                if (mFilter == null) mFilter = new FilterVentaProductoDetalle();

                                if (position != 0) mFilter.setColor(mSpnColores.getSelectedItem().toString().split(" -")[0]);
                                else mFilter.setColor(null);

                                searchFilterByProductType();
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
        }
        else{
            mLinearColorMedida.setVisibility(View.GONE);
        }

      }

    /**
     * Builds thirteen periods ending at the current month, newest first, and sets the spinner's
     * listener. When a period was passed in, the summary entries are added and that period is
     * selected.
     */
    public void buildPeriodSpinner() {

        mCalendar = Calendar.getInstance();
        mPeriodArray= new ArrayList<>();
        String anioCompleto;
        int anioActual;
        String mes;
        String periodoCompleto;
        // The year and month are read from the same Calendar instant.
        int mesActual = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        anioCompleto = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        anioActual = Integer.parseInt(anioCompleto);

        // Each period is recorded before the month is stepped back, so the first entry is the
        // current month. For example, starting at year Y month 2 gives Y-02, Y-01, then the month
        // wraps to 12 and the year drops, giving (Y-1)-12 and so on for 13 entries.
        for (int i = 0; i < 13; i++) {
            mes = String.format("%02d", mesActual);
            periodoCompleto = anioActual + "-" + mes;

            if (mesActual - 1 == 0) {
                mesActual = 12;
                anioActual = anioActual - 1;
            } else mesActual = mesActual - 1;

            mPeriodArray.add(periodoCompleto);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpinnerPeriod.setAdapter(adapter);
        if(mSelectedPeriodFilter!=null) {

            String[] resumenPeriodosMeses= getResources().getStringArray(R.array.resumen_periodos_meses);
            mPeriodArray.addAll(Arrays.asList(resumenPeriodosMeses));
            // A new adapter with the extra entries replaces the first one before the selection is
            // made.
            adapter = new ArrayAdapter<String>(this,R.layout.item_spinner_media, mPeriodArray);
            mSpinnerPeriod.setAdapter(adapter);
            setSelectionSprinnerFilter(mSpinnerPeriod,mPeriodArray,mSelectedPeriodFilter);
        }
        else mSpinnerPeriod.setSelection(0);

        mSpinnerPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (userIsInteracting) {
                    // The chosen text is stored so onActivityResult can restore it later.
                    saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpinnerPeriod.getSelectedItem().toString());
                    showProgress();

                    if (mFilter == null) mFilter = new FilterVentaProductoDetalle();

                    // Position 0, the current month, sends no period. Entries containing "mes"
                    // send their first word plus "m": an entry starting with "3" becomes "3m".
                    // Other entries are sent as shown.
                    if(mSpinnerPeriod.getSelectedItemPosition()!=0)
                    {
                        if(mSpinnerPeriod.getSelectedItem().toString().contains("mes"))
                        mFilter.setPeriodo(mSpinnerPeriod.getSelectedItem().toString().split(" ")[0]+"m");
                        else
                        mFilter.setPeriodo(mSpinnerPeriod.getSelectedItem().toString());

                        // A spinner pick replaces any date range taken from the intent.
                        mFilter.setFechaInicio(null);
                        mFilter.setFechaFin(null);
                    }else
                    {
                        mFilter.setPeriodo(null);
                        mFilter.setFechaInicio(null);
                        mFilter.setFechaFin(null);
                    }

                    searchFilterByProductType();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }

        });
    }

    /**
     * Requests the blackout detail report. An error that checkErrors flags leads to reLogin and
     * nothing is drawn. Otherwise the UI thread draws the report or, when it is missing, hides
     * progress and shows any error text. A network failure shows a retry dialog whose action calls
     * goToSales.
     */
    public void goToSalesByProductBlackoutDetail(FilterVentaProductoDetalle filter)
    {
        showProgress();

        UserController.getInstance().onSalesByProductBlackOutDetalle(UserController.getInstance().getUser(), filter, new SMResponse<SalesByProductDetalleResponse>() {

            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {

                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                // The UI is updated only through runOnUiThread, since the callback may run on
                // another thread.
                VentaProductoDetalleActivity.this.runOnUiThread(() -> {

                    if (response != null && response.getReporte() != null )
                    {
                        showLinear(response.getReporte());
                        hideProgress();

                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError()))
                            DialogHelper.showTopToast(VentaProductoDetalleActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoDetalleActivity.this, view -> goToSales() );
                });
            }
        });
    }

    /**
     * Same flow as the blackout request, using the screen endpoint.
     */
    public void goToSalesByProductScreenDetail(FilterVentaProductoDetalle filter)
    {
        showProgress();

        UserController.getInstance().onSalesByProductScreenDetalle(UserController.getInstance().getUser(), filter, new SMResponse<SalesByProductDetalleResponse>() {

            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {

                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {

                    if (response != null && response.getReporte() != null )
                    {
                        showLinear(response.getReporte());
                        hideProgress();

                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError()))
                            DialogHelper.showTopToast(VentaProductoDetalleActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoDetalleActivity.this, view -> goToSales() );
                });
            }
        });
    }

    /**
     * Same flow as the blackout request, using the mesh endpoint.
     */
    public void goToSalesByProductMeshDetail(FilterVentaProductoDetalle filter)
    {
        showProgress();

        UserController.getInstance().onSalesByProductMeshDetalle(UserController.getInstance().getUser(), filter, new SMResponse<SalesByProductDetalleResponse>() {

            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {

                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {

                    if (response != null && response.getReporte() != null )
                    {
                        showLinear(response.getReporte());
                        hideProgress();

                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError()))
                            DialogHelper.showTopToast(VentaProductoDetalleActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoDetalleActivity.this, view -> goToSales() );
                });
            }
        });
    }

    /**
     * Same flow as the blackout request, using the telas endpoint.
     */
    public void goToSalesByProductTelasDetail(FilterVentaProductoDetalle filter)
    {
        showProgress();

        UserController.getInstance().onSalesByProductTelasDetalle(UserController.getInstance().getUser(), filter, new SMResponse<SalesByProductDetalleResponse>() {

            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {

                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {

                    if (response != null && response.getReporte() != null )
                    {
                        showLinear(response.getReporte());
                        hideProgress();

                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError()))
                            DialogHelper.showTopToast(VentaProductoDetalleActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoDetalleActivity.this, view -> goToSales() );
                });
            }
        });
    }

    /**
     * Same flow as the blackout request, using the Herrajes endpoint.
     */
    public void goToSalesByProductHerrajesDetail(FilterVentaProductoDetalle filter)
    {
        showProgress();

        UserController.getInstance().onSalesByProductHerrajesDetalle(UserController.getInstance().getUser(), filter, new SMResponse<SalesByProductDetalleResponse>() {

            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {

                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {

                    if (response != null && response.getReporte() != null )
                    {
                        showLinear(response.getReporte());
                        hideProgress();

                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError()))
                            DialogHelper.showTopToast(VentaProductoDetalleActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoDetalleActivity.this, view -> goToSales() );
                });
            }
        });
    }

    /**
     * Same flow as the blackout request, using the felpa endpoint.
     */
    public void goToSalesByProductFelpaDetail(FilterVentaProductoDetalle filter)
    {
        showProgress();

        UserController.getInstance().onSalesByProductFelpaDetalle(UserController.getInstance().getUser(), filter, new SMResponse<SalesByProductDetalleResponse>() {

            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {

                if (response != null && checkErrors(response.getError())) {
                    reLogin();
                    return;
                }

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {

                    if (response != null && response.getReporte() != null )
                    {
                        showLinear(response.getReporte());
                        hideProgress();

                    } else {
                        hideProgress();
                        if (response != null && !StringHelper.isEmpty(response.getError()))
                            DialogHelper.showTopToast(VentaProductoDetalleActivity.this, response.getError(), AlertType.ErrorType.getValue());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {

                VentaProductoDetalleActivity.this.runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoDetalleActivity.this, view -> goToSales() );
                });
            }
        });
    }

    /**
     * Sends the current filter to the request method that matches the product type, using separate
     * checks for each type. A type that matches none of them sends no request.
     */
    private void searchFilterByProductType() {

        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0)
        goToSalesByProductBlackoutDetail(mFilter);
        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0)
        goToSalesByProductScreenDetail(mFilter);
        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.mesh)) == 0)
        goToSalesByProductMeshDetail(mFilter);
        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.telas)) == 0)
        goToSalesByProductTelasDetail(mFilter);
        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.herrajes)) == 0)
        goToSalesByProductHerrajesDetail(mFilter);
        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.felpa)) == 0)
        goToSalesByProductFelpaDetail(mFilter);
    }

    /**
     * An empty value removes the stored key instead of storing an empty string.
     */
    private void saveOrRemoveFilter(String key, String value) {

        if (StringHelper.isEmpty(value))
            StorageHelper.getInstance().remove(key);
        else
            StorageHelper.getInstance().putPreferences(key, value);
    }

    private void clearCheckBoxStates() {

        ConfigResponse config = UserController.getInstance().getConfig();

        if (config != null) {

            if (mProductType.compareToIgnoreCase(getResources().getString(R.string.telas)) == 0){

                if(config.getDecorativas_detalle()!=null && config.getDecorativas_detalle().size()>0 ) {

                    mCategoriesList.add("TODOS");
                    mCategoriesList.addAll(config.getDecorativas_detalle());

                    for(String category:mCategoriesList) StorageHelper.getInstance().remove(category.split(" - ")[0]);
                }
            }

            if (mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0) {

                if(config.getBlackout_detalle()!=null && config.getBlackout_detalle().size()>0 ) {

                    mCategoriesList.add("TODOS");
                    mCategoriesList.addAll(config.getBlackout_detalle());

                    for(String category:mCategoriesList) StorageHelper.getInstance().remove(category.split(" - ")[0]);
                }
            }

            if (mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0) {

                if(config.getScreen_detalle()!=null && config.getScreen_detalle().size()>0 ) {

                    mCategoriesList.add("TODOS");
                    mCategoriesList.addAll(config.getScreen_detalle());

                    for(String category:mCategoriesList) StorageHelper.getInstance().remove(category.split(" - ")[0]);
                }
            }
        }
    }

    /**
     * True when any of seller, period or size is non-empty; color and discontinued are not
     * checked.
     */
    private boolean checkIfFilterWasApplied(FilterVentaProductoDetalle filter){

        return !StringHelper.isEmpty(filter.getVendedor()) || !StringHelper.isEmpty(filter.getPeriodo()) ||
                !StringHelper.isEmpty(filter.getMedida() );
    }

    /**
     * Replaces the spinner's adapter with the given layouts and selects the matching item; a null
     * value leaves the first item selected.
     */
    @Override
    public void setSelectionSprinner(Spinner sprinner, List<String> array, String selectedValue, int layoutAdapter, int drowDownLayout){

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, layoutAdapter, array);
        adapter.setDropDownViewResource(drowDownLayout);
        sprinner.setAdapter(adapter);
        if(selectedValue!=null){
            int spinnerPosition = adapter.getPosition(selectedValue);
            sprinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Opens the product/code popup. Its callback writes the chosen products and codes into mFilter
     * and searches again; an empty product choice shows the empty panel without a request.
     */
    private void showPopupFilter(String tipoProducto) {

        PopupDetalleFilter mPopup = new PopupDetalleFilter(this,tipoProducto);
        mPopup.callback = new PopupDetalleFilter.PopupCallBack() {

            @Override
            public void callbackCall(List<String> productos, List<String> codigos) {

                showProgress();

                if(mFilter==null) mFilter= new FilterVentaProductoDetalle();

                if(productos.isEmpty())
                {
                    showEmpty();
                    mPopup.dismiss();
                }
                else
                {  if(mCategoriesDetalleList.size() == productos.size() + codigos.size()){
                     mFilter.setCodigo(Constantes.EMPTY);
                     mFilter.setProductos(Constantes.EMPTY);
                   }else {

                    // Otherwise the codes and products are each sent as comma-joined lists.
                    mFilter.setCodigo(String.join(",",codigos));
                    mFilter.setProductos(String.join(",",productos));

                }
                    mPopup.dismiss();
                    searchFilterByProductType();
                }
            }
        };
        mPopup.show();
        Window window = mPopup.getWindow();
        // Full width on phones, content width on tablets, with height always wrapping the content.
        window.setLayout( ResourcesHelper.isTablet(this) ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Picks the type's detail list from config. Mesh and felpa keep an empty list, and a null
     * config list leaves the field null, which saveCodeStatePopup checks for.
     */
    private void saveProductsDetailList() {

        ConfigResponse config = UserController.getInstance().getConfig();

        if (config != null) {

            mCategoriesDetalleList= new ArrayList<>();

            if (mProductType.compareToIgnoreCase(getResources().getString(R.string.telas)) == 0)
                mCategoriesDetalleList=config.getDecorativas_detalle();
            if (mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0)
                mCategoriesDetalleList=config.getBlackout_detalle();
            if (mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0)
                mCategoriesDetalleList=config.getScreen_detalle();
            if (mProductType.compareToIgnoreCase(getResources().getString(R.string.herrajes)) == 0)
                mCategoriesDetalleList=config.getHerraje_detalles();
        }
    }

    /**
     * Stores false for every detail entry whose code differs from the given one, ignoring case;
     * the matching entry's stored state is left as it was.
     */
    private void saveCodeStatePopup(String code) {

        if (mCategoriesDetalleList !=null && !mCategoriesDetalleList.isEmpty()) {

                for (int i = 0; i < mCategoriesDetalleList.size(); i++) {
                    String category = mCategoriesDetalleList.get(i);
                    if (category.split(" - ")[0].compareToIgnoreCase(code) != 0)
                        StorageHelper.getInstance().putBoolPreferences(category.split(" - ")[0], false);
                }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // From here on the spinner, field and popup listeners act on selections.
        userIsInteracting = true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.chkDiscon: {

                showProgress();

                if(mFilter==null) mFilter= new FilterVentaProductoDetalle();

                if(mChkDiscon.isChecked())
                    mFilter.setDiscontinuos("1");
                else
                    mFilter.setDiscontinuos(null);

                mFilter.setTodo(null);

                searchFilterByProductType();
            }
            break;
            case R.id.relativeFilter: {
                showPopupFilter(mProductType);
            }
            break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so the receiver is active only while the screen is
        // started.
        registerReceiver(alertBroadcastReConfig, new IntentFilter("RECONFIG_BROADCAST"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the filter screen opened by the filter menu item.
        if (resultCode == Activity.RESULT_OK && requestCode==Constantes.REQUEST_FILTER_VENTAS_DETALLE) {
            FilterVentaProductoDetalle fvp = data.getParcelableExtra("KEY_FILTER_RESULT");

            if(fvp!=null){

                if(fvp.getPeriodo()==null) fvp.setPeriodo(null);
                if(fvp.getVendedor()==null) fvp.setVendedor(null);
                if(fvp.getColor()==null) fvp.setColor(null);
                if(fvp.getMedida()==null) fvp.setMedida(null);
                // The returned filter replaces the current one completely.
                mFilter = fvp;
                mIsFiltered=checkIfFilterWasApplied(fvp);

                // The spinners are set again from the values stored by the listeners and the
                // filter screen; for size and color this happens only when those spinners exist.
                String selectedPeriod=  StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
                if(!StringHelper.isEmpty(selectedPeriod))setSelectionSprinner(mSpinnerPeriod,mPeriodArray, selectedPeriod, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_item);
                String sellerName= StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");
                if(!StringHelper.isEmpty(sellerName))setSelectionSprinnerFilter(mSpnVendedor, mVendedoresList,sellerName);
                String selectedColor= StorageHelper.getInstance().getPreferences("KEY_COLOR_FILTERED");
                if(!StringHelper.isEmpty(selectedColor) && mSpnColores !=null )  setSelectionSprinnerFilter(mSpnColores, mColoresList,selectedColor);
                String selectedMedida= StorageHelper.getInstance().getPreferences("KEY_MEDIDA_FILTERED");
                if(!StringHelper.isEmpty(selectedMedida) &&  mSpnMedidas !=null ) setSelectionSprinnerFilter(mSpnMedidas, mMedidasList, selectedMedida);
                boolean selectedDiscontinuos= StorageHelper.getInstance().getBoolPreferences("KEY_DISCONTINUO_FILTERED");
                // The stored discontinued flag always overrides the returned value, as "1" or "0".
                mFilter.setDiscontinuos(selectedDiscontinuos ? "1": "0");
                searchFilterByProductType();
            }
        }
    }

    @Override
    public void onStop() {
        unregisterReceiver(alertBroadcastReConfig);
        super.onStop();
    }

    /**
     * Its only action is to hide the progress indicator when the reconfiguration broadcast
     * arrives.
     */
    public BroadcastReceiver alertBroadcastReConfig = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            hideProgress();
        }
    };

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Phones get a menu with its first item forced visible; tablets get the orientation menu.
        if (!ResourcesHelper.isTablet( this ))
        {
            getMenuInflater().inflate( R.menu.menu_caja, menu );
            menu.getItem( 0 ).setVisible( true );
        }
        else
            getMenuInflater().inflate( R.menu.menu_orientation, menu );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        switch(item.getItemId())
        {
            case R.id.action_filter:
            {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_VENTA_PRODUCTO_TYPE", mProductType);
                // Passes the product type to the filter screen; its result comes back through
                // onActivityResult under the same request code.
                IntentHelper.goToFilterVentaProductoDetalleWithParams(this,bundle, Constantes.REQUEST_FILTER_VENTAS_DETALLE);
            }
            return true;

            case R.id.action_orientation:
            {
                // Toggles between orientation values 1 and 2; any other stored value switches to
                // 1.
                int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences( "KEY_SELECTED_ORIENTATION" );

                if (selectedOrientation == 1)
                    changeOrientation( 2 );
                else
                    changeOrientation( 1 );
            }
            return true;

            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a filter exists; onCreate and onRestoreInstanceState both read it back
        // under the "FILTER" key.
        if (mFilter!=null) {
            outState.putParcelable("FILTER", mFilter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // onRestoreInstanceState runs after onCreate has already sent its request, so this
            // only sets the field again for later searches.
            mFilter= savedInstanceState.getParcelable("FILTER");
        }
    }
}
