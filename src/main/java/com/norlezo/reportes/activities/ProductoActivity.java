/*
 * Shows a list of products passed in through the launching intent and lets the user narrow it with
 * a category spinner, two stock checkboxes and a code search sent to the server through
 * UserController. onCreate removes duplicate products into mPricesGeneral, which stays the base
 * list, while search results from searchByAPI are kept apart in mPricesFiltered. A category choice
 * goes to filterByCategory, which picks a source list and passes it to filterByStock, which then
 * hands the final list to showRecyclerGeneral to rebuild the recycler and the empty state. The
 * selected category name and search text are saved across recreation and replayed in onCreate
 * after initialize has built the spinner.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.PriceGeneralAdapter;
import com.norlezo.reportes.adapter.StockAdapter;
import com.norlezo.reportes.api.response.ProductosResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.ProductosCategoria;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;
import com.norlezo.reportes.view.FilterWithSpaceAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductoActivity extends BaseActivity implements View.OnClickListener {

    private PriceGeneralAdapter mAdapterGeneral;
    /**
     * Static, so it is shared by every instance of this activity; update and onBackPressed branch
     * on whether it is non-null, and showRecyclerGeneral sets it back to null.
     */
    private static StockAdapter mAdapter;

    private RecyclerView mRecyclerPrice;
    private RelativeLayout mRelativeNoPrice;
    private RelativeLayout mRelativeTitles;
    private RelativeLayout mRelativeInfo;
    /**
     * Set by onUserInteraction and cleared after each spinner callback, so that only a selection
     * that follows a touch or key event runs the category filter.
     */
    private boolean userIsInteracting;
    private boolean mCategoriesChanged;
    private ImageView mImgClose;
    private Spinner mSpnCategories;
    /**
     * Maps each spinner label, including the indent spaces and the "TODAS" entry, to its category
     * id; it is filled in buildCategoriesSpinner.
     */
    private Map<String, String> mPriceMap;
    private CustomEditText mEdtSearchDescripcion;
    private List<String> productosCategoriasString = new ArrayList<>();
    /**
     * Base list with one product per codigo_unico; the category and stock filters and the reset
     * paths draw from it.
     */
    private List<Producto> mPricesGeneral;
    /**
     * Last server search result; it stays null until searchByAPI succeeds, and the "TODAS"
     * category then filters it in place of mPricesGeneral.
     */
    private List<Producto> mPricesFiltered;
    private Map<String, Producto> mProductoMap;
    private TextView mTxtTotalInfo;
    private CheckBox mchkOnlyStock;
    private CheckBox mchkNoStock;

    /**
     * Category label and search text read back from saved state; they hold what
     * onSaveInstanceState wrote.
     */
    private String mCategoryFiltered;
    private String mCodeFiltered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_producto);
        setupNavigationDrawer();

        mRecyclerPrice = findViewById(R.id.recyclerPrice);
        mRelativeNoPrice = findViewById(R.id.relativeNoPrice);
        mRelativeTitles = findViewById(R.id.relative_titles);
        mRelativeInfo = findViewById(R.id.relative_info);
        mImgClose = findViewById(R.id.imgClose);
        mSpnCategories = findViewById(R.id.spnCategories);
        mEdtSearchDescripcion = findViewById(R.id.edtSearchDescip);
        mViewForSnackbar = findViewById(R.id.relativePrice);
        mTxtTotalInfo = findViewById(R.id.txtTotalInfo);

        mchkOnlyStock = findViewById(R.id.chkOnlyStock);
        mchkNoStock = findViewById(R.id.chkNoStock);
        mFrameWait = findViewById(R.id.frame_wait);

        // Checkbox listeners are attached before the login check, so they exist even when the
        // method returns early.
        if (mchkOnlyStock != null)
            mchkOnlyStock.setOnClickListener(this);
        if (mchkNoStock != null)
            mchkNoStock.setOnClickListener(this);

        // When a login is needed, the method returns before the product list, spinner and
        // listeners are set up.
        if (shouldLogin()) return;

        List<Producto> productoList = getIntent().getParcelableArrayListExtra("KEY_PRICES_GENERAL");
        mProductoMap = new HashMap<String, Producto>();
        mPricesGeneral = new ArrayList<>();

        // Keep only the first product for each unique code
        for (Producto p : productoList){
            // HashMap lookup: for codes A, B, A the map and list keep the first A and B, so the
            // list has two items. A null code is kept once, the first time it appears.
            if (mProductoMap.get(p.getCodigo_unico()) == null) {
                mProductoMap.put(p.getCodigo_unico(), p);
                mPricesGeneral.add(p);
            }
        }

        initialize();

        if (mPricesGeneral != null)
            showRecyclerGeneral(mPricesGeneral);

        // Restoring must come after initialize, because the spinner adapter and mPriceMap have to
        // exist before the saved label can be selected and looked up.
        if(savedInstanceState != null) {
            mCategoryFiltered = savedInstanceState.getString("KEY_CATEGORIE_FILTERED");
            mCodeFiltered = savedInstanceState.getString("KEY_CODIGO_FILTERED");

            setSelectionSprinnerFilter(mSpnCategories, productosCategoriasString, mCategoryFiltered);
            if(!StringHelper.isEmpty(mCodeFiltered)){
                searchByAPI(mCodeFiltered);
            }
            if(!StringHelper.isEmpty(mCategoryFiltered)){
                // The category id is looked up from the spinner's current item rather than the
                // saved string, so this depends on the selection made by
                // setSelectionSprinnerFilter just above.
                String categoryId = mPriceMap.get(mSpnCategories.getSelectedItem().toString());
                filterByCategory(categoryId);
            }
        }
    }

    private void initialize() {

        ResourcesHelper.disableFullscreenKeyboard(mEdtSearchDescripcion);
        buildCategoriesSpinner();

        mImgClose.setOnClickListener(this);
        mEdtSearchDescripcion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the clear icon on every edit so that it shows only while the field has
                // text.
                setClearSearchByName();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping the right-hand clear icon empties the field and runs a server search with a null
        // code.
        mEdtSearchDescripcion.setDrawableClickListener(target -> {
            switch (target) {
                case RIGHT:
                    mCategoriesChanged = true;
                    mEdtSearchDescripcion.setText(Constantes.EMPTY);
                    searchByAPI(null);
                    break;
                default:
                    break;
            }
        });
        mSpnCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Only react to selections made by the user, not programmatic ones
                if (userIsInteracting) {
                    String item = (String) parentView.getItemAtPosition(position);
                    String categoryId = mPriceMap.get(item);
                    mCategoriesChanged = true;
                    mEdtSearchDescripcion.setText(Constantes.EMPTY);
                    filterByCategory(categoryId);
                }
                // Cleared on every callback, including programmatic ones, so a later setSelection
                // without a touch does not filter.
                userIsInteracting = false;
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parentView) {

            }
        });
        // On the keyboard Done action the flag is cleared first, so resetting the spinner to index
        // 0 ("TODAS" when categories exist) does not also run the category filter before the
        // server search.
        mEdtSearchDescripcion.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                userIsInteracting = false;
                mSpnCategories.setSelection(0);
                searchByAPI(mEdtSearchDescripcion.getText().toString());
                ResourcesHelper.hideKeyboard(ProductoActivity.this);
                return true;
            }
            return false;
        });
    }

    /**
     * Case-insensitive substring match on codigo_unico over the base list: "ab" becomes "AB" and
     * matches "XAB1". An empty search matches every product with a non-empty code.
     */
    private void searchByDescription() {
        String search = mEdtSearchDescripcion.getText().toString().trim().toUpperCase();
        List<Producto> productFilterLst = new ArrayList<>();

        for (Producto p : mPricesGeneral){
            if(!StringHelper.isEmpty(p.getCodigo_unico()) && p.getCodigo_unico().toUpperCase().contains(search))
                productFilterLst.add(p);
        }

        showRecyclerGeneral(productFilterLst);
    }

    public void setClearSearchByName() {
        boolean isReady = mEdtSearchDescripcion != null && mEdtSearchDescripcion.getText().toString().length() > 0;
        if (isReady)
            mEdtSearchDescripcion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_black, 0);
        else
            mEdtSearchDescripcion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Same icon toggle as setClearSearchByName, but for any given field.
     */
    public void enableClearSearch(EditText edt) {
        boolean isReady = edt.getText().toString().length() > 0;
        if (isReady)
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_black, 0);
        else
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * A null or empty id shows the whole base list. "-1" is the "TODAS" entry and uses the server
     * results if there are any. Any other id filters mPricesGeneral by categoria_id, so a specific
     * category ignores earlier search results. Every path ends in the stock filter.
     */
    private void filterByCategory(String catId){
        if(catId != null && !StringHelper.isEmpty(catId)) {

        List<Producto> productos = new ArrayList<>();
        if (catId.compareTo("-1") != 0) {
            for (Producto p : mPricesGeneral) {
                if (p.getCategoria_id().compareTo(catId) == 0)
                    productos.add(p);
            }

            filterByStock(productos);

        } else {
            if (mPricesFiltered != null)
                filterByStock(mPricesFiltered);
            else
                filterByStock(mPricesGeneral);
        }
        }else{
            filterByStock(mPricesGeneral);
        }
    }

    /**
     * The checkboxes pick one of three modes: only stock checked keeps stock_disponible > 0, only
     * no-stock checked keeps exactly 0, and both or neither shows everything. For stock values 3,
     * 0, 5 the first mode shows 2 items and the second shows 1.
     */
    private void filterByStock(List<Producto> prods){
        boolean estadoOnlyStock = mchkOnlyStock.isChecked();
        boolean estadoNoStock = mchkNoStock.isChecked();

        String stock;

        if(estadoOnlyStock && !estadoNoStock)
            stock = getString(R.string.param_solo_stock);
        else {
            if(estadoNoStock && !estadoOnlyStock)
                stock = getString(R.string.param_solo_sin_stock);
            else
                stock = "TODOS";
        }

        List<Producto> mProductosFilter = new ArrayList<>();
        List<Producto> mProductos = prods;
        // A null list falls back to the base list so that the stock filter always has something to
        // show.
        if(mProductos == null)
            mProductos = mPricesGeneral;

        if(!StringHelper.isEmpty(stock)) {

            if (stock.compareToIgnoreCase(getString(R.string.param_solo_stock)) == 0) {

                for (Producto p : mProductos)
                    if (p.getStock_disponible() > 0)
                        mProductosFilter.add(p);

                showRecyclerGeneral(mProductosFilter);
            } else {
                if (stock.compareToIgnoreCase(getString(R.string.param_solo_sin_stock)) == 0) {

                    for (Producto p : mProductos)
                        if (p.getStock_disponible() == 0)
                            mProductosFilter.add(p);

                    showRecyclerGeneral(mProductosFilter);
                } else {
                    showRecyclerGeneral(mProductos);
                }
            }
        }
    }

    private void searchByAPI(String codigo){
        // The progress view stays up until one of the callbacks hides it on the UI thread.
        showProgress();

        UserController.getInstance().onGetProductos(UserController.getInstance().getUser(), codigo, new SMResponse<ProductosResponse>() {
            @Override
            public void onSuccess(ProductosResponse response, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    if (response != null) {

                        // When checkError reports an error, reLogin is called and the current list
                        // and mPricesFiltered stay unchanged.
                        if (checkErrors(response.getError())) {
                            reLogin();
                            return;
                        }

                        // The response list is copied into mPricesFiltered and shown directly,
                        // without applying the category or stock filters.
                        mPricesFiltered = new ArrayList<>(response.getProductos());
                        showRecyclerGeneral(mPricesFiltered);

                        }

                });
            }

            @Override
            public void onFailure(IOException error, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();
                    // The retry dialog runs the same request again with the same code.
                    DialogHelper.reintentar(ProductoActivity.this, view ->
                            searchByAPI(codigo));
                });
            }
        });
    }

    private void buildCategoriesSpinner() {

        mPriceMap = new HashMap<>();
        List<ProductosCategoria> productosCategorias = UserController.getInstance().getConfig().getProductos_categorias();

        // Users whose solo_herrajes permission is "1" get a copy of the herrajes category list in
        // place of the general one.
        if(UserController.getInstance().getUserPermission().getSolo_herrajes().compareTo("1") == 0)
            productosCategorias = new ArrayList<>(UserController.getInstance().getConfig().getProductos_categorias_herrajes());

        if(productosCategorias != null && productosCategorias.size() > 0) {

            // "TODAS" is added only when there is at least one category, so index 0 is "TODAS"
            // whenever the spinner has an adapter. With no categories, no adapter is set and
            // getSelectedItem returns null.
            mPriceMap.put("TODAS", "-1");
            productosCategoriasString.add("TODAS");

            for (ProductosCategoria pc : productosCategorias) {

                if(pc!=null && !StringHelper.isEmpty(pc.getNombre()) && !StringHelper.isEmpty(pc.getId())) {
                    String nombre = pc.getNombre();
                    // Indent subcategories under their parent
                    if (!pc.equals(productosCategorias.get(0))) {
                        if (!StringHelper.isEmpty(pc.getParent()) && Integer.valueOf(pc.getParent()) > 0)
                            nombre = "   " + nombre;
                    }

                    // The map is keyed by label, so two categories with the same displayed name
                    // both appear in the spinner but map to the id of the later one.
                    mPriceMap.put(nombre, pc.getId());
                    productosCategoriasString.add(nombre);
                }
            }

            if (productosCategoriasString != null && productosCategoriasString.size() > 0) {
                FilterWithSpaceAdapter<String> adapter = new FilterWithSpaceAdapter<>(getBaseContext(), R.layout.item_spinner_media, productosCategoriasString);
                adapter.setDropDownViewResource(R.layout.simple_spinner_item);
                mSpnCategories.setAdapter(adapter);
            }
        }
    }

    public void showEmpty() {
        mRelativeTitles.setVisibility(View.GONE);
        mRelativeNoPrice.setVisibility(View.VISIBLE);
        mRecyclerPrice.setVisibility(View.GONE);
    }

    private void showData() {
        mRelativeTitles.setVisibility(View.VISIBLE);
        mRelativeNoPrice.setVisibility(View.GONE);
        mRecyclerPrice.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a new layout manager and adapter for the given list and attaches a new
     * click callback; it also hides the progress view, so every filter path ends the wait state.
     */
    private void showRecyclerGeneral(List<Producto> productoList) {

        if (productoList == null || productoList.size() == 0)
            showEmpty();
        else
            showData();

        // Clearing the stock adapter makes update and onBackPressed take their base-list branches
        // afterwards.
        mAdapter = null;
        mRecyclerPrice.setHasFixedSize(true);
        mTxtTotalInfo.setVisibility(View.GONE);
        showTotalItemsInfo(productoList.size());

        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerPrice.setLayoutManager(slm);
        mAdapterGeneral = new PriceGeneralAdapter(productoList, this);
        mRecyclerPrice.setAdapter(mAdapterGeneral);
        // Tapping a row opens the detail screen with that product under "KEY_PRICE"; a null
        // product is ignored.
        mAdapterGeneral.mCallBack = (producto, view) -> {
            if (producto != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_PRICE", producto);
                IntentHelper.goToPrecioDetalle(ProductoActivity.this, bundle);
            }
        };

        hideProgress();
    }

    public void showTotalItemsInfo(int cantidadActual) {
        // The same count fills both slots: 12 gives "Mostrando 12 de 12 precios".
        mTxtTotalInfo.setText("Mostrando " + cantidadActual + " de " + cantidadActual + " precios");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_orientation, menu);
        return true;
    }

    /**
     * Without a stock adapter this redraws the full base list and drops any category, stock or
     * search filtering on screen.
     */
    public void update() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        else
            showRecyclerGeneral(mPricesGeneral);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Closing the info panel also shows the unfiltered base list.
            case R.id.imgClose:
                mRelativeInfo.setVisibility(View.GONE);
                showRecyclerGeneral(mPricesGeneral);
                break;

            case R.id.chkOnlyStock:
                // Clicking one checkbox unchecks the other, so the stock filter never sees both
                // checked from a click, and then the current category is filtered again.
                mchkNoStock.setChecked(false);
                if (mPriceMap == null) break;
                String categoryId = getSelectedCategoryId();
                filterByCategory(categoryId);
                break;

            case R.id.chkNoStock:
                mchkOnlyStock.setChecked(false);
                if (mPriceMap == null) break;
                String categoryId2 = getSelectedCategoryId();
                filterByCategory(categoryId2);
                break;
        }
    }

    /**
     * Translates the displayed label back to its id; with no selection it returns null, which
     * filterByCategory treats as the whole list.
     */
    private String getSelectedCategoryId() {
        Object item = mSpnCategories.getSelectedItem();
        return item != null ? mPriceMap.get(item.toString()) : null;
    }

    @Override
    public void onBackPressed() {
        // When the stock adapter is set, back clears the search and shows the base list instead of
        // leaving the screen.
        if (mAdapter != null) {
            mEdtSearchDescripcion.setText(Constantes.EMPTY);
            showRecyclerGeneral(mPricesGeneral);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Called before touch and key events reach the views, so the spinner callback that follows
        // sees true.
        userIsInteracting = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Object selectedCategory = mSpnCategories.getSelectedItem();
        // The label is saved as displayed, including indent spaces, because onCreate matches it
        // against the same label list when restoring.
        outState.putString("KEY_CATEGORIE_FILTERED", selectedCategory != null ? selectedCategory.toString() : null);
        outState.putString("KEY_CODIGO_FILTERED", mEdtSearchDescripcion.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These fields are set again here, after onCreate has already used them; no filtering runs
        // here.
        mCategoryFiltered = savedInstanceState.getString("KEY_CATEGORIE_FILTERED");
        mCodeFiltered = savedInstanceState.getString("KEY_CODIGO_FILTERED");
    }
}
