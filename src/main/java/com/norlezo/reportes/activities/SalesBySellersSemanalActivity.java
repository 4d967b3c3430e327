/*
 * Shows one seller's weekly sales report for a chosen year, with a card for the seller's contact
 * details. onCreate reads the seller's username from the launching intent into a
 * FilterSalesBySellers and calls goToVentasSemanales, whose response fills the list through
 * showRecycler. showRecycler then calls getSellerData, which looks the seller up among all users
 * to set the title and, in landscape, the contact card. The year popup and a saved instance state
 * both change the same mFilter and the weekly button's caption, and each year pick repeats the
 * request. Tapping a row's period opens the order detail for that date range.
 */
package com.norlezo.reportes.activities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.SalesSellersSemanalAdapter;
import com.norlezo.reportes.api.response.SalesBySellerSemanalResponse;
import com.norlezo.reportes.api.response.UsuariosResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.PermissionsHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.FilterSalesBySellers;
import com.norlezo.reportes.model.entity.SalesBySellerSemanal;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class SalesBySellersSemanalActivity extends BaseActivity {

    /**
     * Request filter shared by onCreate, the year popup and the retry dialog; it carries the
     * seller (setUsuario) and, once a year is picked, the year (setAnio), and it survives
     * recreation through onSaveInstanceState.
     */
    private FilterSalesBySellers mFilter;

    private TextView mTxtNombre;
    private TextView mTxtEmail;
    private TextView mTxtTelefono;
    private ImageView mImgSellerAnual;
    private TextView mTxtTelefonoTitle;

    /**
     * Weekly button caption read back from a saved state, so the chosen year label survives
     * rotation.
     */
    private String mPeriodFiltered;
    private User mSeller;
    private SalesBySellerSemanal mSales;

    private Button mBtnMensual;
    private Button mBtnSemanal;

    /**
     * Filter for the user-list lookup in getSellerData; showRecycler sets its inactive flag to "1"
     * before each lookup.
     */
    private Filter mFilterUsuario = new Filter();
    /**
     * Seller username from the KEY_USER_FILTERED extra; it goes into the sales filter, is matched
     * against each user's getUsuario, and is passed on as KEY_VENDEDOR.
     */
    private String mUser;

    /**
     * Display name from KEY_USER_NAME_FILTERED, used only in the landscape title.
     */
    private String mUserName;

    private RecyclerView mRecyclerData;
    private SalesSellersSemanalAdapter mAdapter;
    private RelativeLayout mRelativeEmptyData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sales_by_sellers_semanal);

        setOrientation();

        setupNavigationDrawer();

        mFrameWait = findViewById(R.id.frame_wait);

        mRecyclerData = findViewById(R.id.recyclerData);

        mTxtNombre = findViewById(R.id.txtNombre);
        mTxtEmail = findViewById(R.id.txtEmail);
        mTxtTelefono = findViewById(R.id.txtTelefono);
        mImgSellerAnual = findViewById(R.id.imgSellerAnual);
        mTxtTelefonoTitle = findViewById(R.id.txtTelefonoTitle);

        mBtnMensual = findViewById(R.id.btnMensual);
        mBtnSemanal = findViewById   (R.id.btnSemanal);

        mRelativeEmptyData = findViewById(R.id.relativeEmptyData);

        mBtnMensual.setOnClickListener(this);
        mBtnSemanal.setOnClickListener(this);

        // Default caption is the weekly label, a space and the current year; a saved caption
        // replaces it further down.
        mBtnSemanal.setText(getResources().getString(R.string.semanal) + " " + Calendar.getInstance().get(Calendar.YEAR));

        // Set the drawable to appear after the text
        mBtnSemanal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_white, 0);

        // Views and listeners are bound before this check, so when shouldLogin returns true the
        // screen stays empty and no request is made.
        if (shouldLogin()){
            return;
        }
        else {

            mUser = getIntent().getStringExtra("KEY_USER_FILTERED");
            mUserName = getIntent().getStringExtra("KEY_USER_NAME_FILTERED");

            // Without a seller username no report is requested and the list stays empty.
            if (mUser != null) {

                if (savedInstanceState != null) {
                    // The restored filter already holds the seller and any year picked before
                    // recreation, so the intent value is not reapplied here.
                    mFilter = savedInstanceState.getParcelable("FILTER");
                    mPeriodFiltered = savedInstanceState.getString("KEY_PERIOD_FILTERED");

                    mBtnSemanal.setText(mPeriodFiltered);
                } else {
                    // On a fresh start mFilter is not set yet, so a new filter is made holding
                    // only the seller and no year.
                    if (mFilter == null) {
                        mFilter = new FilterSalesBySellers();
                    }

                    mFilter.setUsuario(mUser);
                }

                this.goToVentasSemanales(mFilter);
            }
        }
    }

    private void goToVentasSemanales(FilterSalesBySellers filter) {

        showProgress();

        // Asks the server for the report with the logged-in user and the given filter; callbacks
        // may arrive off the UI thread, hence runOnUiThread for all view work.
        UserController.getInstance().onSalesBySellerSemanal(UserController.getInstance().getUser(), filter, new SMResponse<SalesBySellerSemanalResponse>() {
            @Override
            public void onSuccess(SalesBySellerSemanalResponse response, int statusCode) {

                // A response whose error checkErrors accepts sends the user to log in again and
                // leaves the list and the progress indicator as they are.
                if (response != null && checkErrors(response.getError())) {
                    reLogin();

                    return;
                }

                runOnUiThread(() -> {

                    if (response != null) {

                        showRecycler(response.getReporte());

                        hideProgress();
                        hideProgress();
                    } else {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();

                    // The retry dialog resends the same filter object, so a year chosen before the
                    // failure is kept.
                    DialogHelper.reintentar(SalesBySellersSemanalActivity.this, view -> {
                        goToVentasSemanales(filter);
                    });
                });
            }
        });
    }

    private void showRecycler(List<SalesBySellerSemanal> sales) {
        // A null list and an empty list both end in the empty-data placeholder.
        if (sales != null && !sales.isEmpty()) {
            setVisibilityIfExist(mRelativeEmptyData, View.GONE);

            mRecyclerData.setHasFixedSize(true);

            // One span with orientation 1 (vertical) gives a single-column list.
            StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, 1);
            mRecyclerData.setLayoutManager(slm);

            // A fresh adapter is built on every load, so each year change replaces both the rows
            // and the row callback.
            mAdapter = new SalesSellersSemanalAdapter(sales, this);
            mRecyclerData.setAdapter(mAdapter);

            mAdapter.mCallBack = (desde, hasta) -> {

                // Rows that report a missing start or end date open nothing.
                if (desde != null && hasta != null) {
                    goToDetalleVentasPeriodoPedidos(desde, hasta);
                }
            };
        } else {
            // Clearing the adapter removes rows left from an earlier year that did return data.
            mRecyclerData.setAdapter(null);
            showEmptyData();
        }

        // The seller lookup runs after both branches, so the title and contact card update even
        // when the report is empty.
        mFilterUsuario.setInactivos("1");

        getSellerData(sales);
    }

    private void showEmptyData() {
        setVisibilityIfExist(mRelativeEmptyData, View.VISIBLE);
    }

    private void getSellerData(List<SalesBySellerSemanal> sales) {
        // Fetches the full user list with mFilterUsuario and picks the seller out of it locally.
        UserController.getInstance().onUsuarios(UserController.getInstance().getUser(), mFilterUsuario, new SMResponse<UsuariosResponse>() {
            @Override
            public void onSuccess(UsuariosResponse response, int statusCode) {

                if (response != null && checkErrors(response.getError())) {
                    reLogin();

                    return;
                }

                runOnUiThread(() -> {

                    if (response != null) {
                        // Obtengo el usuario
                        for (User user : response.getUsuarios()) {
                            // Exact, case-sensitive match on the username; the first match wins
                            // and ends the loop, and with no match the title is left as it was.
                            if (mUser.compareTo(user.getUsuario()) == 0) {

                                mSeller = user;

                                // In landscape the title shows the display name and the contact
                                // card is filled; in portrait it shows the username and the card
                                // is left untouched.
                                if (ResourcesHelper.isLandscape(getApplicationContext())) {
                                    setTitle(getResources().getString(R.string.ventas_semanales_de_) + " " + mUserName);
                                    fillUser(mSeller.getNombre(), mSeller.getEmail(), mSeller.getTelefono(), mSeller.getId());
                                } else {
                                    setTitle(getResources().getString(R.string.ventas_semanales_de_) + " " + mUser);
                                }

                                break;
                            }
                        }

                        hideProgress();
                    } else {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                runOnUiThread(() -> {
                    hideProgress();

                    DialogHelper.reintentar(SalesBySellersSemanalActivity.this, view -> {
                        goToSales();
                    });
                });
            }
        });
    }

    private void fillUser(String nombre, String email, String telefono, String id_imagen) {

        mTxtNombre.setText(nombre);
        mTxtEmail.setText(email);
        mTxtTelefono.setText(telefono);

        String urlImage = "https://archivos.example/images/usuarios/" + id_imagen + ".jpg";

        // An empty image id skips loading, leaving whatever image the view already shows.
        if (!StringHelper.isEmpty(id_imagen)) {
            ResourcesHelper.loadImage(this, urlImage, mImgSellerAnual);
        }

        // Both phone views get link styling, but only the number view gets a click handler below.
        ResourcesHelper.setLinkFormat(getApplicationContext(), mTxtTelefono);
        ResourcesHelper.setLinkFormat(getApplicationContext(), mTxtTelefonoTitle);

        if(mTxtTelefono != null){
            if(mTxtTelefono.getText() != null) {
                // The tap-to-call listener is attached only when the number text is not empty.
                if (!StringHelper.isEmpty(mTxtTelefono.getText().toString())) {
                    mTxtTelefono.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkCallPhonePermission();
                        }
                    });
                }
            }
        }
    }

    private void checkCallPhonePermission() {
        PermissionsHelper permissionsHelper = new PermissionsHelper(this);

        // When the call permission is missing this tap only raises the request; a call is placed
        // only on a tap made while the permission is already granted.
        if (!PermissionsHelper.checkPermissionForCallPhone()) {
            permissionsHelper.requestPermissionForCallPhone(this);
        }
        else {
            // Dials whatever text the phone view shows at the moment of the tap.
            ResourcesHelper.callPhone(mTxtTelefono.getText().toString(), this);
        }
    }

    /**
     * Called from the row callback; the detail screen receives the row's date range together with
     * this screen's seller username.
     */
    public void goToDetalleVentasPeriodoPedidos(String desde, String hasta) {

        Bundle bundle = new Bundle();

        bundle.putString("KEY_FECHA_DESDE", desde);
        bundle.putString("KEY_FECHA_HASTA", hasta);
        bundle.putString("KEY_VENDEDOR", mUser);

        IntentHelper.goToDetalleVenta(this, bundle);
    }

    /**
     * Builds a full-screen focusable popup with one button per year from startYear through the
     * current year inclusive, so a current year two above startYear gives three buttons.
     */
    private void showYearSelectionPopup() {
        // Crear una vista de popup a partir del diseño XML
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_filter_anio_semanal, null);

        // Crear el PopupWindow
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        // Configurar opciones del PopupWindow
        popupWindow.setOutsideTouchable(true);

        popupView.setBackgroundColor(getResources().getColor(R.color.background_popups));

        // Obtornar el contenedor de botones dentro del popup
        LinearLayout buttonsContainer = popupView.findViewById(R.id.year_buttons_container);

        // If the current year were below startYear the loop would add no buttons and the popup
        // would be empty.
        int startYear = 2023;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // Crear botones de año dentro del rango especificado
        for (int year = startYear; year <= currentYear; year++) {

            final Button button = new Button(this);

            // Establco el color de fondo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // The tint is applied only on Lollipop and later; older devices keep the default
                // button background.
                button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_gray)));
            }

            // Establecer el color del texto
            button.setTextColor(getResources().getColor(R.color.white));

            button.setText(String.valueOf(year));
            button.setOnClickListener(v -> {

                // The year is read back from the button's own text, which the loop set from its
                // counter.
                int selectedYear = Integer.parseInt(button.getText().toString());

                if (mFilter == null) {
                    mFilter = new FilterSalesBySellers();
                }
                mFilter.setAnio(String.valueOf(selectedYear));

                // Update the text and pass the selected year
                mBtnSemanal.setText(getResources().getString(R.string.semanal) + " " + selectedYear);

                // The report reloads with the new year before the popup closes; the progress
                // indicator comes from goToVentasSemanales.
                goToVentasSemanales(mFilter);

                // Cerrar el popup
                popupWindow.dismiss();
            });

            // Agregar el botón al contenedor
            buttonsContainer.addView(button);
        }

        // Mostrar el popup centrado en la pantalla
        popupWindow.showAtLocation((View) findViewById(R.id.coordinator), Gravity.CENTER, 0, 0);
    }

    /**
     * Mensual goes back to the previous screen; Semanal opens the year picker.
     */
    @Override
    public void onClick(View   view) {
        switch(view.getId()) {
            case R.id.btnMensual: {
                // Vuelve a la ventana de ventas mensuales
                onBackPressed();

                break;
            }

            case R.id.btnSemanal: {
                showYearSelectionPopup();

                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only tablets get the orientation menu; returning true keeps the options menu enabled on
        // phones as well, with no items added here.
        if (ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // State is written only when a filter exists, and the weekly button's current caption is
        // stored as the period label.
        if (mFilter != null) {
            outState.putParcelable("FILTER", mFilter);

            outState.putString("KEY_PERIOD_FILTERED", this.mBtnSemanal.getText().toString());
        }
    }

    /**
     * Runs after onCreate and reads the same two keys again; it neither reapplies the caption nor
     * reloads the report.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getParcelable("FILTER");
            mPeriodFiltered = savedInstanceState.getString("KEY_PERIOD_FILTERED");
        }
    }
}
