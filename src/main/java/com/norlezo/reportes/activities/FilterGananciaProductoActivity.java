/*
 * Shows a filter form for a per-product earnings report, restores the last filter the user
 * applied, and returns the new one to the caller as a Parcelable result. onCreate builds the
 * period, seller, status, order-type and sort spinners and the client suggestions from data held
 * by the order and user controllers, attaches formatters and clear icons to the text boxes, then
 * reads saved preferences back into the form; this order matters because restoring needs the
 * adapters, lists and maps already in place. Applying turns each control into a Filter field, with
 * the first spinner entry or an empty box meaning no filter, saves the values under preference
 * keys, and finishes with RESULT_OK. Clearing resets the form, and the close icon finishes with
 * RESULT_CANCELED.
 */
package com.norlezo.reportes.activities;

import android.annotation.SuppressLint;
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

public class FilterGananciaProductoActivity extends BaseActivity {
    private ImageView mImgClose;
    private Button mBtnAplicar;
    private Spinner mSpnPeriodo, mSpnVendedores, mSpnEstado, mSpnTipoPedido, mSpnOrder;
    private EditText mEdtMontoDesde, mEdtMontoHasta;
    private TextView mImgDeleteFilters;
    private CustomEditText mEtPedidoId, mEtProducto, mEdtGananciaDesde, mEdtGananciaHasta;
    private CustomEditText mEdtSearch;
    /**
     * Filled once in onCreate: seller display name (trimmed) to user, and client company name to
     * CUIT; buildFilter uses them to turn what the spinner or search box shows into the value sent
     * in the Filter.
     */
    private HashMap<String, String> mVendedoresMap, mClientesMap;
    private Calendar mCalendar;
    private List<String> mVendedoresList = new ArrayList<>(), mPeriodArray;
    /**
     * mIsClientSelected is set when a client is picked from the suggestions or restored from
     * preferences.
     */
    private boolean userIsInteracting, mIsClientSelected;
    /**
     * Holds the CUIT of the picked client only when it is numeric and 11 characters long; cleared
     * by the search clear icon and by cleanFormFilters.
     */
    private String mSearchedCuit;
    private CheckBox mChkDisc;

    /**
     * Wires the views and then runs the builders in a fixed order: spinners and client suggestions
     * first, then the text listeners, and readLastFilters last, so restored values find their
     * adapters filled and pass through the amount, percent and clear-icon listeners just like
     * typed text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_ganancia_producto);
        mImgClose = findViewById(R.id.imgClose);
        mBtnAplicar = findViewById(R.id.btnAplicar);
        mSpnPeriodo = findViewById(R.id.spnPeriodo);
        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);
        mSpnVendedores = findViewById(R.id.spnVendedores);
        mEtPedidoId = findViewById(R.id.etPedidoId);
        mSpnEstado = findViewById(R.id.spnEstado);
        mSpnTipoPedido = findViewById(R.id.spnTipoPedido);
        mEtProducto = findViewById(R.id.etProducto);
        mSpnOrder = findViewById(R.id.spnOrder);
        mEdtMontoDesde = findViewById(R.id.edtMontoDesde);
        mEdtMontoHasta = findViewById(R.id.edtMontoHasta);
        mEdtSearch = findViewById(R.id.edtSearch);
        mEdtGananciaDesde = findViewById(R.id.edtGananciaDesde);
        mEdtGananciaHasta = findViewById(R.id.edtGananciaHasta);
        mChkDisc = findViewById(R.id.chkDisc);

        mImgDeleteFilters.setOnClickListener(this);
        mBtnAplicar.setOnClickListener(this);
        // Closing drops any edits: nothing is saved and the caller gets RESULT_CANCELED without a
        // Filter.
        mImgClose.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        buildPeriodoSpinner();
        buildVendedoresSpinner();
        buildEstadoSpinner();
        builtTypeOrderSpinner();
        buildOrdenSpinner();
        builtAutoCompleteField();
        setOnTextChangeListener(mEdtMontoDesde);
        setOnTextChangeListener(mEdtMontoHasta);
        setOnItemClickListener(mEdtSearch);
        initialize();
        readLastFilters();
    }

    /**
     * Adds clear-icon behaviour to the text boxes: each text change shows or hides the right-hand
     * close drawable, and tapping that drawable empties the box. The two earnings boxes also keep
     * a trailing percent sign.
     */
    private void initialize() {
        ResourcesHelper.disableFullscreenKeyboard(mEdtMontoDesde, mEdtMontoHasta, mEtPedidoId, mEtProducto, mEdtSearch, mEdtGananciaDesde, mEdtGananciaHasta);

        if (mEtPedidoId != null) {
            mEtPedidoId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (mEtPedidoId != null && mEtPedidoId.getText() != null) {
                        showHideClear(mEtPedidoId);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Only the RIGHT drawable, the close icon set by showHideClear, reacts; clearing the
            // text fires the watcher again, which then removes the icon.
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
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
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
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                showHideClear(mEdtSearch);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Besides emptying the box, re-enables it, because choosing a suggestion disables it, and
        // forgets the CUIT taken from that choice.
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
        mEdtGananciaDesde.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showHideClear(mEdtGananciaDesde);
            }

            // Appends "%" to any non-empty text lacking one and puts the cursor just before it, so
            // further digits go ahead of the sign: typing 1 gives "1%", then 2 gives "12%". The
            // watcher detaches itself first because setText would otherwise call it again; an
            // emptied box stays empty.
            @Override
            public void afterTextChanged(Editable s) {
                mEdtGananciaDesde.removeTextChangedListener(this);
                String text = s.toString();
                if (!text.contains("%") && !StringHelper.isEmpty(text)) {
                    text += "%";
                    mEdtGananciaDesde.setText(text);
                    mEdtGananciaDesde.setSelection(text.length() - 1);
                }
                mEdtGananciaDesde.addTextChangedListener(this);
            }
        });
        mEdtGananciaDesde.setDrawableClickListener(target -> {
            switch (target) {
                case RIGHT:
                    mEdtGananciaDesde.setText(Constantes.EMPTY);
                    break;
                default:
                    break;
            }
        });
        mEdtGananciaHasta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showHideClear(mEdtGananciaHasta);
            }

            // Same percent handling as the lower bound: non-empty text without "%" gets it
            // appended, with the cursor left before the sign, and the watcher is detached around
            // its own setText.
            @Override
            public void afterTextChanged(Editable s) {
                mEdtGananciaHasta.removeTextChangedListener(this);
                String text = s.toString();
                if (!text.contains("%") && !StringHelper.isEmpty(text)) {
                    text += "%";
                    mEdtGananciaHasta.setText(text);
                    mEdtGananciaHasta.setSelection(text.length() - 1);
                }
                mEdtGananciaHasta.addTextChangedListener(this);
            }
        });
        mEdtGananciaHasta.setDrawableClickListener(target -> {
            switch (target) {
                case RIGHT:
                    mEdtGananciaHasta.setText(Constantes.EMPTY);
                    break;
                default:
                    break;
            }
        });
    }

    // Reformats the typed digits as an amount with "." thousands and "," decimals
    private void setOnTextChangeListener(EditText edt) {
        edt.addTextChangedListener(new TextWatcher() {
            // Last text this watcher wrote; text equal to it is skipped, so the watcher's own
            // setText does not trigger another reformat.
            private String current = "";

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied box is refilled with "0,00"; that setText runs this method again with
                // non-empty text, which takes the formatting branch and stores "0,00" as current.
                if (StringHelper.isEmpty(edt.getText().toString())) {
                    edt.setText("0,00");
                } else if (!s.toString().equals(current)) {
                    edt.removeTextChangedListener(this);
                    // Keeps only the digits and reads them as cents. Example: the box shows "0,00"
                    // and 5 is typed, giving "0,005"; stripping leaves "0005", parsed as 5 and
                    // divided by 100 to 0.05. Typing 1, 2, 3, 4, 5, 6 in turn ends at 123456, read
                    // as 1234.56.
                    String cleanString = s.toString().replaceAll("[$,.\\s]", "");
                    double parsed = cleanString.isEmpty() ? 0 : Double.parseDouble(cleanString);
                    // The Canadian currency format yields "$1,234.56"; after the symbols are
                    // removed, "%" serves as a temporary mark so commas and dots can swap, giving
                    // "1.234,56". The watcher is detached around setText so its own change does
                    // not re-enter, and the cursor goes to the end.
                    String formatted = NumberFormat.getCurrencyInstance(Locale.CANADA).format(parsed / 100)
                            .replace("$", "")
                            .replace("€", "")
                            .replace(",", "%")
                            .replace(".", ",")
                            .replace("%", ".");
                    current = formatted;
                    edt.setText(formatted);
                    edt.setSelection(formatted.length());
                    edt.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * After a suggestion is chosen the keyboard is hidden and the box is disabled so the chosen
     * company name stays as shown; only the clear icon enables it again.
     */
    private void setOnItemClickListener(CustomEditText edt) {
        edt.setOnItemClickListener((parent, view, position, id) -> {
            ResourcesHelper.hideKeyboard(FilterGananciaProductoActivity.this);
            Object o = parent.getItemAtPosition(position);
            edt.setEnabled(false);
            if (o instanceof String) {
                mIsClientSelected = true;
                checkIfSearchingIfNeeded(((String) o).trim());
            }
        });
    }


    /**
     * Looks up the CUIT for the chosen company name and keeps it only when StringHelper reports it
     * as a long and it has 11 characters after trimming; a name missing from the map or a CUIT of
     * any other form leaves the previous value in place.
     */
    private void checkIfSearchingIfNeeded(String razonSocial) {
        if (razonSocial != null && !StringHelper.isEmpty(razonSocial)) {
            if (!StringHelper.isEmpty(mClientesMap.get(razonSocial))) {
                String cuit = mClientesMap.get(razonSocial);
                if (!StringHelper.isEmpty(cuit) && StringHelper.isLong(cuit)) {
                    if (cuit.trim().length() == 11) {
                        mSearchedCuit = cuit.trim();
                    }
                }
            }
        }
    }


    /**
     * Lists only clients that have both a company name and a CUIT. If two clients share a name,
     * both names appear in the suggestions but the map keeps the CUIT of the later one. With
     * threshold 1 suggestions appear after the first character; with no usable clients no adapter
     * is set and the box takes free text.
     */
    private void builtAutoCompleteField() {
        mClientesMap = new HashMap<>();
        List<Cliente> mClientes = OrderController.getInstance().getmClientes();
        if (mClientes != null && mClientes.size() > 0) {
            List<String> clientesString = new ArrayList<>();
            for (Cliente c : mClientes) {
                if (c != null) {
                    if (!StringHelper.isEmpty(c.getRazon_social())
                            && !StringHelper.isEmpty(c.getCuit())) {
                        mClientesMap.put(c.getRazon_social(), c.getCuit());
                        clientesString.add(c.getRazon_social());
                    }
                }
            }
            if (clientesString.size() > 0) {
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_spinner_media, clientesString);
                mEdtSearch.setThreshold(1);
                mEdtSearch.setAdapter(adapter);
            }
        }
    }

    /**
     * Shows the white close icon on the right when the box has text and removes every compound
     * drawable when it is empty; the RIGHT drawable click listeners act on this icon.
     */
    private void showHideClear(CustomEditText et) {
        boolean isReady = et != null && et.getText().toString().length() > 0 ? true : false;
        if (isReady) {
            et.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_white, 0);
        } else {
            et.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void showHideClear(EditText et) {
        boolean isReady = et != null && et.getText().toString().length() > 0 ? true : false;
        if (isReady) {
            et.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_white, 0);
        } else {
            et.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setFocusChangeListener(EditText edt) {
        edt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                Handler handler = new Handler();
                handler.postDelayed(scrollDown(edt), 500);
            }
        });
    }

    private Runnable scrollDown(EditText edt) {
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
        int fechaActualMes = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String fechaActualAnioCompleto = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int fechaActualAnio = Integer.parseInt(fechaActualAnioCompleto);
        int i = 0;
        do {
            String fechaActualMesStrng = String.format("%02d", fechaActualMes);
            String entry = fechaActualAnio + "-" + fechaActualMesStrng;
            // The entry text is built before the decrement, so the first entry is the current
            // month; after month 1 the next step is December of the previous year.
            if (fechaActualMes - 1 == 0) {
                fechaActualMes = 12;
                fechaActualAnio = fechaActualAnio - 1;
            } else {
                fechaActualMes = fechaActualMes - 1;
            }
            mPeriodArray.add(entry);
            i++;
        }
        while (i < 13);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                R.layout.item_spinner_media, mPeriodArray);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnPeriodo.setAdapter(dataAdapter);
        mSpnPeriodo.setSelection(1);
    }

    private void buildVendedoresSpinner() {
        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null && config.getVendedores() != null && config.getVendedores().size() > 0) {
            mVendedoresMap = new HashMap<>();
            mVendedoresList.add("TODOS");
            for (Vendedor v : config.getVendedores()) {
                if (v != null && !StringHelper.isEmpty(v.getNombre())) {
                    mVendedoresMap.put(v.getNombre().trim(), v.getUsuario());
                    mVendedoresList.add(v.getNombre().trim());
                }
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    R.layout.item_spinner_media, mVendedoresList);
            dataAdapter.setDropDownViewResource(R.layout.item_spinner_media);
            mSpnVendedores.setAdapter(dataAdapter);
            mSpnVendedores.setSelection(0);
        }
    }

    /**
     * The status, order-type and sort spinners come from string-array resources; buildFilter
     * treats their position 0 as no filter.
     */
    private void buildEstadoSpinner() {
        ArrayAdapter dataAdapter = ArrayAdapter.createFromResource(this,
                R.array.detalle_ganancia_estado_filter, R.layout.item_spinner_media);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnEstado.setAdapter(dataAdapter);
        mSpnEstado.setSelection(0);
    }

    private void builtTypeOrderSpinner() {
        ArrayAdapter dataAdapter = ArrayAdapter.createFromResource(this,
                R.array.tipo_order_ganancia_producto, R.layout.item_spinner_media);
        dataAdapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnTipoPedido.setAdapter(dataAdapter);
    }

    public void buildOrdenSpinner() {
        ArrayAdapter<String> adapterOrden = new ArrayAdapter<>(this, R.layout.item_spinner_media,
                getResources().getStringArray(R.array.filter_order_by_ganancia_producto));
        adapterOrden.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnOrder.setAdapter(adapterOrden);
        mSpnOrder.setSelection(0);
    }

    /**
     * Replaces the spinner's adapter with a new one over the given list and, when a value is
     * given, selects the position ArrayAdapter.getPosition finds for it by equality.
     * readLastFilters uses it to restore the saved period into mPeriodArray.
     */
    @Override
    public void setSelectionSprinner(Spinner sprinner, List<String> array
            , String selectedValue, int layoutAdapter, int drowDownLayout) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                layoutAdapter, array);
        dataAdapter.setDropDownViewResource(drowDownLayout);
        sprinner.setAdapter(dataAdapter);
        if (selectedValue != null) {
            int spinnerPosition = dataAdapter.getPosition(selectedValue);
            sprinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Stores every field under a fixed preference key in the form the user sees: spinner text,
     * amounts with "." thousands and "," decimals, and earnings with "%". Empty text removes its
     * key so reading back keeps the built-in default; the discontinued flag is always written.
     */
    private void saveLastFilter() {
        // PERIOD
        saveOrRemoveFilter("KEY_PERIOD_FILTERED", mSpnPeriodo.getSelectedItem().toString());
        // PEDIDO ID
        saveOrRemoveFilter("KEY_PEDIDO_ID", mEtPedidoId.getText().toString());
        // SELLER
        saveOrRemoveFilter("KEY_SELLER_FILTERED", mSpnVendedores.getSelectedItem() != null ? mSpnVendedores.getSelectedItem().toString() : null);
        // ESTADO
        saveOrRemoveFilter("KEY_ESTADO", mSpnEstado.getSelectedItem().toString());
        // TIPO DE PEDIDO
        saveOrRemoveFilter("KEY_TIPO_PEDIDO", mSpnTipoPedido.getSelectedItem().toString());
        // CODIGO PRODUCTO
        saveOrRemoveFilter("KEY_CODIGO_PRODUCTO", mEtProducto.getText().toString());
        // ORDERED BY
        saveOrRemoveFilter("KEY_ORDER_FILTERED", mSpnOrder.getSelectedItem().toString());
        // SINCE AMOUNT
        saveOrRemoveFilter("KEY_SINCE_AMOUNT_FILTERED", mEdtMontoDesde.getText().toString().trim());
        // UNTIL AMOUNT
        saveOrRemoveFilter("KEY_UNTIL_AMOUNT_FILTERED", mEdtMontoHasta.getText().toString().trim());
        // CLIENT NAME
        saveOrRemoveFilter("KEY_CLIENT_NAME_FILTERED", mEdtSearch.getText().toString());
        // EARNINGS SINCE
        saveOrRemoveFilter("KEY_SINCE_EARNINGS_FILTERED", mEdtGananciaDesde.getText().toString());
        // EARNINGS UNTIL
        saveOrRemoveFilter("KEY_UNTIL_EARNINGS_FILTERED", mEdtGananciaHasta.getText().toString());
        // DISCONTINUO
        saveOrRemoveFilter("KEY_DISCONTINUO_FILTERED", mChkDisc.isChecked());
    }

    /**
     * Reads each key written by saveLastFilter back into its control and skips keys that are
     * missing or empty, so those controls keep the defaults set by the builders, such as the
     * current month in the period spinner. Restored amounts pass through the amount formatter
     * again; since they are already formatted, reparsing the digits gives the same text, e.g.
     * "1.234,56". Restored earnings already carry "%", so none is added.
     */
    private void readLastFilters() {
        // PERIOD
        String selectedPeriod = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
        if (!StringHelper.isEmpty(selectedPeriod)) {
            setSelectionSprinner(mSpnPeriodo, mPeriodArray, selectedPeriod
                    , R.layout.item_spinner_media, R.layout.item_spinner_media);
        }
        // PEDIDO ID
        String selectedOrder = StorageHelper.getInstance().getPreferences("KEY_PEDIDO_ID");
        if (!StringHelper.isEmpty(selectedOrder)) {
            mEtPedidoId.setText(selectedOrder);
        }
        // SELLER
        String sellerName = StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");
        if (!StringHelper.isEmpty(sellerName)) {
            setSelectionSprinnerFilter(mSpnVendedores, mVendedoresList, sellerName);
        }
        // ESTADO
        String estado = StorageHelper.getInstance().getPreferences("KEY_ESTADO");
        if (!StringHelper.isEmpty(estado)) {
            setSelectionSprinnerFilter(mSpnEstado, R.array.detalle_ganancia_estado_filter, estado);
        }
        // TIPO PEDIDO
        String tipoPedido = StorageHelper.getInstance().getPreferences("KEY_TIPO_PEDIDO");
        if (!StringHelper.isEmpty(tipoPedido)) {
            setSelectionSprinnerFilter(mSpnTipoPedido, R.array.tipo_order_ganancia_producto, tipoPedido);
        }
        // PRODUCTO
        String selectedProduct = StorageHelper.getInstance().getPreferences("KEY_CODIGO_PRODUCTO");
        if (!StringHelper.isEmpty(selectedProduct)) {
            mEtProducto.setText(selectedProduct);
        }
        // ORDER BY
        String tipoOrderBy = StorageHelper.getInstance().getPreferences("KEY_ORDER_FILTERED");
        if (!StringHelper.isEmpty(tipoOrderBy)) {
            setSelectionSprinnerFilter(mSpnOrder, R.array.filter_order_by_ganancia_producto, tipoOrderBy);
        }
        // SINCE AMOUNT
        String sinceAmount = StorageHelper.getInstance().getPreferences("KEY_SINCE_AMOUNT_FILTERED");
        if (!StringHelper.isEmpty(sinceAmount)) {
            mEdtMontoDesde.setText(sinceAmount);
        }
        // UNTIL AMOUNT
        String untilAmount = StorageHelper.getInstance().getPreferences("KEY_UNTIL_AMOUNT_FILTERED");
        if (!StringHelper.isEmpty(untilAmount)) {
            mEdtMontoHasta.setText(untilAmount);
        }
        // CLIENT NAME
        String clientName = StorageHelper.getInstance().getPreferences("KEY_CLIENT_NAME_FILTERED");
        // The saved company name comes back as plain text with mIsClientSelected set; the box
        // stays enabled and mSearchedCuit is not restored, while buildFilter gets the CUIT again
        // from mClientesMap by that name.
        if (!StringHelper.isEmpty(clientName)) {
            mEdtSearch.setText(clientName);
            mIsClientSelected = true;
        }
        // EARNINGS SINCE
        String sinceEarningns = StorageHelper.getInstance().getPreferences("KEY_SINCE_EARNINGS_FILTERED");
        if (!StringHelper.isEmpty(sinceEarningns)) {
            mEdtGananciaDesde.setText(sinceEarningns);
        }
        // EARNINGS UNTIL
        String untilEarnings = StorageHelper.getInstance().getPreferences("KEY_UNTIL_EARNINGS_FILTERED");
        if (!StringHelper.isEmpty(untilEarnings)) {
            mEdtGananciaHasta.setText(untilEarnings);
        }
        // DISCONTINUO
        boolean selectedVerDiscon = StorageHelper.getInstance().getBoolPreferences("KEY_DISCONTINUO_FILTERED");
        mChkDisc.setChecked(selectedVerDiscon);
    }

    /**
     * Text empty per StringHelper.isEmpty removes the key instead of storing an empty string.
     */
    private void saveOrRemoveFilter(String key, String value) {
        if (StringHelper.isEmpty(value)) {
            StorageHelper.getInstance().remove(key);
        } else {
            StorageHelper.getInstance().putPreferences(key, value);
        }
    }

    /**
     * Booleans are always stored, so unchecking persists as false.
     */
    private void saveOrRemoveFilter(String key, boolean value) {

        StorageHelper.getInstance().putBoolPreferences(key,value);

    }


    private void buildFilter() {
        Filter fc = new Filter();
        // The order id is kept whenever it has any characters, while the product code goes through
        // StringHelper.isEmpty.
        fc.setPedido_id(mEtPedidoId.getText().toString().length() > 0 ? mEtPedidoId.getText().toString() : null);
        fc.setCodigo(!StringHelper.isEmpty(mEtProducto.getText().toString()) ? mEtProducto.getText().toString() : null);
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
            // Sends the seller's user rather than the shown name, through mVendedoresMap.
            fc.setVendedor(mVendedoresMap.get(mSpnVendedores.getSelectedItem().toString()));
        }
        if (mSpnTipoPedido.getSelectedItemPosition() == 0) {
            fc.setTipo_pedido(null);
        } else {
            fc.setTipo_pedido(mSpnTipoPedido.getSelectedItem().toString());
        }
        fc.setOrden(mSpnOrder.getSelectedItemPosition() != 0 ? mSpnOrder.getSelectedItem().toString() : null);
        // Converts the shown amount to dot-decimal form by removing thousands dots and turning the
        // comma into a dot: "1.234,56" becomes "1234.56".
        fc.setMonto_desde(mEdtMontoDesde.getText().toString().compareTo("0,00") == 0 ? null : mEdtMontoDesde.getText().toString().replace(".", "").replace(",", "."));
        fc.setMonto_hasta(mEdtMontoHasta.getText().toString().compareTo("0,00") == 0 ? null : mEdtMontoHasta.getText().toString().replace(".", "").replace(",", "."));
        // The CUIT comes from looking up the box text as a company name; free text that is not a
        // known name gives null.
        fc.setCuit(!StringHelper.isEmpty(mEdtSearch.getText().toString()) ? mClientesMap.get(mEdtSearch.getText().toString()) : null);
        // The percent sign is stripped, so "12%" is sent as "12".
        fc.setGanancia_desde(mEdtGananciaDesde.getText().toString().compareTo(Constantes.EMPTY) == 0 ? null : mEdtGananciaDesde.getText().toString().replace("%", ""));
        fc.setGanancia_hasta(mEdtGananciaHasta.getText().toString().compareTo(Constantes.EMPTY) == 0 ? null : mEdtGananciaHasta.getText().toString().replace("%", ""));
        // The discontinued flag travels as "1" or "0", never null.
        fc.setDiscontinuos(mChkDisc.isChecked() ? "1" : "0");
        // Saving happens only on apply, so cancelling keeps the previously saved filter.
        saveLastFilter();
        Intent returnIntent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("KEY_FILTER_RESULT", fc);
        returnIntent.putExtras(b);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Returns every control to its starting state, re-enables the client box, forgets the chosen
     * CUIT and calls removeFilterDetalleGanancia. The amounts are set to "0.00" and their watchers
     * reformat that to "0,00", the value buildFilter reads as no amount.
     */
    private void cleanFormFilters() {
        mSpnPeriodo.setSelection(0);
        mSpnOrder.setSelection(0);
        mEtProducto.setText(Constantes.EMPTY);
        mEtPedidoId.setText(Constantes.EMPTY);
        mEdtMontoDesde.setText("0.00");
        mEdtMontoHasta.setText("0.00");
        mSpnEstado.setSelection(0);
        mSpnVendedores.setSelection(0);
        mEdtSearch.setText(Constantes.EMPTY);
        mEdtSearch.setEnabled(true);
        mSearchedCuit = null;
        mSpnTipoPedido.setSelection(0);
        mEdtGananciaDesde.setText(Constantes.EMPTY);
        mEdtGananciaHasta.setText(Constantes.EMPTY);
        mChkDisc.setChecked(false);
        removeFilterDetalleGanancia();
    }

    /**
     * Handles the apply button and the delete-filters view registered in onCreate; other ids are
     * ignored.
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
            default:
                break;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }
}
