/*
 * Opens a product detail from the price list and checks its figures, catalogue block and sheet
 * popup against data fetched directly from the server. firstProduct goes from the drawer through
 * the price list and its first row to the detail screen. catalogue fetches the first catalogue for
 * a code, and choose opens the sheet popup and taps one of its options. The detail fills its
 * catalogue part after the product, so catalogue checks wait with AppDriver.idleUntil. logOut
 * drops the shared user after each test.
 */
package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.R;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.api.response.CatalogoResponse;
import com.norlezo.reportes.helper.StringHelper;
import com.norlezo.reportes.model.controller.UserController;
import com.norlezo.reportes.model.entity.Catalogo;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.rest.post.CatalogoRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A price row opens the product's detail: prices net and IVA, stock, catalogue and its sheet. */
@RunWith(ReportsTestRunner.class)
public class ProductoDetalleActivityTest {

    /** The user and the preferences outlive a test (UserController and StorageHelper are singletons). */
    @After
    public void logOut() {
        UserController.getInstance().clearUserData();
    }

    /** Opens the first row of the drawer's price list; returns its detail screen. */
    private static ProductoDetalleActivity firstProduct() throws Exception {
        ProductoActivity prices = StockActivityTest.fromDrawer(R.id.nav_prices, ProductoActivity.class);
        RecyclerView rows = prices.findViewById(R.id.recyclerPrice);
        // Rows appear only after the list has loaded, so the click on the first row's ripple child
        // waits for at least one child view.
        assertTrue(AppDriver.idleUntil(() -> rows.getChildCount() > 0));
        ((MaterialRippleLayout) rows.getChildAt(0).findViewById(R.id.rippleStock)).getChildView().performClick();
        // The click starts the detail activity; follow returns that screen for the checks.
        return AppDriver.follow(ProductoDetalleActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Catalogo catalogue(String codigo) throws Exception {
        // Only the first catalogue of the answer is compared against the screen.
        return AppDriver.<CatalogoResponse>send(l -> new CatalogoRequest(UserController.getInstance().getUser(), null, codigo, l))
                .getCatalogo().get(0);
    }

    @Test
    public void detailSplitsPricesAndShowsTheCatalogue() throws Exception {
        ProductoDetalleActivity screen = firstProduct();
        // The code printed on the detail drives the server lookup, so the expected product is the
        // very one the screen displays.
        Producto p = ProductoActivityTest.productos(text(screen, R.id.txtCodigoProducto)).get(0);
        double c1 = Double.parseDouble(p.getPrecio_c1());
        // The net price is C1 divided by 1.21 and the IVA part is what remains: a C1 of 121 gives
        // 100 net and 21 of IVA, both passed through formatAmount before comparing.
        assertEquals(StringHelper.formatAmount(String.valueOf(c1 / 1.21)), text(screen, R.id.txtPrecioC1SinIVA));
        assertEquals(StringHelper.formatAmount(String.valueOf(c1 - c1 / 1.21)), text(screen, R.id.txtC1IVAPrecio));
        // Stock goes through formatAmountWithOutDecimals, so it is compared as a whole number.
        assertEquals(StringHelper.formatAmountWithOutDecimals(String.valueOf(p.getStock_disponible())), text(screen, R.id.txtStockDisponible));

        Catalogo cat = catalogue(p.getCatalogo());
        // The catalogue block turns visible only after its own load, so the title and variations
        // are read after this wait.
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.relative_catalog).getVisibility() == View.VISIBLE));
        assertEquals(cat.getCodigo_catalogo() + " - " + cat.getTitulo(), text(screen, R.id.txtCatalogTitle));
        // Only the first variant's value is looked for, as a "Color: " entry anywhere in the
        // variations text.
        assertTrue(text(screen, R.id.txtSimpleVariations).contains("Color: " + cat.getVariantes().get(0).getVariante_valor()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgPdf).getVisibility());
    }

    @Test
    public void catalogueSheetCanBeViewedDownloadedAndShared() throws Exception {
        ProductoDetalleActivity screen = firstProduct();
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.imgPdf).getVisibility() == View.VISIBLE));
        // The sheet URL is the file host's base followed by the catalogue's sheet name, found
        // through the code shown on screen.
        String sheet = "https://files.example/" + catalogue(ProductoActivityTest.productos(text(screen, R.id.txtCodigoProducto))
                .get(0).getCatalogo()).getFicha();

        // View: the outside document viewer page, wrapping the sheet the file host serves.
        choose(screen, R.id.relative_view);
        // Viewing starts FullWebViewActivity; its KEY_PDF_URL extra wraps the sheet URL as the
        // query of the viewer page.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullWebViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("https://docs.google.com/viewer?url=" + sheet, view.getStringExtra("KEY_PDF_URL"));
        // The sheet is really fetched and must start with the PDF header; ISO-8859-1 maps each
        // byte to one char, so binary content can be compared as text.
        try (InputStream in = new URL(sheet).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
        }

        // Download: DownloadManager asked for the sheet.
        choose(screen, R.id.relative_download);
        DownloadManager dm = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download option queues exactly one request with DownloadManager, and its Uri must be
        // the sheet URL.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0) != null ? shadowOf(dm).getRequest(0) : shadowOf(dm).getRequest(1);
        assertEquals(Uri.parse(sheet), shadowOf(request).getUri());

        // Share: the sheet is fetched and handed to the share sheet.
        choose(screen, R.id.relative_share);
        Intent[] chooser = new Intent[1];
        // A one-element array carries the intent out of the lambda; sharing first fetches the
        // file, so the wait loops until some activity has been started.
        assertTrue(AppDriver.idleUntil(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the share intent, whose stream Uri points to the saved local copy;
        // that file is read back and checked for the PDF header.
        Uri stream = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new String(Files.readAllBytes(new File(stream.getPath()).toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
    }

    private static void choose(ProductoDetalleActivity screen, int option) {
        // The popup is opened first so that mPopupWindow holds the option views to tap.
        screen.findViewById(R.id.imgPdf).performClick();
        screen.mPopupWindow.getContentView().findViewById(option).performClick();
    }

    @Test
    public void codeTapOpensTheProductsStockMovements() throws Exception {
        ProductoDetalleActivity screen = firstProduct();
        String codigo = text(screen, R.id.txtCodigoProducto);
        screen.findViewById(R.id.txtCodigoProducto).performClick();
        // Tapping the code opens the stock movements screen, which must show the same unique code.
        StockMovimientoActivity movements = AppDriver.follow(StockMovimientoActivity.class);
        assertEquals(codigo, text(movements, R.id.txtCodigoUnico));
    }

    @Test
    public void aProductWhoseCatalogueIsMissingShowsNoCatalogue() throws Exception {
        ProductoActivity prices = StockActivityTest.fromDrawer(R.id.nav_prices, ProductoActivity.class);
        // Jumps straight to the detail of a product whose catalogue the server does not return.
        prices.goToPriceByCode("HE710-NAT-580");
        ProductoDetalleActivity screen = AppDriver.follow(ProductoDetalleActivity.class);
        // A missing catalogue shows its own panel and leaves the catalogue block gone.
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.relative_no_Catalog).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.findViewById(R.id.relative_catalog).getVisibility());
    }
}
