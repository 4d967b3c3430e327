/*
 * Shows a seller's yearly sales, received in the intent as SalesBySeller, as a one-column list of
 * periods, then fetches all users to find that seller's profile. Tapping a period opens the sales
 * for that period together with the seller, and the weekly button opens the weekly view for the
 * same user. The seller card (name, email, phone and photo) is filled only in landscape, and the
 * phone becomes a tap-to-call link guarded by the call permission.
 */
package com.norlezo.reportes.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norlezo.reportes.R;
import com.norlezo.reportes.adapter.SalesSellersAnualAdapter;
import com.norlezo.reportes.api.response.UsuariosResponse;
import com.norlezo.reportes.helper.DialogHelper;
import com.norlezo.reportes.helper.IntentHelper;
import com.norlezo.reportes.helper.PermissionsHelper;
import com.norlezo.reportes.helper.ResourcesHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.AlertType;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.FilterVentaPeriodo;
import com.norlezo.reportes.model.entity.SalesBySeller;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;

/**
 * Muestra las ventas anuales de un usuario/vendedor
 * Se muestran por meses/semanas
 */
public class SalesBySellersAnualActivity extends BaseActivity{

    /******************* UI **********************************/
    private RecyclerView mRecyclerData;
    private TextView mTxtNombre;
    private TextView mTxtEmail;
    private TextView mTxtTelefono;
    private ImageView mImgSellerAnual;
    private TextView mTxtTelefonoTitle;
    private Button mBtnMensual;
    private Button mBtnSemanal;
    private SalesSellersAnualAdapter mAdapter;
    /******************** END UI ***********************************/


    /**************** DATA ******************************************/
    private SalesBySeller mSales;
    /**
     * Set when the user list returns a user whose usuario matches the sales owner; it stays null
     * until then, or when no user matches.
     */
    private User mSeller; // info del vendedor correspondiente
    private String mUserName;
    /**
     * Filter sent with the user-list request; showRecycler sets it to include inactive users.
     */
    private Filter mFilter = new Filter();
    private FilterVentaPeriodo mFilterVentaPeriodo;
    /**************** END DATA ******************************************/


    /************************* LIFE CYCLE ********************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_by_sellers_anual);
        setOrientation();
        setupNavigationDrawer();

        // These views and the button listeners are set up before the login check, so they are
        // ready even when shouldLogin ends onCreate early.
        mFrameWait = findViewById(R.id.frame_wait);
        mRecyclerData = findViewById(R.id.recyclerData);
        mTxtNombre = findViewById(R.id.txtNombre);
        mTxtEmail = findViewById(R.id.txtEmail);
        mTxtTelefono = findViewById(R.id.txtTelefono);
        mImgSellerAnual = findViewById(R.id.imgSellerAnual);
        mTxtTelefonoTitle = findViewById(R.id.txtTelefonoTitle);
        mBtnMensual = findViewById(R.id.btnMensual);
        mBtnSemanal = findViewById(R.id.btnSemanal);

        mBtnMensual.setOnClickListener(this);
        mBtnSemanal.setOnClickListener(this);

        // When login is needed, onCreate stops here and the intent's sales data is never read or
        // shown.
        if(shouldLogin()){
            return;
        }

        mSales = getIntent().getParcelableExtra("KEY_SALES_BY_SELLERS_ANUAL");
        mUserName = getIntent().getStringExtra("KEY_USER_NAME_FILTERED");

        // Without sales data, neither the list nor the seller lookup runs.
        if(mSales != null){
            showRecycler();
        }

    }
    /************************* END LIFE CYCLE ********************************************************************/


    /************************* HELPER METHODS **************************/
    private void showRecycler(){
        mRecyclerData.setHasFixedSize(true);
        // A staggered grid with a single span lays the periods out as a plain vertical list.
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerData.setLayoutManager(slm);
        mAdapter = new SalesSellersAnualAdapter(mSales.getDetalle(), this);
        mRecyclerData.setAdapter(mAdapter);

        // The adapter reports the tapped period string, and a null period is ignored.
        mAdapter.mCallBack = (periodo -> {
            if(periodo != null){
                goToVentasPeriodo(periodo);
            }
        });

        // Including inactive users lets the lookup find a seller who is no longer active.
        mFilter.setInactivos("1");// vamos a traer todos
        getSellerData();
    }

    private void getSellerData(){
        UserController.getInstance().onUsuarios(UserController.getInstance().getUser(), mFilter, new SMResponse<UsuariosResponse>() {
            @Override
            public void onSuccess(UsuariosResponse response, int statusCode) {
                // An error response triggers re-login on the callback thread, before any UI work
                // is posted.
                if(response != null && checkErrors(response.getError())){
                    reLogin();
                }else{
                    runOnUiThread((() -> {
                        if(response != null){
                            // The match is exact (compareTo == 0) and the loop stops at the first
                            // hit; with no match, mSeller and the title stay unchanged.
                            for(User user : response.getUsuarios()){ // recorremos todos los usuarios y cuando coincida el usuario...es el que queremos
                                if(mSales.getUsuario().compareTo(user.getUsuario()) == 0){
                                    mSeller = user;
                                    // In landscape the title uses the seller's display name and
                                    // the card is filled; in portrait only the title is set, and
                                    // it uses the username.
                                    if (ResourcesHelper.isLandscape(getApplicationContext())) {
                                        setTitle(getResources().getString(R.string.ventas_mensuales_de_)+" "+user.getNombre());
                                        fillUser(mSeller.getNombre(), mSeller.getEmail(), mSeller.getTelefono(), mSeller.getId());
                                    }else{
                                        setTitle(getResources().getString(R.string.ventas_mensuales_de_)+" "+mSales.getUsuario());
                                    }
                                    break;
                                }
                            }
                            hideProgress();
                        }else{
                            hideProgress();
                            // A null response hides the progress and offers a retry that goes
                            // through goToSales.
                            DialogHelper.reintentar(SalesBySellersAnualActivity.this, view -> goToSales());
                            if (response != null && !StringHelper.isEmpty(response.getError()))
                                DialogHelper.showTopToast(SalesBySellersAnualActivity.this, response.getError(), AlertType.ErrorType.getValue());
                        }
                    }));
                }
            }

            @Override
            public void onFailure(IOException e, int statusCode) {
                runOnUiThread((() -> {
                    hideProgress();
                    DialogHelper.reintentar(SalesBySellersAnualActivity.this, view -> goToSales());
                }));
            }
        });
    }

    /**
     * Fills the seller card; the id also serves as the photo file name, so id 42 loads
     * images/usuarios/42.jpg.
     */
    private void fillUser(String nombre, String email, String telefono, String id_imagen){
        mTxtNombre.setText(nombre);
        mTxtEmail.setText(email);
        mTxtTelefono.setText(telefono);
        String urlImage = "https://files.example/images/usuarios/"+id_imagen+".jpg";

        // The image is loaded only for a non-empty id and only while the activity is neither
        // finishing nor destroyed.
        if(!StringHelper.isEmpty(id_imagen) && !isDestroyed() && !isFinishing()) {
            ResourcesHelper.loadImage(SalesBySellersAnualActivity.this, urlImage, mImgSellerAnual);
        }

        ResourcesHelper.setLinkFormat(getApplicationContext(),mTxtTelefono);
        ResourcesHelper.setLinkFormat(getApplicationContext(),mTxtTelefonoTitle);

        // The call listener is attached only when a phone number is shown.
        if (mTxtTelefono != null && mTxtTelefono.getText() != null && !StringHelper.isEmpty(mTxtTelefono.getText().toString())) {
            mTxtTelefono.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCallPhonePermission();
                }
            });
        }
    }

    /**
     * Without the call permission, a tap only requests it; a call starts only on a tap made while
     * the permission is granted, and it dials the number shown in mTxtTelefono.
     */
    private void checkCallPhonePermission(){
        PermissionsHelper permissionsHelper = new PermissionsHelper((SalesBySellersAnualActivity.this));
        if(!PermissionsHelper.checkPermissionForCallPhone()){
            permissionsHelper.requestPermissionForCallPhone(SalesBySellersAnualActivity.this);
        }else {
            // Si tenemos permisos de llamada, llamamos al telefono
            ResourcesHelper.callPhone(mTxtTelefono.getText().toString(), this);
        }
    }

    private void goToVentasPeriodo(String periodo){
        if(mFilterVentaPeriodo == null){
            mFilterVentaPeriodo = new FilterVentaPeriodo();
        }
        // The period is split on "-": index 0 becomes the year and index 1 the month, so a value
        // without "-" throws ArrayIndexOutOfBoundsException.
        mFilterVentaPeriodo.setAnio(periodo.split("-")[0]);
        mFilterVentaPeriodo.setMes(String.valueOf(periodo.split("-")[1]));
        mFilterVentaPeriodo.setVendedor(mSales.getUsuario());
        // The next screen gets only the raw period and mSeller, which is still null if the user
        // lookup has not found a match.
        Bundle params = new Bundle();
        params.putString("KEY_PERIOD_FILTERED", periodo);
        params.putParcelable("KEY_VENDEDOR", mSeller);
        hideProgress();
        IntentHelper.goToSalesByPeriod(this, params);
    }


    /*************************END HELPER METHODS **************************/


    /****************** OVERRIDE METHODS **************************************************************************************************************************************************************************/
    @Override
    public void onClick(View view) {
        // Only the weekly button is handled here, and only once sales data has been loaded.
        if(view.getId() == R.id.btnSemanal && mSales != null){
            // Vamos a la vista de ventas semanales, y enviamos como parametro el usuario y su nombre
            Bundle params = new Bundle();
            params.putString("KEY_USER_FILTERED", mSales.getUsuario());
            params.putString("KEY_USER_NAME_FILTERED", mUserName);
            IntentHelper.goToSalesBySellerSemanal(this, params);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only tablets get the orientation menu; phones get none.
        if(ResourcesHelper.isTablet(this)) {
            getMenuInflater().inflate(R.menu.menu_orientation, menu);
        }
        return true;
    }
    /****************** END OVERRIDE METHODS **************************************************************************************************************************************************************************/


}
