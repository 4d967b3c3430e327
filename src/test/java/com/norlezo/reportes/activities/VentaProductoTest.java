package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.SalesByProductAnualResponse;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.DetalleVentasAnual;
import com.norlezo.reportes.model.entity.VentaProductoAnualDetalle;
import com.norlezo.reportes.model.rest.post.SalesByProductBlackoutAnualRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** Sales by product line: the menu from the drawer and the reports its buttons open. */
@RunWith(ReportsTestRunner.class)
public class VentaProductoTest {

    static VentaProductoActivity menu(String user, String password) throws Exception {
        LoginActivityTest.typeAndLogin(user, password);
        MainActivity home = AppDriver.follow(MainActivity.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_summary_of_sales_by_product_type));
        return AppDriver.follow(VentaProductoActivity.class);
    }

    static <T extends Activity> T open(int button, Class<T> screen) throws Exception {
        menu("admin", "admin123").findViewById(button).performClick();
        return AppDriver.follow(screen);
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> shown(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertTrue(AppDriver.idleUntil(() -> !texts(v).isEmpty()));
        return texts(v);
    }

    @Test
    public void blackoutAnnualGridShowsTheServersUnitsPerMonth() throws Exception {
        VentaProductoAnualBlackoutActivity grid = open(R.id.btnBlackOutAnual, VentaProductoAnualBlackoutActivity.class);
        List<String> cells = shown(grid, R.id.gridLayout);

        SalesByProductAnualResponse answer = AppDriver.send(l -> new SalesByProductBlackoutAnualRequest(UserController.getInstance().getUser(), l));
        List<String> expected = new ArrayList<>();
        List<VentaProductoAnualDetalle> rows = answer.getReporte();
        for (VentaProductoAnualDetalle row : rows.subList(0, rows.size() - 1)) {
            expected.add(StringHelper.formatAmount(row.getStock()).split(",")[0]);
            for (DetalleVentasAnual d : row.getDetalle()) {
                expected.add(StringHelper.formatAmountWithOutDecimals(d.getVentas()));
            }
        }
        assertEquals(expected, cells.subList(0, expected.size()));
        assertEquals("BO100", texts(grid.findViewById(R.id.leftColumnLayout)).get(0));
    }
}
