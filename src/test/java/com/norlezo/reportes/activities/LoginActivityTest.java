package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.HomeResponse;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.rest.post.HomeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Log in with user and password, from the login screen. */
@RunWith(ReportsTestRunner.class)
public class LoginActivityTest {

    static LoginActivity typeAndLogin(String user, String password) {
        AppDriver.grantPermissions();
        LoginActivity login = AppDriver.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.registry_email)).setText(user);
        ((EditText) login.findViewById(R.id.registry_clave)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        typeAndLogin("admin", "nope");
        assertTrue(AppDriver.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && shows(dialog.getWindow().getDecorView(), "Usuario o contraseña incorrectos");
        }));
    }

    @Test
    public void rightPasswordReachesHomeWithTheServersFigures() throws Exception {
        typeAndLogin("admin", "admin123");
        MainActivity home = AppDriver.follow(MainActivity.class);
        TextView orders = home.findViewById(R.id.txtOrders);
        assertTrue(AppDriver.idleUntil(() -> orders.getText().length() > 0));

        HomeResponse answer = AppDriver.send(listener -> new HomeRequest(UserController.getInstance().getUser(), listener));
        assertEquals(answer.getVentas().getVentas_generales_mes_actual_pedidos(), orders.getText().toString());
        assertEquals(answer.getVentas_tipo_precio().get(0).getPorcentaje() + "%",
                ((TextView) home.findViewById(R.id.txtC1)).getText().toString());
    }
}
