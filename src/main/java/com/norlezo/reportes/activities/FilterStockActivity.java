/*
 * Shows a stock filter form with a category spinner built from the user's configured product
 * categories, an order-by spinner filled from a string array, a code search box and an
 * only-in-stock checkbox. onCreate builds both spinners before readLastFilters restores the saved
 * choices, because restoring a category needs mProductosCategoriasString to be filled. Applying
 * the form saves the choices to preferences, puts a Filter in the result intent under
 * KEY_FILTER_RESULT and finishes with RESULT_OK. The close icon finishes with RESULT_CANCELED.
 * mStockMap is filled while the category spinner is built and is read when the filter is built.
 */
package com.norlezo.reportes.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.ProductosCategoria;
import com.norlezo.reportes.view.CustomEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterStockActivity extends BaseActivity {

    private Spinner mSpnCategories;
    private Spinner mSpnOrderBy;
    private CustomEditText mEdtSearch;
    private CheckBox mChkSoloStock;
    private Button mBtnAplicar;
    /**
     * Labels shown in the category spinner, in spinner order, with "TODAS" at index 0; it stays
     * null when there are no categories.
     */
    private List<String> mProductosCategoriasString;
    private ImageView mImgClose;

    /**
     * Maps each shown label, including any indent prefix, to its category id, and "TODAS" maps to
     * "-1". Because labels are the keys, two categories with the same shown label keep only the
     * later id.
     */
    private Map<String, String> mStockMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_stock);

        mSpnCategories = findViewById(R.id.spnCategories);
        mSpnOrderBy = findViewById(R.id.spnOrden);
        mEdtSearch = findViewById(R.id.edtSearch);
        mChkSoloStock = findViewById(R.id.chkSoloStock);
        mBtnAplicar = findViewById(R.id.btnAplicar);
        mImgClose = findViewById(R.id.imgClose);

        // The activity is its own listener, so its onClick method decides what a tap on the apply
        // button does.
        mBtnAplicar.setOnClickListener(this);
        mImgClose.setOnClickListener(view -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        // This order is required, because readLastFilters finds the saved selection by its label
        // in the lists these calls build.
        buildCategoriesSpinner();
        buildOrdenSpinner();
        readLastFilters();
    }

    public void buildOrdenSpinner() {
        ArrayAdapter<String> adapterOrden = new ArrayAdapter<String>(this, R.layout.item_spinner_media, getResources().getStringArray(R.array.filter_order_by_stock_activity));
        adapterOrden.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnOrderBy.setAdapter(adapterOrden);
    }

    private void buildCategoriesSpinner() {
        mStockMap = new HashMap<>();
        List<ProductosCategoria> productosCategorias = UserController.getInstance().getConfig().getProductos_categorias();
        // When the solo_herrajes permission equals "1", the list is replaced by a copy of the
        // herrajes category list.
        if (UserController.getInstance().getUserPermission().getSolo_herrajes().compareTo("1") == 0) {
            productosCategorias = new ArrayList<>(UserController.getInstance().getConfig().getProductos_categorias_herrajes());
        }
        // With a null or empty list, no adapter is set and mProductosCategoriasString stays null.
        if (productosCategorias != null && productosCategorias.size() > 0) {
            mProductosCategoriasString = new ArrayList<>();
            mStockMap.put("TODAS", "-1");
            mProductosCategoriasString.add("TODAS");
            for (ProductosCategoria pc : productosCategorias) {
                if (pc != null && !StringHelper.isEmpty(pc.getNombre()) && !StringHelper.isEmpty(pc.getId())) {
                    String nombre = pc.getNombre();
                    // Child categories whose parent id is greater than 0 are indented with three
                    // spaces, except the entry equal to the first one in the list. For example, a
                    // later entry "X" with parent "5" is shown as "   X". A parent that is not
                    // numeric makes Integer.valueOf throw NumberFormatException.
                    if (!pc.equals(productosCategorias.get(0)) && !StringHelper.isEmpty(pc.getParent()) && Integer.valueOf(pc.getParent()) > 0) {
                        nombre = "   " + nombre;
                    }
                    mStockMap.put(nombre, pc.getId());
                    mProductosCategoriasString.add(nombre);
                }
            }

            if (mProductosCategoriasString != null && mProductosCategoriasString.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media, mProductosCategoriasString);
                adapter.setDropDownViewResource(R.layout.item_spinner_media);
                mSpnCategories.setAdapter(adapter);
            }
        }
    }

    private void readLastFilters() {
        // Each value is restored only when it is stored and not empty, otherwise the widget keeps
        // its default.
        String selectedCodigoUnico = StorageHelper.getInstance().getPreferences("KEY_CODIGO_UNICO");
        if (!StringHelper.isEmpty(selectedCodigoUnico)) {
            mEdtSearch.setText(selectedCodigoUnico);
        }

        String selectedCategory = StorageHelper.getInstance().getPreferences("KEY_CATEGORIE_FILTERED");
        if (!StringHelper.isEmpty(selectedCategory)) {
            setSelectionSprinner(mSpnCategories, mProductosCategoriasString, selectedCategory, R.layout.item_spinner_media, R.layout.item_spinner_media);
        }
        String selectedOrderBy = StorageHelper.getInstance().getPreferences("KEY_ORDER_BY_FILTERED");
        if (!StringHelper.isEmpty(selectedOrderBy)) {
            setSelectionSprinner(mSpnOrderBy, Arrays.asList(getResources().getStringArray(R.array.filter_order_by_stock_activity)), selectedOrderBy, R.layout.item_spinner_media, R.layout.item_spinner_media);
        }

        // When nothing is stored, the checkbox starts checked.
        boolean selectedStock = StorageHelper.getInstance().getBoolPreferencesDefaultTrue("KEY_SOLO_STOCK");
        mChkSoloStock.setChecked(selectedStock);
    }

    private void buildFilter() {

        Filter fc = new Filter();
        fc.setCodigo(!StringHelper.isEmpty(mEdtSearch.getText().toString()) ? mEdtSearch.getText().toString() : null);
        // Position 0 is "TODAS", so it gives a null category and not "-1". Any other position
        // looks up its label's id in mStockMap.
        fc.setCategoria(mSpnCategories.getSelectedItemPosition() > 0 ? mStockMap.get(mSpnCategories.getSelectedItem().toString())
                : null);
        // The only-in-stock flag is sent as the string "1" or "0".
        fc.setSolo_stock(mChkSoloStock.isChecked() ? "1" : "0");
        fc.setOrden(mSpnOrderBy.getSelectedItem().toString());
        // Saving happens before finish so that the next time the screen opens it shows these
        // choices.
        saveLastFilter();

        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FILTER_RESULT", fc);
        returnIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void saveLastFilter() {
        saveOrRemoveFilter("KEY_CODIGO_UNICO", mEdtSearch.getText().toString());
        saveOrRemoveFilter("KEY_CATEGORIE_FILTERED", mSpnCategories.getSelectedItem() != null ? mSpnCategories.getSelectedItem().toString() : null);
        saveOrRemoveFilter("KEY_ORDER_BY_FILTERED", mSpnOrderBy.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_SOLO_STOCK", mChkSoloStock.isChecked());
    }

    /**
     * An empty value removes the key instead of storing "", so readLastFilters leaves that widget
     * at its default.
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
     * Resets the widgets to their first entries, unchecks the checkbox, removes the stored
     * client-name key and then calls the inherited removeFilterStock. It is reached when a view
     * with id imgDeleteFilters is tapped.
     */
    private void cleanFormFilters() {
        StorageHelper.getInstance().remove("KEY_CLIENT_NAME_FILTERED");
        mEdtSearch.setText(null);
        mSpnCategories.setSelection(0);
        mSpnOrderBy.setSelection(0);
        mChkSoloStock.setChecked(false);
        removeFilterStock();
    }

    @Override
    public void onClick(View view) {

        // Clicks from views with any other id are ignored.
        switch (view.getId()) {
            case R.id.btnAplicar:
                buildFilter();
                break;
            case R.id.imgDeleteFilters:
                cleanFormFilters();
                break;
        }
    }

}
