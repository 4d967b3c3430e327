package com.norlezo.reportes.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.ProductosCategoria;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;
import com.norlezo.reportes.view.DrawableClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterDetalleVentasActivity extends BaseActivity {

    private ImageView  mImgClose, mImgCloseDesde, mImgCloseHasta;
    private TextView   mImgDeleteFilters;
    private Spinner mSpnPeriodo, mSpnCategorie, mSpnVendedores;
    private CheckBox mChkDiscon, mChkSoloStock;
    /**
     * mCalendarDesde and mCalendarHasta hold the picked dates and seed the date picker; mCalendar
     * is only used to build the period list.
     */
    private Calendar mCalendar, mCalendarDesde = Calendar.getInstance(), mCalendarHasta = Calendar.getInstance();
    private Button mBtnAplicar;
    private CustomEditText mEdtSearch, mEdtCliente;

    private CustomEditText mEdtFechaDesde, mEdtFechaHasta;
    /**
     * mVendedoresList is created up front because readLastFilters passes it on even when the
     * configuration has no sellers and buildVendedoresSpinner never fills it.
     */
    private List<String> mPeriodArray, mVendedoresList = new ArrayList<>(), mProductosCategoriasString;
    /**
     * Trimmed seller display name mapped to the seller's usuario, which is what the filter sends.
     */
    private HashMap<String, String> mVendedoresMap;
    /**
     * mStockMap maps the category label exactly as shown, with any indent spaces, to the category
     * id; mClientesMap maps the upper-cased razon social to the CUIT.
     */
    private Map<String, String> mStockMap, mClientesMap;
    /**
     * True once the user touches or types on this screen, and false after a date is picked; the
     * period listener clears the dates only while it is true.
     */
    private boolean userIsInteracting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_detalle_ventas_new);
        mImgClose = findViewById(R.id.imgClose);
        mBtnAplicar = findViewById(R.id.btnAplicar);
        mSpnPeriodo = findViewById(R.id.spnPeriodo);
        mSpnCategorie = findViewById(R.id.spnCategorie);
        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);
        mEdtSearch = findViewById(R.id.edtSearch);
        mEdtFechaDesde = findViewById(R.id.edtFechaDesde);
        mEdtFechaHasta = findViewById(R.id.edtFechaHasta);
        mImgCloseDesde = findViewById(R.id.imgCloseDesde);
        mImgCloseHasta = findViewById(R.id.imgCloseHasta);
        mSpnVendedores = findViewById(R.id.spnVendedores);
        mChkDiscon = findViewById(R.id.chkDiscon);
        mEdtCliente = findViewById(R.id.edtCliente);
        mChkSoloStock = findViewById(R.id.chkSoloStock);

        mEdtFechaDesde.setText(Constantes.EMPTY);
        mEdtFechaHasta.setText(Constantes.EMPTY);

        mImgDeleteFilters.setOnClickListener(this);
        mImgCloseDesde.setOnClickListener(this);
        mImgCloseHasta.setOnClickListener(this);
        mBtnAplicar.setOnClickListener(this);
        mImgClose.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        buildPeriodoSpinner();
        buildCategoriesSpinner();
        buildVendedoresSpinner();
        buildClientes();
        // Each call wires one date field to its own calendar so the two pickers open on their own
        // dates.
        initialize(mEdtFechaDesde, mCalendarDesde);
        initialize(mEdtFechaHasta, mCalendarHasta);
        // Must run after the build methods, since it looks saved values up in mPeriodArray,
        // mProductosCategoriasString and the seller list and map.
        readLastFilters();
    }

    private void initialize(EditText edt, Calendar calendar){
        // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
        // unchanged.
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updatePaymentDate(edt, calendar);
        };
        edt.setOnClickListener(v -> new DatePickerDialog(FilterDetalleVentasActivity.this, date, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show());
        // Both calls run on every call to initialize, so these fields get a text watcher for each
        // date field set up.
        setOnTextChangeListener(mEdtCliente);
        setOnTextChangeListener(mEdtSearch);
    }


    private void setFocusChangeListener(EditText edt){
        edt.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                Handler handler = new Handler();
                handler.postDelayed(scrollDown(edt), 500);
            }});
    }

    private Runnable scrollDown(EditText edt){
        return () -> {
            edt.setOnFocusChangeListener(null);
            edt.requestFocus();
            setFocusChangeListener(edt);
        };
    }

    /**
     * Writes the date as yyyy-MM-dd, the same text that buildFilter sends and readLastFilters
     * reads back into the calendar.
     */
    private void updatePaymentDate(EditText edt, Calendar calendar) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        edt.setText(sdf.format(calendar.getTime()));

        userIsInteracting = false;
        mSpnPeriodo.setSelection(0);

    }

    private void buildPeriodoSpinner() {
        mCalendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();
        mPeriodArray.add("TODOS");
        int mesActual = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String anioCompleto = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int anioActual = Integer.parseInt(anioCompleto);
        // Each entry is formatted before stepping back a month; starting from month 01 of year Y
        // the list runs Y-01, (Y-1)-12, (Y-1)-11 and so on down to (Y-1)-01.
        for (int i = 0; i < 13; i++) {
            String mes = String.format("%02d", mesActual);
            String periodo = anioActual + "-" + mes;
            // January steps back to December of the previous year instead of to month 0.
            if (mesActual - 1 == 0) {
                mesActual = 12;
                anioActual--;
            } else {
                mesActual--;
            }
            mPeriodArray.add(periodo);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media,
                mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnPeriodo.setAdapter(adapter);
        mSpnPeriodo.setSelection(1);
        mSpnPeriodo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a selection caused by the user clears the date range; programmatic
                // selections (default, restore, after a date pick) leave the dates alone.
                if(userIsInteracting){
                    mEdtFechaDesde.setText(Constantes.EMPTY);
                    mEdtFechaHasta.setText(Constantes.EMPTY);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    private void buildCategoriesSpinner() {
        mStockMap = new HashMap<>();
        List<ProductosCategoria> productosCategorias = UserController.getInstance().getConfig().getProductos_categorias();
        // Users whose solo_herrajes permission is "1" see the hardware-only category list in place
        // of the full one.
        if(UserController.getInstance().getUserPermission().getSolo_herrajes().compareTo("1") == 0){
            productosCategorias = new ArrayList<>(UserController.getInstance().getConfig().getProductos_categorias_herrajes());
        }
        // With a null or empty list the category spinner gets no adapter and
        // mProductosCategoriasString stays null.
        if(productosCategorias != null && productosCategorias.size()>0){
            mProductosCategoriasString = new ArrayList<>();
            mStockMap.put("TODOS", "TODOS");
            mProductosCategoriasString.add("TODOS");
            for (ProductosCategoria pc: productosCategorias) {
                // Entries without a name or an id are skipped, so spinner positions do not line up
                // with the source list.
                if(pc != null && !StringHelper.isEmpty(pc.getNombre()) && !StringHelper.isEmpty(pc.getId())){
                    String nombre = pc.getNombre();
                    //Como la lista viene ordenada por idPadre entonces al primer elemento siempre es el padre
                    //por eso si es distinto a 0, quiere decir que es un hijo, entonces vamos agregando espacios a los hijos
                    if(!pc.equals(productosCategorias.get(0)) && (!StringHelper.isEmpty(pc.getParent()) && Integer.valueOf(pc.getParent()) > 0))
                        nombre = "   " + nombre;

                    // The indented label is the key, so a lookup must use the text shown in the
                    // spinner; two categories with the same label keep only the id of the later
                    // one.
                    mStockMap.put( nombre, pc.getId());
                    mProductosCategoriasString.add(nombre);
                }
            }
            if(mProductosCategoriasString != null && mProductosCategoriasString.size() > 0){
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media,
                        mProductosCategoriasString);
                adapter.setDropDownViewResource(R.layout.item_spinner_media);
                mSpnCategorie.setAdapter(adapter);
                mSpnCategorie.setSelection(0);
            }
        }
    }

    private void buildVendedoresSpinner(){
        ConfigResponse config = UserController.getInstance().getConfig();
        if(config != null && config.getVendedores() != null && config.getVendedores().size()>0){
            mVendedoresMap = new HashMap<>();
            mVendedoresList.add("TODOS");
            for (Vendedor v: config.getVendedores()) {
                if(v != null && !StringHelper.isEmpty(v.getNombre())){
                    // Names are trimmed on both sides so the map key and the list entry match
                    // exactly when buildFilter looks up the selected item.
                    mVendedoresMap.put(v.getNombre().trim(), v.getUsuario());
                    mVendedoresList.add(v.getNombre().trim());
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media,
                    mVendedoresList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);
            mSpnVendedores.setAdapter(adapter);
            mSpnVendedores.setSelection(0);
        }
    }

    public void buildClientes() {
        // The map is created even when there are no clients, so buildFilter can look a name up and
        // get null instead of failing.
        mClientesMap = new HashMap<>();
        List<Cliente> clientes = OrderController.getInstance().getmClientes();
        if(clientes != null && clientes.size()>0){
            List<String> clientesString = new ArrayList<>();
            for (Cliente c: clientes) {
                if(c != null && !StringHelper.isEmpty(c.getRazon_social()) && !StringHelper.isEmpty(c.getCuit())){
                    // Keys are upper-cased, so only a client name typed or picked in upper case,
                    // exactly as suggested, resolves to a CUIT in buildFilter.
                    mClientesMap.put(c.getRazon_social().toUpperCase(), c.getCuit());
                    clientesString.add(c.getRazon_social().toUpperCase());
                }
            }
            if (clientesString.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media,
                        clientesString);
                if(mEdtCliente!=null) {
                    mEdtCliente.setThreshold(1); //will start working from first character
                    mEdtCliente.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Shows the white close icon on the right while the field has text and removes it when empty;
     * the icon is the target of the drawable click handler below.
     */
    public void showHideSearch(EditText edt){
        boolean isReady;
        if(edt != null && edt.getText().toString().length() > 0){
            isReady = true;
        }else{
            isReady = false;
        }
        if (isReady) {
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_white, 0);
        } else {
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setOnTextChangeListener(CustomEditText edt){
        edt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Runs on every edit, including programmatic setText, so restored or cleared text also
            // updates the icon.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showHideSearch(edt);
            }
        });

        edt.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // Clearing the text fires the watcher above, which then removes the close
                        // icon.
                        edt.setText(Constantes.EMPTY);
                        edt.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void readLastFilters(){
        String selectedPeriod = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
        if (!StringHelper.isEmpty(selectedPeriod)) {
            // setSelectionSprinner swaps in a new adapter with a different dropdown layout before
            // selecting the saved value.
            setSelectionSprinner(mSpnPeriodo, mPeriodArray, selectedPeriod, R.layout.item_spinner_media, android.R.layout.simple_spinner_item);
        }
        String selectedCategory = StorageHelper.getInstance().getPreferences("KEY_CATEGORIE_FILTERED");
        if (!StringHelper.isEmpty(selectedCategory)) {
            setSelectionSprinner(mSpnCategorie, mProductosCategoriasString, selectedCategory, R.layout.item_spinner_media, android.R.layout.simple_spinner_item);
        }
        String selectedCode = StorageHelper.getInstance().getPreferences("KEY_CODIGO_UNICO");
        if (!StringHelper.isEmpty(selectedCode)) {
            mEdtSearch.setText(selectedCode);
        }
        String fechaDesde = StorageHelper.getInstance().getPreferences("KEY_SINCE_DATE_FILTERED");
        // The calendar is also moved so the picker reopens on the saved date, not on today.
        if (!StringHelper.isEmpty(fechaDesde)) {
            mEdtFechaDesde.setText(fechaDesde);
            setCalendarTime(mCalendarDesde, fechaDesde);
        }
        String fechaHasta = StorageHelper.getInstance().getPreferences("KEY_UNTIL_DATE_FILTERED");
        if (!StringHelper.isEmpty(fechaHasta)) {
            mEdtFechaHasta.setText(fechaHasta);
            setCalendarTime(mCalendarHasta, fechaHasta);
        }
        String selectedSeller = StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");
        if (!StringHelper.isEmpty(selectedSeller)) {
            // A saved value with no space that is not a seller name is treated as a user id and
            // turned back into the seller name that the spinner list holds.
            if(!selectedSeller.contains(" ") && mVendedoresMap != null && !mVendedoresMap.containsKey(selectedSeller)){ // Si es true es un id, sino es un nombre
                selectedSeller = getKeyByValue(mVendedoresMap, selectedSeller);
            }
        }
        // Runs even with no saved seller, passing the null or empty value on.
        setSelectionSprinnerFilter(mSpnVendedores, mVendedoresList, selectedSeller);
        // Booleans are always stored by saveLastFilter, so these default to the preferences' false
        // only before the first apply.
        boolean selectedDiscontinuos = StorageHelper.getInstance().getBoolPreferences("KEY_DISCONTINUO_FILTERED");
        mChkDiscon.setChecked(selectedDiscontinuos);

        String selectedCliente = StorageHelper.getInstance().getPreferences("KEY_CLIENTE");
        if(!StringHelper.isEmpty(selectedCliente)){
            mEdtCliente.setText(selectedCliente);
        }
        boolean selectedSoloStock = StorageHelper.getInstance().getBoolPreferences("KEY_SOLO_STOCK");
        mChkSoloStock.setChecked(selectedSoloStock);
    }

    @Override
    public void setSelectionSprinner(Spinner sprinner, List<String> array, String selectedValue, int layoutAdapter, int drowDownLayout){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, layoutAdapter,
                array);
        adapter.setDropDownViewResource(drowDownLayout);
        sprinner.setAdapter(adapter);

        if (selectedValue != null) {
            // getPosition returns -1 when the value is absent, which the check below ignores.
            int spinnerPosition = adapter.getPosition(selectedValue);
            if (spinnerPosition >= 0) {
                sprinner.setSelection(spinnerPosition);
            }
        }
    }

    /**
     * Called from buildFilter before finishing, so the next opening of this screen restores the
     * applied form.
     */
    private void saveLastFilter(){
        saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpnPeriodo.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_CATEGORIE_FILTERED", mSpnCategorie.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_CODIGO_UNICO", mEdtSearch.getText().toString());
        saveOrRemoveFilter("KEY_SINCE_DATE_FILTERED", mEdtFechaDesde.getText().toString());
        saveOrRemoveFilter("KEY_UNTIL_DATE_FILTERED", mEdtFechaHasta.getText().toString());
        // The seller spinner may have no adapter when no sellers are configured, so a null
        // selection is stored as empty, which removes the key.
        saveOrRemoveFilter("KEY_SELLER_FILTERED", mSpnVendedores.getSelectedItem() != null ? mSpnVendedores.getSelectedItem().toString() : Constantes.EMPTY);
        saveOrRemoveFilter("KEY_DISCONTINUO_FILTERED", mChkDiscon.isChecked());

        saveOrRemoveFilter("KEY_CLIENTE", mEdtCliente.getText().toString());
        saveOrRemoveFilter("KEY_SOLO_STOCK", mChkSoloStock.isChecked());

    }

    /**
     * Empty text removes the key instead of storing "", so readLastFilters' emptiness checks skip
     * it.
     */
    private void saveOrRemoveFilter(String key, String value){
        if(StringHelper.isEmpty(value)){
            StorageHelper.getInstance().remove(key);
        }else{
            StorageHelper.getInstance().putPreferences(key, value);
        }
    }

    /**
     * Flags are always written, false included, so an unchecked box overrides an earlier checked
     * one.
     */
    private void saveOrRemoveFilter(String key, boolean value){
        StorageHelper.getInstance().putBoolPreferences(key, value);
    }

    private void buildFilter(){
        FilterVentaProductoDetalle fc = new FilterVentaProductoDetalle();

        if(mSpnPeriodo.getSelectedItemPosition() != 0){
            fc.setPeriodo(mSpnPeriodo.getSelectedItem().toString());
        } else{
            fc.setPeriodo(mSpnPeriodo.getItemAtPosition(0).toString());
        }
        if(mSpnCategorie.getSelectedItemPosition() != 0) {
            // Looked up by the label as shown, indent spaces included, to get the category id.
            String categoryId = mStockMap.get(mSpnCategorie.getSelectedItem().toString());
            fc.setCategoria(categoryId);

        }else{
            fc.setCategoria(null);
        }
        // Unchecked flags are sent as null, checked ones as "1".
        fc.setDiscontinuos(mChkDiscon.isChecked() ? "1" : null);
        fc.setSolo_stock(mChkSoloStock.isChecked() ? "1" : null);
        // An empty code leaves codigo_unico unset on the new object.
        if(!StringHelper.isEmpty(mEdtSearch.getText().toString())){
            fc.setCodigo_unico(mEdtSearch.getText().toString());
        }
        // Dates are sent as trimmed text and are empty strings when not chosen, not null.
        fc.setFecha_desde(mEdtFechaDesde.getText().toString().trim());
        fc.setFecha_hasta(mEdtFechaHasta.getText().toString().trim());
        if(mSpnVendedores.getSelectedItem() == null || mSpnVendedores.getSelectedItem().toString().compareTo("TODOS") == 0){
            fc.setVendedor(null);
        }else{
            fc.setVendedor(mVendedoresMap.get(mSpnVendedores.getSelectedItem().toString()));
        }
        // Typed text that is not an exact key of mClientesMap gives a null CUIT, as does an empty
        // field.
        fc.setCuit(!StringHelper.isEmpty(mEdtCliente.getText().toString()) ? mClientesMap.get(mEdtCliente.getText().toString()) : null);

        saveLastFilter();

        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the result parcel under this key.
        bundle.putParcelable("KEY_FILTER_RESULT", fc);
        returnIntent.putExtras(bundle);

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void cleanFormFilters(){
        // Restores the same defaults that onCreate sets: current month, first category, first
        // seller, empty text fields and unchecked boxes.
        mSpnPeriodo.setSelection(1);
        mSpnCategorie.setSelection(0);
        mEdtFechaDesde.setText(Constantes.EMPTY);
        mEdtFechaHasta.setText(Constantes.EMPTY);
        mEdtSearch.setText(Constantes.EMPTY);
        mChkSoloStock.setChecked(false);
        mChkDiscon.setChecked(false);
        mSpnVendedores.setSelection(0);
        mEdtCliente.setText(Constantes.EMPTY);
        removeFilterVentaDetalle();
    }

    /**
     * The close icon is not handled here because onCreate gives it its own listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnAplicar:
                buildFilter();
                break;
            case R.id.imgCloseDesde:
                mEdtFechaDesde.setText(Constantes.EMPTY);
                break;
            case R.id.imgCloseHasta:
                mEdtFechaHasta.setText(Constantes.EMPTY);
                break;
            case R.id.imgDeleteFilters:
                cleanFormFilters();
                break;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }
}
