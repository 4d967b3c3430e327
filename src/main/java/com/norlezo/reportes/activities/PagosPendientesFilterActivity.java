/*
 * Lets the user choose a sort order for the pending-payments list and sends the choice back to the
 * calling screen. The spinner is filled from a string array, and the last chosen label is then
 * restored from StorageHelper preferences under "ORDER". Applying builds a Filter, stores the
 * label and returns the Filter under "KEY_FILTER_RESULT" with RESULT_OK. Closing or going back
 * finishes without a result, so the caller receives RESULT_CANCELED. Deleting resets the spinner
 * and clears the stored filters, but leaves the screen open.
 */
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
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.entity.Filter;

public class PagosPendientesFilterActivity extends BaseActivity {

    private Spinner mSpnOrden;
    private Button mBtnAplicar;
    private ImageView mImgClose;
    private TextView mImgDeleteFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pagos_pendientes_filter);

        mSpnOrden = findViewById(R.id.spnOrden);
        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);
        mImgClose = findViewById(R.id.imgClose);
        mBtnAplicar = findViewById(R.id.btnAplicar);

        mImgClose.setOnClickListener(view -> {
            finish();
        });

        mImgDeleteFilters.setOnClickListener(this);
        mBtnAplicar.setOnClickListener(this);

        initialize();
    }

    /**
     * The spinner must be filled before readLastFilters, because restoring a selection needs the
     * adapter's entries to exist.
     */
    private void initialize() {
        buildOrdenSpinner();

        readLastFilters();
    }

    private void buildOrdenSpinner(){

        ArrayAdapter<CharSequence> adapter =  ArrayAdapter.createFromResource(this,
                R.array.pagos_pendientes_orden_filter, R.layout.item_spinner_media);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnOrden.setAdapter(adapter);

    }

    /**
     * Stores the spinner's displayed label, not the request parameter, so that readLastFilters can
     * match it against the same string array later.
     */
    private void saveLastFilter(){

        saveOrRemoveFilter("ORDER",mSpnOrden.getSelectedItem().toString());

    }
    private void readLastFilters(){

        String selectedOrder = StorageHelper.getInstance().getPreferences("ORDER");

        // When nothing is stored, the spinner stays at its default position 0. Otherwise the
        // inherited helper looks the stored label up in the same array resource that filled the
        // spinner.
        if(! StringHelper.isEmpty(selectedOrder))
            setSelectionSprinnerFilter(mSpnOrden,R.array.pagos_pendientes_orden_filter, selectedOrder);

    }

    /**
     * An empty value deletes the key rather than storing "", so the next readLastFilters finds
     * nothing and leaves the default selection.
     */
    private void saveOrRemoveFilter(String constant, String value){
        if(StringHelper.isEmpty(value))
            StorageHelper.getInstance().remove(constant);
        else
            StorageHelper.getInstance().putPreferences(constant, value);
    }

    private void buildFilter(){

        Filter f = new Filter();
        Bundle bundle = new Bundle();
        Intent returnIntent = new Intent();

        //ORDEN
        if(mSpnOrden.getSelectedItemPosition() != 0)
            f.setOrden(getOrderToFilter(mSpnOrden.getSelectedItem().toString()));
        else
            f.setOrden(null);

        bundle.putParcelable("KEY_FILTER_RESULT", f);

        saveLastFilter();

        returnIntent.putExtras(bundle);

        setResult(RESULT_OK,returnIntent);
        finish();
    }

    /**
     * Compares the label, ignoring case, with the two filter label strings and returns the
     * matching parameter string. For example, a label equal to filter_monto_de_deuda returns
     * param_monto_deuda. A label that matches neither returns "".
     */
    private String getOrderToFilter(String order){

        String orderFilter = "";

        if(order.compareToIgnoreCase(getResources().getString(R.string.filter_fecha_deuda)) == 0)
            orderFilter = getResources().getString(R.string.param_fecha_deuda);

        if(order.compareToIgnoreCase(getResources().getString(R.string.filter_monto_de_deuda)) == 0)
            orderFilter = getResources().getString(R.string.param_monto_deuda);

        return orderFilter;
    }

    /**
     * Resets the form only; the screen stays open, and no result is set until apply is pressed.
     */
    private void cleanFormFilters(){

        mSpnOrden.setSelection(0);

        removePagosPendientesFilters();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnAplicar:
                buildFilter();
                break;
            case R.id.imgDeleteFilters:
                cleanFormFilters();
                break;
        }
    }


    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and keeps its
     * current filter.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
