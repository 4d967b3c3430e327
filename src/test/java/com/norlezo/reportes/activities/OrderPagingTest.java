/*
 * Logs in as the admin, opens the order list from the drawer and checks that scrolling to its end
 * loads the rest of the orders. The expected count and the last row's order number come from the
 * same paged request the list uses, sent directly through AppDriver with start 50 and count 50.
 * The screen is therefore checked against the server's own answer and not against fixed values.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.rest.post.PedidosRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The order list asks for the next page of 50 when it is scrolled to its end. */
@RunWith(ReportsTestRunner.class)
public class OrderPagingTest {

    @Test
    public void scrollingToTheEndAppendsTheSecondPage() throws Exception {
        PedidosActivity list = OrdersTest.ordersFromDrawer(OrdersTest.home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        PedidosResponse first = OrdersTest.firstPage();
        int total = Integer.parseInt(first.getApi().getRecord_total());
        // Paging can only be seen when the server holds more than one page of 50. With 50 or fewer
        // orders the scroll would have nothing more to load.
        assertTrue(total > 50);
        assertEquals(50, OrderListTest.shown(list));

        // The window is not drawn here: lay the list out at a phone's size, then scroll it to its end.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // A scroll far beyond any list height lands on the last row, which is what asks for the
        // next page.
        recycler.scrollBy(0, 1_000_000);
        // Waits until the adapter holds every order. With a total of 73 that is the first 50 plus
        // the 23 of the second page. The test expects the second page to complete the list.
        assertTrue(AppDriver.idleUntil(() -> OrderListTest.shown(list) == total));
        PedidosResponse second = AppDriver.send(l -> new PedidosRequest(UserController.getInstance().getUser(), "50", "50", null, null, null, null, l));
        assertEquals(total - 50, second.getPedidos().size());
        TextView last = OrdersTest.row(recycler, total - 1).findViewById(R.id.txtPedidoNro);
        // The last row sits at position total - 1, and its order sits at total - 51 in the second
        // page, because that page starts at 50. With a total of 73, row 72 matches page index 22.
        assertEquals(String.valueOf(second.getPedidos().get(total - 51).getId()), last.getText().toString());
    }
}
