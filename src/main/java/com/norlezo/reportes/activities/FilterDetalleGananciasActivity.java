/*
 * A form screen that collects report filters (period, seller, state, order type, order id, product
 * code, client, sort order, amount range and three flags) and hands them back to the caller as a
 * Filter. onCreate binds the views, fills the spinners from the current date, the user config, the
 * client list and string resources, wires the listeners, and then restores the last saved values
 * from StorageHelper preferences. Restoring must come after the spinners are built, because it
 * selects positions inside their adapters. Apply saves the current values and returns the Filter
 * with RESULT_OK. Close returns RESULT_CANCELED without saving, and the delete icon resets the
 * form.
 */
package com.norlezo.reportes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the click listener for the apply and delete views. It relies on the base
 * class for setSelectionSprinnerFilter and removeFilterDetalleGanancia, which it calls but does
 * not define.
 */
public class FilterDetalleGananciasActivity extends BaseActivity {

    private Calendar mCalendar;
    /**
     * Holds 13 "yyyy-MM" labels, newest first. readLastFilters matches the saved period against
     * this list.
     */
    private List<String> mPeriodArray;
    private List<String> mVendedoresList = new ArrayList<>();
    private Button mBtnAplicar;
    private Spinner mSpnPeriodo;
    private CustomEditText mEtPedidoId;
    private TextView mImgDeleteFilters;
    private Spinner mSpnVendedores;
    private CustomEditText mEdtSearch;
    private Spinner mSpnTipoPedido;
    private CustomEditText mEtProducto;
    private Spinner mSpnOrder;
    private Spinner mSpnEstado;

    private EditText mEdtMontoDesde;
    private EditText mEdtMontoHasta;

    private CheckBox mChkDevoluciones;
    private CheckBox mChkMuestras;
    private CheckBox mChkDiscon;

    private ImageView mImgClose;
    /**
     * Set to true when a client is picked from the suggestions or a saved client name is restored.
     */
    private boolean mIsClientSelected;
    /**
     * Set to true by onUserInteraction.
     */
    private boolean userIsInteracting;

    /**
     * Maps each client name to its cuit, and buildFilter uses it to turn the search text into a
     * cuit. If two clients share a name, the last one put wins.
     */
    private HashMap<String, String> mClientesMap;
    /**
     * Holds an 11-character cuit taken from a picked suggestion. It is cleared when the search
     * field's clear icon is tapped.
     */
    private String mSearchedCuit;
    /**
     * Maps each trimmed seller name to its usuario value. It stays null when the config lists no
     * sellers.
     */
    private HashMap<String, String> mVendedoresMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_filter_detalle_ganancias);
        mImgClose = findViewById(R.id.imgClose);
        mBtnAplicar = findViewById(R.id.btnAplicar);
        mSpnPeriodo = findViewById(R.id.spnPeriodo);
        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);
        mSpnVendedores = findViewById(R.id.spnVendedores);
        mEtPedidoId = findViewById(R.id.etPedidoId);
        mSpnEstado = findViewById(R.id.spnEstado);
        mSpnTipoPedido = findViewById(R.id.spnTipoPedido);
        mEtProducto = findViewById(R.id.etProducto);
        mEdtSearch = findViewById(R.id.edtSearch);
        mSpnOrder = findViewById(R.id.spnOrder);
        mEdtMontoDesde = findViewById(R.id.edtMontoDesde);
        mEdtMontoHasta = findViewById(R.id.edtMontoHasta);
        mChkDevoluciones = findViewById(R.id.chkDevoluciones);
        mChkMuestras = findViewById(R.id.chkMuestras);
        mChkDiscon = findViewById(R.id.chkDiscon);



        mImgDeleteFilters.setOnClickListener(this);
        mBtnAplicar.setOnClickListener(this);
        // Closing discards the edits; nothing is written to preferences.
        mImgClose.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // The spinners and suggestion adapter must exist before readLastFilters runs, since it
        // reads mPeriodArray and mVendedoresList and selects positions within these adapters.
        buildPeriodoSpinner();
        buildVendedoresSpinner();
        buildEstadoSpinner();
        builtTypeOrderSpinner();
        builtAutoCompleteField();
        buildOrdenSpinner();

        // The amount watchers are attached before readLastFilters sets the saved text, so restored
        // amounts pass through the same formatter. For example, "1.234,50" is stripped to 123450
        // cents and formatted back to "1.234,50".
        setOnTextChangeListener(mEdtMontoDesde);
        setOnTextChangeListener(mEdtMontoHasta);

        initialize();
        readLastFilters();
    }

    /**
     * Gives the three custom text fields a clear icon that appears while they hold text and
     * empties the field when tapped.
     */
    private void initialize() {

        if (mEtPedidoId != null) {
            ResourcesHelper.disableFullscreenKeyboard(mEtPedidoId);

            mEtPedidoId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mEtPedidoId != null && mEtPedidoId.getText() != null) {
                        showHideClear(mEtPedidoId);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The RIGHT target is the close drawable placed by showHideClear. Tapping it empties
            // the field, and the resulting text change hides the icon again.
            mEtPedidoId.setDrawableClickListener(target -> {
                switch (target) {
                    case RIGHT:
                        mEtPedidoId.setText(Constantes.EMPTY);
                        break;
                    default:
                        break;
                }
            });
        }

        if (mEtProducto != null) {
            mEtProducto.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mEtProducto != null && mEtProducto.getText() != null) {
                        showHideClear(mEtProducto);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            mEtProducto.setDrawableClickListener(target -> {
                switch (target) {
                    case RIGHT:
                        mEtProducto.setText(Constantes.EMPTY);
                        break;
                    default:
                        break;
                }
            });
        }

        mEdtSearch.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        showHideClear(mEdtSearch);
                    }
                });
        // Besides emptying the text, this re-enables the field, which a suggestion pick disables,
        // and drops the cuit remembered from that pick.
        mEdtSearch.setDrawableClickListener(target -> {
            switch (target) {
                case RIGHT:
                    mEdtSearch.setText(Constantes.EMPTY);
                    mEdtSearch.setEnabled(true);
                    mSearchedCuit = null;
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Shows the white close icon on the right while the field has at least one character, and
     * removes every compound drawable otherwise.
     */
    private void showHideClear(CustomEditText cet) {

        boolean isReady = false;

        if (cet != null && cet.getText().toString().length() > 0) {

            isReady = true;
        }

        if (isReady) {
            cet.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_white, 0);
        } else {
            cet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    /**
     * When the field gains focus, posts scrollDown to run after 500 ms on a new Handler.
     */
    private void setFocusChangeListener(EditText edt) {
        edt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Handler handler = new Handler();
                handler.postDelayed(scrollDown(edt), 500);
            }
        });
    }

    /**
     * On a suggestion pick, hides the keyboard and disables the field so the chosen name stays
     * fixed until the clear icon is tapped, then records the client's cuit.
     */
    private void setOnItemClickListener(CustomEditText edt) {

        edt.setOnItemClickListener((parent, view, pos, id) -> {
            ResourcesHelper.hideKeyboard(this);
            Object item = parent.getItemAtPosition(pos);
            edt.setEnabled(false);

            if (item instanceof String) {
                mIsClientSelected = true;
                checkIfSearchingIfNeeded((
                        ((String) item).trim()));

            }
        });
    }

    /**
     * Looks up the picked name in mClientesMap. It keeps the cuit only if it is numeric per
     * StringHelper.isLong and exactly 11 characters after trimming, so "20123456789" is kept and a
     * 10-digit value is ignored.
     */
    private void checkIfSearchingIfNeeded(String text) {
        if (text != null && !StringHelper.isEmpty(text)) {
            String cuit = mClientesMap.get(text);
            if (!StringHelper.isEmpty(cuit) && StringHelper.isLong(cuit) && cuit.trim().length() == 11) {
                mSearchedCuit = cuit.trim();
            }
        }
    }

    /**
     * Detaches the focus listener before requestFocus so the renewed focus does not post another
     * delayed call, then attaches it again.
     */
    private Runnable scrollDown(EditText edt) {
        return () -> {
            edt.setOnFocusChangeListener(null);
            edt.requestFocus();
            setFocusChangeListener(edt);
        };
    }

    /**
     * Builds 13 periods, going back month by month from the current one. If the current month is
     * 02 of year Y, the list runs "Y-02", "Y-01", "(Y-1)-12" and so on down to "(Y-1)-02".
     */
    private void buildPeriodoSpinner() {
        mCalendar = Calendar.getInstance();

        mPeriodArray = new ArrayList<>();
        // Reads the month as 1 to 12 and the four-digit year from the same calendar instant.
        int mesActualTemp = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String anioActualTempConCentena = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int anioActualTemp = Integer.parseInt(anioActualTempConCentena);

        for (int i = 0; i < 13; i++) {
            String mes = String.format("%02d", mesActualTemp);
            String periodo = anioActualTemp + "-" + mes;

            // Stepping back from month 1 wraps to month 12 of the previous year; otherwise the
            // month drops by one.
            if (mesActualTemp - 1 == 0) {
                mesActualTemp = 12;
                anioActualTemp = anioActualTemp - 1;
            } else {
                mesActualTemp -= 1;
            }

            mPeriodArray.add(periodo);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);

        mSpnPeriodo.setAdapter(adapter);
        mSpnPeriodo.setSelection(0);
    }

    /**
     * Builds suggestions only from clients that have both a name and a cuit. With threshold 1,
     * suggestions appear after the first typed character. If no client qualifies, no adapter is
     * set and mClientesMap stays empty, so buildFilter resolves no cuit.
     */
    private void builtAutoCompleteField() {
        mClientesMap = new HashMap<>();
        List<Cliente> clientes = OrderController.getInstance().getmClientes();
        if (clientes != null && clientes.size() > 0) {
            List<String> clientesString = new ArrayList<>();
            for (Cliente c : clientes) {
                if (c != null && !StringHelper.isEmpty(c.getRazon_social()) && !StringHelper.isEmpty(c.getCuit())) {
                    mClientesMap.put(c.getRazon_social(), c.getCuit());
                    clientesString.add(c.getRazon_social());
                }
            }
            if (clientesString.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, clientesString);
                mEdtSearch.setThreshold(1);
                mEdtSearch.setAdapter(adapter);
            }
        }
    }

    private void buildVendedoresSpinner() {
        ConfigResponse config = UserController.getInstance().getConfig();

        if (config != null) {


            if (config.getVendedores() != null && config.getVendedores().size() > 0) {
                mVendedoresMap = new HashMap<>();
                mVendedoresList.add("TODOS");
                for (Vendedor v : config.getVendedores()) {
                    if (v != null && !StringHelper.isEmpty(v.getNombre())) {
                        mVendedoresMap.put(v.getNombre().trim(), v.getUsuario());
                        mVendedoresList.add(v.getNombre().trim());
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mVendedoresList);
                adapter.setDropDownViewResource(R.layout.item_spinner_media);

                mSpnVendedores.setAdapter(adapter);
                mSpnVendedores.setSelection(0);
            }

        }
    }

    /**
     * Fills the state spinner from a string array. buildFilter treats position 0 as no state
     * filter.
     */
    private void buildEstadoSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.detalle_ganancia_estado_filter, R.layout.item_spinner_media);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnEstado.setAdapter(adapter);
        mSpnEstado.setSelection(0);
    }

    /**
     * Fills the order-type spinner from a string array. No selection is set, so the first item
     * shows, which buildFilter treats as no type filter.
     */
    private void builtTypeOrderSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.tipo_order, R.layout.item_spinner_media);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnTipoPedido.setAdapter(adapter);
    }

    /**
     * Fills the sort spinner from a string array. Position 0 becomes a null orden in buildFilter.
     */
    public void buildOrdenSpinner() {
        ArrayAdapter<String> adapterOrden = new ArrayAdapter<>(this, R.layout.item_spinner_media, getResources().getStringArray(R.array.filter_order_by_ganancia_producto));
        adapterOrden.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnOrder.setAdapter(adapterOrden);
        mSpnOrder.setSelection(0);
    }

    /**
     * Masks the field as an amount with a comma decimal separator and dot thousands separators.
     * Every digit typed shifts in as cents: 1234567 is divided by 100, formatted as "$12,345.67",
     * and then the separators are swapped to give "12.345,67".
     */
    private void setOnTextChangeListener(EditText edt) {

        edt.addTextChangedListener(new TextWatcher() {

            // Holds the last text this watcher wrote, so the change caused by its own setText is
            // recognised and skipped.
            private String current = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // An emptied field is refilled with "0,00", which buildFilter reads as no bound.
                if (StringHelper.isEmpty(edt.getText().toString())) {
                    edt.setText("0,00");
                    return;
                }

                if (!s.toString().equals(current)) {

                    // The watcher is removed while it writes the formatted text, so setText does
                    // not re-enter it; it is added back afterwards.
                    edt.removeTextChangedListener(this);

                    // Strips "$", commas, dots and whitespace, leaving the digits, which are read
                    // as cents.
                    String cleanString = s.toString().replaceAll("[$,.\\s]", "");
                    double parsed = cleanString.isEmpty() ? 0 : Double.parseDouble(cleanString);
                    // The percent sign is a temporary placeholder, so commas and dots can be
                    // swapped without clashing. For example, "12,345.67" becomes "12%345.67", then
                    // "12%345,67", then "12.345,67".
                    final String formatted = NumberFormat.getCurrencyInstance(Locale.CANADA).format(parsed / 100).replace("$", "").replace("€", "").replace(",", "%").replace(".", ",").replace("%", ".");

                    current = formatted;
                    edt.setText(formatted);
                    // Moves the caret to the end so further digits keep appending.
                    edt.setSelection(formatted.length());

                    edt.addTextChangedListener(this);

                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Replaces the spinner's adapter with one built from the given list and selects the given
     * value if the list contains it. Otherwise the first item stays selected, so a saved period
     * older than the 13 listed months falls back to the current month.
     */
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

    /**
     * Persists every control under its own key. Empty text removes the key, so readLastFilters
     * skips it. The amount fields always hold at least "0,00" and are therefore always stored. A
     * null seller, which happens when the seller spinner has no adapter, removes its key.
     */
    private void saveLastFilter() {
        saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpnPeriodo.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_PEDIDO_ID", mEtPedidoId.getText().toString());
        saveOrRemoveFilter("KEY_SELLER_FILTERED", mSpnVendedores.getSelectedItem() == null ? null : mSpnVendedores.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_ESTADO", mSpnEstado.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_TIPO_PEDIDO", mSpnTipoPedido.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_CODIGO_PRODUCTO", mEtProducto.getText().toString());
        saveOrRemoveFilter("KEY_CLIENT_NAME_FILTERED", mEdtSearch.getText().toString());
        saveOrRemoveFilter("KEY_ORDER_FILTERED", mSpnOrder.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_SINCE_AMOUNT_FILTERED", mEdtMontoDesde.getText().toString().trim());
        saveOrRemoveFilter("KEY_UNTIL_AMOUNT_FILTERED", mEdtMontoHasta.getText().toString().trim());
        saveOrRemoveFilter("KEY_VER_DEVOLUCIONES", mChkDevoluciones.isChecked());
        saveOrRemoveFilter("KEY_VER_MUESTRAS", mChkMuestras.isChecked());
        saveOrRemoveFilter("KEY_DISCONTINUO_FILTERED", mChkDiscon.isChecked());
    }

    /**
     * Applies only the keys that hold a non-empty value; the three flags are always read and set.
     * Only the client name is restored, not mSearchedCuit, but buildFilter derives the cuit from
     * the name text anyway.
     */
    private void readLastFilters() {
        String selectedPeriod = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
        if (StringHelper.isEmpty(selectedPeriod) == false) {
            setSelectionSprinner(mSpnPeriodo, mPeriodArray, selectedPeriod, R.layout.item_spinner_media, R.layout.item_spinner_media);
        }

        String selectedOrder = StorageHelper.getInstance().getPreferences("KEY_PEDIDO_ID");
        if (StringHelper.isEmpty(selectedOrder) == false) {
            mEtPedidoId.setText(selectedOrder);
        }

        String sellerName = StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");
        if (StringHelper.isEmpty(sellerName) == false) {
            setSelectionSprinnerFilter(mSpnVendedores, mVendedoresList, sellerName);
        }

        String estado = StorageHelper.getInstance().getPreferences("KEY_ESTADO");
        if (StringHelper.isEmpty(estado) == false) {
            setSelectionSprinnerFilter(mSpnEstado, R.array.detalle_ganancia_estado_filter, estado);
        }

        String tipoPedido = StorageHelper.getInstance().getPreferences("KEY_TIPO_PEDIDO");
        if (StringHelper.isEmpty(tipoPedido) == false) {
            setSelectionSprinnerFilter(mSpnTipoPedido, R.array.tipo_order, tipoPedido);
        }

        String selectedProduct = StorageHelper.getInstance().getPreferences("KEY_CODIGO_PRODUCTO");
        if (StringHelper.isEmpty(selectedProduct) == false) {
            mEtProducto.setText(selectedProduct);
        }

        String clientName = StorageHelper.getInstance().getPreferences("KEY_CLIENT_NAME_FILTERED");
        if (StringHelper.isEmpty(clientName) == false) {
            mEdtSearch.setText(clientName);
            mIsClientSelected = true;
        }

        String tipoOrderBy = StorageHelper.getInstance().getPreferences("KEY_ORDER_FILTERED");
        if (StringHelper.isEmpty(tipoOrderBy) == false) {
            setSelectionSprinnerFilter(mSpnOrder, R.array.filter_order_by_ganancia_producto, tipoOrderBy);
        }

        String sinceAmount = StorageHelper.getInstance().getPreferences("KEY_SINCE_AMOUNT_FILTERED");
        if (StringHelper.isEmpty(sinceAmount) == false) {
            mEdtMontoDesde.setText(sinceAmount);
        }

        String untilAmount = StorageHelper.getInstance().getPreferences("KEY_UNTIL_AMOUNT_FILTERED");
        if (StringHelper.isEmpty(untilAmount) == false) {
            mEdtMontoHasta.setText(untilAmount);
        }

        boolean selectedVerDevoluciones = StorageHelper.getInstance().getBoolPreferences("KEY_VER_DEVOLUCIONES");
        mChkDevoluciones.setChecked(selectedVerDevoluciones);

        boolean selectedVerMuestras = StorageHelper.getInstance().getBoolPreferences("KEY_VER_MUESTRAS");
        mChkMuestras.setChecked(selectedVerMuestras);

        boolean selectedVerDiscon = StorageHelper.getInstance().getBoolPreferences("KEY_DISCONTINUO_FILTERED");
        mChkDiscon.setChecked(selectedVerDiscon);
    }

    /**
     * Removes the key for null or empty text so that absent and empty read the same way.
     */
    private void saveOrRemoveFilter(String key, String value){
        if(StringHelper.isEmpty(value)){
            StorageHelper.getInstance().remove(key);
        }else{
            StorageHelper.getInstance().putPreferences(key, value);
        }
    }

    /**
     * Stores booleans unconditionally.
     */
    private void saveOrRemoveFilter(String key, boolean value){
        StorageHelper.getInstance().putBoolPreferences(key, value);
    }

    /**
     * Maps each control to a Filter field, with the default choice mapped to null. Position 0 of
     * the period spinner is the current month, so choosing the current month sends no period at
     * all.
     */
    private void buildFilter() {

        //region Filtro

        Filter fc = new Filter();
        fc.setPedido_id(!(mEtPedidoId.getText().toString().length() > 0) ? null : mEtPedidoId.getText().toString());
        fc.setCodigo(StringHelper.isEmpty(mEtProducto.getText().toString()) ? null : mEtProducto.getText().toString());
        if (mSpnPeriodo.getSelectedItemPosition() != 0) {
            fc.setPeriodo(mSpnPeriodo.getSelectedItem().toString());
        } else {
            fc.setPeriodo(null);
        }
        if (mSpnEstado.getSelectedItemPosition() == 0) {
            fc.setEstado(null);
        } else {
            fc.setEstado(mSpnEstado.getSelectedItem().toString());
        }
        if (mSpnVendedores.getSelectedItem() == null || mSpnVendedores.getSelectedItem().toString().compareTo("TODOS") == 0) {
            fc.setVendedor(null);
        } else {
            fc.setVendedor(mVendedoresMap.get(mSpnVendedores.getSelectedItem().toString()));
        }
        if (mSpnTipoPedido.getSelectedItemPosition() == 0) {
            fc.setTipo_pedido(null);
        } else {
            fc.setTipo_pedido(mSpnTipoPedido.getSelectedItem().toString());
        }

        // Resolves the cuit by the exact search text. Text that matches no client name yields a
        // null cuit, meaning no client filter.
        fc.setCuit(StringHelper.isEmpty(mEdtSearch.getText().toString()) ? null : mClientesMap.get(mEdtSearch.getText().toString()));
        fc.setOrden(mSpnOrder.getSelectedItemPosition() == 0 ? null : mSpnOrder.getSelectedItem().toString());

        // "0,00" means no bound. Otherwise "12.345,67" loses its dots to give "12345,67", then its
        // comma becomes a dot, giving "12345.67".
        String montoDesdeTexto = mEdtMontoDesde.getText().toString().compareTo("0,00") == 0 ? null : mEdtMontoDesde.getText().toString().replace(".", "").replace(",", ".");
        String montoHastaTexto = mEdtMontoHasta.getText().toString().compareTo("0,00") == 0 ? null : mEdtMontoHasta.getText().toString().replace(".", "").replace(",", ".");

        fc.setMonto_desde(montoDesdeTexto);
        fc.setMonto_hasta(montoHastaTexto);

        // The flags are sent as "1" when checked and "0" when not.
        fc.setVer_devoluciones(mChkDevoluciones.isChecked() ? "1" : "0");
        fc.setMuestras(mChkMuestras.isChecked() ? "1" : "0");
        fc.setDiscontinuos(mChkDiscon.isChecked() ? "1" : "0");

        //endregion

        saveLastFilter();

        // The caller reads the Filter back as the Parcelable stored under "KEY_FILTER_RESULT".
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FILTER_RESULT", fc);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();


    }

    /**
     * Resets the text fields and every spinner to position 0, then calls
     * removeFilterDetalleGanancia. The amounts are set to "0.00", which the watcher reformats: the
     * digits "000" give 0 cents and the field shows "0,00".
     */
    private void cleanFormFilters() {
        //region Cleán Filters

        mEdtSearch.setText(Constantes.EMPTY);
        mEtProducto.setText(Constantes.EMPTY);
        mEtPedidoId.setText(Constantes.EMPTY);
        mSpnPeriodo.setSelection(0);
        mSpnTipoPedido.setSelection(0);
        mSpnVendedores.setSelection(0);
        mSpnEstado.setSelection(0);
        mSpnOrder.setSelection(0);

        mEdtMontoDesde.setText("0.00");
        mEdtMontoHasta.setText("0.00");

        removeFilterDetalleGanancia();

        //endregion
    }

    /**
     * Routes the delete icon to cleanFormFilters and the apply button to buildFilter; other views
     * are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDeleteFilters:
                cleanFormFilters();
                break;
            case R.id.btnAplicar:
                buildFilter();
                break;

            default:
                break;
        }
    }

    /**
     * Sets userIsInteracting after the base handling.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }
}
