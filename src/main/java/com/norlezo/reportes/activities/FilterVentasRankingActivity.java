/*
 * Builds the filter screen for the sales ranking and returns the chosen filter to the screen that
 * opened it. onCreate fills the seller, period, category, order and product-type spinners from the
 * user config, string resources and the known clients. readLastFilters then restores the last
 * choices saved in preferences. Picking a client from the suggestions resolves its cuit into
 * mSearchedCuit and locks the field. Apply turns the display labels back into codes through the
 * maps, saves the labels, and returns a FilterVentasRanking parcelable with RESULT_OK; close and
 * back return RESULT_CANCELED.
 */
package com.norlezo.reportes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.FilterVentasRanking;
import com.norlezo.reportes.model.entity.ProductosCategoria;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.entity.UserPermission;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;
import com.norlezo.reportes.view.DrawableClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterVentasRankingActivity extends BaseActivity {

    private Spinner mSpnVendedores, mSpnPeriodo, mSpnCategoria, mSpnOrden, mSpnTipoProducto;
    private ImageView mImgClose;
    private CustomEditText mEdtSearch, mEdtCodProduct;
    private Button mBtnAplicar;
    private ArrayAdapter<String> mVendedorAdapter, mClienteAdapter;
    private List<String> mVendedoresLst;
    private List<String> mProductosCategoriasString;
    private List<String> PeriodoList;
    /**
     * mStockMap maps each category label, including any indentation, to its id; mPeriodoMap maps
     * each period label to its code and keeps resource order because it is a LinkedHashMap.
     */
    private Map<String, String> mStockMap, mPeriodoMap;
    private TextWatcher mCodigoTextWatcher;


    private HashMap<String, String> mVendedoresMap;
    public String mDefaultSeller;
    /**
     * Client search name to cuit. Lookups use the exact text of the suggestion or of the restored
     * name.
     */
    private Map<String, String> mClientesMap;
    private List<String> mClientesString;
    private List<String> mClientesVendedor;
    /**
     * Cuit of the chosen client, or null when no client filter applies; only
     * checkIfSearchingIfNeeded sets it, and the clear icon and cleanFormFilters reset it.
     */
    private String mSearchedCuit;
    private boolean userIsInteracting;
    private TextView mImgDeleteFilters;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or every lookup below returns null.
        setContentView(R.layout.activity_filter_ventas_ranking);

        mSpnVendedores = findViewById(R.id.spnVendedor);
        mImgClose = findViewById(R.id.imgClose);
        mEdtSearch = findViewById(R.id.edtSearch);
        mBtnAplicar = findViewById(R.id.btnAplicar);
        mSpnPeriodo = findViewById(R.id.spnPeriodo);
        mSpnCategoria = findViewById(R.id.spnCategoria);

        mEdtCodProduct = findViewById(R.id.edtCodProduct);

        mSpnOrden = findViewById(R.id.spnOrden);
        mSpnTipoProducto = findViewById(R.id.spnTipoProducto);
        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);
        // The delete-filters label and the apply button both go to onClick, which tells them apart
        // by view id.
        mImgDeleteFilters.setOnClickListener(this);
        mScrollView = findViewById(R.id.scrollView);

        mBtnAplicar.setOnClickListener(this);
        mImgClose.setOnClickListener(e -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        setOnItemClickListener(mEdtSearch);
        mEdtSearch.setOnClickListener(this);
        // The builders must run before readLastFilters, because it selects saved labels inside the
        // lists and maps they create.
        buildVendedorSpinner();
        buildPeriodoSpinner();
        buildCategoriesSpinner();
        buildOrderSpinner();
        builtAutoCompleteField();
        buildTipoProductoSpinner();
        readLastFilters();
        // The watcher is attached only after restoring, so the restored code is set without
        // running the uppercase pass.
        mEdtCodProduct.addTextChangedListener(getCodigoProductoWatcher());
        // This first clear handler is replaced by the watcher's own handler after the first text
        // change.
        mEdtCodProduct.setDrawableClickListener(target -> {
            switch (target) {
                case RIGHT:
                    mEdtCodProduct.setText(Constantes.EMPTY);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Fills the seller spinner only when both permission and config exist; otherwise the spinner
     * gets no adapter.
     */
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
            // Sellers with an empty name are skipped; a repeated name adds a second list entry but
            // overwrites the map value.
            for (Vendedor v : vendedores) {
                if (v != null && !StringHelper.isEmpty(v.getNombre())) {
                    // si el usuario logueado coincide, lo marcamos como seleccionado al cargar el combo
                    if (user != null && !StringHelper.isEmpty(v.getUsuario())
                            && !StringHelper.isEmpty(user.usuario) &&
                            v.getUsuario().toLowerCase().compareTo(user.usuario.toLowerCase()) == 0) {
                        mDefaultSeller = v.getNombre();
                    }
                    mVendedoresMap.put(v.getNombre(), v.getUsuario());
                    mVendedoresLst.add(v.getNombre());
                }
            }
            mVendedorAdapter = new ArrayAdapter<String>(FilterVentasRankingActivity.this, R.layout.item_spinner_media, mVendedoresLst);
            mSpnVendedores.setAdapter(mVendedorAdapter);
            mSpnVendedores.setSelection(mVendedoresLst.indexOf(mDefaultSeller));
        }
    }

    private void buildOrderSpinner() {
        // The chosen label of this spinner is lowercased and sent as the order value.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media, getResources().getStringArray(R.array.ventas_rankin_orden_filter));
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnOrden.setAdapter(adapter);
        mSpnOrden.setSelection(0);
    }

    private void buildPeriodoSpinner() {
        mPeriodoMap = new LinkedHashMap<>();

        // Each resource entry must read "code - label": index 1 becomes the key shown to the user
        // and index 0 the code sent; an entry "X - Y" yields key "Y", value "X". Repeated labels
        // collapse into one entry.
        for(String iString : getResources().getStringArray(R.array.ventas_ranking_periodo_filter)) {
            mPeriodoMap.put(iString.toString().split(" - ")[1], iString.toString().split(" - ")[0]);
        }
        PeriodoList = new ArrayList<>(mPeriodoMap.keySet());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FilterVentasRankingActivity.this, R.layout.item_spinner_media, PeriodoList);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnPeriodo.setAdapter(adapter);
        // Position 0 stands for no period: buildFilter sends null for it.
        mSpnPeriodo.setSelection(0);
    }

    /**
     * Builds the category spinner with "TODAS" first, followed by each category that has both a
     * name and an id.
     */
    private void buildCategoriesSpinner(){
        mStockMap = new HashMap<>();
        List<ProductosCategoria> productosCategorias = UserController.getInstance().getConfig().getProductos_categorias();
        if (productosCategorias != null && productosCategorias.size() > 0) {
            mProductosCategoriasString = new ArrayList<>();
            mStockMap.put("TODAS", "TODAS");
            mProductosCategoriasString.add("TODAS");
            for (ProductosCategoria pc : productosCategorias) {
                if (pc != null && !StringHelper.isEmpty(pc.getNombre()) && !StringHelper.isEmpty(pc.getId())) {
                    String nombre = pc.getNombre();
                    // las subcategorías se muestran con sangría
                    if (!pc.equals(productosCategorias.get(0))
                            && !StringHelper.isEmpty(pc.getParent())
                            && Integer.valueOf(pc.getParent()) > 0) {
                        // The indented label, three spaces plus the name, is both the map key and
                        // the saved preference, so it must match exactly when restored.
                        nombre = "   " + nombre;
                    }
                    mStockMap.put(nombre, pc.getId());
                    mProductosCategoriasString.add(nombre);
                }
            }
            // The list is never empty here, since "TODAS" was added first.
            if (mProductosCategoriasString != null && mProductosCategoriasString.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(FilterVentasRankingActivity.this, R.layout.item_spinner_media, mProductosCategoriasString);
                adapter.setDropDownViewResource(R.layout.item_spinner_media);
                mSpnCategoria.setAdapter(adapter);
                mSpnCategoria.setSelection(0);
            }
        }
    }

    /**
     * Feeds the client search field with suggestions built from the search names; with threshold 1
     * the list opens after the first typed character. When two clients share a search name, the
     * last cuit wins.
     */
    private void builtAutoCompleteField() {
        mClientesMap = new HashMap<>();
        List<Cliente> clientes = OrderController.getInstance().getmClientes();
        if (clientes != null && clientes.size() > 0) {
            List<String> clientesString = new ArrayList<>();

            for (Cliente c : clientes) {
                if (c != null && !StringHelper.isEmpty(c.getNombre_busquedas()) && !StringHelper.isEmpty(c.getCuit())) {
                    mClientesMap.put(c.getNombre_busquedas(), c.getCuit());
                    clientesString.add(c.getNombre_busquedas());
                }
            }
            if (clientesString.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media_autocomplete_client_filter, clientesString); // your custom DropDownListItem layout
                adapter.setDropDownViewResource(R.layout.item_spinner_media_autocomplete_client_filter);
                mEdtSearch.setThreshold(1);
                mEdtSearch.setAdapter(adapter);
            }

        }
    }

    private void buildTipoProductoSpinner() {
        // No selection is set, so the spinner starts at its first entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media, getResources().getStringArray(R.array.tipo_productos));
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnTipoProducto.setAdapter(adapter);
    }

    private void readLastFilters() {
        // A seller name that is no longer in the list is not found, and the spinner keeps its
        // first entry.
        String mLastSellerFiltered = StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");
        if (!StringHelper.isEmpty(mLastSellerFiltered)) {
            setSelectionSprinnerFilter(mSpnVendedores, mVendedoresLst, mLastSellerFiltered);
        }
        // Each setSelectionSprinner call rebuilds the spinner adapter over the same list and then
        // selects the saved label by its position.
        String mLastPeriodFiltered = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
        if (!StringHelper.isEmpty(mLastPeriodFiltered)) {
            setSelectionSprinner(mSpnPeriodo, PeriodoList, mLastPeriodFiltered, R.layout.item_spinner_media, R.layout.item_spinner_media);
        }
        String mLastCategorieFiltered = StorageHelper.getInstance().getPreferences("KEY_CATEGORIE_FILTERED");
        if (!StringHelper.isEmpty(mLastCategorieFiltered)) {
            setSelectionSprinner(mSpnCategoria, mProductosCategoriasString, mLastCategorieFiltered, R.layout.item_spinner_media, R.layout.item_spinner_media);
        }
        String mLastCodigoFiltered = StorageHelper.getInstance().getPreferences("KEY_CODIGO_FILTERED");
        if (!StringHelper.isEmpty(mLastCodigoFiltered)) {
            mEdtCodProduct.setText(mLastCodigoFiltered);
        }
        // Shows or hides the clear icon to match the restored code.
        enableClearSearch(mEdtCodProduct);

        String mLastClientNameFiltered = StorageHelper.getInstance().getPreferences("KEY_CLIENT_NAME_FILTERED");
        // The saved client name is set even when it is empty; if it resolves to a cuit, the field
        // is disabled so it can only be changed through the clear icon.
        mEdtSearch.setText(mLastClientNameFiltered);
        checkIfSearchingIfNeeded(mLastClientNameFiltered);
        if (mSearchedCuit != null)
            mEdtSearch.setEnabled(false);
        enableClearSearch(mEdtSearch);

        String mLastOrderFiltered = StorageHelper.getInstance().getPreferences("KEY_ORDER_FILTERED");
        if (!StringHelper.isEmpty(mLastOrderFiltered)) {
            // Order and product type are matched against the same resource arrays their spinners
            // were built from.
            setSelectionSprinnerPeriod(mSpnOrden, getResources().getStringArray(R.array.ventas_rankin_orden_filter), mLastOrderFiltered, R.layout.item_spinner_media, R.layout.item_spinner_media);
        }
        String mLastVentaProductoType = StorageHelper.getInstance().getPreferences("KEY_VENTA_PRODUCTO_TYPE");
        if (!StringHelper.isEmpty(mLastVentaProductoType)) {
            setSelectionSprinnerPeriod(mSpnTipoProducto, getResources().getStringArray(R.array.tipo_productos), mLastVentaProductoType, R.layout.item_spinner_media, R.layout.item_spinner_media);
        }
    }

    /**
     * Creates the watcher once and reuses it, so the remove and add calls made with
     * getCodigoProductoWatcher() all refer to the same instance.
     */
    private TextWatcher getCodigoProductoWatcher() {
        if (mCodigoTextWatcher == null) {
            mCodigoTextWatcher = new TextWatcher() {
                @Override

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    enableClearSearch(mEdtCodProduct);

                    // The watcher is detached while the text is rewritten in upper case; otherwise
                    // setText would call onTextChanged again without end.
                    mEdtCodProduct.removeTextChangedListener(this);
                    mEdtCodProduct.setText(s.toString().toUpperCase());
                    // setText moves the cursor to the start, so it is put back at the end for
                    // further typing.
                    mEdtCodProduct.setSelection(mEdtCodProduct.length());
                    mEdtCodProduct.addTextChangedListener(this);

                    // A new clear handler is set on every change. Clearing detaches the watcher
                    // while setting empty text, updates the icon, and then reattaches it.
                    mEdtCodProduct.setDrawableClickListener(new DrawableClickListener() {
                        @Override
                        public void onClick(DrawablePosition target) {
                            switch (target) {
                                case RIGHT:
                                    if (!StringHelper.isEmpty(mEdtCodProduct.getText().toString())) {
                                        if (mEdtCodProduct != null) {
                                            mEdtCodProduct.removeTextChangedListener(getCodigoProductoWatcher());
                                            mEdtCodProduct.setText(Constantes.EMPTY);
                                            enableClearSearch(mEdtCodProduct);
                                            mEdtCodProduct.addTextChangedListener(getCodigoProductoWatcher());
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable charSequence) {

                }
            };
        }
        return mCodigoTextWatcher;
    }

    @Override
    public void setSelectionSprinner(Spinner sprinner, List<String> array, String selectedValue, int layoutAdapter, int drowDownLayout) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FilterVentasRankingActivity.this, layoutAdapter, array);
        adapter.setDropDownViewResource(drowDownLayout);
        sprinner.setAdapter(adapter);
        if (selectedValue != null) {
            int spinnerPosition = adapter.getPosition(selectedValue);
            sprinner.setSelection(spinnerPosition);
        }
    }

    @Override
    public void setSelectionSprinnerPeriod(Spinner sprinner, String[] array, String selectedValue, int layoutAdapter, int drowDownLayout) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, layoutAdapter, array);
        adapter.setDropDownViewResource(drowDownLayout);
        sprinner.setAdapter(adapter);
        if (selectedValue != null) {
            int spinnerPosition = adapter.getPosition(selectedValue);
            sprinner.setSelection(spinnerPosition);
        }
    }

    @Override
    public void setSelectionSprinnerFilter(Spinner sprinner, List<String> array, String selectedValue) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FilterVentasRankingActivity.this, R.layout.item_spinner_media, array);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        sprinner.setAdapter(adapter);
        if (selectedValue != null) {
            int spinnerPosition = adapter.getPosition(selectedValue);
            if (spinnerPosition >= 0)
                sprinner.setSelection(spinnerPosition);
        }
    }

    @Override
    public void setSelectionSprinnerFilter(Spinner sprinner, int array, String selectedValue) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(FilterVentasRankingActivity.this, array, R.layout.item_spinner_media);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        sprinner.setAdapter(adapter);
        if (selectedValue != null) {
            int spinnerPosition = adapter.getPosition(selectedValue);
            sprinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Choosing a suggestion disables the field and resolves its cuit. The clear icon empties the
     * text, drops the cuit and enables typing again.
     */
    private void setOnItemClickListener(final CustomEditText edt){

        edt.setOnItemClickListener((parent, view, pos, id) -> {
            Object item = parent.getItemAtPosition(pos);
            if( item instanceof String ) {
                edt.setEnabled(false);
                checkIfSearchingIfNeeded((String) item);
                enableClearSearch(edt);
            }
        });
        edt.setDrawableClickListener(target -> {
            switch (target) {
                case RIGHT:
                    edt.setText(Constantes.EMPTY );
                    mSearchedCuit = null;
                    edt.setEnabled(true);
                    enableClearSearch(edt);
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Accepts a cuit only when it is non-empty, numeric according to StringHelper.isLong, and
     * exactly 11 characters long; a 10-digit value is rejected. On a miss, mSearchedCuit keeps
     * whatever value it had before.
     */
    private void checkIfSearchingIfNeeded(String text) {
        if (text != null && !StringHelper.isEmpty(text)) {
            String cuit = mClientesMap.get(text);
            if (!StringHelper.isEmpty(cuit) && StringHelper.isLong(cuit) && cuit.length() == 11) {
                mSearchedCuit = cuit;
            }
        }

    }

    /*
     * Habilita la "X"
     * */
    public void enableClearSearch(EditText edt) {
        // The clear icon appears only while the field holds at least one character.
        boolean isReady = edt.getText().toString().length() > 0;

        if (isReady)
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_white, 0);
        else
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Converts the current labels into the values sent back, saves the labels, and closes the
     * screen with RESULT_OK.
     */
    private void buildFilter(){
        FilterVentasRanking fc = new FilterVentasRanking();
        // sprinner filtros para setear

        if (mSpnPeriodo.getSelectedItemPosition() != 0) {
            // Any position other than 0 maps the label back to its period code through
            // mPeriodoMap.
            fc.setPeriodo(mPeriodoMap.get(mSpnPeriodo.getSelectedItem().toString()));
        } else {
            fc.setPeriodo(null);
        }
        fc.setVendedor(mVendedoresMap.get(mSpnVendedores.getSelectedItem().toString()));

        // The category is set only when something other than "TODAS" is selected; otherwise it is
        // left unset.
        if (mSpnCategoria.getSelectedItemPosition() != 0) {
            fc.setCategoria(mStockMap.get(mSpnCategoria.getSelectedItem().toString()));
        }

        fc.setOrden(mSpnOrden.getSelectedItem().toString().toLowerCase());

        // An empty product code leaves the code unset instead of sending an empty string.
        if (!StringHelper.isEmpty(mEdtCodProduct.getText().toString())) {
            fc.setCodigo(mEdtCodProduct.getText().toString());
        }
        // This is null unless a client was picked from the suggestions in this screen or the
        // restored name matched a known client.
        fc.setCliente(mSearchedCuit);
        // The product type is "codigo_unico" unless the selected label equals the codigo_producto
        // string resource.
        String tipoProducto = "codigo_unico";
        if (mSpnTipoProducto.getSelectedItem().toString().compareTo(getString(R.string.codigo_producto)) == 0) {
            tipoProducto = "codigo_producto";
        }

        fc.setTipoProducto(tipoProducto);
        // Saving happens before finish, so the next opening restores these choices.
        saveLastFilter();

        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the filter under "KEY_FILTER_RESULT".
        bundle.putParcelable("KEY_FILTER_RESULT", fc);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Stores display labels rather than codes, because readLastFilters selects entries by their
     * label.
     */
    private void saveLastFilter() {

        saveOrRemoveFilter("KEY_SELLER_FILTERED", mSpnVendedores.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpnPeriodo.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_CATEGORIE_FILTERED", mSpnCategoria.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_CODIGO_FILTERED", mEdtCodProduct.getText().toString());
        saveOrRemoveFilter("KEY_CLIENT_NAME_FILTERED", mEdtSearch.getText().toString());
        saveOrRemoveFilter("KEY_ORDER_FILTERED", mSpnOrden.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_VENTA_PRODUCTO_TYPE", mSpnTipoProducto.getSelectedItem().toString());

    }

    /**
     * An empty value deletes the key, so readLastFilters skips that filter next time.
     */
    private void saveOrRemoveFilter(String key, String value) {
        if (StringHelper.isEmpty(value)) {
            StorageHelper.getInstance().remove(key);
        } else {
            StorageHelper.getInstance().putPreferences(key, value);
        }
    }

    /**
     * Limpia los filtros del formulario.
     * */
    private void cleanFormFilters() {
        // Only the client-name key is removed here; the other saved keys stay until the next apply
        // overwrites them. Order and product type keep their current selection.
        StorageHelper.getInstance().remove("KEY_CLIENT_NAME_FILTERED");
        mEdtSearch.setText(null);
        mSearchedCuit = null;
        mEdtSearch.setEnabled(true);
        mSpnVendedores.setSelection(0);
        mSpnPeriodo.setSelection(0);
        mSpnCategoria.setSelection(0);
        mEdtCodProduct.setText(Constantes.EMPTY);

        removeFilterVentaPeriodo();
    }

    @Override
    public void onClick(View view) {
        // Only the apply button and the delete-filters label have a case; any other view id does
        // nothing.
        switch (view.getId()) {
            case R.id.btnAplicar:
                buildFilter();
                break;
            case R.id.imgDeleteFilters:
                cleanFormFilters();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Set on any touch or key event sent to this activity.
        userIsInteracting = true;
    }
}
