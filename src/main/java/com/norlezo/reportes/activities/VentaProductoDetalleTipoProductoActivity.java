package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.SalesByProductDetalleResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.rest.core.SMResponse;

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
public class VentaProductoDetalleTipoProductoActivity extends VentaProductoDetalleRowsActivity {

    private String mSelectedPeriodFilter;
    private String mSelectedGroup;
    private String mSelectedSeller;
    private boolean shouldCallApi;
    private boolean userIsInteracting;

    private FilterVentaProductoDetalle mFilter;
    private Spinner mSpnTipoProducto, mSpinnerPeriod, mSpnVendedor;
    private CheckBox mChkDiscon;
    private List<String> mTiposList = new ArrayList<>();
    private HashMap<String, String> mTiposMap = new HashMap<>();
    private List<String> mVendedoresList = new ArrayList<>();
    private HashMap<String, String> mVendedoresMap = new HashMap<>();
    private List<String> mPeriodArray;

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
        findRowsViews();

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

    @Override
    protected FilterVentaProductoDetalle getFilter() {
        return mFilter;
    }

    /**
     * The product type's group chosen here (none for "TODOS"), and the discontinued check.
     */
    @Override
    protected void putGroupAndDiscontinued(Bundle bundle) {
        if (mFilter != null && !StringHelper.isEmpty(mFilter.getGrupo()))
            bundle.putString("KEY_GROUP_NUMBER", mFilter.getGrupo());
        bundle.putBoolean("KEY_DISCONTINUO_FILTERED", mChkDiscon.isChecked());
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

        showFilterParts(partes);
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
}
