/*
 * Sends LoginRequest and UsuarioRequest through AppDriver under ReportsTestRunner and checks the
 * parsed responses. The right password yields a session hash, the user and the API settings, and a
 * wrong one yields an error. A later user request succeeds only while KEY_HASH_DEP holds the hash
 * that login answered.
 */
package com.norlezo.reportes.model.rest.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.api.response.UsuarioResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;


/** The first commit's login and user requests, sent as SMRequest builds them, to the reports server. */
@RunWith(ReportsTestRunner.class)
public class LoginRequestTest {

    /**
     * The request is built inside the lambda because AppDriver.send supplies the listener it
     * needs; only name and password are set on the User.
     */
    static LoginResponse login(String usuario, String password) throws IOException {
        User user = new User();
        user.usuario = usuario;
        user.password = password;
        return AppDriver.send(listener -> new LoginRequest(user, listener));
    }

    /**
     * Only the name is set, so, as the last test shows, the request depends on the hash stored in
     * preferences rather than on a password.
     */
    static UsuarioResponse usuario(String usuario) throws IOException {
        User user = new User();
        user.usuario = usuario;
        return AppDriver.send(listener -> new UsuarioRequest(user, listener));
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
        // The hash must be stored before usuario is called; that stored value is what lets the
        // user request return permissions.
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", login("admin", "admin123").getPassword_hash());
        UsuarioResponse ok = usuario("admin");
        assertEquals("1", ok.getUsuario_premisos().getAdministracion());

        // Any stored value other than login's hash makes the answer an authentication error
        // instead of permissions.
        StorageHelper.getInstance().putPreferences("KEY_HASH_DEP", "0123");
        assertTrue(usuario("admin").getError().contains("Authentication Error"));
    }
}
