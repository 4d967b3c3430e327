/*
 * Lets the user pick filters for a product-sales detail report (seller, period, color, size,
 * discontinued items and, for some product types, a category) and returns them to the caller.
 * onCreate builds each spinner from the configuration held by UserController and the product type
 * passed in the intent, then overwrites those selections with values saved in StorageHelper
 * preferences. Applying the filter translates the selected display texts into a
 * FilterVentaProductoDetalle, saves the display texts for the next visit and finishes with
 * RESULT_OK. The close button finishes with RESULT_CANCELED and saves nothing.
 */
package com.norlezo.reportes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.entity.UserPermission;
import com.norlezo.reportes.model.entity.Vendedor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FilterVentaProductoDetalleActivity extends BaseActivity {

    private Spinner mSpnVendedores, mSpnPeriodo, mSpnMedidas, mSpnColores, mSpnTipotmf;
    private TextView mTxtColorTitle, mTxtMedidaTitle;

    private ImageView mImgClose;
    private Button mBtnAplicar;
    private Calendar mCalendar;

    private CheckBox mChkDiscon;

    private ArrayAdapter<String> mVendedorAdapter;
    private List<String> mVendedoresLst, mPeriodArray;
    private HashMap<String, String> mVendedoresMap;

    public String mDefaultSeller;

    /**
     * Product type from the intent extra, never null after onCreate; it decides which color and
     * size lists are shown and whether the category spinner appears.
     */
    private String mProductType;
    public List<String> mMedidasList, mColoresList;
    private TextView mImgDeleteFilters;

    /**
     * Becomes true on the first user touch or key event and is never reset; while false, the color
     * and size builders force position 0.
     */
    private boolean userIsInteracting;

    private RelativeLayout mRelativeTipotmf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_venta_producto_detalle);

        mSpnVendedores = this.findViewById(R.id.spnVendedor);
        mImgClose = this.findViewById(R.id.imgClose);
        mBtnAplicar = this.findViewById(R.id.btnAplicar);
        mSpnPeriodo = this.findViewById(R.id.spnPeriodo);
        mSpnMedidas = this.findViewById(R.id.spnMedidas);
        mSpnColores = this.findViewById(R.id.spnColores);
        mTxtColorTitle = this.findViewById(R.id.txtColorTitle);
        mTxtMedidaTitle = this.findViewById(R.id.txtMedidaTitle);
        mChkDiscon = this.findViewById(R.id.chkDiscon);
        mImgDeleteFilters = this.findViewById(R.id.imgDeleteFilters);
        mRelativeTipotmf = this.findViewById(R.id.relativeTipotmf);
        mSpnTipotmf = this.findViewById(R.id.spnTipotmf);

        mImgDeleteFilters.setOnClickListener(this);
        mBtnAplicar.setOnClickListener(this);

        mImgClose.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // A missing extra becomes an empty string, so the case-insensitive comparisons below never
        // see null and the color and size spinners are hidden.
        mProductType = getIntent().getStringExtra("KEY_VENTA_PRODUCTO_TYPE");
        if (mProductType == null) {
            mProductType = "";
        }

        buildVendedorSpinner();
        buildPeriodoSpinner();
        buildColorSpinner();
        buildMedidaSpinner();

        // The category spinner is shown and filled only for these two product types; otherwise it
        // keeps no adapter, which readLastFilters and buildFilter both check for.
        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.felpa)) == 0 || mProductType.compareToIgnoreCase(getResources().getString(R.string.telas_mosquiteras)) == 0){
            setVisibilityIfExist(mRelativeTipotmf, View.VISIBLE);
            buildTypetmf();
        }

        // Must run after the builders: it replaces their adapters with the same lists and then
        // selects the saved values.
        readLastFilters();
    }

    private void buildVendedorSpinner() {
        User user = UserController.getInstance().getUser();
        UserPermission userPermission = UserController.getInstance().getUserPermission();
        ConfigResponse config = UserController.getInstance().getConfig();

        if (userPermission != null && config != null) {
            mVendedoresLst = new ArrayList<>();
            mVendedoresMap = new HashMap<>();

            mVendedoresLst.add("TODOS");
            mVendedoresMap.put("TODOS", "todos");
            mDefaultSeller = "TODOS";

            List<Vendedor> vendedores = config.getVendedores();

            for (Vendedor v : vendedores) {

                // Sellers without a name are skipped entirely, so they are neither listed nor
                // mapped.
                if (v == null || StringHelper.isEmpty(v.getNombre())) {
                    continue;
                }

                // The usuario match ignores case; if several sellers match, the last one in the
                // list becomes the default.
                if (user != null && !StringHelper.isEmpty(v.getUsuario()) && !StringHelper.isEmpty(user.usuario)) {
                    if (v.getUsuario().toLowerCase().compareTo(user.usuario.toLowerCase()) == 0) {
                        mDefaultSeller = v.getNombre();
                    }
                }

                // Two sellers with the same name both appear in the list, but the map keeps only
                // the later usuario for that name.
                mVendedoresMap.put(v.getNombre(), v.getUsuario());
                mVendedoresLst.add(v.getNombre());
            }

            mVendedorAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mVendedoresLst);
            mSpnVendedores.setAdapter(mVendedorAdapter);
            mSpnVendedores.setSelection(mVendedorAdapter.getPosition(mDefaultSeller));
        }
    }

    /**
     * Lists 13 periods as "yyyy-MM", newest first, starting at the current month, so the same
     * month of the previous year is the last entry.
     */
    private void buildPeriodoSpinner() {
        mCalendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();

        int mesActual = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String anioCompleto = new SimpleDateFormat("yyyy").format(mCalendar.getTime());

        int anioActual = Integer.parseInt(anioCompleto);

        for (int i = 0; i < 13; i++) {
            String mes = String.format("%02d", mesActual);
            String periodo = anioActual + "-" + mes;

            // Stepping back from month 01 wraps to 12 of the previous year: for current month 02
            // of year Y the list runs Y-02, Y-01, (Y-1)-12 and ends at (Y-1)-02.
            if ((mesActual - 1) == 0) {
                mesActual = 12;
                anioActual--;
            } else {
                mesActual--;
            }

            mPeriodArray.add(periodo);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);

        mSpnPeriodo.setAdapter(adapter);
        mSpnPeriodo.setSelection(0);
    }

    public void buildColorSpinner() {

        mColoresList = new ArrayList<>();

        if (mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0) {
            ConfigResponse config = UserController.getInstance().getConfig();

            // With no config or no colors, the method returns leaving mColoresList empty and the
            // spinner without an adapter, although it stays visible.
            if (config == null || config.getBlackout_colores() == null || config.getBlackout_colores().size() <= 0) {
                return;
            }

            mColoresList.add("TODOS");
            mColoresList.addAll(config.getBlackout_colores());

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mColoresList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);

            mSpnColores.setAdapter(adapter);
            if (!userIsInteracting) {
                mSpnColores.setSelection(0);
            }

        } else if (mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0) {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config == null || config.getScreen_colores() == null || config.getScreen_colores().size() <= 0) {
                return;
            }

            mColoresList.add("TODOS");
            mColoresList.addAll(config.getScreen_colores());

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mColoresList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);

            mSpnColores.setAdapter(adapter);
            if (!userIsInteracting) {
                mSpnColores.setSelection(0);
            }
        } else if (mProductType.compareToIgnoreCase(getResources().getString(R.string.mesh)) == 0) {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config == null || config.getMesh_colores() == null || config.getMesh_colores().size() <= 0) {
                return;
            }

            mColoresList.add("TODOS");
            mColoresList.addAll(config.getMesh_colores());

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mColoresList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);

            mSpnColores.setAdapter(adapter);
            if (!userIsInteracting) {
                mSpnColores.setSelection(0);
            }
        } else {
            mTxtColorTitle.setVisibility(View.GONE);
            mSpnColores.setVisibility(View.GONE);
        }
    }

    public void buildMedidaSpinner() {

        mMedidasList = new ArrayList<>();

        if (mProductType.compareToIgnoreCase(getResources().getString(R.string.blackout)) == 0) {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config == null || config.getBlackout_medidas() == null || config.getBlackout_medidas().size() <= 0) {
                return;
            }

            mMedidasList.add("TODOS");
            mMedidasList.addAll(config.getBlackout_medidas());

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mMedidasList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);

            mSpnMedidas.setAdapter(adapter);
            if (!userIsInteracting) {
                mSpnMedidas.setSelection(0);
            }
        } else if (mProductType.compareToIgnoreCase(getResources().getString(R.string.screen)) == 0) {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config == null || config.getScreen_medidas() == null || config.getScreen_medidas().size() <= 0) {
                return;
            }

            mMedidasList.add("TODOS");
            mMedidasList.addAll(config.getScreen_medidas());

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mMedidasList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);

            mSpnMedidas.setAdapter(adapter);
            if (!userIsInteracting) {
                mSpnMedidas.setSelection(0);
            }

        } else if (mProductType.compareToIgnoreCase(getResources().getString(R.string.mesh)) == 0) {
            ConfigResponse config = UserController.getInstance().getConfig();

            if (config == null || config.getMesh_medidas() == null || config.getMesh_medidas().size() <= 0) {
                return;
            }

            mMedidasList.add("TODOS");
            mMedidasList.addAll(config.getMesh_medidas());

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mMedidasList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);

            mSpnMedidas.setAdapter(adapter);
            if (!userIsInteracting) {
                mSpnMedidas.setSelection(0);
            }
        } else {
            mTxtMedidaTitle.setVisibility(View.GONE);
            mSpnMedidas.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the category spinner from the tmf_filter string array; entry 0 means no category, and
     * buildFilter reads the others as text after "Solo ".
     */
    private void buildTypetmf() {
        ArrayAdapter<String> adapterOrden = new ArrayAdapter<>(this, R.layout.item_spinner_media, getResources().getStringArray(R.array.tmf_filter));
        adapterOrden.setDropDownViewResource(R.layout.item_spinner_media);

        mSpnTipotmf.setAdapter(adapterOrden);
        mSpnTipotmf.setSelection(0);
    }

    /**
     * Restores each filter saved by saveLastFilter; a key with no stored value keeps the builder's
     * default selection, and the discontinued checkbox is always set from its boolean preference.
     */
    private void readLastFilters() {
        String sellerName = StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");

        if (!StringHelper.isEmpty(sellerName)) {
            setSelectionSprinnerFilter(mSpnVendedores, mVendedoresLst, sellerName);
        }

        String selectedPeriod = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");

        if (!StringHelper.isEmpty(selectedPeriod)) {
            // Restoring rebuilds the adapter with the platform simple_spinner_item as its
            // drop-down layout, unlike the builders, which use item_spinner_media for both.
            setSelectionSprinner(mSpnPeriodo, mPeriodArray, selectedPeriod, R.layout.item_spinner_media, android.R.layout.simple_spinner_item);
        }

        String selectedColor = StorageHelper.getInstance().getPreferences("KEY_COLOR_FILTERED");

        if (!StringHelper.isEmpty(selectedColor)) {
            // When the color list is empty because the type has none, this sets an empty adapter,
            // so the spinner has no selected item and buildFilter sends no color.
            setSelectionSprinner(mSpnColores, mColoresList, selectedColor, R.layout.item_spinner_media, android.R.layout.simple_spinner_item);
        }

        String selectedMedida = StorageHelper.getInstance().getPreferences("KEY_MEDIDA_FILTERED");

        if (!StringHelper.isEmpty(selectedMedida)) {
            setSelectionSprinner(mSpnMedidas, mMedidasList, selectedMedida, R.layout.item_spinner_media, android.R.layout.simple_spinner_item);
        }

        String typetmf = StorageHelper.getInstance().getPreferences("KEY_TMF_TYPE");

        // The adapter check restricts restoring the category to the two product types for which
        // buildTypetmf ran.
        if (!StringHelper.isEmpty(typetmf) && mSpnTipotmf.getAdapter() != null) {
            setSelectionSprinnerStringList(mSpnTipotmf, getResources().getStringArray(R.array.tmf_filter), typetmf, R.layout.item_spinner_media, android.R.layout.simple_spinner_item);
        }



        boolean selectedDiscontinuos = StorageHelper.getInstance().getBoolPreferences("KEY_DISCONTINUO_FILTERED");
        mChkDiscon.setChecked(selectedDiscontinuos);
    }

    @Override
    public void setSelectionSprinner(Spinner sprinner, List<String> array, String selectedValue, int layoutAdapter, int drowDownLayout) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, layoutAdapter, array);
        adapter.setDropDownViewResource(drowDownLayout);

        sprinner.setAdapter(adapter);

        if (selectedValue != null) {
            int spinnerPosition = adapter.getPosition(selectedValue);
            if (spinnerPosition >= 0) {
                sprinner.setSelection(spinnerPosition);
            }
        }
    }

    @Override
    public void setSelectionSprinnerStringList(Spinner sprinner, String[] array, String selectedValue, int layoutAdapter, int drowDownLayout) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, layoutAdapter, array);
        adapter.setDropDownViewResource(drowDownLayout);

        sprinner.setAdapter(adapter);

        if (selectedValue != null) {
            int spinnerPosition = adapter.getPosition(selectedValue);
            sprinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Stores the display texts, not the values sent in the filter, because readLastFilters matches
     * them against spinner entries; seller and period are expected to have a selected item.
     */
    private void saveLastFilter() {

        saveOrRemoveFilter("KEY_SELLER_FILTERED", mSpnVendedores.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpnPeriodo.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_COLOR_FILTERED", mSpnColores.getSelectedItem() != null ? mSpnColores.getSelectedItem().toString() : null);
        saveOrRemoveFilter("KEY_MEDIDA_FILTERED", mSpnMedidas.getSelectedItem() != null ? mSpnMedidas.getSelectedItem().toString() : null);
        saveOrRemoveFilter("KEY_DISCONTINUO_FILTERED", mChkDiscon.isChecked());
        saveOrRemoveFilter("KEY_TMF_TYPE", mSpnTipotmf.getSelectedItem() != null ? mSpnTipotmf.getSelectedItem().toString() : null);
    }

    /**
     * An empty or null value deletes the key instead of storing it, so hidden or unfilled spinners
     * leave nothing behind.
     */
    private void saveOrRemoveFilter(String key, String value) {
        if (StringHelper.isEmpty(value)) {
            StorageHelper.getInstance().remove(key);
        } else {
            StorageHelper.getInstance().putPreferences(key, value);
        }
    }

    private void saveOrRemoveFilter(String key, boolean value) {
        StorageHelper.getInstance().putBoolPreferences(key, value);
    }

    /**
     * Converts the current selections into a filter in which null means no restriction for that
     * field, then saves the selections and returns the filter.
     */
    private void buildFilter() {

        FilterVentaProductoDetalle fc = new FilterVentaProductoDetalle();

        // Both branches yield the shown period; position 0 is the current month.
        if (mSpnPeriodo.getSelectedItemPosition() != 0) {
            fc.setPeriodo(mSpnPeriodo.getSelectedItem().toString());
        } else {
            fc.setPeriodo(mSpnPeriodo.getItemAtPosition(0).toString());
        }

        if (mSpnVendedores.getSelectedItemPosition() != 0) {
            fc.setVendedor(mVendedoresMap.get(mSpnVendedores.getSelectedItem().toString()));
        } else {
            fc.setVendedor(null);
        }

        // A spinner with no adapter reports position -1, so it enters this branch and the null
        // check yields no color; otherwise only the text before " -" is kept, so "A12 - Gris"
        // becomes "A12".
        if (mSpnColores.getSelectedItemPosition() != 0) {
            fc.setColor(mSpnColores.getSelectedItem() != null ? mSpnColores.getSelectedItem().toString().split(" -")[0] : null);
        } else {
            fc.setColor(null);
        }

        // Sizes are sent as their full display text; as with colors, a spinner with no adapter
        // gives null.
        if (mSpnMedidas.getSelectedItemPosition() != 0) {
            fc.setMedida(mSpnMedidas.getSelectedItem() != null ? mSpnMedidas.getSelectedItem().toString() : null);
        } else {
            fc.setMedida(null);
        }

        // The checkbox is sent as "1" when checked and null otherwise.
        if (mChkDiscon.isChecked()) {
            fc.setDiscontinuos("1");
        } else {
            fc.setDiscontinuos(null);
        }

        // Categories are sent as the text after "Solo ", so "Solo X" becomes "X"; the
        // selected-item check skips the spinner when buildTypetmf never ran.
        if(mSpnTipotmf != null && mSpnTipotmf.getSelectedItem() != null && mSpnTipotmf.getSelectedItemPosition() != 0) {
            fc.setCategoria(mSpnTipotmf.getSelectedItem().toString().split("Solo ")[1]);
        } else {
            fc.setCategoria(null);
        }

        // Saving happens only on apply, so closing the screen keeps the previously saved filters.
        saveLastFilter();

        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();

        // The caller reads the filter from the result extras under KEY_FILTER_RESULT.
        bundle.putParcelable("KEY_FILTER_RESULT", fc);
        returnIntent.putExtras(bundle);

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void cleanFormFilters() {
        mSpnVendedores.setSelection(0);
        mSpnPeriodo.setSelection(0);
        mSpnMedidas.setSelection(0);
        mSpnColores.setSelection(0);
        mSpnTipotmf.setSelection(0);

        removeFilterVentaDetalle();
    }

    /**
     * Only the apply button and the delete-filters view use this activity as their click listener;
     * the close button has its own lambda.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAplicar:
                buildFilter();
                break;

            case R.id.imgDeleteFilters:
                cleanFormFilters();
                break;
        }
    }

    /**
     * Called by the framework before touch and key events reach the views, so the flag marks that
     * the user has already acted on the screen.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }
}
