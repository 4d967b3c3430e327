/*
 * Checks the server's rules by sending the request classes directly, without the screens. It
 * covers which orders a seller may list and open, how start and count page through the list, what
 * the state, date and amount filters return, and which documents, payments and prices come back
 * for given data. Each test first logs in through OrdersTest.home, because every request here
 * carries the user read from UserController. The page helper sends the same unfiltered list
 * request that the order screen uses, with any start and count.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.FacturasResponse;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.Pago;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.api.response.ClientePagosCajaResponse;
import com.norlezo.reportes.api.response.ClientePagosChequeResponse;
import com.norlezo.reportes.api.response.ClientePreciosResponse;
import com.norlezo.reportes.model.rest.post.ClientePagosCajaRequest;
import com.norlezo.reportes.model.rest.post.ClientePagosChequeRequest;
import com.norlezo.reportes.model.rest.post.ClientePreciosRequest;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.post.FacturasDocumentosRequest;
import com.norlezo.reportes.model.rest.post.PedidoDetalleRequest;
import com.norlezo.reportes.model.rest.post.PedidosFilterRequest;
import com.norlezo.reportes.model.rest.post.PedidosRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the order paths answer by: who sees which orders, paging, the filters, documents. */
@RunWith(ReportsTestRunner.class)
public class OrderPathsTest {

    /**
     * Converts start and count to the strings the list request takes and passes its four filter
     * arguments as null, so it returns the plain list of the logged-in user.
     */
    static PedidosResponse page(int start, int count) throws Exception {
        return AppDriver.send(l -> new PedidosRequest(UserController.getInstance().getUser(), String.valueOf(start), String.valueOf(count), null, null, null, null, l));
    }

    @Test
    public void aSellerPagesThroughHisOwnOrdersOnly() throws Exception {
        OrdersTest.home("mgomez", "ventas2026");
        // The total comes from the record count of a small first page, so the loop below knows
        // where the list ends.
        int total = Integer.parseInt(page(0, 5).getApi().getRecord_total());
        Set<Long> seen = new HashSet<>();
        // Dates are compared as strings, newest first. The starting "9999" compares at or above
        // any date that begins with a four-digit year, so the first order always passes.
        String previous = "9999";
        // Steps by 5. With a total of 12 the pages start at 0, 5 and 10, and the last page holds 2
        // orders.
        for (int start = 0; start < total; start += 5) {
            for (Pedido p : page(start, 5).getPedidos()) {
                assertEquals("mgomez", p.getVendedor());
                assertTrue(p.getFecha().compareTo(previous) <= 0);
                previous = p.getFecha();
                // Set.add returns false on a repeat, so an order that shows up on two pages fails
                // here. Together with the size check below, this proves that the pages cover each
                // order exactly once.
                assertTrue(seen.add(p.getId()));
            }
        }
        assertEquals(total, seen.size());
        // A start equal to the total is past the end and must give an empty page.
        assertTrue(page(total, 5).getPedidos().isEmpty());

        // Another seller's order is not his to open.
        User user = UserController.getInstance().getUser();
        // The detail request for this order id must come back with an error, not the order.
        PedidoDetalleResponse other = AppDriver.send(l -> new PedidoDetalleRequest(user, "102300", l));
        assertNotNull(other.getError());
    }

    @Test
    public void filtersPickTheOrdersTheyName() throws Exception {
        OrdersTest.home("admin", "admin123");
        User user = UserController.getInstance().getUser();
        Filter pendientes = new Filter();
        pendientes.setEstado("Entrega Pendiente");
        // Asks for up to 50 orders, from position 0, that match the state filter.
        List<Pedido> found = AppDriver.<PedidosResponse>send(l -> new PedidosFilterRequest(user, pendientes, 0, 50, l)).getPedidos();
        assertFalse(found.isEmpty());
        // The named state must match orders whose pending-delivery flag is the string "1".
        for (Pedido p : found) assertEquals("1", p.getEntrega_pendiente());

        // The confirmation period's first day comes as "yyyy-M-1".
        Pedido confirmado = found.stream().filter(p -> !p.getFecha_confirmado().isEmpty()).findFirst().get();
        // The first seven characters keep the year and month of a yyyy-MM date, so the range below
        // runs from that month's day 1 to day 31.
        String month = confirmado.getFecha_confirmado().substring(0, 7);
        Filter periodo = new Filter();
        periodo.setFecha_confirmado_desde(month + "-1");
        periodo.setFecha_confirmado_hasta(month + "-31");
        // Setting both amount bounds to this order's own USD total narrows the match to orders of
        // exactly that amount within the period.
        periodo.setMonto_desde(confirmado.getTotal_usd());
        periodo.setMonto_hasta(confirmado.getTotal_usd());
        List<Pedido> one = AppDriver.<PedidosResponse>send(l -> new PedidosFilterRequest(user, periodo, 0, 50, l)).getPedidos();
        assertTrue(one.stream().anyMatch(p -> p.getId() == confirmado.getId()));
        for (Pedido p : one) assertEquals(confirmado.getTotal_usd(), p.getTotal_usd());
    }

    @Test
    public void documentsAreServedOnlyForWhatTheDataHolds() throws Exception {
        OrdersTest.home("admin", "admin123");
        User user = UserController.getInstance().getUser();
        // The first order of the list must not be invoiced, so its invoice request must return an
        // empty list.
        Pedido pendiente = page(0, 1).getPedidos().get(0);
        FacturasResponse none = AppDriver.send(l -> new FacturasDocumentosRequest(user, String.valueOf(pendiente.getId()), l));
        assertEquals(0, pendiente.getFacturado());
        assertTrue(none.getFacturas().isEmpty());

        // A client's cheques are his CHEQUE payments; the cash box holds the others.
        String cuit = page(5, 1).getPedidos().get(0).getCuit();
        // Cheque payments and cash-box payments come from two requests on the same tax id.
        // Together they must split the client's payments by type.
        for (Pago p : AppDriver.<ClientePagosChequeResponse>send(l -> new ClientePagosChequeRequest(user, cuit, l)).getCheques()) {
            assertEquals("CHEQUE", p.getTipo_pago());
        }
        for (Pago p : AppDriver.<ClientePagosCajaResponse>send(l -> new ClientePagosCajaRequest(user, cuit, l)).getPagos()) {
            assertFalse("CHEQUE".equals(p.getTipo_pago()));
        }
        // The price request for this tax id with the argument "1" must come back with an error.
        assertNotNull(AppDriver.<ClientePreciosResponse>send(l -> new ClientePreciosRequest(user, "20000000000", "1", l)).getError());

        // A document file that does not exist on the file server must answer 404.
        HttpURLConnection missing = (HttpURLConnection) new URL("https://files.example/facturas/no-existe.pdf").openConnection();
        assertEquals(404, missing.getResponseCode());
    }
}
