/*
 * Lists orders in a paged recycler and lets the user narrow them by client, CUIT, order number,
 * month period, confirmation month, delivery dates, amount range, seller, state and order type.
 * Two fetch paths feed the same list. getPedidos sends the CUIT, date range and state kept in
 * plain fields, while pedidosFilter sends the accumulated Filter object. Both compute offsets in
 * steps of 50, replace the list on the first page and append on later pages as the endless scroll
 * listener asks. Spinner and date listeners act only while userIsInteracting is set by
 * onUserInteraction, and several clear it before changing other widgets from code, so those
 * changes do not start further requests. Chosen values are saved in StorageHelper preferences and
 * read back in landscape by readLastFilters, and the order detail and filter screens return
 * results that onActivityResult merges into the list or applies as the new Filter.
 */
package com.norlezo.reportes.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.OrderAdapter;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.OrderController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.model.entity.Vendedor;
import com.norlezo.reportes.model.rest.core.SMResponse;
import com.norlezo.reportes.utils.Constantes;
import com.norlezo.reportes.view.CustomEditText;
import com.norlezo.reportes.view.DrawableClickListener;
import com.norlezo.reportes.view.EndlessScrollListener;
import com.norlezo.reportes.view.FilterWithSpaceAdapter;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fields such as mViewForSnackbar, mFrameWait, mPopupWindow and mStopUserInteractions, and helpers
 * such as showProgress, checkErrors, reLogin and setTextIfFieldExists, are inherited through
 * BaseActivity. BaseActivity also receives the clicks that onClick does not handle itself.
 */
public class PedidosActivity extends BaseActivity {

    /**
     * Static so the static filter method can reach it. It holds the adapter from the most recent
     * showRecycler until that screen is destroyed.
     */
    private static OrderAdapter mAdapter;
    private RecyclerView mRecyclerOrders;
    private ImageView mImgClose;
    private boolean mIsFiltered;
    private LinearLayout mLinearClientInfo;
    private RelativeLayout mRelativeNoOrders;
    private CoordinatorLayout mRelativeContainer;
    private RelativeLayout mRelativeSearchAlert;
    private TextView mFilterSearchAlert;
    private SwipeRefreshLayout mRefresh;
    private ArrayAdapter<String> adapterPeriod;
    private CustomEditText mEdtSearch;
    private CustomEditText mEdtSearchNumber;
    private CustomEditText mEdtCliente;
    private CustomEditText mEdtMontoDesde;
    private CustomEditText mEdtMontoHasta;
    private CustomEditText mEdtFechaDesde;
    private CustomEditText mEdtFechaHasta;
    /**
     * Orders currently held by the adapter. It starts as the list passed in KEY_ORDERS, which may
     * be null. showRecycler replaces it on a first page and updateRecycler grows it on later
     * pages. Paging and onActivityResult read its size and items.
     */
    private List<Pedido> mPedidosList = new ArrayList<>();
    private Spinner mSpnPeriodos;
    private Spinner mSpnTipoPedido;
    private Spinner mSpnVendedores;
    private Spinner mSpnEstado;
    private Spinner mSpnPeriodoConfirmacion;
    /**
     * Dates last picked in the delivery-from and delivery-to pickers. They seed each picker's
     * initial day and are formatted as yyyy-MM-dd into mFilter.
     */
    private Calendar mCalendarDesde = Calendar.getInstance();
    private Calendar mCalendarHasta = Calendar.getInstance();
    /**
     * Date range sent by getPedidos but not by pedidosFilter, as yyyy-MM-dd strings, where null
     * means no bound. It is set from the period spinner or from KEY_PERIOD_FILTERED in onCreate.
     */
    private String mFechaDesde;
    private String mFechaHasta;
    /**
     * Client CUIT sent by getPedidos, where null or empty means all clients. It is set by a
     * search, by picking a client, by a saved preference or by the launching intent.
     */
    private String mSearchedCuit;
    private Cliente mSelectedClient;
    /**
     * Both maps are keyed by each client's nombre_busquedas: mClientesMap gives the CUIT and
     * mAllClientsMap the whole Cliente. Every builtAutoCompleteField call recreates them, and a
     * later client with the same label overwrites an earlier one.
     */
    private Map<String, String> mClientesMap;
    private Map<String, Cliente> mAllClientsMap;
    private HashMap<String, String> mVendedoresMap;
    /**
     * mVendedoresList holds the distinct seller names of the loaded orders and is what the filter
     * screen receives. mVendedoresLst is the seller spinner's list built from config, made of
     * "name (user)" labels.
     */
    private List<String> mVendedoresList, mPeriodArray, mStateArray;
    private List<String> mVendedoresLst = new ArrayList<>();
    /**
     * Flags from the intent. A value of 1 picks which logo image is shown in the header.
     */
    private int mCortinas, mHerrajes;
    private ProgressBar mProgress;
    private RelativeLayout mRelativeProgress;
    private String mPeriodFiltered, mEstado;
    /**
     * Criteria for the filter endpoint. Once it is non-null, endless scrolling goes through
     * pedidosFilter instead of getPedidos. Whichever control first needs it creates it, and
     * clearFilters sets it back to null.
     */
    private Filter mFilter;
    private TextView mImgDeleteFilters, mTxtOrdersTitleButtons, mTxtTotalInfo;
    /**
     * Set on any touch or key through onUserInteraction. Selection and text listeners act only
     * while it is true, so selections made by code alone are ignored.
     */
    private boolean userIsInteracting;
    private LinearLayout mLinearButtonTransports, mLinearButtonOrders, mLinearButtonPrices, mLinearButtonContacts;
    private RelativeLayout mRelativeButtons;
    private String mScreenTitle;
    private TextView mTxtTipoCliente, mTxtClientName, mTxtCuit, mTxtVendedor, mTxtFormaPago, mTxtTipoCuenta, mTxtFormaEntrega, mTxtNotas;
    private TextView mIconTransports, mIconOrders, mIconPrices, mIconContacts, mTxtDomicilioComercial, mTxtDomicilioEntrega, mTxtCuentaCorriente, mTxtDescuento;
    private TextView mTxtOrders30Days, mTxtOrders90Days, mTxtChecks, mTxtPendingsPayments, mTxtPendingsDeliveries, mTxtNombreCorto;
    private ImageView mIconContact, mIconOrder, mIconPrice, mImgIconTransport, mImgVendedorEmpresa;
    private String mStringOrders30Days, mStringOrders90Days, mStringChecks, mStringPendingsDeliveries, mStringTipoCliente, mStringPendingsPayments, mCount;
    /**
     * Total record count reported by the server as record_total. It drives the "Mostrando x de y"
     * text and stops endless scrolling once the list reaches it.
     */
    private int mItemsCount;
    /**
     * Cached so clearfechaDesdeHasta can remove and re-add the exact same instances, because
     * removeTextChangedListener matches listeners by identity.
     */
    private TextWatcher mfechaDesdeWatcher, mfechaHastaWatcher;
    private AdapterView.OnItemSelectedListener mPeriodoWatcher, mPeriodoConfirmacionWatcher;
    private Calendar mCalendar;
    private boolean mIsFromClientDetail;
    /**
     * Time of the last numeric edit of three or more characters in a field watched by getWatcher.
     * input_finish_checker compares it against mDelay when the posted check runs.
     */
    private long mLastTextEdit = 0;
    /**
     * The handler posts input_finish_checker on the thread that created the activity. mDelay is
     * the wait in milliseconds before each posted check runs.
     */
    private Handler mHandler = new Handler();
    private long mDelay = 1000;

    // Reloads the orders once typing has paused long enough
    private Runnable input_finish_checker = new Runnable() {
        @Override
        public void run() {
            // Each qualifying keystroke posts another copy of this check mDelay ms later. With
            // edits at 0 and 800 ms, the first check runs near 1000 ms, sees mLastTextEdit 800 and
            // fails 1000 > 1300. The second runs near 1800 ms and passes 1800 > 1300, so only one
            // reload goes out after the pause.
            if (System.currentTimeMillis() > (mLastTextEdit + mDelay - 500)) {
                getPedidos(true, 1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        setContentView(R.layout.activity_pedidos);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mRecyclerOrders = findViewById(R.id.recyclerPedidos);
        mRelativeNoOrders = findViewById(R.id.relativeNoOrders);
        mTxtTotalInfo = findViewById(R.id.txtTotalInfo);
        mFilterSearchAlert = findViewById(R.id.filterSearchAlert);
        mRelativeSearchAlert = findViewById(R.id.relative_search_alert);
        mRelativeContainer = findViewById(R.id.relative_container);
        mTxtOrdersTitleButtons = findViewById(R.id.orders_title_Buttons);
        mViewForSnackbar = findViewById(R.id.relativePedidos);
        mImgClose = findViewById(R.id.imgClose);
        mEdtSearch = findViewById(R.id.edtSearch);
        mTxtClientName = findViewById(R.id.txtClientName);
        mTxtCuit = findViewById(R.id.txtCuit);
        mTxtVendedor = findViewById(R.id.txtVendedor);
        mTxtFormaPago = findViewById(R.id.txtFormaPago);
        mTxtTipoCuenta = findViewById(R.id.txtTipoCuenta);
        mTxtFormaEntrega = findViewById(R.id.txtFormaEntrega);
        mRelativeButtons = findViewById(R.id.relative_buttons);
        mTxtNotas = findViewById(R.id.txtNotas);
        mSpnPeriodos = findViewById(R.id.spnPeriodos);
        mEdtCliente = findViewById(R.id.edtCliente);
        mSpnVendedores = findViewById(R.id.spnVendedores);
        mSpnEstado = findViewById(R.id.spnEstado);
        mEdtSearchNumber = findViewById(R.id.edtSearchNumber);
        mLinearClientInfo = findViewById(R.id.linear_client_info);
        mFrameInit = findViewById(R.id.frame_init);
        mFrameWait = findViewById(R.id.frame_wait);
        mTxtNombreCorto = findViewById(R.id.txtNombreCorto);
        mTxtTipoCliente = findViewById(R.id.txtTipoCliente);
        mTxtCuentaCorriente = findViewById(R.id.txtCuentaCorriente);
        mTxtDescuento = findViewById(R.id.txtDescuento);
        mTxtOrders30Days = findViewById(R.id.txtOrders30Days);
        mTxtOrders90Days = findViewById(R.id.txtOrders90Days);
        mTxtChecks = findViewById(R.id.txtChecks);
        mTxtPendingsDeliveries = findViewById(R.id.txtPendingsDeliveries);
        mTxtPendingsPayments = findViewById(R.id.txtPendingsPayments);
        mTxtDomicilioComercial = findViewById(R.id.txtDomicilioComercial);
        mTxtDomicilioEntrega = findViewById(R.id.txtDomicilioEntrega);
        mImgVendedorEmpresa = findViewById(R.id.imgVendedorEmpresa);
        mSpnTipoPedido = findViewById(R.id.spnTipoPedido);
        mRelativeProgress = findViewById(R.id.relativeProgress);
        mProgress = findViewById(R.id.progressBar);
        mSpnPeriodoConfirmacion = findViewById(R.id.spnPeriodoConfirmacion);
        mEdtFechaDesde = findViewById(R.id.edtFechaDesde);
        mEdtFechaHasta = findViewById(R.id.edtFechaHasta);

        // findViewById returns null when the inflated layout lacks the id, so optional controls
        // are null-checked before listeners are attached.
        mImgDeleteFilters = findViewById(R.id.imgDeleteFilters);
        if (mImgDeleteFilters != null) {
            mImgDeleteFilters.setOnClickListener(this);
        }

        if (mLinearButtonTransports != null) {
            mLinearButtonTransports.setOnClickListener(this);
        }
        if (mImgIconTransport != null)
            mImgIconTransport.setOnClickListener(this);
        if (mIconTransports != null)
            mIconTransports.setOnClickListener(this);

        mEdtMontoDesde = findViewById(R.id.edtMontoDesde);
        mEdtMontoHasta = findViewById(R.id.edtMontoHasta);

        // The amount fields get the live currency formatter here. initialize later adds the
        // debounce watchers, the Done handlers and the clear-icon handlers.
        if (mEdtMontoDesde != null)
            setOnTextChangeListener(mEdtMontoDesde);

        if (mEdtMontoHasta != null)
            setOnTextChangeListener(mEdtMontoHasta);

        mImgClose.setOnClickListener(this);
        if (mLinearButtonOrders != null) {
            mLinearButtonOrders.setOnClickListener(this);
            mIconOrders.setOnClickListener(this);
            mIconOrder.setOnClickListener(this);
        }

        if (mLinearButtonPrices != null) {
            mLinearButtonPrices.setOnClickListener(this);
            mIconPrices.setOnClickListener(this);
            mIconPrice.setOnClickListener(this);
        }

        if (mLinearButtonContacts != null) {
            mLinearButtonContacts.setOnClickListener(this);
            mIconContacts.setOnClickListener(this);
            mIconContact.setOnClickListener(this);
        }

        // Launch extras. A CUIT with an optional yyyy-MM period opens the screen on one client's
        // orders and sets mIsFromClientDetail. Otherwise a caller can pass a ready list of orders
        // with its total count, plus the summary figures shown in the client header.
        mFechaDesde = getIntent().getStringExtra("KEY_DATE_FROM");
        mSearchedCuit = getIntent().getStringExtra("KEY_CUIT");
        mEstado = getIntent().getStringExtra("KEY_ESTADO");
        mScreenTitle = getIntent().getStringExtra("KEY_SCREEN_TITLE");
        mPedidosList = getIntent().getParcelableArrayListExtra("KEY_ORDERS");
        String ordersTotalCount = getIntent().getStringExtra("KEY_ORDERS_TOTAL_COUNT");
        mStringTipoCliente = getIntent().getStringExtra("KEY_ACCOUNT_TYPE");
        mStringOrders30Days = getIntent().getStringExtra("Pedidos 30 días");
        mStringOrders90Days = getIntent().getStringExtra("Pedidos 90 días");
        mStringChecks = getIntent().getStringExtra("KEY_CHEQUES");
        mStringPendingsDeliveries = getIntent().getStringExtra("PENDIENTES");
        mStringPendingsPayments = getIntent().getStringExtra("Pedidos para Cobrar");
        mCortinas = getIntent().getIntExtra("cortinas", 0);
        mHerrajes = getIntent().getIntExtra("herrajes", 0);
        mPeriodFiltered = getIntent().getStringExtra("KEY_PERIOD_FILTERED");

        // The cortinas logo wins when both flags are 1, and the image is hidden when neither flag
        // is 1.
        if (mImgVendedorEmpresa != null) {
            if (mCortinas == 1) {
                mImgVendedorEmpresa.setImageDrawable(getResources().getDrawable(R.drawable.nav_logo));
            } else if (mHerrajes == 1) {
                mImgVendedorEmpresa.setImageDrawable(getResources().getDrawable(R.drawable.herrajes_nav));
            }
            if (mCortinas == 1 || mHerrajes == 1) {
                mImgVendedorEmpresa.setVisibility(View.VISIBLE);
            } else {
                mImgVendedorEmpresa.setVisibility(View.GONE);
            }
        }

        if (!StringHelper.isEmpty(mStringTipoCliente) && mTxtTipoCliente != null)
            mTxtTipoCliente.setText(mStringTipoCliente);

        if (!StringHelper.isEmpty(mStringOrders30Days) && mTxtOrders30Days != null)
            mTxtOrders30Days.setText(StringHelper.getValue(mStringOrders30Days));

        if (!StringHelper.isEmpty(mStringOrders90Days) && mTxtOrders90Days != null)
            mTxtOrders90Days.setText(mStringOrders90Days);

        if (!StringHelper.isEmpty(mStringChecks) && mTxtChecks != null)
            mTxtChecks.setText(mStringChecks);

        if (!StringHelper.isEmpty(mStringPendingsDeliveries) && mTxtPendingsDeliveries != null)
            mTxtPendingsDeliveries.setText(mStringPendingsDeliveries);

        if (!StringHelper.isEmpty(mStringPendingsPayments) && mTxtPendingsPayments != null)
            mTxtPendingsPayments.setText(mStringPendingsPayments);

        // The total arrives as a string. StringHelper.toInt converts it so the info line can show
        // it before any request returns.
        mItemsCount = StringHelper.toInt(ordersTotalCount);
        checkIfShouldShowInfo();
        mRefresh = findViewById(R.id.swipe_refresh_layout);
        mCount = Constantes.PAGED;
        mVendedoresList = new ArrayList<>();
        mVendedoresList.add("TODOS");
        // Setup halts here when shouldLogin returns true, so none of the spinners, listeners or
        // requests below are set up.
        if (shouldLogin()) return;
        // A Filter saved by onSaveInstanceState is read back here, so the branch below re-runs it
        // after the screen is recreated.
        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");
        }
        if (!StringHelper.isEmpty(mScreenTitle)) {
            setTitle(mScreenTitle);
        }
        if (mEdtSearch != null)
            builtAutoCompleteField(mEdtSearch);

        setupNavigationDrawer();

        setOnTouchListener();

        if (mSpnVendedores != null)
            buildVendedoresSpinner();

        if (mSpnEstado != null)
            builtStatesSpinner();

        // The initial load takes the first match. An intent CUIT loads that client's orders, else
        // a restored Filter is re-run, else the orders passed in are shown, else the empty state.
        // For the period case, "Y-03" gives mFechaDesde "Y-03-01", and mFechaHasta is "Y-03-" plus
        // the last day StringHelper returns for month "03".
        if (!StringHelper.isEmpty(mSearchedCuit)) {
            mIsFromClientDetail = true;
            if (mPeriodFiltered != null) {
                mFechaDesde = mPeriodFiltered + "-01";
                mFechaHasta = mPeriodFiltered + "-" + StringHelper.getLasDayOfMonth(mPeriodFiltered.split("-")[1]);
            }
            setTitle(R.string.item_pedidos);
            checkIfSearchingIfNeeded(mSearchedCuit);
        } else if (mFilter != null) {
            pedidosFilter(mFilter, 1);
        } else if (mPedidosList != null && mPedidosList.size() > 0) {
            showRecycler(mPedidosList);
        } else {
            showNoOrders();
        }
        // initialize must run after buildVendedoresSpinner and builtStatesSpinner and before
        // shouldRemoveFilters. readLastFilters selects items in the period, state and seller lists
        // that those methods create.
        initialize();
        shouldRemoveFilters();
    }

    /**
     * Wires every input control. Most handlers either update mFilter and call pedidosFilter, or
     * update the plain fields and call getPedidos. The refresh gesture always uses getPedidos.
     */
    private void initialize() {
        ResourcesHelper.hideSwipeRefreshLayout(mRefresh);
        // In landscape the title above the client buttons is emptied.
        if (ResourcesHelper.isLandscape(getApplicationContext())) {
            mTxtOrdersTitleButtons.setText(Constantes.EMPTY);
        }
        if (mSpnPeriodos != null) {
            setPeriodoSpinner();
        }
        if (mSpnPeriodoConfirmacion != null) {
            mSpnPeriodoConfirmacion.setOnItemSelectedListener(setPeriodoConfirmacionWatcher());
        }

        if (mSpnTipoPedido != null) {
            mSpnTipoPedido.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    if (userIsInteracting) {
                        String nuevoTipoPedido = (String) parent.getItemAtPosition(pos);
                        StorageHelper.getInstance().putPreferences("KEY_TYPE_ORDER", mSpnTipoPedido.getSelectedItem().toString());
                        if (mSpnTipoPedido.getSelectedItem().toString().compareTo("TODOS") != 0) {
                            if (mFilter == null)
                                mFilter = new Filter();
                            mIsFiltered = true;
                            setTipoOrderBySpinner(mSpnTipoPedido.getSelectedItem().toString(), mFilter);
                        } else {
                            if (mFilter != null) {
                                mFilter.setMuestras(Constantes.EMPTY);
                                mFilter.setTelas(Constantes.EMPTY);
                                mFilter.setHerrajes(Constantes.EMPTY);
                                mFilter.setVerticales(Constantes.EMPTY);
                                mFilter.setDevolucion(Constantes.EMPTY);
                            }
                        }
                        pedidosFilter(mFilter, 1);
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // Pull to refresh reloads page 1 through getPedidos using the plain fields, whatever
        // mFilter holds.
        mRefresh.setOnRefreshListener(() -> {
            getPedidos(true, 1);
        });

        ResourcesHelper.disableFullscreenKeyboard(mEdtSearch);

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A six-digit numeric entry is taken as an order number, and its detail is
                // requested at once. After each change the current list is pushed to the adapter
                // again through update.
                if (mEdtSearch.getText().toString().trim().length() == 6 && StringHelper.isLong(mEdtSearch.getText().toString().trim())) {
                    getPedidoDetalle(mEdtSearch.getText().toString());
                }
                showHideSearch(mEdtSearch);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                update();
            }
        });

        // The right icon, which showHideSearch shows in portrait, opens the filter screen. The
        // left close icon runs the same reset as imgClose.
        mEdtSearch.setDrawableClickListener(new com.norlezo.reportes.view.DrawableClickListener() {
            @Override
            public void onClick(DrawableClickListener.DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        initializeFilters();
                        break;

                    case LEFT:
                        mImgClose.callOnClick();
                        break;

                    default:
                        break;
                }
            }
        });
        // Enter and the IME Done action both route the raw text through checkIfSearchingIfNeeded
        // and consume the event.
        mEdtSearch.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (i == KeyEvent.KEYCODE_ENTER) {
                    if (mEdtSearch != null && mEdtSearch.getText() != null) {
                        checkIfSearchingIfNeeded(mEdtSearch.getText().toString());
                    }
                    return true;
                }
            }
            return false;
        });

        // A suggestion is a nombre_busquedas label. checkIfSearchingIfNeeded maps it to a CUIT and
        // loads that client's orders, and showClientInfo fills the header from mAllClientsMap.
        mEdtSearch.setOnItemClickListener((parent, view, position, id) -> {

            Object itemAtPosition = parent.getItemAtPosition(position);
            if (itemAtPosition instanceof java.lang.String) {
                checkIfSearchingIfNeeded(((String) itemAtPosition).trim());
                showClientInfo(((String) itemAtPosition).trim());
            }
        });

        mEdtSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                if (mEdtSearch != null && mEdtSearch.getText() != null) {
                    checkIfSearchingIfNeeded(mEdtSearch.getText().toString());
                }
                return true;
            }
            return false;
        });

        // The order-number field requests a detail on Done, on its right icon, or as soon as six
        // characters are typed. onResume empties it.
        if (mEdtSearchNumber != null) {
            ResourcesHelper.disableFullscreenKeyboard(mEdtSearchNumber);
            mEdtSearchNumber.setOnEditorActionListener((textView, i, keyEvent) -> {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (mEdtSearchNumber != null && mEdtSearchNumber.getText() != null) {
                        getPedidoDetalle(mEdtSearchNumber.getText().toString());
                    }
                    return true;
                }

                return false;
            });

            mEdtSearchNumber.setDrawableClickListener(new DrawableClickListener() {
                @Override
                public void onClick(DrawablePosition target) {
                    switch (target) {
                        case RIGHT:
                            if (mEdtSearchNumber != null && mEdtSearchNumber.getText() != null) {
                                getPedidoDetalle(mEdtSearchNumber.getText().toString());
                            }
                            break;

                        default:
                            break;
                    }
                }
            });
            mEdtSearchNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (mEdtSearchNumber.getText().toString().trim().length() == 6) {
                        getPedidoDetalle(mEdtSearchNumber.getText().toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }

        if (mEdtCliente != null) {
            mEdtCliente.addTextChangedListener(getWatcher());
            builtAutoCompleteField(mEdtCliente);
            mEdtCliente.setOnItemClickListener((parent, view, position, id) -> {
                ResourcesHelper.hideKeyboard(this);
                Object itemAtPosition = parent.getItemAtPosition(position);
                StorageHelper.getInstance().putPreferences("KEY_CLIENT_NAME_FILTERED", mEdtCliente.getText().toString().trim());
                mSelectedClient = mAllClientsMap.get(itemAtPosition);
                if (mFilter == null)
                    mFilter = new Filter();

                if (mSelectedClient != null) {
                    mSearchedCuit = mSelectedClient.getCuit();
                    StorageHelper.getInstance().putPreferences("KEY_CLIENT_CUIT_FILTERED", mSearchedCuit);
                    if (!"TODOS".equals(adapterPeriod.getItem(adapterPeriod.getCount() - 1)))
                        adapterPeriod.insert("TODOS", adapterPeriod.getCount());
                    mSpnPeriodos.setSelection(adapterPeriod.getCount() - 1);
                    if (!StringHelper.isEmpty(mSearchedCuit))
                        getPedidos(true, 1);
                }
            });
            mEdtCliente.setDrawableClickListener(new DrawableClickListener() {
                @Override
                public void onClick(DrawablePosition target) {
                    switch (target) {
                        case RIGHT:
                            adapterPeriod.remove("TODOS");
                            mEdtCliente.setText(Constantes.EMPTY);
                            StorageHelper.getInstance().remove("KEY_CLIENT_NAME_FILTERED");
                            if (StringHelper.isEmpty(mEdtCliente.getText().toString().trim()))
                                mIsFiltered = false;
                            mSearchedCuit = null;
                            mEdtCliente.clearFocus();
                            getPedidos(true, 1);
                            break;

                        default:
                            break;
                    }
                }
            });
        }

        if (mEdtMontoDesde != null && mEdtMontoHasta != null) {

            mEdtMontoDesde.addTextChangedListener(getWatcher());
            mEdtMontoHasta.addTextChangedListener(getWatcher());

            // Both bounds are saved and sent together, whichever field fires. Displayed text such
            // as "12.345,67" becomes "12345.67" by dropping the dots and turning the comma into a
            // decimal point.
            mEdtMontoDesde.setOnEditorActionListener((textView, i, keyEvent) -> {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (mEdtMontoDesde != null && mEdtMontoDesde.getText() != null) {
                        if (mFilter == null)
                            mFilter = new Filter();
                        StorageHelper.getInstance().putPreferences("KEY_SINCE_AMOUNT_FILTERED", mEdtMontoDesde.getText().toString().trim());
                        StorageHelper.getInstance().putPreferences("KEY_UNTIL_AMOUNT_FILTERED", mEdtMontoHasta.getText().toString().trim());
                        mFilter.setMonto_desde(mEdtMontoDesde.getText().toString().replace(".", "").replace(",", "."));
                        mFilter.setMonto_hasta(mEdtMontoHasta.getText().toString().replace(".", "").replace(",", "."));
                        pedidosFilter(mFilter, 1);
                    }
                    return true;
                }

                return false;
            });

            // Clearing a bound sets it to null in the filter, empties the field and filters again
            // from page 1.
            mEdtMontoDesde.setDrawableClickListener(new DrawableClickListener() {
                @Override
                public void onClick(DrawablePosition target) {
                    switch (target) {
                        case RIGHT:
                            StorageHelper.getInstance().remove("KEY_SINCE_AMOUNT_FILTERED");
                            if (mFilter == null)
                                mFilter = new Filter();
                            mFilter.setMonto_desde(null);
                            mEdtMontoDesde.setText(Constantes.EMPTY);
                            pedidosFilter(mFilter, 1);
                            break;

                        default:
                            break;
                    }
                }
            });

            mEdtMontoHasta.setOnEditorActionListener((textView, i, keyEvent) -> {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (mEdtMontoHasta != null && mEdtMontoHasta.getText() != null) {
                        if (mFilter == null)
                            mFilter = new Filter();
                        StorageHelper.getInstance().putPreferences("KEY_SINCE_AMOUNT_FILTERED", mEdtMontoDesde.getText().toString().trim());
                        StorageHelper.getInstance().putPreferences("KEY_UNTIL_AMOUNT_FILTERED", mEdtMontoHasta.getText().toString().trim());
                        mFilter.setMonto_desde(mEdtMontoDesde.getText().toString().replace(".", "").replace(",", "."));
                        mFilter.setMonto_hasta(mEdtMontoHasta.getText().toString().replace(".", "").replace(",", "."));
                        pedidosFilter(mFilter, 1);
                    }
                    return true;
                }

                return false;
            });

            mEdtMontoHasta.setDrawableClickListener(new DrawableClickListener() {
                @Override
                public void onClick(DrawablePosition target) {
                    switch (target) {
                        case RIGHT:
                            StorageHelper.getInstance().remove("KEY_UNTIL_AMOUNT_FILTERED");
                            if (mFilter == null)
                                mFilter = new Filter();
                            mFilter.setMonto_hasta(null);
                            mEdtMontoHasta.setText(Constantes.EMPTY);
                            pedidosFilter(mFilter, 1);
                            break;

                        default:
                            break;
                    }
                }
            });
        }

        if (mEdtFechaDesde != null) {

            // Picking a delivery-from date stores it in mFilter as yyyy-MM-dd and drops the
            // confirmation-from bound, and the confirmation spinner likewise clears the delivery
            // bounds. Writing the text then fires the fecha-desde watcher, which resets both
            // period spinners and filters again.
            mEdtFechaDesde.addTextChangedListener(getfechaDesdeWatcher());

            final DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
                mCalendarDesde.set(Calendar.YEAR, year);
                mCalendarDesde.set(Calendar.MONTH, monthOfYear);
                mCalendarDesde.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (mFilter == null)
                    mFilter = new Filter();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mFilter.setFecha_entrega_desde(sdf.format(mCalendarDesde.getTime()));
                mFilter.setFecha_confirmado_desde(null);
                StorageHelper.getInstance().putPreferences("KEY_FECHA_ENTREGA_DESDE", sdf.format(mCalendarDesde.getTime()));
                updatePaymentDate(mEdtFechaDesde, mCalendarDesde);
            };

            mEdtFechaDesde.setOnClickListener(v -> {
                new DatePickerDialog(PedidosActivity.this, date, mCalendarDesde.get(Calendar.YEAR), mCalendarDesde.get(Calendar.MONTH),
                        mCalendarDesde.get(Calendar.DAY_OF_MONTH)).show();
            });
        }

        if (mEdtFechaHasta != null) {

            mEdtFechaHasta.addTextChangedListener(getfechaHastaWatcher());

            // Works like the from picker but sets only the delivery-to bound. The fecha-hasta
            // watcher clears the confirmation range when the text changes.
            final DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
                mCalendarHasta.set(Calendar.YEAR, year);
                mCalendarHasta.set(Calendar.MONTH, monthOfYear);
                mCalendarHasta.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (mFilter == null)
                    mFilter = new Filter();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mFilter.setFecha_entrega_hasta(sdf.format(mCalendarHasta.getTime()));
                StorageHelper.getInstance().putPreferences("KEY_FECHA_ENTREGA_HASTA", sdf.format(mCalendarHasta.getTime()));
                updatePaymentDate(mEdtFechaHasta, mCalendarHasta);
            };

            mEdtFechaHasta.setOnClickListener(v -> {
                new DatePickerDialog(PedidosActivity.this, date, mCalendarHasta.get(Calendar.YEAR), mCalendarHasta.get(Calendar.MONTH),
                        mCalendarHasta.get(Calendar.DAY_OF_MONTH)).show();
            });
        }
    }

    /**
     * Writes the calendar day as yyyy-MM-dd into the field, and the date watchers on that field
     * react to the change.
     */
    private void updatePaymentDate(EditText edt, Calendar calendar) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        edt.setText(sdf.format(calendar.getTime()));
    }

    /**
     * DRAWABLE_RIGHT is index 2 because getCompoundDrawables returns left, top, right and bottom.
     * A touch released within the icon's width from the right edge reloads page 1 through
     * getPedidos and hides the alert. The check reads that drawable's bounds, so the alert view
     * needs a right drawable.
     */
    private void setOnTouchListener() {

        mFilterSearchAlert.setOnTouchListener((v, event) -> {
            final int DRAWABLE_RIGHT = 2;

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (mFilterSearchAlert.getRight() - mFilterSearchAlert.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    getPedidos(true, 1);
                    mRelativeSearchAlert.setVisibility(View.GONE);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Opens the filter screen with the seller names seen in the loaded orders and FILTER set to
     * "ORDER". The result comes back to onActivityResult under REQUEST_FILTER.
     */
    private void initializeFilters() {
        if (mVendedoresList != null && mVendedoresList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("KEY_SELLERS", new ArrayList<>(mVendedoresList));
            bundle.putString("FILTER", "ORDER");
            IntentHelper.goToFilterWithParams(this, bundle, Constantes.REQUEST_FILTER);
        } else {
            DialogHelper.showTopToast(this, getString(R.string.error_sellers_list), AlertType.ErrorType.getValue());
        }
    }

    /**
     * Reformats the field on every change as cents. The typed digits are read as a whole number,
     * divided by 100 and formatted with Locale.CANADA, then the separators are swapped. Typing
     * "1234567" gives 12345.67, formatted "$12,345.67", then "12,345.67", "12%345.67", "12%345,67"
     * and finally "12.345,67".
     */
    private void setOnTextChangeListener(EditText edt) {

        edt.addTextChangedListener(new TextWatcher() {

            private String current = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringHelper.isEmpty(edt.getText().toString()))
                    if (!s.toString().equals(current)) {
                        // The listener is removed while setText runs so the rewrite does not
                        // re-enter this method. current also skips a call whose text already
                        // equals the last output.
                        edt.removeTextChangedListener(this);

                        String cleanString = s.toString().replaceAll("[$,.\\s]", "");
                        // Empty digits parse as 0, which displays as "0,00".
                        double parsed = cleanString.isEmpty() ? 0 : Double.parseDouble(cleanString);
                        String formatted = NumberFormat.getCurrencyInstance(Locale.CANADA).format((parsed / 100)).replace("$", "").replace("€", "").replace(",", "%").replace(".", ",").replace("%", ".");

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
     * Built once, together with the clear-icon handler of the from field. The right icon empties
     * the field and re-enables it, and that change passes through this watcher like any other
     * edit.
     */
    private TextWatcher getfechaDesdeWatcher() {
        if (mfechaDesdeWatcher == null) {
            mfechaDesdeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // userIsInteracting is cleared first, so the two setSelection calls below do
                    // not start the period listeners and their own requests. The confirmation
                    // range is dropped because a delivery date now bounds the filter.
                    if (userIsInteracting) {
                        userIsInteracting = false;
                        mSpnPeriodoConfirmacion.setSelection(0);
                        mSpnPeriodos.setSelection(0);
                        mFilter.setFecha_confirmado_desde(null);
                        mFilter.setFecha_confirmado_hasta(null);
                        showHideSearchCloseRIGHT(mEdtFechaDesde);
                        pedidosFilter(mFilter, 1);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };

            if (mEdtFechaDesde != null) {
                mEdtFechaDesde.setDrawableClickListener(new DrawableClickListener() {
                    @Override
                    public void onClick(DrawablePosition target) {
                        switch (target) {
                            case RIGHT:
                                mEdtFechaDesde.setText(Constantes.EMPTY);
                                mEdtFechaDesde.setEnabled(true);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        }
        return mfechaDesdeWatcher;
    }

    /**
     * Mirror of getfechaDesdeWatcher for the delivery-to field. It resets both period spinners,
     * drops the confirmation range and filters again from page 1.
     */
    private TextWatcher getfechaHastaWatcher() {
        if (mfechaHastaWatcher == null) {
            mfechaHastaWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (userIsInteracting) {
                        userIsInteracting = false;
                        mSpnPeriodoConfirmacion.setSelection(0);
                        mSpnPeriodos.setSelection(0);
                        mFilter.setFecha_confirmado_desde(null);
                        mFilter.setFecha_confirmado_hasta(null);
                        showHideSearchCloseRIGHT(mEdtFechaHasta);
                        pedidosFilter(mFilter, 1);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            mEdtFechaHasta.setDrawableClickListener(new DrawableClickListener() {
                @Override
                public void onClick(DrawablePosition target) {
                    switch (target) {
                        case RIGHT:
                            mEdtFechaHasta.setText(Constantes.EMPTY);
                            mEdtFechaHasta.setEnabled(true);
                            break;

                        default:
                            break;
                    }
                }
            });
        }
        return mfechaHastaWatcher;
    }

    /**
     * Returns a fresh watcher for each field. A numeric text of three or more characters records
     * the edit time and schedules input_finish_checker, and any change refreshes the clear icons
     * of the amount and client fields. For example, "12" schedules nothing, while "123" schedules
     * a reload check one mDelay later.
     */
    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringHelper.isLong(editable.toString()) && editable.length() >= 3) {
                    mLastTextEdit = System.currentTimeMillis();
                    mHandler.postDelayed(input_finish_checker, mDelay);
                }
                showHideSearchCloseRIGHT(mEdtMontoDesde);
                showHideSearchCloseRIGHT(mEdtMontoHasta);
                showHideSearchCloseRIGHT(mEdtCliente);
            }
        };
    }

    /**
     * Discards the held list and fetches page 1 again. It uses pedidosFilter when a Filter exists,
     * and otherwise getPedidos without the custom spinner.
     */
    private void reloadOrders() {
        mPedidosList = null;
        if (mFilter != null) {
            pedidosFilter(mFilter, 1);
        } else {
            getPedidos(false, 1);
        }
        mTxtTotalInfo.setVisibility(View.GONE);
    }

    /**
     * Builds the suggestions from the clients cached in OrderController, skipping entries without
     * a name or CUIT, and recreates both lookup maps. Threshold 1 shows suggestions from the first
     * character. When a CUIT is already being searched, a reverse lookup finds its label and shows
     * that client in the header.
     */
    private void builtAutoCompleteField(CustomEditText edtText) {
        ResourcesHelper.disableFullscreenKeyboard(edtText);
        mClientesMap = new HashMap<>();
        mAllClientsMap = new HashMap<>();
        List<Cliente> clientes = OrderController.getInstance().getmClientes();
        if (clientes != null && clientes.size() > 0) {
            List<String> clientesString = new ArrayList<>();
            for (Cliente c : clientes) {
                if (c != null && !StringHelper.isEmpty(c.getNombre()) && !StringHelper.isEmpty(c.getCuit())) {
                    mClientesMap.put(c.getNombre_busquedas(), c.getCuit());
                    mAllClientsMap.put(c.getNombre_busquedas(), c);
                    clientesString.add(c.getNombre_busquedas());
                }
            }
            if (clientesString.size() > 0) {
                FilterWithSpaceAdapter<String> adapter = new FilterWithSpaceAdapter<>(getBaseContext(), R.layout.simple_spinner_item, clientesString);
                edtText.setThreshold(1);
                edtText.setAdapter(adapter);
            }
            if (!StringHelper.isEmpty(mSearchedCuit)) {
                String nombreBusquedas = getKeyByValue(mClientesMap, mSearchedCuit);
                if (!StringHelper.isEmpty(nombreBusquedas)) {
                    showClientInfo(nombreBusquedas);
                }
            }
        }
    }

    /**
     * Routes a search text by its shape. Eleven digits are a CUIT and load that client's orders,
     * while six digits are an order number and open its detail. Other numbers do nothing. Anything
     * else is looked up as a client label and, if found, retried with the client's CUIT, which
     * then takes the 11-digit branch.
     */
    private void checkIfSearchingIfNeeded(String cuitOrNombre) {
        // The progress shown here covers only this synchronous routing. The requests it starts use
        // their own progress views.
        showProgress();
        if (cuitOrNombre != null && !StringHelper.isEmpty(cuitOrNombre)) {
            // Saved filter preferences are cleared except the client name and CUIT keys, so
            // readLastFilters does not restore older filters over this search.
            removeFiltersSaveClient();
            if (StringHelper.isLong(cuitOrNombre.trim())) {
                if (cuitOrNombre.trim().length() == 11) {
                    mSearchedCuit = cuitOrNombre.trim();
                    mIsFiltered = true;
                    getPedidos(true, 1);
                } else if (cuitOrNombre.trim().length() == 6) {
                    Pedido p = new Pedido(Long.valueOf(cuitOrNombre.trim()));
                    showDetails(p, null);
                }
            } else {
                String name = mClientesMap.get(cuitOrNombre.trim());
                if (!StringHelper.isEmpty(name)) {
                    checkIfSearchingIfNeeded(name);
                } else {
                    DialogHelper.showTopToast(this, getString(R.string.not_client), AlertType.WarningType.getValue());
                }
            }
        }
        hideProgress();
    }

    private void setVendedoresList(List<Pedido> mPedidos) {
        Map<String, String> mVendedoresMap = new HashMap<>();
        int i = 0;
        for (Pedido pe : mPedidos) {
            i++;
            if (pe != null && !StringHelper.isEmpty(pe.getVendedor_nombre())) {
                mVendedoresMap.put(pe.getVendedor_nombre().toUpperCase(), pe.getVendedor_nombre().toUpperCase());
            }
        }
        mVendedoresList.clear();
        mVendedoresList.add("TODOS");
        mVendedoresList.addAll(mVendedoresMap.values());
    }

    /**
     * With text, the close icon goes on the left, with the filter icon added on the right in
     * portrait. Without text, only the portrait filter icon remains. The drawable click listener
     * on mEdtSearch maps LEFT and RIGHT taps to these icons.
     */
    public void showHideSearch(CustomEditText edt) {

        if (edt != null) {

            boolean isReady = edt != null && edt.getText().toString().length() > 0;

            if (isReady) {
                edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_black, 0, 0, 0);
                if (!ResourcesHelper.isLandscape(getApplicationContext()))
                    edt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_black, 0, R.drawable.ic_filter, 0);

            } else {

                if (!ResourcesHelper.isLandscape(getApplicationContext()))
                    edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter, 0);
                else
                    edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Shows a right-side close icon only while the field has text, which is the icon the RIGHT
     * drawable click handlers react to.
     */
    public void showHideSearchCloseRIGHT(CustomEditText edt) {

        if (edt != null) {

            boolean isReady = edt != null && edt.getText().toString().length() > 0;

            if (isReady) {
                edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_black, 0);

            } else {
                edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            }
        }
    }

    /**
     * Resets the total to 0, so showTotalItemsInfo reads "Mostrando 0 de 0 Pedidos".
     */
    public void showNoOrders() {
        mRelativeNoOrders.setVisibility(View.VISIBLE);
        mRecyclerOrders.setVisibility(View.GONE);
        hideProgress();
        mItemsCount = 0;
        showTotalItemsInfo(0);
    }

    private void showCustomProgress() {
        if (mProgress != null) {
            mRelativeProgress.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    private void hideCustomProgress() {
        if (mProgress != null) {
            mRelativeProgress.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches a page with the plain fields (CUIT, date range and state) rather than mFilter. The
     * offset is (page - 1) * 50, so page 3 starts at 100, and the page size sent is
     * Constantes.PAGED. reload only controls whether the custom spinner is shown.
     */
    private void getPedidos(boolean reload, final int current_page) {

        Integer start = (current_page - 1) * 50;
        if (reload) {
            showCustomProgress();
        }

        OrderController.getInstance().onGetPedidos(
                UserController.getInstance().getUser(),
                String.valueOf(start),
                mCount,
                mSearchedCuit,
                mFechaDesde,
                mFechaHasta,
                mEstado,
                new SMResponse<PedidosResponse>() {
                    @Override
                    public void onSuccess(PedidosResponse response, int statusCode) {
                        // The callback moves to the UI thread before touching views. When
                        // checkErrors accepts the error, the user is sent to reLogin and the rest
                        // is skipped, including hiding the spinner.
                        PedidosActivity.this.runOnUiThread(() -> {
                            PedidosActivity.this.mStopUserInteractions = false;
                            ResourcesHelper.hideKeyboard(PedidosActivity.this);
                            if (response != null) {
                                if (checkErrors(response.getError())) {
                                    reLogin();
                                    return;
                                }
                                if (response == null || response.getPedidos() == null || response.getPedidos().size() == 0) {
                                    showNoOrders();
                                } else {
                                    // record_total arrives as a string. Page 1 replaces the list
                                    // through showRecycler, and other pages append through
                                    // updateRecycler.
                                    mItemsCount = Integer.parseInt(response.getApi().getRecord_total());
                                    checkIfShouldShowInfo();
                                    if (current_page == 1)
                                        showRecycler(response.getPedidos());
                                    else
                                        updateRecycler(response.getPedidos());
                                }
                            }
                            hideCustomProgress();
                        });
                    }

                    @Override
                    public void onFailure(IOException responseException, int statusCode) {
                        PedidosActivity.this.runOnUiThread(() -> {
                            PedidosActivity.this.mStopUserInteractions = false;
                            hideProgress();
                            hideCustomProgress();
                            // The retry dialog repeats the same page with the spinner shown.
                            DialogHelper.reintentar(PedidosActivity.this, v -> PedidosActivity.this.getPedidos(true, current_page));
                        });
                    }
                }
        );


    }

    /**
     * Only makes the info line visible and never hides it.
     */
    private void checkIfShouldShowInfo() {
        if (mItemsCount > 0)
            mTxtTotalInfo.setVisibility(View.VISIBLE);
    }

    public void showOrders() {
        mRelativeNoOrders.setVisibility(View.GONE);
        mRecyclerOrders.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the list with a first page. It rebuilds the layout manager and adapter, refreshes
     * the seller names and shows the client buttons when a client is in context. Coming from a
     * client detail shows them once in portrait and clears mIsFromClientDetail, and later loads
     * show them whenever a CUIT is searched.
     */
    private void showRecycler(List<Pedido> mPedidos) {
        showProgress();
        mRelativeSearchAlert.setVisibility(mIsFiltered ? View.VISIBLE : View.GONE);

        if (mIsFromClientDetail) {
            mIsFromClientDetail = false;
            if (!ResourcesHelper.isLandscape(getApplicationContext()))
                setVisibilityIfExist(mRelativeButtons, View.VISIBLE);
        } else {
            if (mRelativeButtons != null && !StringHelper.isEmpty(mSearchedCuit))
                mRelativeButtons.setVisibility(View.VISIBLE);
        }

        mPedidosList = mPedidos;
        setVendedoresList(mPedidos);
        mRelativeNoOrders.setVisibility(View.GONE);
        mRecyclerOrders.setVisibility(View.VISIBLE);
        mRecyclerOrders.setHasFixedSize(true);
        showTotalItemsInfo(mPedidos.size());
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerOrders.setLayoutManager(slm);
        mAdapter = new OrderAdapter(mPedidosList, this);
        mRecyclerOrders.setAdapter(mAdapter);
        // Taps on the order number or info icon open a popup with extra detail, and the three
        // indicator icons do nothing here. Any other tap loads the detail screen. Orders with an
        // id of 0 or less are ignored.
        mAdapter.mCallBack = (order, v) -> {
            if (order != null && order.getId() > 0) {
                switch (v.getId()) {
                    case R.id.infoOrder:
                    case R.id.txtPedidoNro:
                        showPopupInfo(String.valueOf(order.getId()));
                        break;
                    case R.id.imgNotesIndicatorBig:
                    case R.id.imgCardIndicator:
                    case R.id.imgDocumentIndicator:
                        break;
                    default:
                        getPedidoDetalle(true, order);
                        break;
                }
            }
        };
        // The next page loads only when at least 50 orders are held and the server total is not
        // yet reached. With 50 of 120 loaded a request goes out, and with 120 of 120 none does.
        // The listener's page number becomes the offset (page - 1) * 50, sent through getPedidos
        // or pedidosFilter depending on mFilter.
        mRecyclerOrders.setOnScrollListener(new EndlessScrollListener(slm) {
            @Override
            public void onLoadMore(int current_page) {
                if (mPedidosList != null && mPedidosList.size() >= 50 && mPedidosList.size() < Integer.valueOf(mItemsCount)) {
                    mFrameWait.setBackgroundColor(getResources().getColor(R.color.transparent));
                    if (mFilter == null)
                        getPedidos(true, current_page);
                    else
                        pedidosFilter(mFilter, current_page);
                }

            }
        });
        hideProgress();
    }

    /**
     * Copies the delivered, assembled and printed flags from an updated order onto each list item
     * with the same id, then redraws the list.
     */
    private void updateDeliveryIcon(Pedido pedido) {

        for (Pedido p : mPedidosList) {
            if (pedido.getId() == p.getId()) {
                mPedidosList.get(mPedidosList.indexOf(p)).setEntregado(pedido.getEntregado());
                mPedidosList.get(mPedidosList.indexOf(p)).setArmado(pedido.getArmado());
                mPedidosList.get(mPedidosList.indexOf(p)).setImpreso(pedido.getImpreso());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches one order's detail and opens the detail screen for REQUEST_PEDIDO_DETALLE. A
     * non-empty error that checkErrors does not route to reLogin is shown as a toast and closes
     * this screen. The list item's cliente_incobrable value is copied onto the detail before it is
     * passed on.
     */
    private void getPedidoDetalle(final boolean reload, final Pedido pedido) {
        if (reload) {
            showProgress();
        }

        OrderController.getInstance().onGetPedidoDetalle(
                UserController.getInstance().getUser(),
                String.valueOf(pedido.getId()),
                new SMResponse<PedidoDetalleResponse>() {
                    @Override
                    public void onSuccess(final PedidoDetalleResponse detail, int statusCode) {
                        if (detail != null) {
                            if (checkErrors(detail.getError())) {
                                reLogin();
                                return;
                            }
                            if (!StringHelper.isEmpty(detail.getError())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogHelper.showTopToast(PedidosActivity.this, detail.getError(), AlertType.ErrorType.getValue());
                                        finish();
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        if (detail != null) {
                                            Bundle bundle = new Bundle();
                                            detail.getPedido().setCliente_incobrable(pedido.getCliente_incobrable());
                                            bundle.putParcelable("KEY_ORDER_DETAIL", detail);
                                            IntentHelper.goToPedidoDetalleWithParams(PedidosActivity.this, bundle, Constantes.REQUEST_PEDIDO_DETALLE);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException responseException, int statusCode) {
                        runOnUiThread(() -> {
                            hideProgress();
                            // The retry repeats the request with the same order and reload flag.
                            DialogHelper.reintentar(PedidosActivity.this, v -> getPedidoDetalle(reload, pedido));
                        });
                    }
                }
        );


    }

    /**
     * Fetches a page through the filter endpoint. It always requests 50 records from offset (page
     * - 1) * 50 and always shows the custom spinner. An empty result shows the search alert and
     * the empty state. An offset of 0 is the first page and replaces the list, and other offsets
     * append.
     */
    public void pedidosFilter(final Filter filter, final int current_page) {
        showCustomProgress();
        final Integer start = (current_page - 1) * 50;
        OrderController.getInstance().onPedidosFilter(
                UserController.getInstance().getUser(),
                filter,
                start,
                50,
                new SMResponse<PedidosResponse>() {
                    @Override
                    public void onSuccess(final PedidosResponse response, int statusCode) {
                        PedidosActivity.this.mStopUserInteractions = false;
                        runOnUiThread(() -> {
                            if (response != null) {
                                if (checkErrors(response.getError())) {
                                    reLogin();
                                    return;
                                }
                                if (response.getPedidos() == null || response.getPedidos().size() == 0) {
                                    mRelativeSearchAlert.setVisibility(View.VISIBLE);
                                    showNoOrders();
                                } else {
                                    mItemsCount = Integer.parseInt(response.getApi().getRecord_total());
                                    if (start == 0)
                                        showRecycler(response.getPedidos());
                                    else
                                        updateRecycler(response.getPedidos());
                                }
                            }
                            hideCustomProgress();
                        });
                    }

                    @Override
                    public void onFailure(IOException responseException, int statusCode) {
                        runOnUiThread(() -> {
                            mStopUserInteractions = false;
                            hideProgress();
                            hideCustomProgress();
                            DialogHelper.reintentar(PedidosActivity.this, v -> pedidosFilter(filter, current_page));
                        });
                    }
                });

    }

    /**
     * When no server total is known (0 or less), the current count stands in as the total. For
     * example, 50 shown of 120 reads "Mostrando 50 de 120 Pedidos".
     */
    public void showTotalItemsInfo(int cantidadActual) {
        if (mItemsCount <= 0) {
            mItemsCount = cantidadActual;
        }
        mTxtTotalInfo.setText("Mostrando " + cantidadActual + " de " + mItemsCount + " Pedidos");
    }

    /**
     * Appends a later page to mPedidosList and pushes the whole list to the existing adapter
     * through update. The adapter and scroll listener from showRecycler are kept.
     */
    private void updateRecycler(List<Pedido> mPedidos) {
        mRelativeSearchAlert.setVisibility(mIsFiltered ? View.VISIBLE : View.GONE);
        mRelativeNoOrders.setVisibility(View.GONE);
        mRecyclerOrders.setVisibility(View.VISIBLE);
        if (mPedidosList == null)
            mPedidosList = new ArrayList<>();
        mPedidosList.addAll(mPedidos);
        showTotalItemsInfo(mPedidosList.size());
        update();
    }

    public static void filter(String vendedor, String text) {

        // Works on the adapter from the latest showRecycler; mAdapter is null until a list has
        // been shown and after the screen is destroyed.
        mAdapter.filter(vendedor, text);
    }

    /**
     * Skipped when either the list or the shared adapter is missing.
     */
    public void update() {
        if (mPedidosList != null) {
            if (mAdapter != null) {
                mAdapter.update(mPedidosList);
            }
        }
    }

    private boolean isFilterEmpty(Filter f) {

        boolean remove = StringHelper.isEmpty(f.getAnio()) &&
                StringHelper.isEmpty(f.getCuit()) &&
                StringHelper.isEmpty(f.getFecha_desde()) &&
                StringHelper.isEmpty(f.getFecha_hasta()) &&
                StringHelper.isEmpty(f.getMes()) &&
                f.getMonto_desde().compareTo("0.00") == 0 &&
                f.getMonto_hasta().compareTo("0.00") == 0 &&
                (f.getVendedor().toUpperCase().compareTo("TODOS") == 0 || StringHelper.isEmpty(f.getVendedor())) &&
                f.getEstado().toUpperCase().compareTo("TODOS") == 0 &&
                f.getTelas().compareTo("1") != 0 &&
                f.getHerrajes().compareTo("1") != 0 &&
                f.getVerticales().compareTo("1") != 0 &&
                f.getMuestras().compareTo("1") != 0 &&
                f.getTelas().compareTo("1") != 0 &&
                f.getHerrajes().compareTo("1") != 0 &&
                f.getVerticales().compareTo("1") != 0 &&
                f.getMuestras().compareTo("1") != 0 &&
                f.getDevolucion().compareTo("1") != 0 &&
                StringHelper.isEmpty(f.getFecha_entrega_desde()) &&
                StringHelper.isEmpty(f.getFecha_confirmado_desde());
        mIsFiltered = !remove;
        return remove;
    }

    /**
     * Fills the client header and both search fields from the client with this label, and an
     * unknown label changes nothing. The current account shows "SI" for any value other than "0".
     * A discount of "15" shows as "15%", and an empty one as "0%".
     */
    private void showClientInfo(String nombreBusqueda) {

        Cliente cliente = mAllClientsMap.get(nombreBusqueda);
        if (cliente != null) {
            setTextIfFieldExists(mEdtSearch, cliente.getNombre_completo().trim());
            setTextIfFieldExists(mTxtClientName, cliente.getNombre_completo());
            setTextIfFieldExists(mTxtCuit, StringHelper.getCuitFormat(cliente.getCuit()));
            setTextIfFieldExists(mTxtVendedor, getVendedorNombre(cliente.getVendedor()));
            setTextIfFieldExists(mTxtFormaPago, cliente.getForma_pago().toUpperCase());
            setTextIfFieldExists(mTxtTipoCuenta, cliente.getTipo_precio());
            setTextIfFieldExists(mTxtFormaEntrega, cliente.getForma_entrega().toUpperCase());
            setTextIfFieldExists(mTxtNotas, cliente.getComentarios());
            setTextIfFieldExists(mTxtNombreCorto, cliente.getNombre_corto().toUpperCase());

            setTextColor(mTxtTipoCuenta, "KEY_ACCOUNT_TYPE");
            String cuentaCorriente = cliente.getCuenta_corriente().compareTo("0") != 0 ? "SI" : "0";

            setTextIfFieldExists(mTxtCuentaCorriente, cuentaCorriente);
            setTextIfFieldExists(mTxtDescuento, !StringHelper.isEmpty(cliente.getDescuento()) ? cliente.getDescuento() + "%" : "0%");
            setTextIfFieldExists(mTxtDomicilioComercial, cliente.getDireccion_comercial());
            setTextIfFieldExists(mTxtDomicilioEntrega, cliente.getDireccion_entrega());
            // Setting mEdtCliente's text fires its watchers just as typing would.
            setTextIfFieldExists(mEdtCliente, cliente.getNombre_busquedas());
        }
    }

    private void setPeriodoSpinner() {
        String periodo = "";
        mCalendar = Calendar.getInstance();
        mPeriodArray = new ArrayList<>();
        mPeriodArray.add("TODOS");
        int mesActual = Integer.parseInt(new SimpleDateFormat("MM").format(mCalendar.getTime()));
        String anioCompleto = new SimpleDateFormat("yyyy").format(mCalendar.getTime());

        int anioActual = Integer.parseInt(anioCompleto);
        for (int i = 0; i < 13; i++) {
            String mes = String.format("%02d", mesActual);
            periodo = anioActual + "-" + mes;
            // Stepping back from month 1 wraps to 12 and decrements the year.
            if ((mesActual - 1) == 0) {
                mesActual = 12;
                anioActual--;
            } else {
                mesActual--;
            }
            mPeriodArray.add(periodo);
        }

        adapterPeriod = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, mPeriodArray) {

            // Position 1, the current month, is disabled in the dropdown, yet it is the default
            // selection when no period was passed in.
            @Override
            public boolean isEnabled(int position) {
                if (position == 1) {
                    return false;
                } else {
                    return true;
                }
            }
        };

        adapterPeriod.setDropDownViewResource(R.layout.simple_spinner_item);
        mSpnPeriodos.setAdapter(adapterPeriod);
        mSpnPeriodoConfirmacion.setAdapter(adapterPeriod);
        mSpnPeriodoConfirmacion.setSelection(0);
        // A period passed by the intent is preselected by its text. The listener is attached after
        // these initial selections and also ignores calls while userIsInteracting is false.
        if (mPeriodFiltered != null) {
            setSelectionSprinnerFilter(mSpnPeriodos, mPeriodArray, mPeriodFiltered);
        } else {
            mSpnPeriodos.setSelection(1);
        }
        mSpnPeriodos.setOnItemSelectedListener(setPeriodoWatcher());
    }

    private AdapterView.OnItemSelectedListener setPeriodoWatcher() {
        if (mPeriodoWatcher == null) {
            mPeriodoWatcher = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    if (userIsInteracting) {
                        StorageHelper.getInstance().putPreferences("KEY_PERIOD_FILTERED", mSpnPeriodos.getSelectedItem().toString());
                        mFechaDesde = null;
                        String[] splitPeriodo = mSpnPeriodos.getSelectedItem().toString().split(" ");
                        if (mSpnPeriodos.getSelectedItem().toString().compareTo("TODOS") != 0) {
                            if (splitPeriodo.length > 1) {
                                mFechaDesde = mSpnPeriodos.getSelectedItem().toString() + "-01";
                            } else {
                                if (mSpnPeriodos.getSelectedItem().toString().compareToIgnoreCase("TODOS") != 0) {
                                    mFechaDesde = mSpnPeriodos.getSelectedItem().toString() + "-01";
                                }
                            }
                        }
                        userIsInteracting = false;
                        mSpnPeriodoConfirmacion.setSelection(0);
                        clearfechaDesdeHasta();
                        getPedidos(true, 1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };
        }
        return mPeriodoWatcher;
    }

    private AdapterView.OnItemSelectedListener setPeriodoConfirmacionWatcher() {
        if (mPeriodoConfirmacionWatcher == null) {
            mPeriodoConfirmacionWatcher = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    if (userIsInteracting) {
                        StorageHelper.getInstance().putPreferences("KEY_FECHA_CONFIRMADO_DESDE", mSpnPeriodoConfirmacion.getSelectedItem().toString());
                        if (mFilter == null)
                            mFilter = new Filter();
                        String fechaCompleta = mSpnPeriodoConfirmacion.getSelectedItem().toString();
                        if (!fechaCompleta.contains("-")) {
                            mFilter.setFecha_confirmado_desde(null);
                            mFilter.setFecha_confirmado_hasta(null);
                            pedidosFilter(mFilter, 1);
                            return;
                        }
                        String mes = fechaCompleta.split("-")[1];
                        String anio = fechaCompleta.split("-")[0];
                        String firstDay = "1";
                        String lastDay = StringHelper.getLasDayOfMonth(mes);
                        mFilter.setFecha_confirmado_desde(anio + "-" + mes + "-" + firstDay);
                        mFilter.setFecha_confirmado_hasta(anio + "-" + mes + "-" + lastDay);
                        mFilter.setFecha_entrega_desde(null);
                        mFilter.setFecha_entrega_hasta(null);
                        userIsInteracting = false;
                        mSpnPeriodos.setSelection(0);
                        clearfechaDesdeHasta();
                        pedidosFilter(mFilter, 1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };
        }
        return mPeriodoConfirmacionWatcher;
    }

    /**
     * Fetches the detail of one order and shows its extra information through showAdditionalInfo,
     * anchored on mViewForSnackbar, instead of opening the detail screen. Session and other errors
     * are handled as in getPedidoDetalle.
     */
    private void showPopupInfo(String pedidoId) {
        showProgress();

        OrderController.getInstance().onGetPedidoDetalle(
                UserController.getInstance().getUser(),
                pedidoId,
                new SMResponse<PedidoDetalleResponse>() {
                    @Override
                    public void onSuccess(final PedidoDetalleResponse detail, int statusCode) {
                        PedidosActivity.this.runOnUiThread(() -> {
                            hideProgress();
                            if (detail != null) {
                                if (checkErrors(detail.getError())) {
                                    reLogin();
                                    return;
                                }
                                if (!StringHelper.isEmpty(detail.getError())) {
                                    DialogHelper.showTopToast(PedidosActivity.this, detail.getError(), AlertType.ErrorType.getValue());
                                    PedidosActivity.this.finish();
                                } else {
                                    if (detail != null) {
                                        showAdditionalInfo(detail.getPedido(), mViewForSnackbar);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException responseException, int statusCode) {
                        PedidosActivity.this.runOnUiThread(() -> {
                            hideProgress();
                            DialogHelper.reintentar(PedidosActivity.this, v -> showPopupInfo(pedidoId));
                        });
                    }
                }
        );


    }

    private void builtStatesSpinner() {

        mStateArray = new ArrayList<>();
        mStateArray.add("TODOS");
        mStateArray.addAll(UserController.getInstance().getConfig().getPedidos_estados());
        if (mStateArray != null && mStateArray.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mStateArray);
            adapter.setDropDownViewResource(R.layout.simple_spinner_item);
            mSpnEstado.setAdapter(adapter);
        }
        mSpnEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (userIsInteracting) {
                    mEstado = mSpnEstado.getSelectedItem().toString();
                    StorageHelper.getInstance().putPreferences("KEY_STATE_FILTERED", mSpnEstado.getSelectedItem().toString());
                    if (mEstado.compareTo("TODOS") == 0) {
                        mEstado = Constantes.EMPTY;
                        if (mFilter != null)
                            mFilter.setEstado(Constantes.EMPTY);
                        mIsFiltered = false;
                    } else {
                        if (mFilter == null)
                            mFilter = new Filter();

                        mFilter.setEstado(mEstado);
                        mIsFiltered = true;
                    }
                    pedidosFilter(mFilter, 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * With neither a restored Filter nor a CUIT, saved filter preferences are removed. Otherwise
     * readLastFilters puts them back into the controls.
     */
    private void shouldRemoveFilters() {
        if ((mFilter == null) && mSearchedCuit == null) {
            removeFilters();
        } else
            readLastFilters();
    }

    /**
     * Acts only in landscape. Each saved preference selects the matching spinner item or refills
     * its field. A saved CUIT also sets mSearchedCuit and shows that client's label in
     * mEdtCliente.
     */
    private void readLastFilters() {
        if (ResourcesHelper.isLandscape(this)) {
            String selectedPeriod = StorageHelper.getInstance().getPreferences("KEY_PERIOD_FILTERED");
            if (!StringHelper.isEmpty(selectedPeriod))
                setSelectionSprinnerFilter(mSpnPeriodos, mPeriodArray, selectedPeriod);

            String selectedState = StorageHelper.getInstance().getPreferences("KEY_STATE_FILTERED");
            if (!StringHelper.isEmpty(selectedState))
                setSelectionSprinnerFilter(mSpnEstado, mStateArray, selectedState);

            String selectedSeller = StorageHelper.getInstance().getPreferences("KEY_SELLER_FILTERED");
            if (!StringHelper.isEmpty(selectedSeller))
                setSelectionSprinnerFilter(mSpnVendedores, mVendedoresLst, selectedSeller);

            String selectedTypeOrder = StorageHelper.getInstance().getPreferences("KEY_TYPE_ORDER");
            if (!StringHelper.isEmpty(selectedTypeOrder))
                setSelectionSprinnerFilter(mSpnTipoPedido, R.array.tipo_order, selectedTypeOrder);

            String sinceAmount = StorageHelper.getInstance().getPreferences("KEY_SINCE_AMOUNT_FILTERED");
            if (!StringHelper.isEmpty(sinceAmount))
                mEdtMontoDesde.setText(sinceAmount);

            String untilAmount = StorageHelper.getInstance().getPreferences("KEY_UNTIL_AMOUNT_FILTERED");
            if (!StringHelper.isEmpty(untilAmount))
                mEdtMontoHasta.setText(untilAmount);

            String clientName = StorageHelper.getInstance().getPreferences("KEY_CLIENT_NAME_FILTERED");
            if (!StringHelper.isEmpty(clientName))
                mEdtSearch.setText(clientName);

            String clientCuit = StorageHelper.getInstance().getPreferences("KEY_CLIENT_CUIT_FILTERED");
            if (!StringHelper.isEmpty(clientCuit)) {
                mSearchedCuit = clientCuit;
                mEdtCliente.setText(getClienteByCuit(clientCuit).getNombre_busquedas());
            }
        }
    }

    private void buildVendedoresSpinner() {
        ConfigResponse config = UserController.getInstance().getConfig();
        if (config != null) {
            if (config.getVendedores() != null && config.getVendedores().size() > 0) {
                mVendedoresMap = new HashMap<>();
                mVendedoresLst.add("TODOS");
                mVendedoresMap.put("TODOS", "TODOS");
                for (Vendedor v : config.getVendedores()) {
                    if (v != null && !StringHelper.isEmpty(v.getNombre())) {
                        mVendedoresMap.put(v.getNombre().trim(), v.getUsuario().trim());
                        mVendedoresLst.add(v.getNombre().trim() + " (" + v.getUsuario() + ")");
                    }
                }
                UserController.getInstance().getUser();

                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_media, mVendedoresLst);
                adapter.setDropDownViewResource(R.layout.simple_spinner_item);
                mSpnVendedores.setAdapter(adapter);
                mSpnVendedores.setSelection(0);
            }
            mSpnVendedores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (userIsInteracting) {
                        showCustomProgress();
                        // The selected label is looked up in mVendedoresMap, and the value found
                        // becomes the filter's seller before page 1 is filtered.
                        String nuevoVendedor = (String) parentView.getItemAtPosition(position);
                        StorageHelper.getInstance().putPreferences("KEY_SELLER_FILTERED", mSpnVendedores.getSelectedItem().toString());
                        String vendedor = mVendedoresMap.get(nuevoVendedor);
                        if (mFilter == null)
                            mFilter = new Filter();
                        mFilter.setVendedor(vendedor);
                        pedidosFilter(mFilter, 1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        }
    }

    /**
     * Removes every saved filter preference except the client name and CUIT keys.
     */
    private void removeFiltersSaveClient() {
        StorageHelper.getInstance().remove("KEY_PERIOD_FILTERED");
        StorageHelper.getInstance().remove("KEY_STATE_FILTERED");
        StorageHelper.getInstance().remove("KEY_SELLER_FILTERED");
        StorageHelper.getInstance().remove("KEY_SINCE_AMOUNT_FILTERED");
        StorageHelper.getInstance().remove("KEY_UNTIL_AMOUNT_FILTERED");
        StorageHelper.getInstance().remove("KEY_FECHA_ENTREGA_DESDE");
        StorageHelper.getInstance().remove("KEY_FECHA_ENTREGA_HASTA");
        StorageHelper.getInstance().remove("KEY_FECHA_CONFIRMADO_DESDE");
        StorageHelper.getInstance().remove("KEY_TYPE_ORDER");
        StorageHelper.getInstance().remove("KEY_TIPO_VENTA");
    }

    /**
     * Watchers are detached while the fields are emptied, so clearing them does not start a filter
     * request. The same cached instances are then reattached.
     */
    private void clearfechaDesdeHasta() {
        if (mEdtFechaDesde != null && mEdtFechaHasta != null) {
            mEdtFechaDesde.removeTextChangedListener(getfechaDesdeWatcher());
            mEdtFechaHasta.removeTextChangedListener(getfechaHastaWatcher());
            setEmptyTextIfFieldExists(mEdtFechaDesde);
            setEmptyTextIfFieldExists(mEdtFechaHasta);
            showHideSearchCloseRIGHT(mEdtFechaDesde);
            showHideSearchCloseRIGHT(mEdtFechaHasta);
            mEdtFechaDesde.addTextChangedListener(getfechaDesdeWatcher());
            mEdtFechaHasta.addTextChangedListener(getfechaHastaWatcher());
        }
    }

    /**
     * Returns the screen to an unfiltered state. userIsInteracting is cleared first, so the
     * spinner resets below are ignored by their listeners. Every field and criterion is then
     * emptied, saved preferences are removed and page 1 loads through getPedidos.
     */
    private void clearFilters() {
        userIsInteracting = false;
        mIsFiltered = false;
        clearfechaDesdeHasta();
        setEmptyTextIfFieldExists(mEdtSearch);
        setEmptyTextIfFieldExists(mTxtClientName);
        setEmptyTextIfFieldExists(mTxtCuit);
        setEmptyTextIfFieldExists(mTxtVendedor);
        setEmptyTextIfFieldExists(mTxtFormaPago);
        setEmptyTextIfFieldExists(mTxtTipoCuenta);
        setEmptyTextIfFieldExists(mTxtFormaEntrega);
        setEmptyTextIfFieldExists(mTxtNotas);
        setEmptyTextIfFieldExists(mEdtCliente);
        setEmptyTextIfFieldExists(mEdtMontoHasta);
        setEmptyTextIfFieldExists(mEdtMontoDesde);

        if (mSpnPeriodos != null)
            mSpnPeriodos.setSelection(0);

        if (mSpnTipoPedido != null)
            mSpnTipoPedido.setSelection(0);

        if (mSpnEstado != null)
            mSpnEstado.setSelection(0);

        if (mSpnVendedores != null)
            mSpnVendedores.setSelection(0);

        if (mSpnPeriodoConfirmacion != null)
            mSpnPeriodoConfirmacion.setSelection(0);

        mSearchedCuit = null;
        mFechaDesde = null;
        mFechaHasta = null;
        mEstado = null;
        mFilter = null;
        removeFilters();
        getPedidos(true, 1);
    }

    /**
     * Both clear buttons reset everything, and every view is also passed on to BaseActivity's
     * handler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
            case R.id.imgDeleteFilters:
                clearFilters();
                break;
        }
        super.onClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        setItemDefaultSelected(1);
        // The order-number field is emptied on each return to the screen, so the previous number
        // is not shown again.
        if (mEdtSearchNumber != null)
            mEdtSearchNumber.setText(Constantes.EMPTY);
    }

    /**
     * The shared static adapter is dropped only if this screen's list still uses it, so a newer
     * PedidosActivity that built its own adapter keeps it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerOrders != null && mRecyclerOrders.getAdapter() == mAdapter)
            mAdapter = null;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup and leaves the screen only when none is showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Runs on every touch, key or trackball event. This flag is what lets the selection listeners
     * tell user choices apart from setSelection calls.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // The orientation menu is offered only on tablets.
        if ( ResourcesHelper.isTablet( this ) ) {
            getMenuInflater().inflate( R.menu.menu_orientation, menu );
        }
        return true;
    }

    /**
     * Only a non-null Filter is saved. onCreate and onRestoreInstanceState both read it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        if (mFilter != null) {
            outstate.putParcelable("FILTER", mFilter);
        }
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState ) {
        super.onRestoreInstanceState( savedInstanceState );
        if ( savedInstanceState != null ) {
            mFilter = savedInstanceState.getParcelable( "FILTER" );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Constantes.REQUEST_PEDIDO_DETALLE:
                if (resultCode == RESULT_OK) {
                    // The edited order replaces the list item with the same id. An empty total_usd
                    // in the result keeps the old item's value.
                    Pedido pedidoResult = data.getParcelableExtra("ORDER");
                    if (pedidoResult != null && pedidoResult.getId() > 0) {
                        for (Pedido p: mPedidosList) {
                            if (p.getId() == pedidoResult.getId()) {
                                if (StringHelper.isEmpty(pedidoResult.getTotal_usd())){
                                    pedidoResult.setTotal_usd(p.getTotal_usd());
                                }
                                mPedidosList.set(mPedidosList.indexOf(p), pedidoResult);
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }
                break;
            case Constantes.REQUEST_FILTER:
                if (resultCode == RESULT_OK) {
                    // The returned Filter becomes mFilter. A CUIT in it fills the client header,
                    // and otherwise the search field is emptied. A filter with all neutral values
                    // is treated as a reset through the close button, which runs clearFilters. Any
                    // other filter is applied from page 1.
                    Filter result = data.getParcelableExtra("KEY_FILTER_RESULT");
                    mFilter = result;
                    if (mFilter != null) {
                        if (!StringHelper.isEmpty(mFilter.getCuit())) {
                            String nombreBusqueda = getKeyByValue(mClientesMap, mFilter.getCuit());
                            showClientInfo(nombreBusqueda);
                        } else {
                            mEdtSearch.setText(Constantes.EMPTY);
                        }
                        if (!isFilterEmpty(mFilter)) {
                            pedidosFilter(mFilter, 1);
                        } else {
                            mImgClose.callOnClick();
                        }
                    }

                }
        }
    }
}
