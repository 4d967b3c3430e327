package com.norlezo.reportes.model.rest.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.api.response.UsuarioResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** The first commit's login and user requests, sent as SMRequest builds them, to the reports server. */
@RunWith(ReportsTestRunner.class)
public class LoginRequestTest {

    /** Sends the request on a plain client and hands the answer to the request's own callback. */
    static <T> T send(SMRequest request, Object[] holder) throws IOException {
        Call call = new OkHttpClient().newCall(request.getOkHttpRequest());
        request.getOkHttpCallback().onResponse(call, call.execute());
        @SuppressWarnings("unchecked") T result = (T) holder[0];
        return result;
    }

    static <T> SMResponse<T> into(Object[] holder) {
        return new SMResponse<T>() {
            @Override public void onSuccess(T model, int statusCode) { holder[0] = model; }
            @Override public void onFailure(IOException ioe, int statusCode) { holder[0] = ioe; }
        };
    }

    static LoginResponse login(String usuario, String password) throws IOException {
        User user = new User();
        user.usuario = usuario;
        user.password = password;
        Object[] holder = new Object[1];
        return send(new LoginRequest(user, LoginRequestTest.<LoginResponse>into(holder)), holder);
    }

    static UsuarioResponse usuario(String usuario) throws IOException {
        User user = new User();
        user.usuario = usuario;
        Object[] holder = new Object[1];
        return send(new UsuarioRequest(user, LoginRequestTest.<UsuarioResponse>into(holder)), holder);
    }

    @Test
    public void rightPasswordLogsInWithHashAndUser() throws IOException {
        LoginResponse response = login("admin", "admin123");
        assertTrue(response.isSuccessfullyLogged());
        assertFalse(response.isHasError());
        assertNotNull(response.getPassword_hash());
        assertEquals("admin", response.getUser().usuario);
        assertEquals("https://api.reports.example/", response.getApi().getApi_url());
    }

    @Test
    public void wrongPasswordIsRefused() throws IOException {
        LoginResponse response = login("admin", "admin123x");
        assertFalse(response.isSuccessfullyLogged());
        assertTrue(response.isHasError());
        assertNotNull(response.getError_descripcion());
    }

    @Test
    public void laterRequestNeedsTheHashFromLogin() throws IOException {
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", login("admin", "admin123").getPassword_hash());
        UsuarioResponse ok = usuario("admin");
        assertEquals("1", ok.getUsuario_premisos().getAdministracion());

        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "0123");
        assertTrue(usuario("admin").getError().contains("Authentication Error"));
    }
}
