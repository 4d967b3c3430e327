/*
 * Collects order filter choices and returns them to the calling screen as a Filter parcelable
 * under "KEY_FILTER_RESULT" with RESULT_OK. The choices are seller, month period, order state,
 * order type, amount range, client, delivery date range and confirmation period. onCreate finds
 * the views, fills the spinners from the user config and a string-array resource, and attaches the
 * formatting and autocomplete listeners. It then restores the last applied values from
 * StorageHelper preferences, and only after that wires the two date pickers. Applying runs
 * buildFilter, which reads every control, writes the same values back through saveLastFilter and
 * finishes. The userIsInteracting flag, set by onUserInteraction, keeps the period spinner, the
 * confirmation spinner and the date fields apart, so a user choice in one resets the others.
 */
package com.norlezo.reportes.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlezo.reportes.R;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.Pedido;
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
import java.util.Map;

/**
 * The apply button and the delete-filters text are dispatched by view id in onClick; the close
 * icon uses its own lambda instead.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {

    private Spinner mSpnVendedores, mSpnPeriodos, mSpnEstado, mSpnTipoPedido, mSpnPeriodoConfirmacion;
    private ImageView mImgClose;
    private Button mBtnAplicar;
    private ArrayList<String> mVendedoresList;
    private Map<String, String> mVendedoresMap, mClientesMap;
    private EditText mEdtMontoDesde, mEdtMontoHasta;
    /**
     * Because these are typed as CustomEditText, the search and order-number fields bind to the
     * CustomEditText overload of setOnTextChangeListener. The amount fields, typed as EditText,
     * get the currency formatter instead.
     */
    private CustomEditText mEdtSearch, mEdtPedidoNro, mEdtFechaDesde, mEdtFechaHasta;
    private String mBaseActivity, mSearchedCuit, mPeriodFilterNumber;
    private TextView mImgDeleteFilters;
    private boolean mIsClientSelected;
    private List<String> mPeriodArray, mStateArray, mSellerArray;
    /**
     * Each date field owns its own Calendar, so its picker reopens on the date last chosen there.
     * mCalendar only seeds the list of periods.
     */
    private Calendar mCalendar, mCalendarDesde = Calendar.getInstance(), mCalendarHasta = Calendar.getInstance();
    private ArrayAdapter<String> adapterSeller;
    private RelativeLayout mRelativeTopContainer;
    /**
     * Set to true after any touch or key event. The spinner and date-picker listeners clear it
     * before calling setSelection on the other controls, so those programmatic selections do not
     * cascade into clearing more fields.
     */
    private boolean userIsInteracting;

    /**
     * Debounce state for input_finish_checker: mLastTextEdit is the time of the latest qualifying
     * edit, and each such edit posts the checker on mHandler mDelay ms later.
     */
    private long mLastTextEdit = 0;
    private Handler mHandler = new Handler();
    private long mDelay = 1000; // 1 seconds after user stops typing

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setOrientation();
        }

        setContentView(R.layout.activity_filter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The seller list from the intent backs the first seller adapter; builtSellerSpinner later
        // swaps in the config-based list when the config has sellers.
        mVendedoresList = getIntent().getStringArrayListExtra("KEY_SELLERS");

        mBaseActivity = getIntent().getStringExtra("FILTER");
        mImgClose = findViewById(R.id.imgClose);
        mEdtPedidoNro = findViewById(R.id.edtPedidoNro);
        mBtnAplicar = findViewById(R.id.btnAplicar);

        mImgClose.setOnClickListener(view -> finish());

        mEdtSearch = findViewById(R.id.edtSearch);

        mEdtMontoDesde = findViewById(R.id.edtMontoDesde);
        mEdtMontoHasta = findViewById(R.id.edtMontoHasta);

        mSpnVendedores = findViewById(R.id.spnVendedores);

        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);
        mImgDeleteFilters.setOnClickListener(this);

        mRelativeTopContainer = findViewById(R.id.topContainer);
        mSpnPeriodos = findViewById(R.id.spnPeriodo);
        mSpnEstado = findViewById(R.id.spnEstado);

        mEdtFechaDesde = findViewById(R.id.edtFechaDesde);
        mEdtFechaHasta = findViewById(R.id.edtFechaHasta);
        mSpnTipoPedido = findViewById(R.id.spnTipoPedido);

        mEdtFechaDesde.setText(Constantes.EMPTY);
        mEdtFechaHasta.setText(Constantes.EMPTY);

        mSpnPeriodoConfirmacion = findViewById(R.id.spnPeriodoConfirmacion);

        // setDefaultSelectionItems below selects the stored FILTER_SELLER against this
        // intent-supplied adapter, before builtSellerSpinner replaces it. readLastFilters then
        // reselects against the new list.
        adapterSeller = new ArrayAdapter<>(this.getApplicationContext(), R.layout.simple_spinner_item, mVendedoresList);
        mSpnVendedores.setAdapter(adapterSeller);

        setDefaultSelectionItems();
        mBtnAplicar.setOnClickListener(this);

        ResourcesHelper.disableFullscreenKeyboard(new EditText[]{
                mEdtMontoDesde,
                mEdtMontoHasta,
                mEdtSearch,
                mEdtPedidoNro
        });

        // The spinners must be built before readLastFilters, which looks saved values up in
        // mPeriodArray, mStateArray and mSellerArray.
        setPeriodoSpinner();
        builtStatesSpinner();
        builtTypeOrderSpinner();
        builtSellerSpinner();

        setOnTextChangeListener(mEdtMontoDesde);
        setOnTextChangeListener(mEdtMontoHasta);

        builtAutoCompleteField();
        setOnTextChangeListener(mEdtPedidoNro);
        setOnTextChangeListener(mEdtSearch);
        setOnItemClickListener(mEdtSearch);
        // Restoring runs before initialize, so the date-field watchers are not yet attached when
        // stored dates are set. The showHideSearch calls at the end of initialize then set the
        // clear icons.
        readLastFilters();

        initialize(mEdtFechaDesde, mCalendarDesde);
        initialize(mEdtFechaHasta, mCalendarHasta);
    }

    /**
     * Wires one date field to its Calendar. A tap opens a DatePickerDialog at the calendar's
     * current date, and a chosen date is written back into that calendar and into the field.
     */
    private void initialize(EditText edt, Calendar calendar) {
        // Datepicker inicial
        DatePickerDialog.OnDateSetListener date;

        // monthOfYear arrives zero-based from the dialog, the same range Calendar.MONTH uses, so
        // it is stored as is.
        date = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updatePaymentDate(edt, calendar);
        };

        edt.setOnClickListener(v -> new DatePickerDialog(FilterActivity.this,
                date,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show());

        edt.addTextChangedListener(getWatcher());

        // Each call registers the left-icon handlers on both date fields. Tapping the left
        // drawable, which is the close icon placed by showHideSearch, empties the field.
        mEdtFechaDesde.setDrawableClickListener(target -> {
            switch (target) {
                case LEFT:
                    mEdtFechaDesde.setText(Constantes.EMPTY);
                    break;
                default:
                    break;
            }
        });

        mEdtFechaHasta.setDrawableClickListener(target -> {
            switch (target) {
                case LEFT:
                    mEdtFechaHasta.setText(Constantes.EMPTY);
                    break;
                default:
                    break;
            }
        });

        showHideSearch(mEdtFechaDesde);
        showHideSearch(mEdtFechaHasta);

    }

    private void updatePaymentDate(EditText edt, Calendar calendar) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        edt.setText(sdf.format(calendar.getTime()));
        userIsInteracting = false;
        mSpnPeriodoConfirmacion.setSelection(0);
        mSpnPeriodos.setSelection(0);
    }

    private void builtStatesSpinner() {
        mStateArray = new ArrayList<>();
        mStateArray.add("TODOS");
        mStateArray.addAll(UserController.getInstance().getConfig().getPedidos_estados());

        if (mStateArray != null && mStateArray.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mStateArray);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);
            mSpnEstado.setAdapter(adapter);
        }
    }

    /**
     * Order types come from the tipo_order string array; buildFilter turns the selected label into
     * filter fields through setTipoOrderBySpinner.
     */
    private void builtTypeOrderSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.tipo_order, R.layout.item_spinner_media);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnTipoPedido.setAdapter(adapter);
    }

    /**
     * Picking a suggestion locks the search field, which stays disabled until the left clear icon
     * re-enables it. The picked name is then resolved to a CUIT through mClientesMap.
     */
    private void setOnItemClickListener(CustomEditText edt) {
        edt.setOnItemClickListener((parent, view, pos, id) -> {
            ResourcesHelper.hideKeyboard(this);
            Object item = parent.getItemAtPosition(pos);
            edt.setEnabled(false);
            if (item instanceof String) {
                mIsClientSelected = true;
                mRelativeTopContainer.setVisibility(View.VISIBLE);
                checkIfSearchingIfNeeded(((String) item).trim());
            }
        });
    }

    /**
     * Only clients with a non-empty name and a non-empty CUIT are offered, and the adapter is
     * attached only when at least one client qualifies.
     */
    private void builtAutoCompleteField() {
        mClientesMap = new HashMap<>();
        List<Cliente> clientes = OrderController.getInstance().getmClientes();
        if (clientes != null && clientes.size() > 0) {
            List<String> clientesString = new ArrayList<>();
            for (Cliente c : clientes) {
                if (c != null && !StringHelper.isEmpty(c.getNombre()) && !StringHelper.isEmpty(c.getCuit())) {
                    // Keyed by the trimmed nombre_busquedas, matching the trimmed suggestion text
                    // that is looked up after a pick. A repeated name keeps the
                    // last CUIT, but it appears twice in the list.
                    mClientesMap.put(c.getNombre_busquedas() != null ? c.getNombre_busquedas().trim() : null, c.getCuit());
                    clientesString.add(c.getNombre_busquedas());
                }
            }
            if (clientesString.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, clientesString);
                mEdtSearch.setThreshold(1);//will start working from first character
                mEdtSearch.setAdapter(adapter);
            }
        }
    }

    private void builtSellerSpinner() {
        mVendedoresMap = new HashMap<>();
        List<Vendedor> vendedores = UserController.getInstance().getConfig().getVendedores();
        mSellerArray = new ArrayList<>();
        mSellerArray.add("TODOS");

        if (vendedores != null && vendedores.size() > 0) {
            for (Vendedor v : vendedores) {
                mSellerArray.add(v.getNombre().trim() + " " + "(" + v.getUsuario() + ")");
                mVendedoresMap.put(v.getNombre().trim() + " " + "(" + v.getUsuario() + ")",
                        v.getUsuario().trim().toUpperCase());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mSellerArray);
            adapter.setDropDownViewResource(R.layout.item_spinner_media);
            mSpnVendedores.setAdapter(adapter);

        }
    }

    /**
     * mSearchedCuit is only set when the map gives a numeric value of exactly 11 characters after
     * trimming. An unknown name or a malformed CUIT leaves the previous value in place.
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
     * Currency mask for the amount fields: digits are read as cents and shown with "." for
     * thousands and "," for decimals. Typing 123456 gives 1234.56, which the CANADA currency
     * format renders as $1,234.56; dropping the $ and swapping separators through the %
     * placeholder yields 1.234,56.
     */
    private void setOnTextChangeListener(EditText edt) {
        edt.addTextChangedListener(new TextWatcher() {
            private String current = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field is reset to 0,00. That setText re-enters this watcher, which
                // then runs the formatting branch on 0,00.
                if (StringHelper.isEmpty(edt.getText().toString())) {
                    edt.setText("0" + "," + "00");
                    return;
                }
                // current holds the last text this watcher wrote. The listener is removed while
                // setting it, so the edit does not trigger the watcher again.
                if (!s.toString().equals(current)) {
                    edt.removeTextChangedListener(this);

                    // Stripping $, separators and spaces leaves only digits, so the value is a
                    // whole number of cents. For example, typing 5 after 12,34 gives 12,345, which
                    // cleans to 12345 and shows as 123,45.
                    String cleanString = s.toString().replaceAll("[$,.\\s]", "");

                    double parsed = cleanString.isEmpty() ? 0 : Double.parseDouble(cleanString);
                    String formatted = NumberFormat.getCurrencyInstance(Locale.CANADA).format((parsed / 100));
                    formatted = formatted.replace("$", "")
                            .replace("\u20ac", "")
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
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Overload for the CustomEditText fields. A trimmed numeric text of exactly six characters
     * opens that order's details through showDetails, and the left icon clears the field.
     */
    private void setOnTextChangeListener(CustomEditText edt) {
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A 6-digit number opens the order details
                if (edt.getText().toString().trim().length() == 6 && StringHelper.isLong(edt.getText().toString().trim())) {
                    Pedido p = new Pedido(Long.parseLong(edt.getText().toString().trim()));
                    showDetails(p, null);
                }
                showHideSearch(edt);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The left drawable is the close icon added by showHideSearch. Clearing re-enables a field
        // that a suggestion pick locked, and for the search field it also forgets the CUIT.
        edt.setDrawableClickListener(target -> {
            switch (target) {
                case LEFT:
                    edt.setText(Constantes.EMPTY);
                    edt.setEnabled(true);
                    if (edt.getId() == R.id.edtSearch) {
                        mSearchedCuit = null;
                    }
                    break;
                default:
                    break;
            }
        });
    }

    private void setPeriodoSpinner() {
        mCalendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();
        mPeriodArray.add("TODOS");
        int mesActual = Integer.valueOf(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String anioCompleto = new SimpleDateFormat("yyyy").format(mCalendar.getTime());
        int anioActual = Integer.valueOf(anioCompleto);
        for (int i = 0; i < 13; i++) {
            String mes = StringHelper.getMonth(this.getApplicationContext(), mesActual);
            String periodo = mes + " " + anioActual;
            if (mesActual - 1 == 0) {
                mesActual = 12;
                anioActual = anioActual - 1;
            } else {
                mesActual = mesActual - 1;
            }
            mPeriodArray.add(periodo);

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mPeriodArray);
        adapter.setDropDownViewResource(R.layout.item_spinner_media);
        mSpnPeriodos.setAdapter(adapter);
        mSpnPeriodos.setSelection(0);

        // Only a user-made choice clears the date fields and resets the confirmation period.
        // Programmatic selections made before any touch, such as those in onCreate, leave them
        // alone.
        mSpnPeriodos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (userIsInteracting) {
                    mEdtFechaDesde.setText(Constantes.EMPTY);
                    mEdtFechaHasta.setText(Constantes.EMPTY);
                    userIsInteracting = false;
                    mSpnPeriodoConfirmacion.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A user's choice of confirmation period clears the dates and resets the month period. The
        // flag is cleared first, so that reset does not bounce back into the period listener.
        mSpnPeriodoConfirmacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (userIsInteracting) {
                    mEdtFechaDesde.setText(Constantes.EMPTY);
                    mEdtFechaHasta.setText(Constantes.EMPTY);
                    userIsInteracting = false;
                    mSpnPeriodos.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Shows the close icon in the left drawable slot while the field has text, which is the slot
     * the drawable click handlers react to. An empty search field also makes the top container
     * visible.
     */
    public void showHideSearch(EditText edt) {
        boolean isReady = edt != null && edt.getText().toString().length() > 0;

        if (isReady) {
            edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_white, 0, 0, 0);
        } else {
            edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (edt.getId() == R.id.edtSearch) {
                mRelativeTopContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Watcher for the date fields: it refreshes both clear icons on every change. When the text is
     * numeric and at least 3 characters long, it also stamps the edit time and posts
     * input_finish_checker.
     */
    private TextWatcher getWatcher() {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringHelper.isLong(s.toString()) && s.length() >= 3) {
                    mLastTextEdit = System.currentTimeMillis();
                    mHandler.postDelayed(input_finish_checker, mDelay);
                }
                showHideSearch(mEdtFechaDesde);
                showHideSearch(mEdtFechaHasta);
            }
        };
    }

    //RUNNABLE TO FILTER THE USER INPUT TEXT FOR A MORE FLUID INPUT.
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // The CUIT lookup only runs if the last edit is more than mDelay - 500 = 500 ms old.
            // With edits at 0 and 700 ms, the run at 1000 ms is skipped (1000 > 1200 fails) and
            // the run at 1700 ms proceeds.
            if (System.currentTimeMillis() > (mLastTextEdit + mDelay - 500)) {
                checkIfSearchingIfNeeded(mEdtSearch.getText().toString().trim());
            }
        }
    };

    /**
     * Preselects the stored FILTER_SELLER by matching its label text in the intent-supplied seller
     * adapter.
     */
    private void setDefaultSelectionItems() {
        String seller = StorageHelper.getInstance().getPreferences("FILTER_SELLER");
        if (!StringHelper.isEmpty(seller)) {
            this.mSpnVendedores.setSelection(adapterSeller.getPosition(seller));
        }
    }

    private void buildFilter() {
        Filter f = new Filter();
        f.setEstado(mSpnEstado.getSelectedItem().toString());

        if (mSpnVendedores.getSelectedItem().toString().compareTo("TODOS") == 0) {
            f.setVendedor("todos");
        } else {
            f.setVendedor(mVendedoresMap.get(mSpnVendedores.getSelectedItem().toString()));
        }

        setTipoOrderBySpinner(mSpnTipoPedido.getSelectedItem().toString(), f);
        f.setCuit(mSearchedCuit);
        // Amounts go from display form back to a dot decimal: 1.234,56 loses its thousands dot and
        // its comma becomes a dot, giving 1234.56.
        f.setMonto_desde(mEdtMontoDesde.getText().toString().replace(".", "").replace(",", "."));
        f.setMonto_hasta(mEdtMontoHasta.getText().toString().replace(".", "").replace(",", "."));
        f.setFecha_entrega_desde(mEdtFechaDesde.getText().toString().trim());
        f.setFecha_entrega_hasta(mEdtFechaHasta.getText().toString().trim());

        String[] splitPeriodo = mSpnPeriodos.getSelectedItem().toString().split(" ");

        if (mSpnPeriodos.getSelectedItem().toString().compareTo("TODOS") != 0) {
            f.setAnio(splitPeriodo[1]);
            f.setMes(StringHelper.getMonthNumber(this, splitPeriodo[0]));
            // Stored as "<year>-<month number>", the form that readLastFilters splits on "-" to
            // rebuild the label.
            mPeriodFilterNumber = splitPeriodo[1] + "-" + StringHelper.getMonthNumber(this, splitPeriodo[0]);
        }

        if (StringHelper.isEmpty(f.getFecha_desde()) && StringHelper.isEmpty(f.getFecha_hasta())) {
            String[] splitPeriodoConfirmacion = mSpnPeriodoConfirmacion.getSelectedItem().toString().split(" ");

            // A confirmation period becomes a whole-month range in the form <year>-<month>-<day>.
            // It runs from day 1 to the last day that StringHelper.getLasDayOfMonth gives for that
            // month.
            if (mSpnPeriodoConfirmacion.getSelectedItem().toString().compareTo("TODOS") != 0) {
                String mes = StringHelper.getMonthNumber(this, splitPeriodoConfirmacion[0]);
                String anio = splitPeriodoConfirmacion[1];
                String firstDay = "1";
                String lastDay = StringHelper.getLasDayOfMonth(mes);

                f.setFecha_confirmado_desde(anio + "-" + mes + "-" + firstDay);
                f.setFecha_confirmado_hasta(anio + "-" + mes + "-" + lastDay);
            }
        }

        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FILTER_RESULT", f);
        // The preferences are written before finish, so the next opening of this screen restores
        // the values just applied.
        saveLastFilter();
        returnIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Stored values are applied only when non-empty, except the delivery dates and the
     * confirmation period, which are always passed on.
     */
    private void readLastFilters() {
        String selectedPeriod = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
        if (!StringHelper.isEmpty(selectedPeriod)) {
            // The stored period is "<year>-<month number>", so the month sits at index 1. It is
            // turned back into the localized month name to match the spinner label.
            int periodMouth = Integer.valueOf(selectedPeriod.split("-")[1]);
            String periodAnio = selectedPeriod.split("-")[0];

            setSelectionSprinnerFilter(mSpnPeriodos, mPeriodArray, StringHelper.getMonth(this.getApplicationContext(), periodMouth) + " " + periodAnio);
        }

        String selectedState = StorageHelper.getInstance().getPreferences("KEY_STATE_FILTERED");
        if (!StringHelper.isEmpty(selectedState)) {
            setSelectionSprinnerFilter(mSpnEstado, mStateArray, selectedState);
        }

        String selectedSeller = StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");
        if (!StringHelper.isEmpty(selectedSeller)) {
            setSelectionSprinnerFilter(mSpnVendedores, mSellerArray, selectedSeller);
        }

        String selectedTypeOrder = StorageHelper.getInstance().getPreferences("KEY_TYPE_ORDER");
        if (!StringHelper.isEmpty(selectedTypeOrder)) {
            setSelectionSprinnerFilter(mSpnTipoPedido, R.array.tipo_order, selectedTypeOrder);
        }

        String sinceAmount = StorageHelper.getInstance().getPreferences("KEY_SINCE_AMOUNT_FILTERED");
        if (!StringHelper.isEmpty(sinceAmount)) {
            // Setting the stored amount runs the currency watcher again. The stored text is
            // already formatted, so 1.234,56 cleans to 123456 and renders unchanged.
            mEdtMontoDesde.setText(sinceAmount);
        }

        String untilAmount = StorageHelper.getInstance().getPreferences("KEY_UNTIL_AMOUNT_FILTERED");
        if (!StringHelper.isEmpty(untilAmount)) {
            mEdtMontoHasta.setText(untilAmount);
        }

        String clientName = StorageHelper.getInstance().getPreferences("KEY_CLIENT_NAME_FILTERED");
        if (!StringHelper.isEmpty(clientName)) {
            mEdtSearch.setText(clientName);
            mIsClientSelected = true;
        }

        String clientCuit = StorageHelper.getInstance().getPreferences("KEY_CLIENT_CUIT_FILTERED");
        if (!StringHelper.isEmpty(clientCuit)) {
            mSearchedCuit = clientCuit;
        }

        // A restored client name locks the search field, just as picking a suggestion does.
        if (!StringHelper.isEmpty(mEdtSearch.getText().toString().trim())) {
            mEdtSearch.setEnabled(false);
        }

        String fechaEntregaDesde = StorageHelper.getInstance().getPreferences("KEY_FECHA_ENTREGA_DESDE");
        mEdtFechaDesde.setText(fechaEntregaDesde);

        String fechaEntregaHasta = StorageHelper.getInstance().getPreferences("KEY_FECHA_ENTREGA_HASTA");
        mEdtFechaHasta.setText(fechaEntregaHasta);

        String fechaConfirmadoDesde = StorageHelper.getInstance().getPreferences("KEY_FECHA_CONFIRMADO_DESDE");
        setSelectionSprinnerFilter(mSpnPeriodoConfirmacion, mPeriodArray, fechaConfirmadoDesde);
    }

    /**
     * saveOrRemoveFilter writes each key when its value is non-empty and removes it otherwise, so
     * a null period number or CUIT erases the stored one.
     */
    private void saveLastFilter() {
        saveOrRemoveFilter("KEY_PERIOD_FILTERED", mPeriodFilterNumber);
        saveOrRemoveFilter("KEY_STATE_FILTERED", mSpnEstado.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_SELLER_FILTERED", mSpnVendedores.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_SINCE_AMOUNT_FILTERED", mEdtMontoDesde.getText().toString().trim());
        saveOrRemoveFilter("KEY_UNTIL_AMOUNT_FILTERED", mEdtMontoHasta.getText().toString().trim());
        saveOrRemoveFilter("KEY_CLIENT_NAME_FILTERED", mEdtSearch.getText().toString());
        saveOrRemoveFilter("KEY_CLIENT_CUIT_FILTERED", mSearchedCuit);
        saveOrRemoveFilter("KEY_FECHA_ENTREGA_DESDE", mEdtFechaDesde.getText().toString());
        saveOrRemoveFilter("KEY_FECHA_ENTREGA_HASTA", mEdtFechaHasta.getText().toString());
        saveOrRemoveFilter("KEY_FECHA_CONFIRMADO_DESDE", mSpnPeriodoConfirmacion.getSelectedItem().toString());
        saveOrRemoveFilter("KEY_TYPE_ORDER", mSpnTipoPedido.getSelectedItem().toString());

    }

    private void saveOrRemoveFilter(String key, String value) {
        if (StringHelper.isEmpty(value)) {
            StorageHelper.getInstance().remove(key);
        } else {
            StorageHelper.getInstance().putPreferences(key, value);
        }
    }


    private boolean validate() {

        return true;
    }

    private void cleanFormFilters() {
        // The stored client name is dropped at once, while the other stored keys are not written
        // by this method itself.
        StorageHelper.getInstance().remove("KEY_CLIENT_NAME_FILTERED");
        mEdtSearch.setText(null);
        mEdtSearch.setEnabled(true);
        mSearchedCuit = null;
        mSpnPeriodos.setSelection(0);
        mSpnEstado.setSelection(0);
        mSpnVendedores.setSelection(0);
        mSpnTipoPedido.setSelection(0);
        mEdtPedidoNro.setText(Constantes.EMPTY);
        // The currency watcher reformats 0.00 to 0,00, because the digits 000 are read as 0 cents.
        mEdtMontoDesde.setText("0.00");
        mEdtMontoHasta.setText("0.00");
        mEdtFechaDesde.setText(Constantes.EMPTY);
        mEdtFechaHasta.setText(Constantes.EMPTY);
        mSpnPeriodoConfirmacion.setSelection(0);

        removeFilters();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAplicar:
                if (validate()) {
                    buildFilter();
                }
                break;
            case R.id.imgDeleteFilters:
                cleanFormFilters();
                break;
        }
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED and no Filter.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The framework calls this before dispatching each touch, key or trackball event. Setting the
     * flag lets the next spinner callback treat its selection as the user's own.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }
}
