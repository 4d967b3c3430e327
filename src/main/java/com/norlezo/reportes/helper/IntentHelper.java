/*
 * Routes the app between its screens: apart from launchApp, each static method names one activity
 * class and hands it, with the caller's Bundle where there is one, to a launch method inherited
 * from BaseIntentHelper. Three call shapes are used: a finishing variant for MainActivity and
 * LoginActivity, launchIntent with a boolean and a Bundle, and launchIntentForResult with a
 * request code that the calling activity's onActivityResult matches. launchApp instead asks the
 * package manager from AppController for another package's launch intent and starts it from the
 * application context. The class keeps no fields, so calls share no state and may come in any
 * order.
 */
package com.norlezo.reportes.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlezo.reportes.activities.ComprasClienteActivity;
import com.norlezo.reportes.activities.DepositAndInvoicingActivity;
import com.norlezo.reportes.activities.DetalleGananciaActivity;
import com.norlezo.reportes.activities.DetalleVentaPeriodoActivity;
import com.norlezo.reportes.activities.DetalleVentasActivity;
import com.norlezo.reportes.activities.FilterActivity;
import com.norlezo.reportes.activities.FilterAnualVentaTipoProductoActivity;
import com.norlezo.reportes.activities.FilterDepositInvoicingActivity;
import com.norlezo.reportes.activities.FilterDetalleGananciasActivity;
import com.norlezo.reportes.activities.FilterDetalleVentasActivity;
import com.norlezo.reportes.activities.FilterGananciaPedidoActivity;
import com.norlezo.reportes.activities.FilterGananciaProductoActivity;
import com.norlezo.reportes.activities.FilterStockActivity;
import com.norlezo.reportes.activities.FilterVentaProductoDetalleActivity;
import com.norlezo.reportes.activities.FilterVentaProductoDetalleHerrajesRuedasActivity;
import com.norlezo.reportes.activities.FilterVentasPeriodoActivity;
import com.norlezo.reportes.activities.FilterVentasRankingActivity;
import com.norlezo.reportes.activities.FullImageCarruselActivity;
import com.norlezo.reportes.activities.FullScreenPDFFromMemoryActivity;
import com.norlezo.reportes.activities.GananciaPedidoActivity;
import com.norlezo.reportes.activities.GananciaProductoActivity;
import com.norlezo.reportes.activities.InvoiceActivity;
import com.norlezo.reportes.activities.InvoicingCompanyActivity;
import com.norlezo.reportes.activities.IvaDifferenceActivity;
import com.norlezo.reportes.activities.LoginActivity;
import com.norlezo.reportes.activities.MainActivity;
import com.norlezo.reportes.activities.PagoDetalleActivity;
import com.norlezo.reportes.activities.PagosPendientesClientsActivity;
import com.norlezo.reportes.activities.PagosPendientesFilterActivity;
import com.norlezo.reportes.activities.PagosPendientesOrdersActivity;
import com.norlezo.reportes.activities.PaymentActivity;
import com.norlezo.reportes.activities.PedidoDetalleActivity;
import com.norlezo.reportes.activities.PedidoImagenActivity;
import com.norlezo.reportes.activities.PedidoNotasActivity;
import com.norlezo.reportes.activities.PedidosActivity;
import com.norlezo.reportes.activities.ProductoActivity;
import com.norlezo.reportes.activities.ProductoDetalleActivity;
import com.norlezo.reportes.activities.ProductosSinVentasActivity;
import com.norlezo.reportes.activities.ProfileActivity;
import com.norlezo.reportes.activities.PurchaseInvoiceActivity;
import com.norlezo.reportes.activities.RemitoDetalleActivity;
import com.norlezo.reportes.activities.ResumenVentasCategoriaActivity;
import com.norlezo.reportes.activities.SalesBySellersActivity;
import com.norlezo.reportes.activities.SalesBySellersAnualActivity;
import com.norlezo.reportes.activities.SalesBySellersSemanalActivity;
import com.norlezo.reportes.activities.StockActivity;
import com.norlezo.reportes.activities.StockMovimientoActivity;
import com.norlezo.reportes.activities.StockMovimientoDetalleActivity;
import com.norlezo.reportes.activities.VendedoresComisionesActivity;
import com.norlezo.reportes.activities.VentaProductoActivity;
import com.norlezo.reportes.activities.VentaProductoAnualActivity;
import com.norlezo.reportes.activities.VentaProductoAnualBlackoutActivity;
import com.norlezo.reportes.activities.VentaProductoAnualDecorativasActivity;
import com.norlezo.reportes.activities.VentaProductoAnualFelpasActivity;
import com.norlezo.reportes.activities.VentaProductoAnualHerrajesActivity;
import com.norlezo.reportes.activities.VentaProductoAnualMeshActivity;
import com.norlezo.reportes.activities.VentaProductoAnualMosquiterasActivity;
import com.norlezo.reportes.activities.VentaProductoAnualRuedasActivity;
import com.norlezo.reportes.activities.VentaProductoAnualScreenActivity;
import com.norlezo.reportes.activities.VentaProductoAnualTipoProductoActivity;
import com.norlezo.reportes.activities.VentaProductoBlackoutResumenActivity;
import com.norlezo.reportes.activities.VentaProductoDetalleActivity;
import com.norlezo.reportes.activities.VentaProductoDetalleFelpaActivity;
import com.norlezo.reportes.activities.VentaProductoDetalleHerrajesActivity;
import com.norlezo.reportes.activities.VentaProductoDetalleTipoProductoActivity;
import com.norlezo.reportes.activities.VentaProductoMeshResumenActivity;
import com.norlezo.reportes.activities.VentaProductoScreenResumenActivity;
import com.norlezo.reportes.activities.VentasCobrosActivity;
import com.norlezo.reportes.activities.VentasFacturacionActivity;
import com.norlezo.reportes.activities.VentasPeriodoActivity;
import com.norlezo.reportes.activities.VentasProductoActivity;
import com.norlezo.reportes.activities.VentasProveedorActivity;
import com.norlezo.reportes.activities.VentasRankingActivity;
import com.norlezo.reportes.activities.VentasTipoPrecioActivity;
import com.norlezo.reportes.activities.VentasTotalActivity;
import com.norlezo.reportes.application.AppController;
import com.norlezo.reportes.utils.Constantes;

public class IntentHelper extends BaseIntentHelper {

    /**
     * Uses the finishing launch variant with no Bundle, so MainActivity gets no extras from this
     * path.
     */
    public static void goToMainAndFinish(Activity currentActivity) {
        launchIntentAndFinish(currentActivity, MainActivity.class);
    }

    /**
     * Same finishing variant as goToMainAndFinish, aimed at LoginActivity; nothing is passed
     * along, so the login screen starts with no extras.
     */
    public static void goToLoginAndFinish(Activity currentActivity) {
        launchIntentAndFinish(currentActivity, LoginActivity.class);
    }

    /**
     * The only method here that calls the two-argument launchIntent, passing neither a Bundle nor
     * the boolean flag.
     */
    public static void goToProfile(Activity currentActivity) {
        launchIntent(currentActivity, ProfileActivity.class);
    }

    /**
     * Passes false for the argument that goToInvoicesWithParams and goToPayment expose as close,
     * so the caller cannot change it; every other method that takes only an activity and a Bundle
     * and calls launchIntent passes the same false. The Bundle must hold whatever keys
     * VentasFacturacionActivity reads.
     */
    public static void goToVentaFacturacion(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentasFacturacionActivity.class, false, parameters);
    }

    /**
     * The request code comes from the caller, unlike the fixed-code launchers further down; the
     * caller's onActivityResult must test for that same value to pick out what
     * PedidoDetalleActivity returns.
     */
    public static void goToPedidoDetalleWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, PedidoDetalleActivity.class, parameters, request_code);
    }

    /**
     * Plain launch with no result expected; VentasTotalActivity reads its inputs from the Bundle.
     */
    public static void goToVentaTotal(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentasTotalActivity.class, false, parameters);
    }

    /**
     * Same plain pattern as goToVentaTotal, aimed at VentasCobrosActivity.
     */
    public static void goToVentaCobro(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentasCobrosActivity.class, false, parameters);
    }

    /**
     * Opens VentasPeriodoActivity; the period detail screen has its own launcher just below.
     */
    public static void goToSalesByPeriod(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentasPeriodoActivity.class, false, parameters);
    }

    /**
     * Opens DetalleVentaPeriodoActivity as a plain launch, so nothing flows back to the caller
     * when it closes.
     */
    public static void goToDetailSalesByPeriod(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, DetalleVentaPeriodoActivity.class, false, parameters);
    }

    /**
     * From here to goToFilterVentaProductoDetalleHerrajeRuedasWithParams, every filter screen
     * opens for a result under the caller's request_code. An activity that opens several of them
     * should give each a different code, because the code is what its onActivityResult uses to
     * tell which filter answered.
     */
    public static void goToFilterVentasPeriodoWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterVentasPeriodoActivity.class, parameters, request_code);
    }

    /**
     * Ranking filter, opened for a result under the caller's code.
     */
    public static void goToFilterVentasRankingWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterVentasRankingActivity.class, parameters, request_code);
    }

    /**
     * Product-detail filter; the result comes back under request_code.
     */
    public static void goToFilterVentaProductoDetalleWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterVentaProductoDetalleActivity.class, parameters, request_code);
    }

    /**
     * Sales-detail filter, same result contract as the filters above.
     */
    public static void goToFilterDetalleVentasWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterDetalleVentasActivity.class, parameters, request_code);
    }

    /**
     * Profit-detail filter, same result contract.
     */
    public static void goToFilterDetalleGananciasWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterDetalleGananciasActivity.class, parameters, request_code);
    }

    /**
     * Annual filter by product type, same result contract.
     */
    public static void goToFilterAnualVentaTipoProductoWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterAnualVentaTipoProductoActivity.class, parameters, request_code);
    }

    /**
     * Deposit-and-invoicing filter, same result contract.
     */
    public static void goToFilterDepositInvoicingWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterDepositInvoicingActivity.class, parameters, request_code);
    }

    /**
     * Profit-by-product filter, same result contract.
     */
    public static void goToFilterGananciaProductoWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterGananciaProductoActivity.class, parameters, request_code);
    }

    /**
     * Profit-by-order filter, same result contract.
     */
    public static void goToFilterGananciaPedidoWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterGananciaPedidoActivity.class, parameters, request_code);
    }

    /**
     * Stock filter, same result contract.
     */
    public static void goToFilterStockWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterStockActivity.class, parameters, request_code);
    }

    /**
     * The method name says HerrajeRuedas while the class is
     * FilterVentaProductoDetalleHerrajesRuedasActivity; search by the class name when tracing
     * where this screen is opened.
     */
    public static void goToFilterVentaProductoDetalleHerrajeRuedasWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterVentaProductoDetalleHerrajesRuedasActivity.class, parameters, request_code);
    }

    /**
     * From here through goToPurchaseInvoice each method is a plain Bundle launch with the fixed
     * false flag; only the target class differs.
     */
    public static void goToIvaDifference(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, IvaDifferenceActivity.class, false, parameters);
    }

    public static void goToSalesByPriceType(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentasTipoPrecioActivity.class, false, parameters);
    }

    /**
     * Opens InvoicingCompanyActivity.
     */
    public static void goToInvoicingCompany(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, InvoicingCompanyActivity.class, false, parameters);
    }

    /**
     * Opens DepositAndInvoicingActivity, the screen whose filter is
     * goToFilterDepositInvoicingWithParams.
     */
    public static void goToDepositAndInvoicing(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, DepositAndInvoicingActivity.class, false, parameters);
    }

    /**
     * The method name says Premios but the target is VendedoresComisionesActivity; go by the class
     * when changing this screen.
     */
    public static void goToVendedoresPremios(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VendedoresComisionesActivity.class, false, parameters);
    }

    /**
     * Three seller-sales launchers follow, for SalesBySellersActivity, its Anual variant and its
     * Semanal variant, each a separate class.
     */
    public static void goToSalesBySeller(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, SalesBySellersActivity.class, false, parameters);
    }

    public static void goToSalesBySellerAnual(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, SalesBySellersAnualActivity.class, false, parameters);
    }

    public static void goToSalesBySellerSemanal(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, SalesBySellersSemanalActivity.class, false, parameters);
    }

    public static void goToDetalleVenta(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, DetalleVentasActivity.class, false, parameters);
    }

    /**
     * The method name says MasVendidos but the target is VentasRankingActivity.
     */
    public static void goToMasVendidos(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentasRankingActivity.class, false, parameters);
    }

    /**
     * Opens ProductosSinVentasActivity.
     */
    public static void goToSinVentas(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, ProductosSinVentasActivity.class, false, parameters);
    }

    public static void goToVentasProveedor(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentasProveedorActivity.class, false, parameters);
    }

    public static void goToResumenVentasCategoria(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, ResumenVentasCategoriaActivity.class, false, parameters);
    }

    public static void goToComprasCliente(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, ComprasClienteActivity.class, false, parameters);
    }

    /**
     * Opens VentasProductoActivity, while goToSalesByProduct below opens VentaProductoActivity;
     * the two class names differ by one letter, so choose by class rather than by method name.
     */
    public static void goToVentasProducto(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentasProductoActivity.class, false, parameters);
    }

    public static void goToSalesByProduct(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoActivity.class, false, parameters);
    }

    /**
     * Three profit launchers follow: DetalleGananciaActivity, GananciaProductoActivity and
     * GananciaPedidoActivity.
     */
    public static void goToDetalleGanancia(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, DetalleGananciaActivity.class, false, parameters);
    }

    public static void goToGananciaProducto(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, GananciaProductoActivity.class, false, parameters);
    }

    public static void goToGananciaPedido(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, GananciaPedidoActivity.class, false, parameters);
    }

    /**
     * The annual launchers from here to goToSalesByProductAnualMesh each open a separate activity
     * class per product line; supporting a new line means a new class and a new method, since the
     * target is fixed by the method called, not by any value the caller passes.
     */
    public static void goToSalesByProductAnual(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoAnualActivity.class, false, parameters);
    }

    public static void goToSalesByProductFelpasAnual(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoAnualFelpasActivity.class, false, parameters);
    }

    public static void goToSalesByProductMosquiterasAnual(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoAnualMosquiterasActivity.class, false, parameters);
    }

    public static void goToSalesByProductRuedasAnual(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoAnualRuedasActivity.class, false, parameters);
    }

    public static void goToSalesByProductDecorativasAnual(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoAnualDecorativasActivity.class, false, parameters);
    }

    public static void goToSalesByProductHerrajesAnual(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoAnualHerrajesActivity.class, false, parameters);
    }

    public static void goToSalesByProductAnualScreen(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoAnualScreenActivity.class, false, parameters);
    }

    public static void goToSalesByProductAnualTipoProducto(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoAnualTipoProductoActivity.class, false, parameters);
    }

    public static void goToSalesByProductAnualBlackout(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoAnualBlackoutActivity.class, false, parameters);
    }

    public static void goToSalesByProductAnualMesh(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoAnualMeshActivity.class, false, parameters);
    }

    /**
     * The three summary launchers, for Blackout, Screen and Mesh, follow the same
     * one-class-per-line rule as the annual ones.
     */
    public static void goToSalesByProductBlackoutResumen(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoBlackoutResumenActivity.class, false, parameters);
    }

    public static void goToSalesByProductScreenResumen(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoScreenResumenActivity.class, false, parameters);
    }

    public static void goToSalesByProductMeshResumen(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoMeshResumenActivity.class, false, parameters);
    }

    /**
     * The detail launchers from here to goToSalesByProductDetailFelpas also map one method to one
     * class, with the Bundle as the only input.
     */
    public static void goToSalesByProductDetail(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoDetalleActivity.class, false, parameters);
    }

    public static void goToSalesByProductHerrajesDetail(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoDetalleHerrajesActivity.class, false, parameters);
    }

    public static void goToSalesByProductTipoProductoDetail(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoDetalleTipoProductoActivity.class, false, parameters);
    }

    public static void goToSalesByProductDetailFelpas(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, VentaProductoDetalleFelpaActivity.class, false, parameters);
    }

    /**
     * Opens PurchaseInvoiceActivity as a plain launch.
     */
    public static void goToPurchaseInvoice(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, PurchaseInvoiceActivity.class, false, parameters);
    }

    /**
     * Fixed request code Constantes.REQUEST_MANAGE_NOTES, which the caller's onActivityResult must
     * compare against.
     */
    public static void goToPedidoNotas(Activity currentActivity, Bundle parameters) {
        launchIntentForResult(currentActivity, PedidoNotasActivity.class, parameters, Constantes.REQUEST_MANAGE_NOTES);
    }

    /**
     * Plain launch, unlike goToPedidoNotas just above, so nothing returns to the caller's
     * onActivityResult from the image screen.
     */
    public static void goToPedidoImagen(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, PedidoImagenActivity.class, false, parameters);
    }

    /**
     * One of only two launchers that forward the caller's own close value as the third argument,
     * which every other Bundle launcher fixes at false.
     */
    public static void goToInvoicesWithParams(Activity activity, boolean close, Bundle parameters) {
        launchIntent(activity, InvoiceActivity.class, close, parameters);
    }

    /**
     * Same PaymentActivity as goToPaymentWithResult, but as a plain launch: use the result variant
     * when the caller must react once the payment screen returns.
     */
    public static void goToPayment(Activity activity, boolean close, Bundle parameters) {
        launchIntent(activity, PaymentActivity.class, close, parameters);
    }

    /**
     * PaymentActivity opened for a result under the caller's code, unlike goToPayment.
     */
    public static void goToPaymentWithResult(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, PaymentActivity.class, parameters, request_code);
    }

    /**
     * Fixed request code Constantes.REQUEST_PAGO_DETALLE, compared by the caller.
     */
    public static void goToPaymentDetailsWithParams(Activity currentActivity, Bundle parameters) {
        launchIntentForResult(currentActivity, PagoDetalleActivity.class, parameters, Constantes.REQUEST_PAGO_DETALLE);
    }

    /**
     * Fixed request code Constantes.REQUEST_FULL_SCREEN_PDF_MEMORY, compared by the caller.
     */
    public static void goToFullScreenPDFFromMemory(Activity currentActivity, Bundle parameters) {
        launchIntentForResult(currentActivity, FullScreenPDFFromMemoryActivity.class, parameters, Constantes.REQUEST_FULL_SCREEN_PDF_MEMORY);
    }

    /**
     * Same target and the same arguments as goToPedidos below, so the two calls behave
     * identically.
     */
    public static void goToPedidosWithParams(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, PedidosActivity.class, false, parameters);
    }

    /**
     * Fixed request code Constantes.REQUEST_REMITO_DETALLE, compared by the caller.
     */
    public static void goToRemitoDetailsWithParams(Activity currentActivity, Bundle parameters) {
        launchIntentForResult(currentActivity, RemitoDetalleActivity.class, parameters, Constantes.REQUEST_REMITO_DETALLE);
    }

    /**
     * Stock screens follow: the list, movements and a movement detail, each a plain Bundle launch.
     */
    public static void goToStock(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, StockActivity.class, false, parameters);
    }

    public static void goToStockMovimientosWithParams(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, StockMovimientoActivity.class, false, parameters);
    }

    public static void goToStockMovimientoDetalle(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, StockMovimientoDetalleActivity.class, false, parameters);
    }

    /**
     * goToPrices opens ProductoActivity and goToPrecioDetalle opens ProductoDetalleActivity; the
     * method names do not match the class names.
     */
    public static void goToPrices(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, ProductoActivity.class, false, parameters);
    }

    public static void goToPrecioDetalle(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, ProductoDetalleActivity.class, false, parameters);
    }

    public static void goToPedidos(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, PedidosActivity.class, false, parameters);
    }

    /**
     * Generic FilterActivity, opened for a result under the caller's request code.
     */
    public static void goToFilterWithParams(Activity currentActivity, Bundle parameters, int request_code) {
        launchIntentForResult(currentActivity, FilterActivity.class, parameters, request_code);
    }

    /**
     * Pending-payment screens by order and by client, both plain launches; their filter below is
     * the one that returns a result.
     */
    public static void goToPagosPendientesOrders(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, PagosPendientesOrdersActivity.class, false, parameters);
    }

    public static void goToPagosPendientesClients(Activity currentActivity, Bundle parameters) {
        launchIntent(currentActivity, PagosPendientesClientsActivity.class, false, parameters);
    }

    /**
     * REQUEST_CODE is an ordinary parameter despite the capitals; the caller chooses it and must
     * check for it in onActivityResult.
     */
    public static void goToPagosPendientesFilterWithParams(Activity currentActivity, Bundle parameters, int REQUEST_CODE) {
        launchIntentForResult(currentActivity, PagosPendientesFilterActivity.class, parameters, REQUEST_CODE);
    }

    /**
     * Full-screen image carousel opened for a result under the caller's code.
     */
    public static void goToImagenCarrouselWithParams(Activity currentActivity, Bundle parameters, int code) {
        launchIntentForResult(currentActivity, FullImageCarruselActivity.class, parameters, code);
    }

    /**
     * Starts another installed app rather than a screen of this one, and needs no Activity because
     * it goes through the application context from AppController.
     */
    public static void launchApp(String packageName, Bundle parameters) {
        // The package manager returns null when the package has no launcher entry, for instance
        // when it is not installed.
        Intent LaunchIntent = AppController.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        // On null the method returns quietly, so callers get no signal that nothing was started.
        if (LaunchIntent != null) {
            // Extras are copied only when a Bundle is given; a null Bundle starts the app with the
            // launch intent as it came back.
            if (parameters != null)
                LaunchIntent.putExtras(parameters);
            // The intent is started from the application instance, not from an activity.
            AppController.getInstance().startActivity(LaunchIntent);
        }

    }
}
