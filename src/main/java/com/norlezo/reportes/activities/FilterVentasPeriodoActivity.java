/*
 * Android screen where the user picks sales-period filters: state, seller, month, product
 * category, product code and client. With RESULT_OK it hands them back to the caller as a
 * parcelable FilterVentaPeriodo under "KEY_FILTER_RESULT"; the close icon and back return
 * RESULT_CANCELED instead. onCreate fills each spinner from the user config held by UserController
 * and the client autocomplete from OrderController. It then restores the last saved choices from
 * StorageHelper preferences, which needs the lists and maps built first. On apply, the shown names
 * are turned back into codes through mVendedoresMap, mStockMap and mClientesMap. The client filter
 * travels as a CUIT in mSearchedCuit rather than as the typed text.
 */
package com.norlezo.reportes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.FilterVentaPeriodo;
import com.norlezo.reportes.model.entity.ProductosCategoria;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.entity.UserPermission;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passing this to setOnClickListener requires BaseActivity to be a View.OnClickListener, and the
 * clicks land in onClick below.
 */
public class FilterVentasPeriodoActivity extends BaseActivity {

    private ArrayAdapter<String> mClienteAdapter;

    private List<String> mClientesVendedor;
    private Spinner mSpnVendedores;
    private ImageView mImgClose;


    private CustomEditText mEdtSearch;
    /**
     * Search name to CUIT, filled by builtAutoCompleteField and read by checkIfSearchingIfNeeded;
     * with duplicate names, put keeps the last CUIT.
     */
    private Map<String,String> mClientesMap;
    private Button mBtnAplicar;
    private Spinner mSpnEstado;
    private Spinner mSpnPeriodo;
    private Spinner mSpnCategoria;
    private EditText mEdtCodProduct;
    private List<String> mVendedoresLst;
    private List<String> mClientesString;
    private List<String> mPeriodArray;

    /**
     * Null means no client filter. It is set only through checkIfSearchingIfNeeded and cleared by
     * the left drawable or cleanFormFilters.
     */
    private String mSearchedCuit;
    private List<String> mProductosCategoriasString;

    public String mDefaultSeller;

    //Spinner usuario
    private ArrayAdapter<String> mVendedorAdapter;

    private HashMap<String, String> mVendedoresMap;
    private TextView mImgDeleteFilters;
    private Calendar mCalendar;
    /**
     * Shown category text to grupo. Keys include the three-space indent of subcategories, so
     * lookups must use the text exactly as the spinner shows it.
     */
    private Map<String, String> mStockMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_ventas_periodo);


        mSpnVendedores = findViewById(R.id.spnVendedor);
        mImgClose = findViewById(R.id.imgClose);
        mEdtSearch = findViewById(R.id.edtSearch);
        mBtnAplicar = findViewById(R.id.btnAplicar);

        mSpnEstado = findViewById(R.id.spnEstado);
        mSpnPeriodo = findViewById(R.id.spnPeriodo);
        mSpnCategoria = findViewById(R.id.spnCategoria);
        mEdtCodProduct = findViewById(R.id.edtCodProduct);
        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);
        // Both this listener and btnAplicar's route through onClick, which tells them apart by
        // view id.
        mImgDeleteFilters.setOnClickListener(this);


        setOnItemClickListener(mEdtSearch);
        mBtnAplicar.setOnClickListener(this);


        // Closing neither saves the form to preferences nor returns a filter.
        mImgClose.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // The builders must run before readLastFilters, which restores against mVendedoresLst,
        // mPeriodArray, mProductosCategoriasString and mClientesMap.
        buildVendedorSpinner();
        buildStateSpinner();
        buildPeriodoSpinner();
        buildCategoriesSpinner();
        builtAutoCompleteField();
        readLastFilters();
    }


    //Genera la lista de nombre de vendedores, de usuarios, y utiliza un mapeador para relacionar nombres con usuarios.
    //Nombre usuario
    //Lista  Map<String String>(Nombre, usuario)
    private void buildVendedorSpinner() {

        User user = UserController.getInstance().getUser();
        UserPermission userPermission = UserController.getInstance().getUserPermission();
        ConfigResponse config =  UserController.getInstance().getConfig();


        // Without both permission and config, the seller list and map stay null and the spinner
        // gets no adapter.
        if (userPermission != null && config != null) {
            mVendedoresLst = new ArrayList<>();
            mVendedoresMap = new HashMap<>();

            mVendedoresLst.add("TODOS");
            mVendedoresMap.put("TODOS", "todos");

            mDefaultSeller = "TODOS";

            List<Vendedor> vendedores = config.getVendedores();

            for (Vendedor v : vendedores) {
                if (v != null && !StringHelper.isEmpty(v.getNombre())) {
                    if(user != null && !StringHelper.isEmpty(v.getUsuario())&& !StringHelper.isEmpty(user.usuario)) {
                        // Matching ignores case, so usuario "ABC" matches a seller whose usuario
                        // is "abc". If several sellers match, the last one becomes the default.
                        if (v.getUsuario().toLowerCase().compareTo(user.usuario.toLowerCase()) == 0) {
                            mDefaultSeller = v.getNombre();
                        }
                    }
                    mVendedoresMap.put(v.getNombre(), v.getUsuario());
                    mVendedoresLst.add(v.getNombre());
                }
            }

            mVendedorAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media, mVendedoresLst);
            mSpnVendedores.setAdapter(mVendedorAdapter);
            // getPosition returns the first list entry equal to the default name.
            mSpnVendedores.setSelection(mVendedorAdapter.getPosition(mDefaultSeller));
        }

    }

    private void buildStateSpinner() {
        // State Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media,
                getResources().getStringArray(R.array.estado_venta_periodo_filter));
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnEstado.setAdapter(adapter);
    }

    private void buildPeriodoSpinner() {
        // Periodo Spinner

        mCalendar = Calendar.getInstance();

        mPeriodArray = new ArrayList<>();
        // "MM" yields a month from 1 to 12, which the loop counts down from.
        int mesActual = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String anioCompleto = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int anioActual = Integer.parseInt(anioCompleto);

        // periodo actual y los doce meses anteriores
        for (int i = 0; i < 13; i++) {
            String mes = String.format("%02d", mesActual);

            String periodo = anioActual+ "-" + mes;
            // The period string is built before stepping back, and when the month would reach 0 it
            // wraps to 12 and the year drops by one.
            if (mesActual - 1 == 0) {
                mesActual = 12;
                anioActual = anioActual - 1;
            } else {
                mesActual = mesActual - 1;
            }
            mPeriodArray.add(periodo);
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media,
                mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnPeriodo.setAdapter(adapter);
        // Position 0 is the current period, which buildFilter reads from item 0 directly.
        mSpnPeriodo.setSelection(0);
    }

    private void buildCategoriesSpinner() {
        //Map String y String
        mStockMap = new HashMap<>();

        List<ProductosCategoria> productosCategorias = UserController.getInstance().getConfig().getProductos_categorias();
        // When solo_herrajes equals "1", the herrajes category list replaces the general one,
        // copied into a new ArrayList.
        if (UserController.getInstance().getUserPermission().getSolo_herrajes().compareTo("1") == 0) {
            productosCategorias = new ArrayList<>(UserController.getInstance().getConfig().getProductos_categorias_herrajes());
        }

        // With no categories, mProductosCategoriasString stays null and the category spinner gets
        // no adapter.
        if (productosCategorias != null && productosCategorias.size() > 0) {
            this.mProductosCategoriasString = new ArrayList<>();

            mStockMap.put("TODOS", "TODOS");
            mProductosCategoriasString.add("TODOS");

            for (ProductosCategoria pc : productosCategorias) {
                if (pc != null && !StringHelper.isEmpty(pc.getNombre()) && !StringHelper.isEmpty(pc.getId())) {
                    String nombre;

                    nombre = pc.getNombre();

                    // subcategorias indentadas
                    if (!pc.equals(productosCategorias.get(0))) {
                        if (!StringHelper.isEmpty(pc.getParent())) {
                            if (Integer.valueOf(pc.getParent()) > 0) {
                                nombre = "   " + nombre;
                            }
                        }
                    }

                    // Two categories showing the same text share one map key, so the last grupo
                    // wins while both rows stay in the list.
                    mStockMap.put(nombre, pc.getGrupo());
                    mProductosCategoriasString.add(nombre);
                }
            }

            if (mProductosCategoriasString != null && mProductosCategoriasString.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media,
                        mProductosCategoriasString);
                adapter.setDropDownViewResource(R.layout.item_spinner_media);
                mSpnCategoria.setAdapter(adapter);
                mSpnCategoria.setSelection(0);
            }

        }
    }

    private void builtAutoCompleteField() {
        //Mapa nombre busqueda - cuit
        mClientesMap = new HashMap<>();
        List<Cliente> clientes = OrderController.getInstance().getmClientes();
        if (clientes != null && clientes.size() > 0) {
            List<String> clientesString = new ArrayList<>();
            for (Cliente c : clientes) {
                // Clients lacking a search name or a CUIT are left out of both the map and the
                // suggestions.
                if (c != null && !StringHelper.isEmpty(c.getNombre_busquedas()) && !StringHelper.isEmpty(c.getCuit())) {
                    mClientesMap.put(c.getNombre_busquedas(), c.getCuit());
                    clientesString.add(c.getNombre_busquedas());
                }
            }

            if (clientesString.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media_autocomplete_client_filter,
                        clientesString);
                adapter.setDropDownViewResource(R.layout.item_spinner_media_autocomplete_client_filter);
                mEdtSearch.setThreshold(1);//desde el primer caracter
                mEdtSearch.setAdapter(adapter);
            }
        }
    }

    private void readLastFilters() {
        //Recuperar filtros ingresados de FILTER.
        String estado = StorageHelper.getInstance().getPreferences("KEY_ESTADO_FILTERED");
        if (!StringHelper.isEmpty(estado)) {
            // Each field is restored only when a non-empty value was saved, since
            // saveOrRemoveFilter deletes empty ones.
            setSelectionSprinnerFilter(mSpnEstado, R.array.estado_venta_periodo_filter, estado);
        }

        String sellerName = StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");
        if (!StringHelper.isEmpty(sellerName)) {
             // The list overloads give the spinner a new adapter and select the saved name only
             // when it is still present, so a seller gone from the config is simply not selected.
             this.setSelectionSprinnerFilter(mSpnVendedores, mVendedoresLst, sellerName);
        }

        String selectedPeriod = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
        if (!StringHelper.isEmpty(selectedPeriod)) {
            // A saved period older than the thirteen listed months is not found and is not
            // selected.
            this.setSelectionSprinner(mSpnPeriodo, mPeriodArray, selectedPeriod, R.layout.item_spinner_media,
                    R.layout.item_spinner_media);
        }

        String selectedCategory = StorageHelper.getInstance().getPreferences("KEY_CATEGORIE_FILTERED");
        if (!StringHelper.isEmpty(selectedCategory)) {
            this.setSelectionSprinner(mSpnCategoria, mProductosCategoriasString, selectedCategory, R.layout.item_spinner_media,
                    R.layout.item_spinner_media);
        }

        String selectedProduct = StorageHelper.getInstance().getPreferences("KEY_CODIGO_FILTERED");
        if (!StringHelper.isEmpty(selectedProduct)) {
            this.mEdtCodProduct.setText(selectedProduct);
        }

        String clientName = StorageHelper.getInstance().getPreferences("KEY_CLIENT_NAME_FILTERED");

        // The text is restored here; mSearchedCuit is restored only when the name matches a known
        // client, and the field is then locked as after a dropdown pick.
        mEdtSearch.setText(clientName);
        checkIfSearchingIfNeeded(clientName);
        if (mSearchedCuit != null) {
            mEdtSearch.setEnabled(false);
        }

    }




    /**
     * Rebuilds the spinner's adapter from the list with the given item and dropdown layouts, then
     * selects selectedValue only when getPosition finds it (not -1).
     */
    @Override
    public void setSelectionSprinner(Spinner sprinner, List<String> array, String selectedValue,
                                     int layoutAdapter, int drowDownLayout) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, layoutAdapter, array);
        adapter.setDropDownViewResource(drowDownLayout);

        sprinner.setAdapter(adapter);

        if (selectedValue != null) {
            int spinnerPosition = adapter.getPosition(selectedValue);
            if (spinnerPosition >= 0) {
                sprinner.setSelection(spinnerPosition);
            }
        }
    }

    /**
     * Same as setSelectionSprinner but always uses item_spinner_media for both layouts.
     */
    @Override
    public void setSelectionSprinnerFilter(Spinner sprinner, List<String> array, String selectedValue) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media, array);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);


        sprinner.setAdapter(adapter);

        if (selectedValue != null) {
            int spinnerPosition = adapter.getPosition(selectedValue);
            if (spinnerPosition >= 0) {
                sprinner.setSelection(spinnerPosition);
            }

        }
    }


    /**
     * Builds the adapter from a string-array resource. Here readLastFilters passes only a value
     * saved earlier from this same spinner's selection.
     */
    @Override
    public void setSelectionSprinnerFilter(Spinner sprinner, int array, String selectedValue) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(this, array, R.layout.item_spinner_media);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);

        sprinner.setAdapter(adapter);

        if (selectedValue != null) {
            int spinnerPosition = adapter.getPosition(selectedValue);
            sprinner.setSelection(spinnerPosition);
        }

    }



    private void setOnItemClickListener(CustomEditText edt) {
        // Picking a suggestion disables the field so the shown name stays fixed while
        // mSearchedCuit holds its CUIT.
        edt.setOnItemClickListener((parent, view, pos, id) -> {
            Object item = parent.getItemAtPosition(pos);
            if (item instanceof String) {
                edt.setEnabled(false);
                checkIfSearchingIfNeeded((String)item);
            }
        });

        // Only the left drawable acts: it clears the text and the CUIT and unlocks the field; any
        // other target is ignored.
        edt.setDrawableClickListener(target -> {
            switch (target) {
                case LEFT:
                    edt.setText(Constantes.EMPTY);
                    mSearchedCuit = null;
                    edt.setEnabled(true);
                    break;
                default:
                    break;
            }
        });
    }

    private void checkIfSearchingIfNeeded(String text) {
        if (text != null && !StringHelper.isEmpty(text)) {
            String cuit = mClientesMap.get(text);
            // Accepts the CUIT only when it has 11 characters and passes StringHelper.isLong. Text
            // with no acceptable match leaves any earlier mSearchedCuit unchanged rather than
            // clearing it.
            if (!StringHelper.isEmpty(cuit) && StringHelper.isLong(cuit) && cuit.length() == 11) {
                mSearchedCuit = cuit;
            }
        }
    }



    private void buildFilter() {
        FilterVentaPeriodo fc = new FilterVentaPeriodo();

        fc.setEstado(mSpnEstado.getSelectedItem().toString());

        // Entries have the form year, dash, two-digit month, so index 0 is the year and index 1
        // the month.
        String[] splitPeriodo =  mSpnPeriodo.getSelectedItem().toString().split("-");

        //si no es actual
        if (mSpnPeriodo.getSelectedItemPosition() != 0) {
            fc.setAnio(splitPeriodo[0]);
            fc.setMes(splitPeriodo[1]);
        }else{

            String[] splitPeriodoActual =  mSpnPeriodo.getItemAtPosition(0).toString().split("-");
            fc.setAnio(splitPeriodoActual[0]);
            fc.setMes(splitPeriodoActual[1]);

        }

        fc.setVendedor(mVendedoresMap.get(mSpnVendedores.getSelectedItem().toString()));

        fc.setGrupo(mStockMap.get(mSpnCategoria.getSelectedItem().toString()));

        // An empty product code leaves codigo unset on the filter instead of setting an empty
        // string.
        if (!StringHelper.isEmpty(mEdtCodProduct.getText().toString())) {
            fc.setCodigo(mEdtCodProduct.getText().toString());
        }

        // This receives the CUIT picked from the dropdown or restored from the saved client name,
        // not the typed name; it stays null otherwise, and clearing the filters resets it.
        fc.setClienteNombre(mSearchedCuit);

        // Saving happens before finish so the next opening of this screen restores the same
        // choices.
        saveLastFilter();

        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        // putParcelable requires FilterVentaPeriodo to be Parcelable; the caller reads it back
        // under "KEY_FILTER_RESULT".
        bundle.putParcelable("KEY_FILTER_RESULT", fc);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);

        finish();
    }

    private void saveLastFilter() {

        saveOrRemoveFilter("KEY_ESTADO_FILTERED", mSpnEstado.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_SELLER_FILTERED",mSpnVendedores.getSelectedItem().toString() );
        saveOrRemoveFilter("KEY_PERIOD_FILTERED",mSpnPeriodo.getSelectedItem().toString() );
        saveOrRemoveFilter("KEY_CATEGORIE_FILTERED",mSpnCategoria.getSelectedItem().toString() );
        saveOrRemoveFilter("KEY_CODIGO_FILTERED",mEdtCodProduct.getText().toString() );
        // Stores the visible client text even when it matched no client. On restore the text comes
        // back, but the CUIT does so only if the name matches.
        saveOrRemoveFilter("KEY_CLIENT_NAME_FILTERED",mEdtSearch.getText().toString());

    }

    /**
     * Empty values delete the key instead of storing "", which keeps readLastFilters' isEmpty
     * checks meaningful.
     */
    private void saveOrRemoveFilter(String key, String value) {
        if (StringHelper.isEmpty(value)) {
            StorageHelper.getInstance().remove(key);
        } else
        {
            StorageHelper.getInstance().putPreferences(key, value);
        }
    }

    private void cleanFormFilters() {

        // Clearing resets the form in place without closing the screen; nothing goes back to the
        // caller until apply, close or back.
        StorageHelper.getInstance().remove("KEY_CLIENT_NAME_FILTERED");

        mEdtSearch.setText(null);
        mSearchedCuit = null;
        mEdtSearch.setEnabled(true);

        mSpnVendedores.setSelection(0);
        mSpnEstado.setSelection(0);
        mSpnPeriodo.setSelection(0);
        mSpnCategoria.setSelection(0);
        mEdtCodProduct.setText(Constantes.EMPTY);

        removeFilterVentaPeriodo();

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
