package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.rest.post.PedidosRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Orders: the list, the detail and each of its sections, against the reports server. */
@RunWith(ReportsTestRunner.class)
public class OrdersTest {

    static MainActivity home(String user, String password) throws Exception {
        LoginActivityTest.typeAndLogin(user, password);
        return AppDriver.follow(MainActivity.class);
    }

    static PedidosActivity ordersFromDrawer(MainActivity home) throws Exception {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_order));
        return AppDriver.follow(PedidosActivity.class);
    }

    @Test
    public void drawerOpensTheOrderListTheServerComputed() throws Exception {
        PedidosActivity list = ordersFromDrawer(home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        PedidosResponse answer = AppDriver.send(l -> new PedidosRequest(UserController.getInstance().getUser(), "0", "50", null, null, null, null, l));
        assertTrue(AppDriver.idleUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0));
        assertEquals(answer.getPedidos().size(), recycler.getAdapter().getItemCount());
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        TextView nro = recycler.getChildAt(0).findViewById(R.id.txtPedidoNro);
        assertEquals(String.valueOf(answer.getPedidos().get(0).getId()), nro.getText().toString());
    }
}
