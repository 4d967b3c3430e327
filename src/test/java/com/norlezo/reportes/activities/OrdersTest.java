/*
 * Drives the order screens end to end. Each test logs in, opens the order list from the drawer and
 * finds an order in the first page that has the feature under test. It then taps that row or one
 * of its icons, follows to the next activity, and compares what the screen shows with the answer
 * to the same request sent directly through AppDriver. Other tests share the static helpers. home
 * and ordersFromDrawer reach a filled list, row lays a list out so that a row is bound, and
 * firstPage, detail and positionOf give the server's view to compare against. Row positions are
 * taken to match the order of the server's first page.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.FacturasResponse;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.api.response.PedidoSemaforoResponse;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.api.response.RemitosResponse;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Pago;
import com.norlezo.reportes.model.entity.Pedido;
import com.norlezo.reportes.adapter.ImagesAdapter;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.rest.post.FacturasDocumentosRequest;
import com.norlezo.reportes.model.rest.post.PedidoDetalleRequest;
import com.norlezo.reportes.model.rest.post.PedidoRemitosRequest;
import com.norlezo.reportes.model.rest.post.PedidoSemaforoRequest;
import com.norlezo.reportes.model.rest.post.PedidosRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Orders: the list, the detail and each of its sections, against the reports server. */
@RunWith(ReportsTestRunner.class)
public class OrdersTest {

    /**
     * Types the credentials into the login screen and returns the main activity it leads to. The
     * requests in these tests then read that logged-in user from UserController.
     */
    static MainActivity home(String user, String password) throws Exception {
        LoginActivityTest.typeAndLogin(user, password);
        return AppDriver.follow(MainActivity.class);
    }

    static PedidosActivity ordersFromDrawer(MainActivity home) throws Exception {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Calls the drawer's selection handler directly with the order menu item, as a tap on that
        // item would.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_order));
        PedidosActivity list = AppDriver.follow(PedidosActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        // The list loads asynchronously, so the activity is returned only once its adapter exists
        // and holds at least one order. The result of idleUntil is asserted, so a timeout fails
        // the test.
        assertTrue(AppDriver.idleUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0));
        return list;
    }

    /** The laid-out row at that position of a list. */
    static View row(RecyclerView recycler, int position) {
        // A height of 20000 pixels lays out many rows at once, so a holder is bound even for
        // positions well down the list. A position outside the laid-out area would give a null
        // holder and fail on itemView.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the order row at that position and follows to its detail. */
    static PedidoDetalleActivity openDetail(RecyclerView recycler, int position) throws Exception {
        // The ripple layout hands its click listener to its child, as the ripple library does.
        ((android.view.ViewGroup) row(recycler, position).findViewById(R.id.rippleOrder)).getChildAt(0).performClick();
        return AppDriver.follow(PedidoDetalleActivity.class);
    }

    static PedidosResponse firstPage() throws Exception {
        // Sends the list request with start "0" and count "50", the first page that the list
        // screen shows.
        return AppDriver.send(l -> new PedidosRequest(UserController.getInstance().getUser(), "0", "50", null, null, null, null, l));
    }

    static PedidoDetalleResponse detail(long id) throws Exception {
        return AppDriver.send(l -> new PedidoDetalleRequest(UserController.getInstance().getUser(), String.valueOf(id), l));
    }

    /** Position in the first page of the first order the condition picks. */
    static int positionOf(PedidosResponse page, java.util.function.Predicate<Pedido> pick) {
        // Scans in page order, so the first matching order wins. Its index is also its row
        // position on the screen.
        for (int i = 0; i < page.getPedidos().size(); i++) {
            if (pick.test(page.getPedidos().get(i))) return i;
        }
        // Fails with a plain message when no order in the first page has the wanted trait, so no
        // invalid position is ever returned.
        throw new AssertionError("no such order");
    }

    @Test
    public void drawerOpensTheOrderListTheServerComputed() throws Exception {
        PedidosActivity list = ordersFromDrawer(home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        PedidosResponse answer = firstPage();
        // The row count must equal the size of the server's first page.
        assertEquals(answer.getPedidos().size(), recycler.getAdapter().getItemCount());
        TextView nro = row(recycler, 0).findViewById(R.id.txtPedidoNro);
        assertEquals(String.valueOf(answer.getPedidos().get(0).getId()), nro.getText().toString());
    }

    @Test
    public void rowOpensTheDetailWithProductsAndTrafficLight() throws Exception {
        PedidosActivity list = ordersFromDrawer(home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        Pedido first = firstPage().getPedidos().get(0);
        PedidoDetalleActivity detalle = openDetail(recycler, 0);
        RecyclerView products = detalle.findViewById(R.id.recyclerProducts);
        // The detail and traffic-light requests are sent directly for the first order, so the
        // screen can be compared against them.
        PedidoDetalleResponse answer = detail(first.getId());
        PedidoSemaforoResponse light = AppDriver.send(l -> new PedidoSemaforoRequest(UserController.getInstance().getUser(), String.valueOf(first.getId()), l));
        // Both parts load asynchronously. The wait ends when the products adapter exists and the
        // detail activity's traffic-light value equals the server's.
        assertTrue(AppDriver.idleUntil(() -> products.getAdapter() != null && light.getSemaforo().equals(detalle.mPedidoDetalle.getSemaforo())));
        assertEquals(String.valueOf(first.getId()), ((TextView) detalle.findViewById(R.id.txtPedidoNro)).getText().toString());
        assertEquals(answer.getPedido_productos().size(), products.getAdapter().getItemCount());
    }

    @Test
    public void aFallaLineShowsItsTotalAsNegative() throws Exception {
        PedidosActivity list = ordersFromDrawer(home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        // Looks for order 102329 in the first page. positionOf fails if that order is not there.
        int at = positionOf(firstPage(), p -> p.getId() == 102329);
        PedidoDetalleActivity detalle = openDetail(recycler, at);
        RecyclerView products = detalle.findViewById(R.id.recyclerProducts);
        assertTrue(AppDriver.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0));
        for (int i = 0; i < products.getAdapter().getItemCount(); i++) {
            // Each product row is laid out through row before its code and total are read, because
            // a row that is not bound has no views.
            View line = row(products, i);
            if (((TextView) line.findViewById(R.id.txtCodigo)).getText().toString().equals("HE710-NAT-580")) {
                // The expected text has a leading minus sign and a comma as the decimal separator.
                assertEquals("-69,00", ((TextView) line.findViewById(R.id.txtTotal)).getText().toString());
                return;
            }
        }
        // Reaching this point means no product line carried that code.
        throw new AssertionError("no HE710-NAT-580 line");
    }

    @Test
    public void documentIconListsTheOrdersDocumentsAndOpensTheirPdfs() throws Exception {
        PedidosActivity list = ordersFromDrawer(home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        PedidosResponse page = firstPage();
        // Picks the first order whose facturado is 1, so it has documents to list.
        int at = positionOf(page, p -> p.getFacturado() == 1);
        long id = page.getPedidos().get(at).getId();
        row(recycler, at).findViewById(R.id.imgDocumentIndicator).performClick();
        InvoiceActivity docs = AppDriver.follow(InvoiceActivity.class);
        RecyclerView facturas = docs.findViewById(R.id.recyclerInvoices);
        RecyclerView remitos = docs.findViewById(R.id.recyclerRemitos);
        // Both document lists fill asynchronously. The wait ends when each one has an adapter, and
        // only then are the rows counted.
        assertTrue(AppDriver.idleUntil(() -> facturas.getAdapter() != null && remitos.getAdapter() != null));
        FacturasResponse f = AppDriver.send(l -> new FacturasDocumentosRequest(UserController.getInstance().getUser(), String.valueOf(id), l));
        RemitosResponse r = AppDriver.send(l -> new PedidoRemitosRequest(UserController.getInstance().getUser(), String.valueOf(id), l));
        assertEquals(f.getFacturas().size(), facturas.getAdapter().getItemCount());
        assertEquals(r.getRemitos().size(), remitos.getAdapter().getItemCount());

        row(facturas, 0).findViewById(R.id.cardInvoice).performClick();
        FullScreenPDFFromMemoryActivity pdf = AppDriver.follow(FullScreenPDFFromMemoryActivity.class);
        // The downloaded PDF is kept in AppController's document map under this prefix, followed
        // by the order id and then the invoice's comprobante. For order 102329 and comprobante X
        // the key is "PREFIX_PDF_FACTURADELPEDIDO_102329X".
        String key = "PREFIX_PDF_FACTURADELPEDIDO_" + id + f.getFacturas().get(0).getComprobante();
        assertTrue(AppDriver.idleUntil(() -> AppController.getInstance().getmRepoDocList().containsKey(key)));
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF survives the conversion
        // and can be searched as text.
        String text = new String(Files.readAllBytes(AppController.getInstance().getmRepoDocList().get(key).toPath()), StandardCharsets.ISO_8859_1);
        // The "%PDF" header shows the file is a PDF, and the invoice number inside it ties the
        // file to the invoice that was tapped.
        assertTrue(text.startsWith("%PDF") && text.contains(f.getFacturas().get(0).getNumero_comprobante()));

        row(remitos, 0).findViewById(R.id.cardInvoice).performClick();
        RemitoDetalleActivity remito = AppDriver.follow(RemitoDetalleActivity.class);
        // The remito screen must show the comprobante of the first remito the server returned.
        assertEquals(r.getRemitos().get(0).getComprobante(), ((TextView) remito.findViewById(R.id.txtComprobante)).getText().toString());
        View noPdf = remito.findViewById(R.id.frame_no_pdf);
        // The remito's PDF loads asynchronously. The test passes once the PDF viewer becomes
        // visible.
        assertTrue(AppDriver.idleUntil(() -> remito.findViewById(R.id.pdfViewer).getVisibility() == View.VISIBLE));
    }

    @Test
    public void paymentIconListsThePaymentsAndTheVoucherOpensFullScreen() throws Exception {
        PedidosActivity list = ordersFromDrawer(home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        PedidosResponse page = firstPage();
        // The registered payment amount arrives as a string and is parsed here. An order with a
        // positive amount has payments to list.
        int at = positionOf(page, p -> Double.parseDouble(p.getPagos_registrados_usd()) > 0);
        PedidoDetalleResponse answer = detail(page.getPedidos().get(at).getId());
        row(recycler, at).findViewById(R.id.imgCardIndicator).performClick();
        PaymentActivity payments = AppDriver.follow(PaymentActivity.class);
        RecyclerView rows = payments.findViewById(R.id.recyclerPayments);
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter() != null));
        // The payments screen must list as many payments as the detail request returns.
        assertEquals(answer.getPedido_pagos().size(), rows.getAdapter().getItemCount());

        row(rows, 0).findViewById(R.id.cardPayment).performClick();
        PagoDetalleActivity pago = AppDriver.follow(PagoDetalleActivity.class);
        Pago first = answer.getPedido_pagos().get(0);
        // Uses contains because the screen shows the amount inside other text. Formatting with the
        // app's own formatAmount keeps both sides in the same format.
        assertTrue(((TextView) pago.findViewById(R.id.txtAmount)).getText().toString().contains(StringHelper.formatAmount(first.getMonto())));
        // A voucher image is kept in AppController's image map under this prefix plus the payment
        // id. Payment 17, for example, gives "PREFIX_PDF_PAGODETALLEANDEDIT_17".
        String key = "PREFIX_PDF_PAGODETALLEANDEDIT_" + first.getId();
        assertTrue(AppDriver.idleUntil(() -> AppController.getInstance().getmRepoDocImgList().containsKey(key)));
        pago.findViewById(R.id.fab_fullscreen).performClick();
        FullImageFromMemoryActivity full = AppDriver.follow(FullImageFromMemoryActivity.class);
        // The full-screen image activity receives the cache key in its intent, and not the image
        // itself.
        assertEquals(key, full.getIntent().getStringExtra("PREFIX_BITMAP_KEY"));
    }

    @Test
    public void truckIconOnThePaymentsOpensTheDeliveryPhotos() throws Exception {
        PedidosActivity list = ordersFromDrawer(home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        Pedido first = firstPage().getPedidos().get(0);
        PedidoDetalleActivity detalle = openDetail(recycler, 0);
        // The truck icon is on the payments screen, which is reached from the detail's big card
        // icon. The detail must therefore finish loading before that icon is tapped.
        assertTrue(AppDriver.idleUntil(() -> detalle.mPedidoDetalle != null));
        detalle.findViewById(R.id.imgCardIndicatorBig).performClick();
        PaymentActivity payments = AppDriver.follow(PaymentActivity.class);
        payments.findViewById(R.id.imgTruckIndicatorBig).performClick();
        PedidoImagenActivity photos = AppDriver.follow(PedidoImagenActivity.class);
        // The photos screen receives the whole order as a parcelable extra, and its id must be the
        // first order's id.
        assertEquals(first.getId(), ((Pedido) photos.getIntent().getParcelableExtra("KEY_PEDIDO_ID")).getId());
    }

    @Test
    public void notesIconShowsTheOrdersNotes() throws Exception {
        PedidosActivity list = ordersFromDrawer(home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        PedidosResponse page = firstPage();
        // The notes count arrives as a string and is parsed to pick an order that has at least one
        // note.
        int at = positionOf(page, p -> Integer.parseInt(p.getNotas_total()) > 0);
        PedidoDetalleResponse answer = detail(page.getPedidos().get(at).getId());
        row(recycler, at).findViewById(R.id.imgNotesIndicatorBig).performClick();
        PedidoNotasActivity notes = AppDriver.follow(PedidoNotasActivity.class);
        RecyclerView rows = notes.findViewById(R.id.recyclerNotes);
        assertEquals(answer.getNotas().size(), rows.getAdapter().getItemCount());
        // The first note row must show the first note text of the detail answer.
        assertEquals(answer.getNotas().get(0).getNota(), ((TextView) row(rows, 0).findViewById(R.id.txtNota)).getText().toString());
    }

    @Test
    public void photoIconShowsTheDeliveryPhotosAndTheCarousel() throws Exception {
        PedidosActivity list = ordersFromDrawer(home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        PedidosResponse page = firstPage();
        int at = positionOf(page, p -> p.getEntrega_fotos() > 0);
        long id = page.getPedidos().get(at).getId();
        PedidoDetalleResponse answer = detail(id);
        row(recycler, at).findViewById(R.id.imgPhotoIndicatorBig).performClick();
        PedidoImagenActivity photos = AppDriver.follow(PedidoImagenActivity.class);
        RecyclerView rows = photos.findViewById(R.id.recyclerImages);
        assertEquals(answer.getFotos_entrega().size(), rows.getAdapter().getItemCount());
        ImagesAdapter adapter = (ImagesAdapter) rows.getAdapter();
        // Laying out the first row binds it, which starts its image load. The wait below then
        // finds the adapter's first bitmap filled.
        row(rows, 0);
        assertTrue(AppDriver.idleUntil(() -> !adapter.mListBitmap.isEmpty() && adapter.mListBitmap.get(0) != null));
        row(rows, 0).findViewById(R.id.relativeContainer).performClick();
        FullImageCarruselActivity carrusel = AppDriver.follow(FullImageCarruselActivity.class);
        // The carousel's order label must contain the order id.
        assertTrue(((TextView) carrusel.findViewById(R.id.tvOrderId)).getText().toString().contains(String.valueOf(id)));
    }

    @Test
    public void aPdfVoucherOpensInThePdfViewer() throws Exception {
        PedidosActivity list = ordersFromDrawer(home("admin", "admin123"));
        RecyclerView recycler = list.findViewById(R.id.recyclerPedidos);
        PedidosResponse page = firstPage();
        // The lambda cannot assign a local variable, so this one-element array lets it record the
        // PDF payment it finds.
        Pago[] pdf = new Pago[1];
        int at = positionOf(page, p -> {
            try {
                // Sends one detail request per order until an order has a payment whose
                // comprobante ends in ".pdf". Within that order, the loop keeps the last such
                // payment.
                for (Pago x : detail(p.getId()).getPedido_pagos()) if (x.getComprobante().endsWith(".pdf")) pdf[0] = x;
            } catch (Exception e) {
                // The predicate cannot throw checked exceptions, so a failed request is rethrown
                // as an AssertionError.
                throw new AssertionError(e);
            }
            return pdf[0] != null;
        });
        row(recycler, at).findViewById(R.id.imgCardIndicator).performClick();
        RecyclerView rows = AppDriver.follow(PaymentActivity.class).findViewById(R.id.recyclerPayments);
        row(rows, 0).findViewById(R.id.cardPayment).performClick();
        PagoDetalleActivity pago = AppDriver.follow(PagoDetalleActivity.class);
        // A PDF voucher goes to the document map, not the image map, under the same prefix and
        // payment id.
        String key = "PREFIX_PDF_PAGODETALLEANDEDIT_" + pdf[0].getId();
        assertTrue(AppDriver.idleUntil(() -> AppController.getInstance().getmRepoDocList().containsKey(key)));
        String text = new String(Files.readAllBytes(AppController.getInstance().getmRepoDocList().get(key).toPath()), StandardCharsets.ISO_8859_1);
        // The payment's amount string must appear in the PDF text.
        assertTrue(text.startsWith("%PDF") && text.contains(pdf[0].getMonto()));
        pago.findViewById(R.id.fab_fullscreen).performClick();
        FullScreenPDFFromMemoryActivity full = AppDriver.follow(FullScreenPDFFromMemoryActivity.class);
        // The full-screen PDF activity receives the cache key under "PREFIX_PDF_KEY".
        assertEquals(key, full.getIntent().getStringExtra("PREFIX_PDF_KEY"));
    }
}
