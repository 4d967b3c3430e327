/*
 * Lets the user pick filters for an order-profit listing and returns them as a Filter to the
 * calling screen. onCreate fills the spinners and the client autocomplete, then reloads the last
 * saved choices from StorageHelper, so every build step must run before readLastFilters, which
 * reads the lists they fill. Tapping apply turns the widgets into a Filter, saves the raw widget
 * values for next time and finishes with RESULT_OK and the Filter under "KEY_FILTER_RESULT". The
 * delete-filters control resets the form, and the close icon finishes with RESULT_CANCELED and no
 * data.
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

public class FilterGananciaPedidoActivity extends BaseActivity {

    private ImageView mImgClose;
    private Button mBtnAplicar;
    private Spinner mSpnPeriodo, mSpnVendedores, mSpnEstado, mSpnTipoPedido;
    private CustomEditText mEdtSearch, mEtPedidoId;
    private EditText mEdtMontoDesde, mEdtMontoHasta;
    /**
     * Holds the CUIT of the chosen client once a suggestion with a valid 11-digit numeric CUIT is
     * picked; the clear icon resets it to null.
     */
    private String mSearchedCuit;
    /**
     * mClientesMap maps razón social to CUIT and mVendedoresMap maps a trimmed seller name to its
     * user; with duplicate names the later entry's value wins.
     */
    private HashMap<String, String> mClientesMap, mVendedoresMap;
    private Calendar mCalendar;
    private List<String> mPeriodArray;
    /**
     * Set to true by onUserInteraction and not reset anywhere in this class.
     */
    private boolean userIsInteracting;
    private TextView mImgDeleteFilters;
    private boolean mIsClientSelected;
    private CheckBox mChkDevoluciones, mChkMuestras;
    List<String> mVendedoresList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself handles clicks on apply and delete-filters in onClick, while close
        // gets its own listener.
        setContentView(R.layout.activity_filter_ganancia_pedido);
        //--------- Botones
        mImgClose = findViewById(R.id.imgClose);
        mBtnAplicar = findViewById(R.id.btnAplicar);
        //--------- Spinner
        mSpnPeriodo = findViewById(R.id.spnPeriodo);
        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters); //Deselecciona de forma manual los filtros
        mSpnVendedores = findViewById(R.id.spnVendedores);
        //--------- EditText
        mEtPedidoId = findViewById(R.id.etPedidoId);
        mSpnEstado = findViewById(R.id.spnEstado);
        mSpnTipoPedido = findViewById(R.id.spnTipoPedido);
        mEdtMontoDesde = findViewById(R.id.edtMontoDesde);
        mEdtMontoHasta = findViewById(R.id.edtMontoHasta);
        //--------- AutoCompleteEditText
        mEdtSearch = findViewById(R.id.edtSearch);
        //--------- Checkbox
        mChkDevoluciones = findViewById(R.id.chkDevoluciones);
        mChkMuestras = findViewById(R.id.chkMuestras);

        mImgDeleteFilters.setOnClickListener(this);
        mBtnAplicar.setOnClickListener(this);

        mImgClose.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        // Build
        buildPeriodoSpinner();
        buildVendedoresSpinner();
        buildEstadoSpinner();
        builtTypeOrderSpinner();
        builtAutoCompleteField();
        // Setup
        setOnTextChangeListener(mEdtMontoDesde);
        setOnTextChangeListener(mEdtMontoHasta);
        setOnItemClickListener(mEdtSearch);
        initialize();
        readLastFilters();
    }

    private void initialize() {
        // Both the order-id and search fields show a clear icon on the right while they have text;
        // tapping that icon empties the field.
        ResourcesHelper.disableFullscreenKeyboard(new EditText[]{mEdtMontoDesde, mEdtMontoHasta, mEtPedidoId, mEdtSearch});
        // PedidoId
        if (mEtPedidoId != null) {
            mEtPedidoId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (mEtPedidoId != null && mEtPedidoId.getText() != null) {
                        showHideClear(mEtPedidoId);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // Only a tap on the right drawable does anything. That drawable exists only while
            // showHideClear has put the close icon there.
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
        // Search
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                showHideClear(mEdtSearch);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Clearing the search also re-enables the field, which was disabled when a suggestion was
        // picked, and drops the stored CUIT so no client stays selected.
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
     * Masks an amount field as cents: every change strips "$", ",", "." and whitespace, treats the
     * digits as hundredths and formats them back with "." grouping and "," decimals.
     */
    private void setOnTextChangeListener(EditText edt) {
        edt.addTextChangedListener(new TextWatcher() {
            // Last text written by this watcher; a change equal to it is skipped, so the field's
            // own setText does not reformat it again.
            private String current = "";

            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int a, int b, int c) {
                // An emptied field is set to "0,00"; that setText fires this watcher again, and
                // the second pass formats the digits "000" as "0,00".
                if (StringHelper.isEmpty(edt.getText().toString())) {
                    edt.setText("0,00");
                } else if (!s.toString().equals(current)) {
                    // The watcher detaches itself while it rewrites the field, so its own setText
                    // does not call it recursively, and it reattaches at the end.
                    edt.removeTextChangedListener(this);

                    String cleanString = s.toString().replaceAll("[$,.\\s]", "");

                    double parsed = cleanString.isEmpty() ? 0 : Double.parseDouble(cleanString);
                    // Canada's currency format gives "." decimals and "," grouping; the swap
                    // through "%" then gives "," decimals and "." grouping. Typing so the digits
                    // read "123456" gives 1234.56, formatted "$1,234.56", then "1.234,56".
                    String formatted = NumberFormat.getCurrencyInstance(Locale.CANADA).format((parsed / 100));
                    formatted = formatted.replace("$", "").replace("\u20ac", "");
                    formatted = formatted.replace(",", "%").replace(".", ",").replace("%", ".");

                    current = formatted;
                    edt.setText(formatted);
                    // Keeps the cursor at the end, so new digits are always added as the lowest
                    // cents.
                    edt.setSelection(formatted.length());

                    edt.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

    }

    private void setOnItemClickListener(CustomEditText edt) {
        // Picking a suggestion hides the keyboard and locks the field so the chosen name can't be
        // edited; only the clear icon unlocks it.
        edt.setOnItemClickListener((parent, view, position, id) -> {
            ResourcesHelper.hideKeyboard(FilterGananciaPedidoActivity.this);
            Object obj = parent.getItemAtPosition(position);
            edt.setEnabled(false);
            if (obj instanceof String) {
                mIsClientSelected = true;
                checkIfSearchingIfNeeded(((String) obj).trim());
            }
        });
    }

    private void checkIfSearchingIfNeeded(String text) {
        if (text != null && !StringHelper.isEmpty(text)) {
            String cuit = mClientesMap.get(text);
            // A CUIT is kept only if it is a number of exactly 11 characters after trimming; any
            // other value leaves mSearchedCuit as it was.
            if (!StringHelper.isEmpty(cuit) && StringHelper.isLong(cuit) && (cuit.trim().length() == 11)) {
                mSearchedCuit = cuit.trim();
            }
        }
    }

    /**
     * Fills the client autocomplete from the clients OrderController holds. Clients missing a
     * razón social or a CUIT are left out.
     */
    private void builtAutoCompleteField() {
        mClientesMap = new HashMap<String, String>();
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
                // A threshold of 1 shows suggestions from the first typed character.
                mEdtSearch.setThreshold(1);
                mEdtSearch.setAdapter(adapter);
            }
        }
    }

    /**
     * Both overloads work the same way: the close icon is shown on the right only while the field
     * has text, and all compound drawables are removed otherwise.
     */
    private void showHideClear(CustomEditText et) {
        boolean isReady = et != null && et.getText().toString().length() > 0;
        if (isReady) {
            et.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_white, 0);
        } else {
            et.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void showHideClear(EditText et) {
        boolean isReady = et != null && et.getText().toString().length() > 0;
        if (isReady) {
            et.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_white, 0);
        } else {
            et.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * On focus, the listener posts scrollDown to run after 500 ms on a new Handler.
     */
    private void setFocusChangeListener(EditText edt) {
        edt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Handler handler = new Handler();
                handler.postDelayed(scrollDown(edt), 500);
            }
        });
    }

    private Runnable scrollDown(EditText edt) {
        // The runnable detaches the focus listener before requestFocus and reattaches it
        // afterwards, so requesting focus does not post another delayed runnable.
        return () -> {
            edt.setOnFocusChangeListener(null);
            edt.requestFocus();
            setFocusChangeListener(edt);
        };
    }

    private void buildPeriodoSpinner() {
        mCalendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();
        mPeriodArray.add("TODOS");
        int mes = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String anioCompleto = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int anio = Integer.parseInt(anioCompleto);

        for (int i = 0; i < 13; i++) {
            String mesString = String.format("%02d", mes);
            String periodo = anio + "-" + mesString;
            // The period is built before the month is moved back, so the first entry is the
            // current month itself.
            if (mes - 1 == 0) {
                mes = 12;
                anio = anio - 1;
            } else {
                mes = mes - 1;
            }
            mPeriodArray.add(periodo);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);

        mSpnPeriodo.setAdapter(adapter);
        mSpnPeriodo.setSelection(0);
    }

    private void buildVendedoresSpinner() {
        // The sellers spinner gets an adapter only when the user config lists sellers; otherwise
        // it has no items, and saveLastFilter and buildFilter must allow getSelectedItem to be
        // null.
        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null && config.getVendedores() != null && config.getVendedores().size() > 0) {
            mVendedoresMap = new HashMap<String, String>();
            mVendedoresList.add("TODOS");
            for (Vendedor v : config.getVendedores()) {
                if (v != null && !StringHelper.isEmpty(v.getNombre())) {
                    mVendedoresMap.put(v.getNombre().trim(), v.getUsuario());
                    mVendedoresList.add(v.getNombre().trim());
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_media, mVendedoresList);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);

            mSpnVendedores.setAdapter(adapter);
            mSpnVendedores.setSelection(0);
        }
    }

    /**
     * Estado and tipo pedido come from string arrays, and buildFilter reads position 0 of each as
     * "no filter".
     */
    private void buildEstadoSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.detalle_ganancia_estado_filter, R.layout.item_spinner_media);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnEstado.setAdapter(adapter);
        mSpnEstado.setSelection(0);
    }

    private void builtTypeOrderSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.tipo_order_ganancia_producto, R.layout.item_spinner_media);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnTipoPedido.setAdapter(adapter);
    }

    @Override
    public void setSelectionSprinner(Spinner sprinner, List<String> array, String selectedValue, int layoutAdapter, int drowDownLayout) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, layoutAdapter, array);
        adapter.setDropDownViewResource(drowDownLayout);
        sprinner.setAdapter(adapter);
        if (selectedValue != null) {
            int spinnerPosition = adapter.getPosition(selectedValue);
            sprinner.setSelection(spinnerPosition);
        }
    }

    private void saveLastFilter() {
//      Values
        saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpnPeriodo.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_PEDIDO_ID", mEtPedidoId.getText().toString());
        saveOrRemoveFilter("KEY_SELLER_FILTERED", mSpnVendedores.getSelectedItem() != null ? mSpnVendedores.getSelectedItem().toString() : Constantes.EMPTY);
        saveOrRemoveFilter("KEY_ESTADO", mSpnEstado.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_TIPO_PEDIDO", mSpnTipoPedido.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_SINCE_AMOUNT_FILTERED", mEdtMontoDesde.getText().toString().trim());
        saveOrRemoveFilter("KEY_UNTIL_AMOUNT_FILTERED", mEdtMontoHasta.getText().toString().trim());
        saveOrRemoveFilter("KEY_CLIENT_NAME_FILTERED", mEdtSearch.getText().toString());
//      Check
        saveOrRemoveFilter("KEY_VER_DEVOLUCIONES", mChkDevoluciones.isChecked());
        saveOrRemoveFilter("KEY_VER_MUESTRAS", mChkMuestras.isChecked());
    }

    /**
     * Each string preference is applied only when it is non-empty, so a key removed by
     * saveOrRemoveFilter leaves the default set by the builders.
     */
    private void readLastFilters() {
        String selectedPeriod = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
        if (!StringHelper.isEmpty(selectedPeriod)) {
            // The period is matched by text against the list built today, so a stored "yyyy-MM"
            // must also be in that list to be found.
            setSelectionSprinner(mSpnPeriodo, mPeriodArray, selectedPeriod, R.layout.item_spinner_media, R.layout.item_spinner_media);
        }
        String selectedOrder = StorageHelper.getInstance().getPreferences("KEY_PEDIDO_ID");
        if (!StringHelper.isEmpty(selectedOrder)) {
            mEtPedidoId.setText(selectedOrder);
        }
        String sellerName = StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");
        if (!StringHelper.isEmpty(sellerName)) {
            setSelectionSprinnerFilter(mSpnVendedores, mVendedoresList, sellerName);
        }
        String estado = StorageHelper.getInstance().getPreferences("KEY_ESTADO");
        if (!StringHelper.isEmpty(estado)) {
            setSelectionSprinnerFilter(mSpnEstado, R.array.detalle_ganancia_estado_filter, estado);
        }
        String tipoPedido = StorageHelper.getInstance().getPreferences("KEY_TIPO_PEDIDO");
        if (!StringHelper.isEmpty(tipoPedido)) {
            setSelectionSprinnerFilter(mSpnTipoPedido, R.array.tipo_order_ganancia_producto, tipoPedido);
        }
        String sinceAmount = StorageHelper.getInstance().getPreferences("KEY_SINCE_AMOUNT_FILTERED");
        if (!StringHelper.isEmpty(sinceAmount)) {
            // A restored amount goes through the cents watcher: "12,34" has the digits 1234, which
            // format back to "12,34", so the text does not change.
            mEdtMontoDesde.setText(sinceAmount);
        }
        String untilAmount = StorageHelper.getInstance().getPreferences("KEY_UNTIL_AMOUNT_FILTERED");
        if (!StringHelper.isEmpty(untilAmount)) {
            mEdtMontoHasta.setText(untilAmount);
        }
        String clientName = StorageHelper.getInstance().getPreferences("KEY_CLIENT_NAME_FILTERED");
        if (!StringHelper.isEmpty(clientName)) {
            mEdtSearch.setText(clientName);
            // A restored client name counts as selected, but the field stays enabled and
            // mSearchedCuit is not set.
            mIsClientSelected = true;
        }
//      Check
        boolean selectedVerDevoluciones = StorageHelper.getInstance().getBoolPreferences("KEY_VER_DEVOLUCIONES");
        mChkDevoluciones.setChecked(selectedVerDevoluciones);

        boolean selectedVerMuestras = StorageHelper.getInstance().getBoolPreferences("KEY_VER_MUESTRAS");
        mChkMuestras.setChecked(selectedVerMuestras);
    }

    private void saveOrRemoveFilter(String key, String value) {
        // An empty value removes the key instead of storing an empty string, which readLastFilters
        // would skip anyway.
        if (StringHelper.isEmpty(value)) {
            StorageHelper.getInstance().remove(key);
        } else {
            StorageHelper.getInstance().putPreferences(key, value);
        }
    }

    /**
     * Boolean filters are always written, with no remove case.
     */
    private void saveOrRemoveFilter(String key, boolean value) {
        StorageHelper.getInstance().putBoolPreferences(key, value);
    }
//----------------------------------------------------------------------------------------------
//---------------Creo el filtro y lo devuelvo como resultado -----------------------------------
//----------------------------------------------------------------------------------------------

    private void buildFilter() {
        Filter filter = new Filter();
        // Create filter
        // Pedido ID
        filter.setPedido_id(mEtPedidoId.getText().toString().length() > 0 ? mEtPedidoId.getText().toString() : null);

        // Period
        if (mSpnPeriodo.getSelectedItemPosition() != 0) {
            filter.setPeriodo(mSpnPeriodo.getSelectedItem().toString());
        } else filter.setPeriodo(null);

        // Estado
        if (mSpnEstado.getSelectedItemPosition() == 0) {
            filter.setEstado(null);
        } else {
            filter.setEstado(mSpnEstado.getSelectedItem().toString());
        }

        // Vendedor
        if (mSpnVendedores.getSelectedItem() == null || mSpnVendedores.getSelectedItem().toString().compareTo("TODOS") == 0) {
            filter.setVendedor(null);
        } else {
            // The seller name shown is mapped to the user's identifier. The map is read only when
            // an item is selected, and items exist only when the map was built.
            filter.setVendedor(mVendedoresMap.get(mSpnVendedores.getSelectedItem().toString()));
        }

        // Tipo de pedido
        if (mSpnTipoPedido.getSelectedItemPosition() == 0) {
            filter.setTipo_pedido(null);
        } else {
            filter.setTipo_pedido(mSpnTipoPedido.getSelectedItem().toString());
        }

        // Monto desde
        filter.setMonto_desde(mEdtMontoDesde.getText().toString().compareTo("0,00") == 0 ? null : mEdtMontoDesde.getText().toString()
                .replace(".", "").replace(",", "."));
        // Monto hasta
        filter.setMonto_hasta(mEdtMontoHasta.getText().toString().compareTo("0,00") == 0 ? null : mEdtMontoHasta.getText().toString()
                .replace(".", "").replace(",", "."));

        // Cliente
        String cuit = null;
        // The CUIT is looked up by the search field's current text in mClientesMap, so text that
        // matches no razón social gives null, as does an empty field.
        filter.setCuit(!StringHelper.isEmpty(mEdtSearch.getText().toString()) ? mClientesMap.get(mEdtSearch.getText().toString()) : cuit);

        // Both flags are sent as the strings "1" or "0".
        filter.setVer_devoluciones(mChkDevoluciones.isChecked() ? "1" : "0");
        // Muestras
        filter.setMuestras(!mChkMuestras.isChecked() ? "0" : "1");
        // Saved before finishing, so the next time this screen opens it shows the choices just
        // applied.
        saveLastFilter();

        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FILTER_RESULT", filter);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void cleanFormFilters() {
        //--------- Spinner
        mSpnPeriodo.setSelection(0);
        //--------- EditText
        mEtPedidoId.setText(Constantes.EMPTY);
        // The cents watcher turns "0.00" into "0,00", which buildFilter reads as no amount limit.
        mEdtMontoDesde.setText("0.00");
        mEdtMontoHasta.setText("0.00");
        mSpnEstado.setSelection(0);
        mSpnVendedores.setSelection(0);
        //--------- AutoCompleteEditText
        mEdtSearch.setText(Constantes.EMPTY);
        mEdtSearch.setEnabled(true);
        mSearchedCuit = null;
        //--------- Spinner
        mSpnTipoPedido.setSelection(0);
        //--------- Checkbox
        mChkDevoluciones.setChecked(false);
        mChkMuestras.setChecked(false);

        // Runs after the widgets are reset.
        removeFilterDetalleGanancia();
    }

    @Override
    public void onClick(View view) {
        // Only apply and delete-filters are routed here; close uses the lambda set in onCreate.
        int id = view.getId();
        if (id == R.id.btnAplicar) {
            buildFilter();
        } else if (id == R.id.imgDeleteFilters) {
            cleanFormFilters();
        }
    }

    @Override
    public void onUserInteraction() {
        // Every user interaction sets userIsInteracting to true.
        super.onUserInteraction();
        userIsInteracting = true;
    }

}
