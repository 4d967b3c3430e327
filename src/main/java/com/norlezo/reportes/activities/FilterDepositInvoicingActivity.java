package com.norlezo.reportes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.Vendedor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Filter of DepositAndInvoicingActivity: seller and year. Returns a Filter (periodo = the year,
 * vendedor = the seller's user, null for TODOS) under "KEY_FILTER_RESULT" with RESULT_OK; close
 * and back return RESULT_CANCELED. The choices are kept in KEY_SELLER (seller name) and
 * KEY_PERIOD_FILTERED (year), the preferences BaseActivity.removeDepositInvoicingFilters clears.
 */
public class FilterDepositInvoicingActivity extends BaseActivity {

    private Spinner mSpnVendedores;
    private Spinner mSpnPeriodo;
    private ImageView mImgClose;
    private TextView mImgDeleteFilters;
    private Button mBtnAplicar;

    private List<String> mVendedoresLst = new ArrayList<>();
    private HashMap<String, String> mVendedoresMap = new HashMap<>();
    private List<String> mPeriodArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_deposit_invoicing);

        mSpnVendedores = findViewById(R.id.spnVendedor);
        mSpnPeriodo = findViewById(R.id.spnPeriodo);
        mImgClose = findViewById(R.id.imgClose);
        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);
        mBtnAplicar = findViewById(R.id.btnAplicar);

        mImgDeleteFilters.setOnClickListener(this);
        mBtnAplicar.setOnClickListener(this);
        // Closing returns RESULT_CANCELED without saving or returning a filter.
        mImgClose.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        buildVendedorSpinner();
        buildPeriodoSpinner();
        // After the build steps: it selects the saved values in their lists.
        readLastFilters();
    }

    /**
     * "TODOS" first, then the config sellers by name; the map gives each name's user.
     */
    private void buildVendedorSpinner() {
        mVendedoresLst.add("TODOS");

        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null && config.getVendedores() != null) {
            for (Vendedor v : config.getVendedores()) {
                addVendedor(mVendedoresMap, mVendedoresLst, v);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mVendedoresLst);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnVendedores.setAdapter(adapter);
        mSpnVendedores.setSelection(0);
    }

    /**
     * Lists a config seller that has a name and a user under its trimmed name, which the map turns
     * back into the user. A name another seller already has is shown with its user, so both stay
     * selectable and each maps to its own user.
     */
    static void addVendedor(HashMap<String, String> vendedoresMap, List<String> vendedoresLst, Vendedor v) {
        if (v != null && !StringHelper.isEmpty(v.getNombre()) && !StringHelper.isEmpty(v.getUsuario())) {
            String nombre = v.getNombre().trim();
            if (vendedoresMap.containsKey(nombre) && !v.getUsuario().equals(vendedoresMap.get(nombre)))
                nombre += " (" + v.getUsuario() + ")";
            if (!vendedoresMap.containsKey(nombre))
                vendedoresLst.add(nombre);
            vendedoresMap.put(nombre, v.getUsuario());
        }
    }

    /**
     * Years from the current one back to 2018, newest first (as IvaDifferenceActivity).
     */
    private void buildPeriodoSpinner() {
        mPeriodArray = new ArrayList<>();
        int anioActual = Integer.parseInt(new SimpleDateFormat("yyyy").format(Calendar.getInstance().getTime()));
        int anioMin = 2018;
        mPeriodArray.add(String.valueOf(anioActual));
        while (anioActual > anioMin) {
            --anioActual;
            mPeriodArray.add(String.valueOf(anioActual));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnPeriodo.setAdapter(adapter);
        mSpnPeriodo.setSelection(0);
    }

    /**
     * A saved value that is not in the list (KEY_PERIOD_FILTERED is shared with other filters,
     * which save "yyyy-MM") leaves the default selection.
     */
    private void readLastFilters() {
        String sellerName = StorageHelper.getInstance().getPreferences("KEY_SELLER");
        if (!StringHelper.isEmpty(sellerName) && mVendedoresLst.indexOf(sellerName) >= 0)
            mSpnVendedores.setSelection(mVendedoresLst.indexOf(sellerName));

        String periodo = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
        if (!StringHelper.isEmpty(periodo) && mPeriodArray.indexOf(periodo) >= 0)
            mSpnPeriodo.setSelection(mPeriodArray.indexOf(periodo));
    }

    private void buildFilter() {
        Filter filter = new Filter();
        filter.setPeriodo(mSpnPeriodo.getSelectedItem().toString());

        String seller = mSpnVendedores.getSelectedItem().toString();
        filter.setVendedor(mSpnVendedores.getSelectedItemPosition() != 0 ? mVendedoresMap.get(seller) : null);

        saveLastFilter();

        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FILTER_RESULT", filter);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void saveLastFilter() {
        saveOrRemoveFilter("KEY_SELLER", mSpnVendedores.getSelectedItemPosition() != 0 ? mSpnVendedores.getSelectedItem().toString() : null);
        saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpnPeriodo.getSelectedItem().toString());
    }

    private void saveOrRemoveFilter(String key, String value) {
        if (StringHelper.isEmpty(value))
            StorageHelper.getInstance().remove(key);
        else
            StorageHelper.getInstance().putPreferences(key, value);
    }

    private void cleanFormFilters() {
        mSpnVendedores.setSelection(0);
        mSpnPeriodo.setSelection(0);
        removeDepositInvoicingFilters();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnAplicar) {
            buildFilter();
        } else if (id == R.id.imgDeleteFilters) {
            cleanFormFilters();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
