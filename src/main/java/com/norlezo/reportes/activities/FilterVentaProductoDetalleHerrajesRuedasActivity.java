/*
 * Shows a sales-by-product filter form for either the hardware or the wheels product type and
 * returns the chosen filter to the calling screen. onCreate fills the seller, period and order
 * spinners, and the model spinner for wheels only, and then readLastFilters restores the last
 * saved choices from StorageHelper preferences. Applying the form turns the spinner texts into a
 * FilterVentaProductoDetalle, saves the same texts under the same preference keys, and finishes
 * with RESULT_OK. Clearing the form resets every control to its first entry and drops the saved
 * filter.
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
import com.norlezo.reportes.model.entity.Vendedor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FilterVentaProductoDetalleHerrajesRuedasActivity extends BaseActivity {
    private Spinner mSpnVendedores,  mSpnPeriodo, mSpnOrden, mSpnModelos;
    private CheckBox mChkDiscon;
    private ImageView mImgClose;
    private Button mBtnAplicar;
    /**
     * Set once the user touches the screen, so a later rebuild of the seller list does not move
     * their choice back to the first entry.
     */
    private boolean userIsInteracting;
    private ArrayAdapter<String> mVendedorAdapter;
    private List<String> mVendedoresLst, mPeriodArray;
    public String mDefaultSeller;
    /**
     * Maps each listed seller's trimmed name to its Vendedor, so buildFilter can turn the
     * displayed name back into a user id.
     */
    private HashMap<String, Vendedor> mVendedoresMap;
    private Calendar mCalendar;
    private RelativeLayout mRelativeColor,  mRelativeMedida;
    private TextView mImgDeleteFilters;
    private String mProductType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_venta_producto_detalle_herrajes_ruedas);

        mSpnVendedores = findViewById(R.id.spnVendedor);
        mImgClose = findViewById(R.id.imgClose);
        mBtnAplicar = findViewById(R.id.btnAplicar);
        mSpnPeriodo =findViewById(R.id.spnPeriodo);
        mSpnOrden =findViewById(R.id.spnOrden);
        mSpnModelos =findViewById(R.id.spnModelos);
        mChkDiscon =findViewById(R.id.chkDiscon);
        mRelativeColor =findViewById(R.id.relativeColor);
        mRelativeMedida =findViewById(R.id.relativeMedida);

        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);
        mImgDeleteFilters.setOnClickListener(this);
        mBtnAplicar.setOnClickListener(this);
        mImgClose.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // The product type extra must be present, because it is compared against the hardware
        // string resource right away and again in buildOrdenSpinner and readLastFilters.
        mProductType =  getIntent().getStringExtra("KEY_VENTA_PRODUCTO_TYPE");

        // The spinners must be built before readLastFilters, which reads mVendedoresLst and
        // mPeriodArray and replaces the period, order and model adapters.
        buildVendedorSpinner();
        buildPeriodoSpinner();
        buildOrdenSpinner();

        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.herrajes)) != 0) {
            buildModeloSpinner();
        }else {
            // Hardware has no model list, so mSpnModelos keeps no adapter and its null selection
            // leaves the code unset in buildFilter.
            mRelativeColor.setVisibility(View.GONE);
        }

        readLastFilters();
    }

    private void buildVendedorSpinner(){
        ConfigResponse config = UserController.getInstance().getConfig();
        mVendedoresLst = new ArrayList<>();
        if(config != null && config.getVendedores()!=null && config.getVendedores().size()>0) {
            mVendedoresMap = new HashMap<>();
            mVendedoresMap.clear();
            mVendedoresLst.add("TODOS");
            for (Vendedor v : config.getVendedores()) {
                if (v != null && !StringHelper.isEmpty(v.getNombre()) && v.getHerrajes() != null
                        && v.getHerrajes().compareToIgnoreCase("1") == 0) {
                    // If two sellers share a trimmed name, the map keeps the later one while the
                    // list shows the name twice.
                    mVendedoresMap.put(v.getNombre().trim(), v);
                    mVendedoresLst.add(v.getNombre().trim());
                }else if(v != null && v.getHerrajes() == null){
                    // Configuracion incompleta: se vuelve a pedir
                    getConfig();
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.item_spinner_media,mVendedoresLst);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);
            mSpnVendedores.setAdapter(adapter);
            if (!userIsInteracting)
                    mSpnVendedores.setSelection(0);
        }
    }

    private void buildPeriodoSpinner(){
        mCalendar = Calendar.getInstance();
        mPeriodArray =  new ArrayList<>();
        // Month and year are read as numbers from the current calendar, so the loop below can
        // count back month by month.
        int mesActual = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String anioEntero = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int anioActual = Integer.parseInt(anioEntero);

        // Ultimos 13 meses en formato yyyy-MM, empezando por el actual
        for (int i = 0; i < 13; i++) {
            String mes = String.format("%02d", mesActual);
            String periodo = anioActual + "-" + mes;
            // When the month reaches 1, the next step wraps to month 12 of the previous year. If
            // the current month is 02 of year Y, the list runs Y-02, Y-01, (Y-1)-12 and ends at
            // (Y-1)-02, which is 13 entries.
            if((mesActual-1)==0){ anioActual=anioActual-1; mesActual = 12; }
            else{ mesActual = mesActual -1; }
            mPeriodArray.add(periodo);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnPeriodo.setAdapter(adapter);
        mSpnPeriodo.setSelection(0);
    }

    public void buildModeloSpinner(){
        ArrayAdapter<String> adapterModelo = new ArrayAdapter<>(this,R.layout.item_spinner_media, getResources().getStringArray(R.array.ruedas_modelo));
        adapterModelo.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnModelos.setAdapter(adapterModelo);
        mSpnModelos.setSelection(0);
    }

    public void buildOrdenSpinner(){
        String[] stringArray;
        // Hardware and wheels use different sort option arrays. readLastFilters must pick the same
        // array for a saved order to be found again.
        if(mProductType.compareToIgnoreCase(getResources().getString(R.string.herrajes)) == 0){
            stringArray = getResources().getStringArray(R.array.herraje_orden);
        }else{
            stringArray = getResources().getStringArray(R.array.ruedas_orden);
        }
        ArrayAdapter<String> adapterOrden = new ArrayAdapter<>(this,R.layout.item_spinner_media, stringArray);
        adapterOrden.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnOrden.setAdapter(adapterOrden);
        mSpnOrden.setSelection(0);
    }

    private void readLastFilters(){

        String savedSeller = StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");
        if(!StringHelper.isEmpty(savedSeller)){
            // The seller is restored through the inherited setSelectionSprinnerFilter, using the
            // same list the seller spinner was built from.
            setSelectionSprinnerFilter(mSpnVendedores,mVendedoresLst, savedSeller);
        }

        String selectedPeriod = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
        if(!StringHelper.isEmpty(selectedPeriod)){
            // Restoring replaces the period adapter, and the drop-down layout becomes the
            // platform's simple spinner item. A saved period that has aged out of the 13-month
            // list leaves the selection at the current month.
            setSelectionSprinner(mSpnPeriodo, mPeriodArray, selectedPeriod, R.layout.item_spinner_media, android.R.layout.simple_spinner_item);
        }
        String selectedOrden = StorageHelper.getInstance().getPreferences("KEY_ORDER_FILTERED");
        if(!StringHelper.isEmpty(selectedOrden)){
            String[] stringArray;
            if(mProductType.compareToIgnoreCase(getResources().getString(R.string.herrajes)) == 0){
                stringArray = getResources().getStringArray(R.array.herraje_orden);
            }else{
                stringArray = getResources().getStringArray(R.array.ruedas_orden);
            }
            setSelectionSprinnerStringList(mSpnOrden, stringArray, selectedOrden, R.layout.item_spinner_media, android.R.layout.simple_spinner_item);
        }
        String selectedModelos = StorageHelper.getInstance().getPreferences("KEY_MODELO_FILTERED");
        if(!StringHelper.isEmpty(selectedModelos)
                && mProductType.compareToIgnoreCase(getResources().getString(R.string.herrajes)) != 0){
            setSelectionSprinnerStringList(mSpnModelos, getResources().getStringArray(R.array.ruedas_modelo), selectedModelos, R.layout.item_spinner_media, android.R.layout.simple_spinner_item);
        }

        String selectedChbxDiscont = StorageHelper.getInstance().getPreferences("KEY_DISCONTINUO_FILTERED");
        // Only a stored "1" checks the box. A stored "0" or a missing key leaves it unchecked.
        if(!StringHelper.isEmpty(selectedChbxDiscont) && selectedChbxDiscont.compareToIgnoreCase("1")==0){

            mChkDiscon.setChecked(true);
        }

    }

    @Override
    public void setSelectionSprinner(Spinner sprinner, List<String> array, String selectedValue, int layoutAdapter, int drowDownLayout ){
        // A fresh adapter is built over the given list, and the spinner is moved only when the
        // value is found, so an unknown value keeps the current selection.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, layoutAdapter, array);
        adapter.setDropDownViewResource(drowDownLayout);
        sprinner.setAdapter(adapter);
        if(selectedValue!=null){
            int spinnerPosition = adapter.getPosition(selectedValue);
            if (spinnerPosition >= 0)
                sprinner.setSelection(spinnerPosition);
        }
    }

    @Override
    public void setSelectionSprinnerStringList(Spinner sprinner, String[] array, String selectedValue, int layoutAdapter, int drowDownLayout ){
        // Same as the list version, but over a resource string array. The position comes from the
        // adapter's equality lookup of the saved text.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, layoutAdapter, array);
        adapter.setDropDownViewResource(drowDownLayout);
        sprinner.setAdapter(adapter);
        if(selectedValue!=null){
            int spinnerPosition = adapter.getPosition(selectedValue);
            sprinner.setSelection(spinnerPosition);
        }
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    /**
     * The displayed texts are stored, not the derived codes, so readLastFilters can match them
     * against the spinner entries. The period spinner always has a selection, so it is read
     * without a null check.
     */
    private void saveLastFilter(){
        if(mSpnVendedores.getSelectedItem()!=null)
            saveOrRemoveFilter("KEY_SELLER_FILTERED",mSpnVendedores.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_PERIOD_FILTERED",mSpnPeriodo.getSelectedItem().toString());
        if(mSpnOrden.getSelectedItem()!=null)
            saveOrRemoveFilter("KEY_ORDER_FILTERED",mSpnOrden.getSelectedItem().toString());
        if(mSpnModelos.getSelectedItem()!=null)
            saveOrRemoveFilter("KEY_MODELO_FILTERED",mSpnModelos.getSelectedItem().toString());
        // The discontinued flag is always stored as "1" or "0", so this key is never removed here.
        saveOrRemoveFilter("KEY_DISCONTINUO_FILTERED", mChkDiscon.isChecked() ? "1" : "0");
    }

    private void saveOrRemoveFilter(String key, String value){
        // An empty value deletes the key rather than storing it, so a later read sees no saved
        // filter.
        if(StringHelper.isEmpty(value)){
            StorageHelper.getInstance().remove(key);
        }else{
            StorageHelper.getInstance().putPreferences(key, value);
        }
    }

    private void buildFilter(){

        FilterVentaProductoDetalle fc = new FilterVentaProductoDetalle();

        // Both branches store the selected period text. Position 0 is the current month.
        if(mSpnPeriodo.getSelectedItemPosition()!=0){
            fc.setPeriodo(mSpnPeriodo.getSelectedItem().toString());
        }else{
            fc.setPeriodo(mSpnPeriodo.getItemAtPosition(0).toString());
        }

        if(mSpnVendedores.getSelectedItem()!=null && mSpnVendedores.getSelectedItemPosition()!=0){
            fc.setVendedor(mVendedoresMap.get(mSpnVendedores.getSelectedItem().toString()).getUsuario());
        }else{
            fc.setVendedor(null);
        }

        if(mSpnModelos.getSelectedItem()!=null && mSpnModelos.getSelectedItemPosition()!=0){
            String item = mSpnModelos.getSelectedItem().toString();
            // The model code is the text before the first " - ". For example, "R12 - Goma" gives
            // "R12". An entry without that separator is sent whole.
            String[] splitString = item.split(" - ");
            fc.setCodigo(splitString[0]);
        }else{
            fc.setCodigo(null);
        }

        if(mSpnOrden.getSelectedItem()!=null && mSpnOrden.getSelectedItemPosition()!=0){
            // The order key is the lower-cased first word of the option. For example, "Cantidad
            // mayor" gives "cantidad". Index 0 sends null.
            fc.setOrden(mSpnOrden.getSelectedItem().toString().toLowerCase().split(" ")[0]);
        }else{
            fc.setOrden(null);
        }

        if(mChkDiscon.isChecked()){
            // An unchecked box sends null rather than "0", unlike the value stored in preferences.
            fc.setDiscontinuos("1");
        }else{
            fc.setDiscontinuos(null);
        }

        // The choices are saved before the result is returned, so reopening the form shows the
        // filter that was just applied.
        saveLastFilter();
        Intent returnIntent = new Intent();
        Bundle b = new Bundle();
        // The caller reads the result from the "KEY_FILTER_RESULT" extra, and only when the result
        // code is RESULT_OK. The close icon returns RESULT_CANCELED with no data.
        b.putParcelable("KEY_FILTER_RESULT", fc);
        returnIntent.putExtras(b);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**Deja los seleccionadores en la posicion 0 y elimina los filtros guardados*/
    private void cleanFormFilters(){
        mSpnVendedores.setSelection(0);
        mSpnPeriodo.setSelection(0);
        mSpnModelos.setSelection(0);
        mSpnOrden.setSelection(0);
        mChkDiscon.setChecked(false);
        // The adapters set by readLastFilters are kept. Only the selections move back, which in
        // each spinner is the entry buildFilter treats as no filter, or the current month for the
        // period.
        removeFilterVentaDetalle();
    }

    @Override
    public void onClick(View view) {
        // Only the apply button and the delete-filters view are routed here. The close icon has
        // its own listener.
        switch (view.getId()){
            case R.id.btnAplicar:
                buildFilter();
                break;
            case R.id.imgDeleteFilters:
                cleanFormFilters();
                break;
        }
    }
}
