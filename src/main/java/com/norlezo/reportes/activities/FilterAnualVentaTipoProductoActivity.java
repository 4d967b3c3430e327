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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Filter screen of the annual sales by product type: the seller only, as
 * SalesByProductTipoProductoRequest sends filter.getVendedor() (and "todos" without one). Apply
 * returns a Filter under "KEY_FILTER_RESULT" with RESULT_OK and saves the chosen name under
 * "KEY_SELLER" (cleared by BaseActivity.removeFilterAnualVentasTiposProducto); the close icon
 * returns RESULT_CANCELED with no data.
 */
public class FilterAnualVentaTipoProductoActivity extends BaseActivity {

    private Spinner mSpnVendedores;
    private ImageView mImgClose;
    private Button mBtnAplicar;
    private TextView mImgDeleteFilters;
    private List<String> mVendedoresLst = new ArrayList<>();
    private HashMap<String, String> mVendedoresMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_anual_venta_tipo_producto);

        mSpnVendedores = findViewById(R.id.spnVendedor);
        mImgClose = findViewById(R.id.imgClose);
        mBtnAplicar = findViewById(R.id.btnAplicar);
        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);

        mImgDeleteFilters.setOnClickListener(this);
        mBtnAplicar.setOnClickListener(this);
        mImgClose.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        buildVendedorSpinner();
        // Must run after the builder, because it looks the saved name up in the list it fills.
        readLastFilters();
    }

    private void buildVendedorSpinner() {
        mVendedoresLst.clear();
        mVendedoresMap.clear();
        // Position 0 is the "all sellers" entry; buildFilter turns it into a null vendedor.
        mVendedoresLst.add("TODOS");

        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null && config.getVendedores() != null) {
            for (Vendedor v : config.getVendedores()) {
                // The map key is the name shown in the list, so buildFilter can find the seller's
                // user from the selected text.
                FilterDepositInvoicingActivity.addVendedor(mVendedoresMap, mVendedoresLst, v);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mVendedoresLst);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnVendedores.setAdapter(adapter);
        mSpnVendedores.setSelection(0);
    }

    private void readLastFilters() {
        String savedSeller = StorageHelper.getInstance().getPreferences("KEY_SELLER");
        if (!StringHelper.isEmpty(savedSeller)) {
            setSelectionSprinnerFilter(mSpnVendedores, mVendedoresLst, savedSeller);
        }
    }

    private void saveLastFilter() {
        // "TODOS" is not kept, so the next opening starts at the default entry.
        if (mSpnVendedores.getSelectedItemPosition() != 0 && mSpnVendedores.getSelectedItem() != null)
            StorageHelper.getInstance().putPreferences("KEY_SELLER", mSpnVendedores.getSelectedItem().toString());
        else
            StorageHelper.getInstance().remove("KEY_SELLER");
    }

    private void buildFilter() {
        Filter fc = new Filter();

        if (mSpnVendedores.getSelectedItemPosition() != 0 && mSpnVendedores.getSelectedItem() != null) {
            // The filter carries the seller's usuario, not the display name.
            fc.setVendedor(mVendedoresMap.get(mSpnVendedores.getSelectedItem().toString()));
        } else {
            fc.setVendedor(null);
        }

        // Stored before finishing so the next opening of this screen restores the same choice.
        saveLastFilter();
        Intent returnIntent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("KEY_FILTER_RESULT", fc);
        returnIntent.putExtras(b);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Puts the seller back on "TODOS" and drops the saved choice.
     */
    private void cleanFormFilters() {
        mSpnVendedores.setSelection(0);
        removeFilterAnualVentasTiposProducto();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAplicar:
                buildFilter();
                break;
            case R.id.imgDeleteFilters:
                cleanFormFilters();
                break;
            default:
                break;
        }
    }
}
