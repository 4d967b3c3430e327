/*
 * Keeps the signed-in user, their permissions, the user list, the config, the home data and the
 * product list in one shared instance, and stores most of them as JSON strings in StorageHelper
 * preferences so they survive a restart. The constructor reads the user, the user list, the
 * remember flag, the permissions and the config back from those preferences. The login, config,
 * user and product replies write them again, and clearUserData removes them. Each on* method
 * builds a request through SMRestServices with a wrapping SMResponse, queues it with newCall and
 * an integer argument, and hands the reply to the caller's listener; a few cache the result first.
 * getUser and getUserPermission never return null: when nothing is loaded they send
 * BROADCAST_EMPTY_ACTION and return an empty object.
 */
package com.norlezo.reportes.model.controller;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlezo.reportes.api.response.CatalogoResponse;
import com.norlezo.reportes.api.response.ClienteByCuitResponse;
import com.norlezo.reportes.api.response.ClientePagosCajaResponse;
import com.norlezo.reportes.api.response.ClientePagosChequeResponse;
import com.norlezo.reportes.api.response.ComprasClienteResponse;
import com.norlezo.reportes.api.response.ComprasResponse;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.DepositInvoicingResponse;
import com.norlezo.reportes.api.response.DetalleVentasPeriodoResponse;
import com.norlezo.reportes.api.response.DetalleVentasResponse;
import com.norlezo.reportes.api.response.HomeResponse;
import com.norlezo.reportes.api.response.InvoicingCompanyResponse;
import com.norlezo.reportes.api.response.IvaDiferenciaResponse;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.api.response.ProductosResponse;
import com.norlezo.reportes.api.response.ProductosSinVentasResponse;
import com.norlezo.reportes.api.response.SalesByPriceTypeResponse;
import com.norlezo.reportes.api.response.SalesByProductAnualResponse;
import com.norlezo.reportes.api.response.SalesByProductDetalleResponse;
import com.norlezo.reportes.api.response.SalesByProductMeshResumenResponse;
import com.norlezo.reportes.api.response.SalesByProductResumenResponse;
import com.norlezo.reportes.api.response.SalesBySellerAnualResponse;
import com.norlezo.reportes.api.response.SalesBySellerResponse;
import com.norlezo.reportes.api.response.SalesBySellerSemanalResponse;
import com.norlezo.reportes.api.response.UsuarioResponse;
import com.norlezo.reportes.api.response.UsuariosResponse;
import com.norlezo.reportes.api.response.VendedorPremioResponse;
import com.norlezo.reportes.api.response.VentasCobrosResponse;
import com.norlezo.reportes.api.response.VentasFacturacionResponse;
import com.norlezo.reportes.api.response.VentasPeriodoResponse;
import com.norlezo.reportes.api.response.VentasProductoResponse;
import com.norlezo.reportes.api.response.VentasProveedorResponse;
import com.norlezo.reportes.api.response.VentasRankingResponse;
import com.norlezo.reportes.api.response.VentasTotalResponse;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.TokenType;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.FilterCompra;
import com.norlezo.reportes.model.entity.FilterSalesBySellers;
import com.norlezo.reportes.model.entity.FilterSinVentas;
import com.norlezo.reportes.model.entity.FilterVentaPeriodo;
import com.norlezo.reportes.model.entity.FilterVentaProducto;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.FilterVentaProductoResumen;
import com.norlezo.reportes.model.entity.FilterVentasRanking;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.entity.UserPermission;
import com.norlezo.reportes.model.entity.UserToken;
import com.norlezo.reportes.model.rest.SMRestServices;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * getInstance hands out the shared instance, but the constructor is public. An instance made with
 * new reads the same preferences and then keeps its own in-memory fields, which are separate from
 * the shared one.
 */
public class UserController {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UserController instance;

    /**
     * Action of the Intent that sendEmptyBroadcast sends when getUser or getUserPermission finds
     * nothing loaded. A receiver registered for this string is told that the session data is
     * missing.
     */
    public final static String BROADCAST_EMPTY_ACTION = "EMPTY_ACTION";

    private User user;

    private UserPermission userPermission;

    /**
     * Read from the REMEMBER_LOGIN preference only when the instance is built. saveUser writes
     * that preference but does not change this field.
     */
    private boolean rememberPassword;

    /**
     * Filled by saveConfig or read from KEY_CONFIG_PARAMETERS at construction. clearCacheData
     * nulls only this field, and the stored JSON stays until the next saveConfig overwrites it.
     */
    private ConfigResponse config;

    /**
     * Read from KEY_USERS at construction. saveConfig replaces it only when the config reply
     * carries a non-empty user list, and clearUserData nulls it.
     */
    private List<User> userList;

    /**
     * Preference key that sendTokenIfNeeded reads for the last known push token. clearUserData
     * removes it; nothing in this class writes it.
     */
    private final String TOKEN = "token";
    private final String USER_KEY = "user";
    /**
     * doLogin sets this flag true and logout sets it false. isUserLogged also requires an
     * in-memory user with a non-empty usuario.
     */
    private final String IS_USER_LOGGED_KEY = "is_logged";
    /**
     * Public, so other classes can read the remember-login preference under the same key that
     * saveUser writes.
     */
    public final String REMEMBER_LOGIN = "remember";
    private final String USER_PERMISSION_KEY = "userPermission";

    /**
     * In this class these order keys are only removed, by clearUserData, so anything stored under
     * them is dropped when the user data is cleared.
     */
    private final String ARMED_ORDERS_KEY = "armedOrdersKey";
    private final String DELIVERY_ORDERS_KEY = "deliveryOrdersKey";
    private final String PRINT_ORDERS_KEY = "printOrdersKey";
    private final String REMOVE_ORDERS_KEY = "removeOrdersKey";
    private final String TRANSPORT_ORDERS_KEY = "transportOrdersKey";
    private final String DISTRIBUTION_ORDERS_KEY = "distributionOrdersKey";
    /**
     * Also only removed here. The home field below is kept in memory and is not written under this
     * key by this class.
     */
    private final String HOME_RESPONSE_KEY = "homeResponseKey";

    /**
     * Memory only. onHome sets it, including to null when the reply is null, and clearCacheData
     * resets it.
     */
    private HomeResponse home;

    /**
     * Memory only and not read back from PRODUCTOS_KEY at construction. saveProductos fills it
     * only while it is null, so the first non-empty page stays until setmProductos replaces it.
     */
    private List<Producto> mProductos;
    public final String PRODUCTOS_KEY = "products";

    /**
     * synchronized so that two threads calling at the same moment cannot each see null and build
     * two instances. The first call also does the preference reads of the constructor on the
     * calling thread.
     */
    public static synchronized UserController getInstance() {
        if (instance == null) {
            instance = new UserController();
        }
        return instance;
    }

    /**
     * Restores the last saved session, so fields are already filled for code that runs before any
     * network reply.
     */
    public UserController() {
        loadUserFromSharedPreference();
    }

    /**
     * Null on a fresh install until onConfig succeeds, and null again after clearCacheData.
     */
    public ConfigResponse getConfig() {
        return config;
    }

    /**
     * Clears the cached config and home data so they are loaded again.
     * */
    public void clearCacheData(){
        config = null;
        home = null;
    }

    /**
     * Sends the login request. A reply holding both a user and a non-empty password hash is saved
     * and marks the session as logged in. The outer user parameter supplies the password that was
     * typed, and rememberMe is stored as the remember-login flag.
     */
    public void onLogin(final User user, final boolean rememberMe, final SMResponse<LoginResponse> listener) {
        SMRestServices.newCall(SMRestServices.createLoginRequest(user, new SMResponse<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response, int statusCode) {
                if (response != null) {
                    // A login counts as successful only when both the user and the password hash
                    // are present. Otherwise no user is saved and the logged-in flag is left as it
                    // was.
                    if (response.getUser() != null && !StringHelper.isEmpty(response.getPassword_hash())) {
                        User user1 = response.getUser();
                        // user1 is the same object that saveUser receives next, so the password
                        // copied from the caller's user is part of the JSON stored under USER_KEY.
                        user1.password = user.password;
                        // saveUser runs before doLogin, so the user with its usuario is in memory
                        // by the time the logged-in flag turns true and isUserLogged can return
                        // true.
                        saveUser(response.getUser(), rememberMe);
                        doLogin(response);
                    } else {
                        if (!StringHelper.isEmpty(response.getError()) &&  0 != response.getError().compareTo("APP Error")) {
                            onFailure(new IOException(), 500);
                        }
                    }
                }
                // Called for every reply handed to this onSuccess, whether the login worked, was
                // refused, or the reply is null. Callers must inspect the response rather than
                // assume success.
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * A non-null config reply is saved to memory and preferences, and so is its user list when the
     * list is not empty, before the listener runs. A null reply keeps the previous config.
     */
    public void onConfig(User user, final SMResponse<ConfigResponse> listener) {
        SMRestServices.newCall(SMRestServices.createConfigRequest(user, new SMResponse<ConfigResponse>() {
            @Override
            public void onSuccess(ConfigResponse response, int statusCode) {
                if (response != null) {
                    saveConfig(response);
                }
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * The reply is stored before the listener runs, so getHome already returns it inside the
     * callback. A null reply clears the earlier home data.
     */
    public void onHome(User user, final SMResponse<HomeResponse> listener) {
        SMRestServices.newCall(SMRestServices.createHomeRequest(user, new SMResponse<HomeResponse>() {
            @Override
            public void onSuccess(HomeResponse response, int statusCode) {
                setHome(response);
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Hands the push notification token to sendTokenToServer when it differs from the stored one.
     */
    public void sendTokenIfNeeded(String newToken) {
        // Without a logged-in user id no token is compared or sent, and the TOKEN preference is
        // left untouched.
        if(user == null || StringHelper.isEmpty(user.id)){
            //No user logged.
            return;
        }

        // Wraps the user id, the Firebase token type value and the new token. The id check above
        // guarantees user.id is non-empty here.
        UserToken userToken = new UserToken(user.id, TokenType.FirebaseType.getValue(), newToken);
        String oldToken = StorageHelper.getInstance().getPreferences(TOKEN);
        // compare the new token with the shared preferences token
        if (userToken.getTokenId() != null && ((oldToken == null) || (userToken.getTokenId().compareTo(oldToken) != 0))) {
            // Reached only when the new token is non-null and either nothing is stored or the
            // strings differ. For example, stored "abc" and new "abc" give compareTo 0, and
            // nothing is sent. This method does not update the stored token itself.
            sendTokenToServer(userToken);
        }
    }

    public void sendTokenToServer(UserToken userToken) {
    }

    /**
     * Stores the permissions in memory and as JSON under USER_PERMISSION_KEY, so the constructor
     * restores them after a restart. onUser calls this when a reply carries permissions.
     */
    public void saveUserPermission(UserPermission userPermission) {
        this.userPermission = userPermission;
        String jsonUserPermission =  new Gson().toJson(userPermission);
        StorageHelper.getInstance().putPreferences(USER_PERMISSION_KEY, jsonUserPermission);
    }

    /**
     * Uses the literal "KEY_USERS", the same string that loadUserFromSharedPreference and
     * clearUserData use. A change to the key must be made in all three places.
     */
    private void saveUsers(List<User> usuarios) {
        this.userList = usuarios;
        Gson gson = new Gson();
        String jsonUserList = gson.toJson(usuarios);
        StorageHelper.getInstance().putPreferences("KEY_USERS", jsonUserList);
    }

    /**
     * Sets the field first, so getConfig returns the new value even when only part of the storage
     * runs.
     */
    private void saveConfig(ConfigResponse configResponse) {
        this.config = configResponse;
        Gson gson = new Gson();
        String jsonConfig = gson.toJson(configResponse);

        // An empty or missing user list in the reply keeps the previous list in memory and in
        // storage. The config JSON below still holds whatever list the reply carried.
        if(configResponse.getUsuarios() != null && configResponse.getUsuarios().size() > 0){
            saveUsers(configResponse.getUsuarios());
        }

        StorageHelper.getInstance().putPreferences("KEY_CONFIG_PARAMETERS", jsonConfig);
    }

    public void doLogin(final LoginResponse loginResponse) {
        // The hash from the login reply is stored under KEY_HASH_DEP and removed by clearUserData.
        // This class itself never reads it back.
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", loginResponse.getPassword_hash());
        StorageHelper.getInstance().putBoolPreferences(IS_USER_LOGGED_KEY, true);
    }

    /**
     * Only clears the logged-in flag. The user, permissions and stored JSON stay, so isUserLogged
     * becomes false while getUser still returns the previous user.
     */
    public void logout() {
        StorageHelper.getInstance().putBoolPreferences(IS_USER_LOGGED_KEY, false);
    }

    /**
     * Calls logout first, then nulls the in-memory user, permissions and user list and removes the
     * related preferences. The config, home and product fields and KEY_CONFIG_PARAMETERS are not
     * touched here; clearCacheData handles config and home.
     */
    public void clearUserData() {
        logout();
        this.user = null;
        this.userPermission = null;
        this.userList = null;
        StorageHelper.getInstance().remove(REMEMBER_LOGIN);
        StorageHelper.getInstance().remove("KEY_HASH_DEP");
        StorageHelper.getInstance().remove("KEY_USERS");
        StorageHelper.getInstance().remove(PRODUCTOS_KEY);

        // Removing the stored token means the next sendTokenIfNeeded call treats any non-null
        // token as new.
        StorageHelper.getInstance().remove(TOKEN);
        StorageHelper.getInstance().remove(USER_KEY);

        //Order Keys.
        StorageHelper.getInstance().remove(DELIVERY_ORDERS_KEY);
        StorageHelper.getInstance().remove(ARMED_ORDERS_KEY);
        StorageHelper.getInstance().remove(PRINT_ORDERS_KEY);
        StorageHelper.getInstance().remove(REMOVE_ORDERS_KEY);
        StorageHelper.getInstance().remove(TRANSPORT_ORDERS_KEY);
        StorageHelper.getInstance().remove(DISTRIBUTION_ORDERS_KEY);
        StorageHelper.getInstance().remove(HOME_RESPONSE_KEY);
        StorageHelper.getInstance().remove(USER_PERMISSION_KEY);
    }

    /**
     * Writes the user in memory and as JSON under USER_KEY, and writes the remember flag. The
     * rememberPassword field keeps its value from construction.
     */
    public void saveUser(User user, final boolean rememberMe) {
        this.user = user;
        String jsonUser = new Gson().toJson(user);
        StorageHelper.getInstance().putPreferences(USER_KEY, jsonUser);

        StorageHelper.getInstance().putBoolPreferences(REMEMBER_LOGIN, rememberMe);
    }

    /**
     * Never returns null. When no user is loaded it sends the empty broadcast and returns a fresh
     * User, and each such call sends another broadcast. Changes made to that fresh object are not
     * kept here.
     */
    public User getUser() {
        if (this.user == null) {
            sendEmptyBroadcast();
            return new User();
        }
        return user;
    }

    private void sendEmptyBroadcast() {
        // The Intent carries only the action string and no extras. It is sent through
        // AppController's sendBroadcast.
        Intent intent = new Intent(BROADCAST_EMPTY_ACTION);
        AppController.getInstance().sendBroadcast(intent);
    }

    /**
     * Same pattern as getUser: a missing permission object triggers the empty broadcast and
     * returns a new UserPermission instead of null.
     */
    public UserPermission getUserPermission() {
        if (this.userPermission == null) {
            sendEmptyBroadcast();
            return new UserPermission();
        }
        return userPermission;
    }

    /**
     * Unlike saveUserPermission, this sets only the in-memory value, so it is lost when the
     * process restarts.
     */
    public void setUserPermission(UserPermission userPermission) {
        this.userPermission = userPermission;
    }

    /**
     * May be null when nothing has been saved under KEY_USERS or after clearUserData.
     */
    public List<User> getUserList() {
        return userList;
    }

    /**
     * Memory only; saveUsers is the path that also writes KEY_USERS.
     */
    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    /**
     * Gson.fromJson returns null for a null string, so on a first run the user, user list,
     * permissions and config all start as null. The getters then fall back to empty objects or
     * return null.
     */
    private void loadUserFromSharedPreference() {
        String jsonUser = StorageHelper.getInstance().getPreferences(USER_KEY);
        Gson gson = new Gson();
        this.user = gson.fromJson(jsonUser, User.class);
        
        String jsonUserList = StorageHelper.getInstance().getPreferences("KEY_USERS");
        // The TypeToken keeps the generic element type. Without it Gson would build a list of maps
        // instead of User objects.
        Type t = new TypeToken<List<User>>(){}.getType();
        userList = gson.fromJson(jsonUserList, t);

        rememberPassword = StorageHelper.getInstance().getBoolPreferences(REMEMBER_LOGIN);

        String jsonUserPermission = StorageHelper.getInstance().getPreferences(USER_PERMISSION_KEY);
        this.userPermission = gson.fromJson(jsonUserPermission, UserPermission.class);

        String jsonConfig = StorageHelper.getInstance().getPreferences("KEY_CONFIG_PARAMETERS");
        this.config = gson.fromJson(jsonConfig, ConfigResponse.class);
    }

    public boolean isUserLogged() {
        // All three conditions must hold. After logout the flag fails; after clearUserData the
        // user is null; a stored user with an empty usuario also gives false.
        return StorageHelper.getInstance().getBoolPreferences(IS_USER_LOGGED_KEY) && this.user != null && !StringHelper.isEmpty(user.usuario);
    }

    /**
     * Permissions from the reply are saved before the listener runs, so getUserPermission already
     * returns them inside the callback.
     */
    public void onUser(User user, final SMResponse<UsuarioResponse> listener) {
        SMRestServices.newCall(SMRestServices.createUsuarioRequest(user, new SMResponse<UsuarioResponse>() {
            @Override
            public void onSuccess(UsuarioResponse response, int statusCode) {
                // A reply without permissions (e.g. "Authentication Error") goes to onSuccess only,
                // where the callers read its error.
                if (response != null && response.getUsuario_premisos() != null) {
                    saveUserPermission(response.getUsuario_premisos());
                }
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * A plain pass-through: the wrapper sends the request and forwards both outcomes to the
     * listener unchanged, caching nothing. Most report methods below follow this shape and differ
     * only in the request builder, their filter or string arguments, and the integer given to
     * newCall.
     */
    public void onVentasFacturacion(User user, String periodo, final SMResponse<VentasFacturacionResponse> listener) {
        SMRestServices.newCall(SMRestServices.createVentasFacturacionRequest(user, periodo, new SMResponse<VentasFacturacionResponse>() {
            @Override
            public void onSuccess(VentasFacturacionResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Same pass-through as onVentasFacturacion, with the period string sent as given.
     */
    public void onVentasTotal(User user, String periodo, final SMResponse<VentasTotalResponse> listener) {
        SMRestServices.newCall(SMRestServices.createVentasTotalRequest(user, periodo, new SMResponse<VentasTotalResponse>() {
            @Override
            public void onSuccess(VentasTotalResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * periodo, corregir and fecha_cobro go to the request builder unchanged and in this order; no
     * value is checked or defaulted here.
     */
    public void onVentasCobros(User user, String periodo, String corregir, String fecha_cobro, final SMResponse<VentasCobrosResponse> listener) {
        SMRestServices.newCall(SMRestServices.createVentasCobrosRequest(user, periodo, corregir, fecha_cobro, new SMResponse<VentasCobrosResponse>() {
            @Override
            public void onSuccess(VentasCobrosResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }


    /**
     * The period filter object goes to the builder as it is; any defaults must already be set by
     * the caller.
     */
    public void onVentasPeriodo(User user, FilterVentaPeriodo filterVentaPeriodo, final SMResponse<VentasPeriodoResponse> listener) {
        SMRestServices.newCall(SMRestServices.createVentasPeriodo(user, filterVentaPeriodo, new SMResponse<VentasPeriodoResponse>() {
            @Override
            public void onSuccess(VentasPeriodoResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Pass-through with a generic Filter; the reply is not stored.
     */
    public void onComprasCliente(User user, Filter filter, final SMResponse<ComprasClienteResponse> listener) {
        SMRestServices.newCall(SMRestServices.createComprasClientes(user, filter, new SMResponse<ComprasClienteResponse>() {
            @Override
            public void onSuccess(ComprasClienteResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Uses the same FilterVentaPeriodo type as onVentasPeriodo but a different request builder and
     * reply type.
     */
    public void onDetalleVentasPeriodo(User user, FilterVentaPeriodo filterVentaPeriodo, final SMResponse<DetalleVentasPeriodoResponse> listener) {
        SMRestServices.newCall(SMRestServices.createDetalleVentasPeriodo(user, filterVentaPeriodo, new SMResponse<DetalleVentasPeriodoResponse>() {
            @Override
            public void onSuccess(DetalleVentasPeriodoResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onVentasProducto(User user, FilterVentaProducto filterVentaProducto, final SMResponse<VentasProductoResponse> listener) {
        SMRestServices.newCall(SMRestServices.createVentasProducto(user, filterVentaProducto, new SMResponse<VentasProductoResponse>() {
            @Override
            public void onSuccess(VentasProductoResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Pass-through; the listener receives the reply or failure exactly as SMRestServices delivers
     * it.
     */
    public void onIvaDifference(User user, Filter filter, final SMResponse<IvaDiferenciaResponse> listener) {
        SMRestServices.newCall(SMRestServices.createIvaDifferenceRequest(user, filter, new SMResponse<IvaDiferenciaResponse>() {
            @Override
            public void onSuccess(IvaDiferenciaResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByPriceType(User user, Filter filter, final SMResponse<SalesByPriceTypeResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByPriceTypeRequest(user, filter, new SMResponse<SalesByPriceTypeResponse>() {
            @Override
            public void onSuccess(SalesByPriceTypeResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Passes 0 to newCall where most methods here pass 2. What that value selects is decided in
     * SMRestServices.
     */
    public void onInvoicingCompany(User user, final SMResponse<InvoicingCompanyResponse> listener) {
        SMRestServices.newCall(SMRestServices.createInvoicingCompanyRequest(user, new SMResponse<InvoicingCompanyResponse>() {
            @Override
            public void onSuccess(InvoicingCompanyResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 0);
    }

    /**
     * Also passes 0 to newCall, like onInvoicingCompany and onVendedoresPremios.
     */
    public void onDepositInvoicing(User user, Filter filter, final SMResponse<DepositInvoicingResponse> listener) {
        SMRestServices.newCall(SMRestServices.createDepositInvoicingRequest(user, filter, new SMResponse<DepositInvoicingResponse>() {
            @Override
            public void onSuccess(DepositInvoicingResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 0);
    }

    /**
     * The third method that passes 0 to newCall.
     */
    public void onVendedoresPremios(User user, Filter filter, final SMResponse<VendedorPremioResponse> listener) {
        SMRestServices.newCall(SMRestServices.createVendedoresPremiosRequest(user, filter, new SMResponse<VendedorPremioResponse>() {
            @Override
            public void onSuccess(VendedorPremioResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 0);
    }

    /**
     * The three seller methods share FilterSalesBySellers and differ only in the builder and the
     * reply type.
     */
    public void onSalesBySeller(User user, FilterSalesBySellers filter, final SMResponse<SalesBySellerResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesBySellerRequest(user, filter, new SMResponse<SalesBySellerResponse>() {
            @Override
            public void onSuccess(SalesBySellerResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesBySellerAnual(User user, FilterSalesBySellers filter, final SMResponse<SalesBySellerAnualResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesBySellerAnualRequest(user, filter, new SMResponse<SalesBySellerAnualResponse>() {
            @Override
            public void onSuccess(SalesBySellerAnualResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesBySellerSemanal(User user, FilterSalesBySellers filter, final SMResponse<SalesBySellerSemanalResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesBySellerSemanalRequest(user, filter, new SMResponse<SalesBySellerSemanalResponse>() {
            @Override
            public void onSuccess(SalesBySellerSemanalResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * loadOffset and usuario are strings sent unchanged together with the detail filter, so any
     * paging arithmetic is up to the caller.
     */
    public void onDetalleVentas(User user, String loadOffset, String usuario, FilterVentaProductoDetalle filterVentaProductoDetalle, final SMResponse<DetalleVentasResponse> listener) {
        SMRestServices.newCall(SMRestServices.createDetalleVentasRequest(user, loadOffset, usuario, filterVentaProductoDetalle, new SMResponse<DetalleVentasResponse>() {
            @Override
            public void onSuccess(DetalleVentasResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Takes no filter; every request built here carries only the user.
     */
    public void onSalesByProductBlackOutAnual(User user, final SMResponse<SalesByProductAnualResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductBlackOutAnual(user, new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * The annual product methods share SalesByProductAnualResponse. Some take a Filter and some do
     * not, so the argument list must match the builder that is called.
     */
    public void onSalesByProductTipoProductoAnual(User user, Filter filter, final SMResponse<SalesByProductAnualResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductTipoProductoAnual(user, filter, new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductHerrajesAnual(User user, Filter filter, final SMResponse<SalesByProductAnualResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductHerrajesAnual(user, filter, new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Like onSalesByProductBlackOutAnual, this annual variant sends no filter.
     */
    public void onSalesByProductScreenAnual(User user, final SMResponse<SalesByProductAnualResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductScreenAnual(user, new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductMeshAnual(User user, final SMResponse<SalesByProductAnualResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductMeshAnual(user, new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Filtered annual variant; the filter is sent as the caller built it.
     */
    public void onSalesByProductTelasAnual(User user, Filter filter, final SMResponse<SalesByProductAnualResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductTelasAnual(user, filter, new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductFelpasMosquiterasAnual(User user, final SMResponse<SalesByProductAnualResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductFelpasMosquiterasAnual(user, new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductRuedasAnual(User user, final SMResponse<SalesByProductAnualResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductRuedasAnual(user, new SMResponse<SalesByProductAnualResponse>() {
            @Override
            public void onSuccess(SalesByProductAnualResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * The resumen methods take FilterVentaProductoResumen. The mesh variant below returns its own
     * reply type while the others share SalesByProductResumenResponse.
     */
    public void onSalesByProductBlackOutResumen(User user, FilterVentaProductoResumen filter, final SMResponse<SalesByProductResumenResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductBlackOutResumen(user, filter, new SMResponse<SalesByProductResumenResponse>() {
            @Override
            public void onSuccess(SalesByProductResumenResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductScreenResumen(User user, FilterVentaProductoResumen filter, final SMResponse<SalesByProductResumenResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductScreenResumen(user, filter, new SMResponse<SalesByProductResumenResponse>() {
            @Override
            public void onSuccess(SalesByProductResumenResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Returns SalesByProductMeshResumenResponse, not the shared resumen type.
     */
    public void onSalesByProductMeshResumen(User user, FilterVentaProductoResumen filter, final SMResponse<SalesByProductMeshResumenResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductMeshResumen(user, filter, new SMResponse<SalesByProductMeshResumenResponse>() {
            @Override
            public void onSuccess(SalesByProductMeshResumenResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * The detalle methods all take FilterVentaProductoDetalle and return
     * SalesByProductDetalleResponse; only the builder differs.
     */
    public void onSalesByProductBlackOutDetalle(User user, FilterVentaProductoDetalle filter, final SMResponse<SalesByProductDetalleResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductBlackOutDetalle(user, filter, new SMResponse<SalesByProductDetalleResponse>() {
            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductScreenDetalle(User user, FilterVentaProductoDetalle filter, final SMResponse<SalesByProductDetalleResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductScreenDetalle(user, filter, new SMResponse<SalesByProductDetalleResponse>() {
            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductMeshDetalle(User user, FilterVentaProductoDetalle filter, final SMResponse<SalesByProductDetalleResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductMeshDetalle(user, filter, new SMResponse<SalesByProductDetalleResponse>() {
            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductTelasDetalle(User user, FilterVentaProductoDetalle filter, final SMResponse<SalesByProductDetalleResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductTelasDetalle(user, filter, new SMResponse<SalesByProductDetalleResponse>() {
            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductFelpaDetalle(User user, FilterVentaProductoDetalle filter, final SMResponse<SalesByProductDetalleResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductFelpaDetalle(user, filter, new SMResponse<SalesByProductDetalleResponse>() {
            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductRuedaDetalle(User user, FilterVentaProductoDetalle filter, final SMResponse<SalesByProductDetalleResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductRuedaDetalle(user, filter, new SMResponse<SalesByProductDetalleResponse>() {
            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Same filter and reply type as the product detalle methods, but a separate builder.
     */
    public void onSalesByTipoProductoDetalle(User user, FilterVentaProductoDetalle filterVentaProductoDetalle, final SMResponse<SalesByProductDetalleResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByTipoProductoDetalle(user, filterVentaProductoDetalle, new SMResponse<SalesByProductDetalleResponse>() {
            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onSalesByProductHerrajesDetalle(User user, FilterVentaProductoDetalle filterVentaProductoDetalle, final SMResponse<SalesByProductDetalleResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSalesByProductHerrajesDetalle(user, filterVentaProductoDetalle, new SMResponse<SalesByProductDetalleResponse>() {
            @Override
            public void onSuccess(SalesByProductDetalleResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * The user list fetched here is passed to the listener only; it does not replace userList,
     * which only saveConfig and setUserList change.
     */
    public void onUsuarios(User user, Filter filter, final SMResponse<UsuariosResponse> listener) {
        SMRestServices.newCall(SMRestServices.createUsuariosRequest(user, filter, new SMResponse<UsuariosResponse>() {
            @Override
            public void onSuccess(UsuariosResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Pass-through with FilterVentasRanking.
     */
    public void onVentasRanking(User user, FilterVentasRanking filter, final SMResponse<VentasRankingResponse> listener) {
        SMRestServices.newCall(SMRestServices.createVentasRanking(user, filter, new SMResponse<VentasRankingResponse>() {
            @Override
            public void onSuccess(VentasRankingResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Pass-through with FilterSinVentas.
     */
    public void onProductosSinVentas(User user, FilterSinVentas filter, final SMResponse<ProductosSinVentasResponse> listener) {
        SMRestServices.newCall(SMRestServices.createSinVentas(user, filter, new SMResponse<ProductosSinVentasResponse>() {
            @Override
            public void onSuccess(ProductosSinVentasResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * The only method here that passes 3 to newCall.
     */
    public void onFacturas(User user, FilterCompra filterCompra, final SMResponse<ComprasResponse> listener) {
        SMRestServices.newCall(SMRestServices.createFacturasRequest(user, filterCompra, new SMResponse<ComprasResponse>() {
            @Override
            public void onSuccess(ComprasResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 3);
    }

    /**
     * Pages that hold products are also stored before the listener runs. A null reply or an empty
     * page leaves the stored products as they were.
     */
    public void onGetProductos(User user, String lastRecord, final SMResponse<ProductosResponse> listener) {
        SMRestServices.newCall(SMRestServices.createProductosRequest(user, lastRecord, new SMResponse<ProductosResponse>() {
            @Override
            public void onSuccess(ProductosResponse response, int statusCode) {
                // Only a non-empty list is saved, so a last page with no products does not
                // overwrite the stored JSON with an empty one.
                if (response != null && response.getProductos() != null && response.getProductos().size() > 0) {
                    saveProductos(response);
                }
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Uses getUser instead of taking a user. With no user loaded this sends the empty broadcast
     * and builds the request from an empty User.
     */
    public void onClientePagoCaja(String cuit, final SMResponse<ClientePagosCajaResponse> listener) {
        SMRestServices.newCall(SMRestServices.createClientePagoCajaRequest(getUser(), cuit, new SMResponse<ClientePagosCajaResponse>() {
            @Override
            public void onSuccess(ClientePagosCajaResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Like onClientePagoCaja, the user comes from getUser and the cuit is sent unchanged.
     */
    public void onClientePagoCheque(String cuit, final SMResponse<ClientePagosChequeResponse> listener) {
        SMRestServices.newCall(SMRestServices.createClientePagoChequeRequest(getUser(), cuit, new SMResponse<ClientePagosChequeResponse>() {
            @Override
            public void onSuccess(ClientePagosChequeResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    public void onVentasProveedor(User user, Filter filter, final SMResponse<VentasProveedorResponse> listener) {
        SMRestServices.newCall(SMRestServices.createVentasProveedor(user, filter, new SMResponse<VentasProveedorResponse>() {
            @Override
            public void onSuccess(VentasProveedorResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Returns the same VentasProveedorResponse type as onVentasProveedor but uses its own request
     * builder.
     */
    public void onResumenVentasCategoria(User user, Filter filter, final SMResponse<VentasProveedorResponse> listener) {
        SMRestServices.newCall(SMRestServices.createResumenVentasCategoria(user, filter, new SMResponse<VentasProveedorResponse>() {
            @Override
            public void onSuccess(VentasProveedorResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * A null reply is turned into a failure with code 500 and an empty IOException, so the
     * listener's onSuccess never receives null from this method.
     */
    public void onCatalago(User user, String loadOffset, String totalByPage,final SMResponse<CatalogoResponse> listener) {
        SMRestServices.newCall(SMRestServices.createCatalogoRequest(user, loadOffset, totalByPage, new SMResponse<CatalogoResponse>() {
            @Override
            public void onSuccess(CatalogoResponse response, int statusCode) {
                if (response == null) {
                    onFailure(new IOException(), 500);
                    return;
                }
                if (response != null) {
                    listener.onSuccess(response, statusCode);
                } else {
                    onFailure(new IOException(), 500);
                }
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Uses getUser like the other cuit lookups, so a missing user triggers the empty broadcast.
     */
    public void onGetClienteByCuit(String cuit, final SMResponse<ClienteByCuitResponse> listener) {
        SMRestServices.newCall(SMRestServices.createClienteByCuitRequest(getUser(), cuit, new SMResponse<ClienteByCuitResponse>() {
            @Override
            public void onSuccess(ClienteByCuitResponse response, int statusCode) {
                listener.onSuccess(response, statusCode);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        }), 2);
    }

    /**
     * Null until onHome has run, after a null home reply, and after clearCacheData.
     */
    public HomeResponse getHome() {
        return home;
    }

    public void setHome(HomeResponse home) {
        this.home = home;
    }

    /**
     * May be null. It is filled only by saveProductos or setmProductos and is not restored from
     * storage.
     */
    public List<Producto> getmProductos() {
        return mProductos;
    }

    public void setmProductos(List<Producto> mProductos) {
        this.mProductos = mProductos;
    }

    /**
     * Stores the whole reply, not just its list, and overwrites the previous page each time. For
     * example, after page 1 and then page 2, storage holds page 2 while the in-memory list still
     * holds page 1's products.
     */
    public void saveProductos(ProductosResponse pr) {
        String jsonProductos =  new Gson().toJson(pr);
        StorageHelper.getInstance().putPreferences(PRODUCTOS_KEY, jsonProductos);
        if (getmProductos() == null) {
            setmProductos(pr.getProductos());
        }
    }
}
