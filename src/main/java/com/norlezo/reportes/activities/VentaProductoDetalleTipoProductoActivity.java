package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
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
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.entity.VentaProductoDetalle;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.view.CustomTextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Sales detail by product type (grupo): one row per product with orders, clients, quantity,
 * amount and average, the subtotal rows the server sends, and the total row pinned at the bottom
 * (as VentaProductoDetalleActivity.showLinear). The product type, period and seller spinners and
 * the discontinued check re-run the query, as the sibling's inline filters do (there is no filter
 * screen for this report). Opened from VentaProductoActivity with no extras, or from a period cell
 * of VentaProductoAnualTipoProductoActivity with "KEY_CALL_API", "KEY_VENTAS_PERIODO",
 * "KEY_GROUP_NUMBER" and "KEY_VENDEDOR" (user id). A row opens DetalleVentasActivity; a product
 * code opens its prices.
 */
public class VentaProductoDetalleTipoProductoActivity extends BaseActivity {

    private String mSelectedPeriodFilter;
    private String mSelectedGroup;
    private String mSelectedSeller;
    private boolean shouldCallApi;
    private boolean userIsInteracting;
    private boolean isFirstTime = true;

    private FilterVentaProductoDetalle mFilter;
    private Spinner mSpnTipoProducto, mSpinnerPeriod, mSpnVendedor;
    private CheckBox mChkDiscon;
    private List<String> mTiposList = new ArrayList<>();
    private HashMap<String, String> mTiposMap = new HashMap<>();
    private List<String> mVendedoresList = new ArrayList<>();
    private HashMap<String, String> mVendedoresMap = new HashMap<>();
    private List<String> mPeriodArray;

    private LinearLayout mLinearLayoutData, mLinearTotal;
    private RelativeLayout mRelativeNoSales;
    private TextView mTxtFiltro;
    private HorizontalScrollView mHorizontalScroll, mHorizontalScrollTitles, mHorizontalScrollTotal;
    private ViewTreeObserver.OnScrollChangedListener mHorizontalScrollWatcher, mHorizontalScrollTitlesWatcher, mHorizontalScrollTotalWatcher;
    private View.OnClickListener mListenerWatcher;
    private VentaProductoDetalle mTotal;
    private ArrayList<String> mCodigosList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venta_producto_detalle_tipo_producto);
        setOrientation();

        mFrameWait = findViewById(R.id.frame_wait);
        mSpnTipoProducto = findViewById(R.id.spnTipoProducto);
        mSpinnerPeriod = findViewById(R.id.spnPeriodos);
        mSpnVendedor = findViewById(R.id.spnVendedores);
        mChkDiscon = findViewById(R.id.chkDiscon);
        mChkDiscon.setOnClickListener(this);
        mLinearLayoutData = findViewById(R.id.linearLayoutData);
        mLinearTotal = findViewById(R.id.linearTotal);
        mRelativeNoSales = findViewById(R.id.relativeNoSales);
        mTxtFiltro = findViewById(R.id.txtFiltro);
        mHorizontalScroll = findViewById(R.id.horizontalScroll);
        mHorizontalScrollTitles = findViewById(R.id.horizontalScrollTitles);
        mHorizontalScrollTotal = findViewById(R.id.horizontalScrollTotal);

        mSelectedPeriodFilter = getIntent().getStringExtra("KEY_VENTAS_PERIODO");
        mSelectedGroup = getIntent().getStringExtra("KEY_GROUP_NUMBER");
        mSelectedSeller = getIntent().getStringExtra("KEY_VENDEDOR");
        shouldCallApi = getIntent().getBooleanExtra("KEY_CALL_API", false);

        // When a login is required, the rest of the setup and the initial query are skipped.
        if (shouldLogin())
            return;

        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");
        } else if (shouldCallApi) {
            // The caller's cell becomes the filter: period, product type group and seller.
            mFilter = new FilterVentaProductoDetalle();
            if (!StringHelper.isEmpty(mSelectedPeriodFilter)) mFilter.setPeriodo(mSelectedPeriodFilter);
            if (!StringHelper.isEmpty(mSelectedGroup)) mFilter.setGrupo(mSelectedGroup);
            if (!StringHelper.isEmpty(mSelectedSeller)) mFilter.setVendedor(mSelectedSeller);
        }

        setTitle(R.string.vtaprod_tipo_producto_title);
        setupNavigationDrawer();
        buildTipoProductoSpinner();
        buildPeriodSpinner();
        buildVendedoresSpinner();
        if (mFilter != null)
            mChkDiscon.setChecked("1".equals(mFilter.getDiscontinuos()));

        searchFilterByProductType();
    }

    /**
     * The product types BaseActivity.getCategoryGroup knows, each shown by its name and sent as
     * its group number. "TODOS" (position 0) sends no group.
     */
    private void buildTipoProductoSpinner() {
        int[] tipos = new int[]{R.string.blackout, R.string.screen, R.string.mesh, R.string.telas_decorativas,
                R.string.otro_tipo_telas, R.string.herrajes, R.string.mecanismos, R.string.accesorios_para_cortinas,
                R.string.motores_roller, R.string.aluminios_canos_zocalos, R.string.felpa, R.string.telas_mosquiteras,
                R.string.rodamientos};

        mTiposList.clear();
        mTiposMap.clear();
        mTiposList.add("TODOS");
        for (int tipo : tipos) {
            String nombre = getString(tipo);
            mTiposList.add(nombre);
            mTiposMap.put(nombre, getCategoryGroup(nombre));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mTiposList);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnTipoProducto.setAdapter(adapter);

        int position = 0;
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getGrupo())) {
            for (int i = 1; i < mTiposList.size(); i++) {
                if (mFilter.getGrupo().compareTo(mTiposMap.get(mTiposList.get(i))) == 0) {
                    position = i;
                    break;
                }
            }
        }
        mSpnTipoProducto.setSelection(position);

        mSpnTipoProducto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (userIsInteracting) {
                    if (mFilter == null) mFilter = new FilterVentaProductoDetalle();
                    mFilter.setGrupo(position != 0 ? mTiposMap.get(mTiposList.get(position)) : null);
                    searchFilterByProductType();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 13 monthly entries as year-month, starting with the current month and going back, as in
     * VentaProductoDetalleActivity. When a period came in through the intent the summary options
     * ("3 meses" …) are appended and the incoming value is preselected. Position 0, the current
     * month, sends no period; "N meses" is sent as "Nm".
     */
    public void buildPeriodSpinner() {
        Calendar calendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();
        int mesActual = Integer.parseInt(new SimpleDateFormat("MM").format(calendar.getTime()));
        int anioActual = Integer.parseInt(new SimpleDateFormat("yyyy").format(calendar.getTime()));

        for (int i = 0; i < 13; i++) {
            mPeriodArray.add(anioActual + "-" + String.format("%02d", mesActual));
            if (mesActual - 1 == 0) {
                mesActual = 12;
                anioActual = anioActual - 1;
            } else mesActual = mesActual - 1;
        }

        String selected = mFilter != null ? mFilter.getPeriodo() : null;
        if (mSelectedPeriodFilter != null || (selected != null && selected.endsWith("m"))) {
            mPeriodArray.addAll(Arrays.asList(getResources().getStringArray(R.array.resumen_periodos_meses)));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpinnerPeriod.setAdapter(adapter);

        int position = 0;
        if (!StringHelper.isEmpty(selected)) {
            for (int i = 0; i < mPeriodArray.size(); i++) {
                String item = mPeriodArray.get(i);
                String value = item.contains("mes") ? item.split(" ")[0] + "m" : item;
                if (value.compareToIgnoreCase(selected.trim()) == 0) {
                    position = i;
                    break;
                }
            }
        }
        mSpinnerPeriod.setSelection(position);

        mSpinnerPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (userIsInteracting) {
                    if (mFilter == null) mFilter = new FilterVentaProductoDetalle();
                    if (position != 0) {
                        String item = mSpinnerPeriod.getSelectedItem().toString();
                        mFilter.setPeriodo(item.contains("mes") ? item.split(" ")[0] + "m" : item);
                    } else {
                        mFilter.setPeriodo(null);
                    }
                    searchFilterByProductType();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Every seller of the config, by name; the filter carries the user id. "TODOS" sends none.
     */
    private void buildVendedoresSpinner() {
        mVendedoresList.clear();
        mVendedoresMap.clear();
        mVendedoresList.add("TODOS");

        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null && config.getVendedores() != null) {
            for (Vendedor v : config.getVendedores()) {
                if (v != null && !StringHelper.isEmpty(v.getNombre()) && !StringHelper.isEmpty(v.getUsuario())) {
                    if (!mVendedoresMap.containsKey(v.getNombre().trim()))
                        mVendedoresList.add(v.getNombre().trim());
                    mVendedoresMap.put(v.getNombre().trim(), v.getUsuario());
                }
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mVendedoresList);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnVendedor.setAdapter(adapter);

        int position = 0;
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getVendedor())) {
            for (int i = 1; i < mVendedoresList.size(); i++) {
                if (mFilter.getVendedor().compareToIgnoreCase(mVendedoresMap.get(mVendedoresList.get(i))) == 0) {
                    position = i;
                    break;
                }
            }
        }
        mSpnVendedor.setSelection(position);

        mSpnVendedor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (userIsInteracting) {
                    if (mFilter == null) mFilter = new FilterVentaProductoDetalle();
                    mFilter.setVendedor(position != 0 ? mVendedoresMap.get(mVendedoresList.get(position)) : null);
                    searchFilterByProductType();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void searchFilterByProductType() {
        showProgress();
        showFilterInfo(mFilter);

        UserController.getInstance().onSalesByTipoProductoDetalle(UserController.getInstance().getUser(), mFilter, new SMResponse<SalesByProductDetalleResponse>() {
            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    if (response == null)
                        return;

                    if (checkErrors(response.getError())) {
                        reLogin();
                        return;
                    }

                    if (!StringHelper.isEmpty(response.getError())) {
                        DialogHelper.showTopToast(VentaProductoDetalleTipoProductoActivity.this, response.getError(), AlertType.ErrorType.getValue());
                        showEmpty();
                    } else if (response.getReporte() != null) {
                        showLinear(new ArrayList<>(response.getReporte()), response.getTotal());
                    } else {
                        showEmpty();
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    DialogHelper.reintentar(VentaProductoDetalleTipoProductoActivity.this, view -> searchFilterByProductType());
                });
            }
        });
    }

    /**
     * The report's last element is the totals row: it is taken out of the list and drawn on its
     * own in mLinearTotal, as in VentaProductoDetalleActivity. When the last row is not a "TOTAL"
     * row, the response's total (if any) is drawn there instead.
     */
    public void showLinear(List<VentaProductoDetalle> mSales, VentaProductoDetalle total) {
        mCodigosList.clear();
        mLinearLayoutData.removeAllViews();
        mLinearTotal.removeAllViews();

        if (mSales.isEmpty()) {
            showEmpty();
            return;
        }

        mHorizontalScrollTitles.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTitleWatcher());
        mHorizontalScroll.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollGridWatcher());
        mHorizontalScrollTotal.getViewTreeObserver().addOnScrollChangedListener(getHorizontalScrollTotalWatcher());

        mRelativeNoSales.setVisibility(View.GONE);
        mHorizontalScroll.setVisibility(View.VISIBLE);

        VentaProductoDetalle last = mSales.get(mSales.size() - 1);
        if (last != null && last.getProducto() != null && isTotal(last)) {
            mTotal = last;
            mSales.remove(mSales.size() - 1);
        } else {
            mTotal = total;
        }

        // The codes of the products since the last subtotal: a subtotal row opens the detail of
        // its own products.
        ArrayList<String> codigosGrupo = new ArrayList<>();
        for (VentaProductoDetalle vpd : mSales) {
            if (vpd == null || vpd.getProducto() == null)
                continue;

            RowTag tag;
            if (isSubtotal(vpd) || isTotal(vpd)) {
                tag = new RowTag(vpd, new ArrayList<>(codigosGrupo));
                codigosGrupo.clear();
            } else {
                mCodigosList.add(vpd.getProducto());
                codigosGrupo.add(vpd.getProducto());
                tag = new RowTag(vpd, null);
            }

            View view = buildRow(vpd);
            mLinearLayoutData.addView(view);
            view.setTag(tag);
            view.setOnClickListener(setPedidoClienteClickListener());
        }

        if (mTotal != null && mTotal.getProducto() != null) {
            View view = buildRow(mTotal);
            mLinearTotal.addView(view);
            view.setTag(new RowTag(mTotal, new ArrayList<>(mCodigosList)));
            view.setOnClickListener(setPedidoClienteClickListener());
            mLinearTotal.setVisibility(View.VISIBLE);
        } else {
            mLinearTotal.setVisibility(View.GONE);
        }
    }

    private boolean isTotal(VentaProductoDetalle vpd) {
        return vpd.getProducto().compareToIgnoreCase("TOTAL") == 0;
    }

    private boolean isSubtotal(VentaProductoDetalle vpd) {
        return vpd.getProducto().contains("TOTAL ") || vpd.getProducto().contains("total ")
                || vpd.getProducto().compareToIgnoreCase("SUBTOTAL") == 0;
    }

    /**
     * Layout rules as VentaProductoDetalleActivity for herrajes: a product holding "TOTAL " or
     * "total " is a subtotal, exactly "TOTAL" the total, a discontinued product is greyed.
     */
    private View buildRow(VentaProductoDetalle vpd) {
        View view;
        if (isSubtotal(vpd))
            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total_herrajes, null);
        else if (isTotal(vpd))
            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_total, null);
        else if (vpd.getDiscontinuo() != null && vpd.getDiscontinuo().compareToIgnoreCase("1") == 0)
            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_discontinuo, null);
        else
            view = getLayoutInflater().inflate(R.layout.item_venta_producto_detalle_object, null);

        CustomTextView txtProducto = view.findViewById(R.id.txtProducto);
        CustomTextView txtMedida = view.findViewById(R.id.txtMedida);
        CustomTextView txtColor = view.findViewById(R.id.txtColor);
        CustomTextView txtPedidos = view.findViewById(R.id.txtPedidos);
        CustomTextView txtClientes = view.findViewById(R.id.txtClientes);
        CustomTextView txtCantidad = view.findViewById(R.id.txtm2);
        CustomTextView txtRollos = view.findViewById(R.id.txtRollos);
        CustomTextView txtMonto = view.findViewById(R.id.txtMonto);
        CustomTextView txtPromedio = view.findViewById(R.id.txtPromedio);

        txtProducto.setText(vpd.getProducto());
        if (!isTotal(vpd) && vpd.getMedida() != null) txtMedida.setText(vpd.getMedida());
        if (vpd.getColor() != null) txtColor.setText(vpd.getColor());
        if (vpd.getPedidos() != null) txtPedidos.setText(vpd.getPedidos());
        if (vpd.getClientes() != null) txtClientes.setText(vpd.getClientes());

        // The quantity (or the subtotal's) without decimals, since product types mix units and
        // square metres.
        String cantidad = vpd.getSubtotal_cantidad() != null ? vpd.getSubtotal_cantidad() : vpd.getCantidad();
        if (cantidad != null) txtCantidad.setText(StringHelper.formatAmountWithOutDecimals(cantidad));
        if (vpd.getRollos() != null) txtRollos.setText(vpd.getRollos());

        String moneda = vpd.getMoneda() != null ? vpd.getMoneda() : "";
        String monto = vpd.getMonto() != null ? vpd.getMonto() : vpd.getSubtotal_monto();
        String promedio = vpd.getPromedio() != null ? vpd.getPromedio() : vpd.getSubtotal_promedio();
        txtMonto.setText(StringHelper.fromHtml("<small><small>" + moneda + " </small></small>" + StringHelper.formatAmount(monto)));
        txtPromedio.setText(StringHelper.fromHtml("<small><small>" + moneda + " </small></small>" + StringHelper.formatAmount(promedio)));

        // Only product rows open the price of their code.
        if (!vpd.getProducto().contains("total") && !vpd.getProducto().contains("TOTAL")) {
            txtProducto.setOnClickListener(v -> goToPriceByCode(vpd.getProducto()));
        }
        return view;
    }

    public void showEmpty() {
        mLinearLayoutData.removeAllViews();
        mLinearTotal.removeAllViews();
        mLinearTotal.setVisibility(View.GONE);
        mHorizontalScroll.setVisibility(View.GONE);
        mRelativeNoSales.setVisibility(View.VISIBLE);
        hideProgress();
    }

    /**
     * One listener instance is created lazily and shared by every row and the totals view.
     */
    public View.OnClickListener setPedidoClienteClickListener() {
        if (mListenerWatcher == null) {
            mListenerWatcher = v -> getDetalleVentas((RowTag) v.getTag());
        }
        return mListenerWatcher;
    }

    /**
     * Opens the sales detail by orders of the tapped row, as VentaProductoDetalleActivity does: a
     * product by its code, a subtotal or the total by the codes it sums, with the period, the
     * product type's group, the discontinued flag and the seller chosen here.
     */
    private void getDetalleVentas(RowTag tag) {
        if (tag == null || tag.row == null || tag.row.getProducto() == null)
            return;

        Bundle bundle = new Bundle();
        if (tag.codigos == null)
            bundle.putString("KEY_CODIGO_FILTERED", tag.row.getProducto());
        else
            bundle.putStringArrayList("KEY_CODIGOS_DETALLE_LIST", tag.codigos);

        bundle.putString("KEY_PERIOD_FILTERED", getPeriodo());
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getGrupo()))
            bundle.putString("KEY_GROUP_NUMBER", mFilter.getGrupo());
        bundle.putBoolean("KEY_DISCONTINUO_FILTERED", mChkDiscon.isChecked());
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getVendedor()))
            bundle.putString("KEY_VENDEDOR", mFilter.getVendedor());

        isFirstTime = false;
        IntentHelper.goToDetalleVenta(this, bundle);
    }

    /**
     * The chosen month ("yyyy-MM"), or the current month the server shows when none is chosen.
     * The "3m"-style summaries are passed as they are.
     */
    private String getPeriodo() {
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getPeriodo()))
            return mFilter.getPeriodo();
        return new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
    }

    /**
     * One line with what is shown; hidden when nothing narrows the report.
     */
    private void showFilterInfo(FilterVentaProductoDetalle filter) {
        List<String> partes = new ArrayList<>();
        if (filter != null) {
            if (!StringHelper.isEmpty(filter.getGrupo()))
                partes.add(getString(R.string.vtaprod_filtro_tipo, getTipoNombre(filter.getGrupo())));
            if (!StringHelper.isEmpty(filter.getPeriodo()))
                partes.add(getString(R.string.vtaprod_filtro_periodo, filter.getPeriodo()));
            if (!StringHelper.isEmpty(filter.getVendedor()))
                partes.add(getString(R.string.vtaprod_filtro_vendedor, getSellerName(filter.getVendedor())));
            if ("1".equals(filter.getDiscontinuos()))
                partes.add(getString(R.string.vtaprod_filtro_discontinuos));
        }

        if (partes.isEmpty()) {
            mTxtFiltro.setVisibility(View.GONE);
        } else {
            mTxtFiltro.setText(TextUtils.join("  ·  ", partes));
            mTxtFiltro.setVisibility(View.VISIBLE);
        }
    }

    private String getTipoNombre(String grupo) {
        for (String nombre : mTiposList) {
            if (grupo.compareTo(String.valueOf(mTiposMap.get(nombre))) == 0)
                return nombre;
        }
        return grupo;
    }

    private String getSellerName(String usuario) {
        for (String nombre : mVendedoresList) {
            String u = mVendedoresMap.get(nombre);
            if (u != null && u.compareToIgnoreCase(usuario) == 0)
                return nombre;
        }
        return usuario;
    }

    /**
     * The titles, the rows and the total bar scroll sideways together. Each watcher detaches the
     * others' before scrolling them, so the programmatic scroll does not bounce back.
     */
    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollGridWatcher() {
        if (mHorizontalScrollWatcher == null) {
            mHorizontalScrollWatcher = () -> syncHorizontal(mHorizontalScroll.getScrollX(), mHorizontalScrollTitles, mHorizontalScrollTotal);
        }
        return mHorizontalScrollWatcher;
    }

    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTitleWatcher() {
        if (mHorizontalScrollTitlesWatcher == null) {
            mHorizontalScrollTitlesWatcher = () -> syncHorizontal(mHorizontalScrollTitles.getScrollX(), mHorizontalScroll, mHorizontalScrollTotal);
        }
        return mHorizontalScrollTitlesWatcher;
    }

    private ViewTreeObserver.OnScrollChangedListener getHorizontalScrollTotalWatcher() {
        if (mHorizontalScrollTotalWatcher == null) {
            mHorizontalScrollTotalWatcher = () -> syncHorizontal(mHorizontalScrollTotal.getScrollX(), mHorizontalScroll, mHorizontalScrollTitles);
        }
        return mHorizontalScrollTotalWatcher;
    }

    private void syncHorizontal(int scrollX, HorizontalScrollView... targets) {
        for (HorizontalScrollView target : targets) {
            ViewTreeObserver.OnScrollChangedListener watcher = watcherOf(target);
            target.getViewTreeObserver().removeOnScrollChangedListener(watcher);
            target.scrollTo(scrollX, 0);
            target.getViewTreeObserver().addOnScrollChangedListener(watcher);
        }
    }

    private ViewTreeObserver.OnScrollChangedListener watcherOf(HorizontalScrollView view) {
        if (view == mHorizontalScroll)
            return getHorizontalScrollGridWatcher();
        if (view == mHorizontalScrollTitles)
            return getHorizontalScrollTitleWatcher();
        return getHorizontalScrollTotalWatcher();
    }

    /**
     * The first touch or key event turns this on. The spinner listeners check it, so the
     * selections made while building them do not start extra requests.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.chkDiscon) {
            if (mFilter == null) mFilter = new FilterVentaProductoDetalle();
            mFilter.setDiscontinuos(mChkDiscon.isChecked() ? "1" : null);
            searchFilterByProductType();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a detail or price screen hides the progress shown before leaving.
        if (!isFirstTime)
            hideProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (ResourcesHelper.isTablet(this))
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFilter != null)
            outState.putParcelable("FILTER", mFilter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
            mFilter = savedInstanceState.getParcelable("FILTER");
    }

    /**
     * What a row carries for its tap: the row, and for subtotal and total rows the product codes
     * they sum (null for a product row).
     */
    private static class RowTag {
        final VentaProductoDetalle row;
        final ArrayList<String> codigos;

        RowTag(VentaProductoDetalle row, ArrayList<String> codigos) {
            this.row = row;
            this.codigos = codigos;
        }
    }
}
