/*
 * Builds the app's request objects and sends them over one shared OkHttp client. Each create
 * method only constructs a request from its arguments and the caller's SMResponse listener.
 * Nothing is sent until the request reaches newCall. newCall takes the okhttp3 Request and
 * Callback that the SMRequest exposes and enqueues the call on a client built on first use. On an
 * IOException it enqueues a fresh call with one retry fewer, and it stops when the count runs out
 * or the call was canceled. Only the final outcome reaches the request's callback.
 */
package com.norlezo.reportes.model.rest;

import com.norlezo.reportes.api.response.CatalogoResponse;
import com.norlezo.reportes.api.response.ClienteByCuitResponse;
import com.norlezo.reportes.api.response.ClientePagosCajaResponse;
import com.norlezo.reportes.api.response.ClientePagosChequeResponse;
import com.norlezo.reportes.api.response.ClientePreciosResponse;
import com.norlezo.reportes.api.response.ClientesResponse;
import com.norlezo.reportes.api.response.ComprasClienteResponse;
import com.norlezo.reportes.api.response.ComprasResponse;
import com.norlezo.reportes.api.response.ConfigResponse;
import com.norlezo.reportes.api.response.DepositInvoicingResponse;
import com.norlezo.reportes.api.response.DetalleGananciaResponse;
import com.norlezo.reportes.api.response.DetalleVentasPeriodoResponse;
import com.norlezo.reportes.api.response.DetalleVentasResponse;
import com.norlezo.reportes.api.response.FacturasResponse;
import com.norlezo.reportes.api.response.GananciaPedidoResponse;
import com.norlezo.reportes.api.response.GananciaProductoResponse;
import com.norlezo.reportes.api.response.HomeResponse;
import com.norlezo.reportes.api.response.InvoicingCompanyResponse;
import com.norlezo.reportes.api.response.IvaDiferenciaResponse;
import com.norlezo.reportes.api.response.LoginResponse;
import com.norlezo.reportes.api.response.PagosPendientesResponse;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.api.response.PedidoSemaforoResponse;
import com.norlezo.reportes.api.response.PedidosPagosPendientesResponse;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.api.response.ProductosResponse;
import com.norlezo.reportes.api.response.ProductosSinVentasResponse;
import com.norlezo.reportes.api.response.RemitosResponse;
import com.norlezo.reportes.api.response.SalesByPriceTypeResponse;
import com.norlezo.reportes.api.response.SalesByProductAnualResponse;
import com.norlezo.reportes.api.response.SalesByProductDetalleResponse;
import com.norlezo.reportes.api.response.SalesByProductMeshResumenResponse;
import com.norlezo.reportes.api.response.SalesByProductResumenResponse;
import com.norlezo.reportes.api.response.SalesBySellerAnualResponse;
import com.norlezo.reportes.api.response.SalesBySellerResponse;
import com.norlezo.reportes.api.response.SalesBySellerSemanalResponse;
import com.norlezo.reportes.api.response.StockGeneralResponse;
import com.norlezo.reportes.api.response.StockMovimientosResponse;
import com.norlezo.reportes.api.response.StockResponse;
import com.norlezo.reportes.api.response.UsuarioResponse;
import com.norlezo.reportes.api.response.UsuariosResponse;
import com.norlezo.reportes.api.response.VendedorPremioResponse;
import com.norlezo.reportes.api.response.VentasCobrosResponse;
import com.norlezo.reportes.api.response.VentasFacturacionResponse;
import com.norlezo.reportes.api.response.VentasPeriodoResponse;
import com.norlezo.reportes.api.response.VentasProductoResponse;
import com.norlezo.reportes.api.response.VentasProveedorResponse;
import com.norlezo.reportes.api.response.VentasRankingResponse;
import com.norlezo.reportes.api.response.VentasTotalResponse;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.FilterCliente;
import com.norlezo.reportes.model.entity.FilterCompra;
import com.norlezo.reportes.model.entity.FilterSalesBySellers;
import com.norlezo.reportes.model.entity.FilterSinVentas;
import com.norlezo.reportes.model.entity.FilterVentaPeriodo;
import com.norlezo.reportes.model.entity.FilterVentaProducto;
import com.norlezo.reportes.model.entity.FilterVentaProductoDetalle;
import com.norlezo.reportes.model.entity.FilterVentaProductoResumen;
import com.norlezo.reportes.model.entity.FilterVentasRanking;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.post.CatalogoRequest;
import com.norlezo.reportes.model.rest.post.ClienteByCuitRequest;
import com.norlezo.reportes.model.rest.post.ClientePagosCajaRequest;
import com.norlezo.reportes.model.rest.post.ClientePagosChequeRequest;
import com.norlezo.reportes.model.rest.post.ClientePreciosRequest;
import com.norlezo.reportes.model.rest.post.ClientesRequest;
import com.norlezo.reportes.model.rest.post.ComprasClientesRequest;
import com.norlezo.reportes.model.rest.post.ConfigRequest;
import com.norlezo.reportes.model.rest.post.DepositInvoicingRequest;
import com.norlezo.reportes.model.rest.post.DetalleGananciaRequest;
import com.norlezo.reportes.model.rest.post.DetalleVentasPeriodoRequest;
import com.norlezo.reportes.model.rest.post.DetalleVentasRequest;
import com.norlezo.reportes.model.rest.post.FacturasDocumentosRequest;
import com.norlezo.reportes.model.rest.post.FacturasRequest;
import com.norlezo.reportes.model.rest.post.GananciaPedidoRequest;
import com.norlezo.reportes.model.rest.post.GananciaProductoRequest;
import com.norlezo.reportes.model.rest.post.HomeRequest;
import com.norlezo.reportes.model.rest.post.InvoicingCompanyRequest;
import com.norlezo.reportes.model.rest.post.IvaDiferenciaRequest;
import com.norlezo.reportes.model.rest.post.LoginRequest;
import com.norlezo.reportes.model.rest.post.PagosPendientesRequest;
import com.norlezo.reportes.model.rest.post.PedidoDetalleRequest;
import com.norlezo.reportes.model.rest.post.PedidoRecibosRequest;
import com.norlezo.reportes.model.rest.post.PedidoRemitosRequest;
import com.norlezo.reportes.model.rest.post.PedidoSemaforoRequest;
import com.norlezo.reportes.model.rest.post.PedidosFilterRequest;
import com.norlezo.reportes.model.rest.post.PedidosPagosPendientesRequest;
import com.norlezo.reportes.model.rest.post.PedidosRequest;
import com.norlezo.reportes.model.rest.post.ProductosRequest;
import com.norlezo.reportes.model.rest.post.ProductosSinVentasRequest;
import com.norlezo.reportes.model.rest.post.ResumenVentasCategoriaRequest;
import com.norlezo.reportes.model.rest.post.SalesByPriceTypeRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductBlackoutAnualRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductBlackoutDetalleRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductBlackoutResumenRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductFelpaDetalleRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductFelpasMosquiterasAnualRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductHerrajesAnualRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductHerrajesDetalleRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductMeshAnualRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductMeshDetalleRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductMeshResumenRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductRuedasAnualRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductRuedasDetalleRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductScreenAnualRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductScreenDetalleRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductScreenResumenRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductTelasAnualRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductTelasDetalleRequest;
import com.norlezo.reportes.model.rest.post.SalesByProductTipoProductoRequest;
import com.norlezo.reportes.model.rest.post.SalesBySellerAnualRequest;
import com.norlezo.reportes.model.rest.post.SalesBySellerRequest;
import com.norlezo.reportes.model.rest.post.SalesBySellerSemanalRequest;
import com.norlezo.reportes.model.rest.post.SalesByTipoProductoDetalleRequest;
import com.norlezo.reportes.model.rest.post.StockGeneralRequest;
import com.norlezo.reportes.model.rest.post.StockMovimientosRequest;
import com.norlezo.reportes.model.rest.post.StockRequest;
import com.norlezo.reportes.model.rest.post.UsuarioRequest;
import com.norlezo.reportes.model.rest.post.UsuariosRequest;
import com.norlezo.reportes.model.rest.post.VendedoresPremiosRequest;
import com.norlezo.reportes.model.rest.post.VentasCobrosRequest;
import com.norlezo.reportes.model.rest.post.VentasFacturacionRequest;
import com.norlezo.reportes.model.rest.post.VentasPeriodoRequest;
import com.norlezo.reportes.model.rest.post.VentasProductoRequest;
import com.norlezo.reportes.model.rest.post.VentasProveedorRequest;
import com.norlezo.reportes.model.rest.post.VentasRankingRequest;
import com.norlezo.reportes.model.rest.post.VentasTotalRequest;import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The REST entry point of the controllers: one factory per request class, and newCall, which
 * sends a request on the shared client (with CustomResponseInterceptor) and hands the answer to
 * the request's own callback. A network failure is tried again up to the given number of times.
 */
public class SMRestServices {

    /**
     * Created on first use by getClient and then shared by every call, so all requests go through
     * the same interceptor, connection pool and dispatcher.
     */
    private static OkHttpClient mClient;

    /**
     * synchronized so that two threads calling at once cannot each see null and build separate
     * clients. After the first call it just returns the stored client.
     */
    private static synchronized OkHttpClient getClient() {
        if (mClient == null) {
            // addInterceptor registers CustomResponseInterceptor as an application interceptor. It
            // therefore runs once per call, including each retry that newCall makes.
            mClient = new OkHttpClient.Builder().addInterceptor(new CustomResponseInterceptor()).build();
        }
        return mClient;
    }

    /**
     * retries is how many extra attempts follow a network failure, so the total is retries + 1.
     * With 2, a request that fails three times in a row reaches the callback's onFailure once,
     * after the third attempt. A value of 0 or below means a single attempt. The method returns at
     * once, and results arrive on OkHttp's background threads, not the caller's.
     */
    public static void newCall(final SMRequest request, final int retries) {
        // getOkHttpRequest is called again on every attempt, so each retry sends whatever Request
        // the SMRequest returns at that moment. enqueue runs the call asynchronously.
        getClient().newCall(request.getOkHttpRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A canceled call also arrives in onFailure. The isCanceled check stops it from
                // being retried and passes it straight to the request's callback. Retries are
                // enqueued immediately, with no delay between attempts.
                if (retries > 0 && !call.isCanceled()) {
                    newCall(request, retries - 1);
                } else {
                    // Reached when retries is 0 or the call was canceled. The listener sees only
                    // this last Call and IOException, not the earlier failures.
                    request.getOkHttpCallback().onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for every HTTP answer, error status codes included, so a
                // 4xx or 5xx is never retried here. It goes to the request's callback, which must
                // read and close the response.
                request.getOkHttpCallback().onResponse(call, response);
            }
        });
    }

    /**
     * Each create method passes its arguments to the request's constructor unchanged and in the
     * same order, with no checks or defaults. The returned object still has to be sent, for
     * example through newCall.
     */
    public static CatalogoRequest createCatalogoRequest(User user, String categoriaId, String codigo, SMResponse<CatalogoResponse> listener) {
        return new CatalogoRequest(user, categoriaId, codigo, listener);
    }

    /**
     * cuit is passed as given. The next two factories take the same user, cuit and listener shape.
     */
    public static ClienteByCuitRequest createClienteByCuitRequest(User user, String cuit, SMResponse<ClienteByCuitResponse> listener) {
        return new ClienteByCuitRequest(user, cuit, listener);
    }

    /**
     * The method name says PagoCaja while the class built is ClientePagosCajaRequest.
     */
    public static ClientePagosCajaRequest createClientePagoCajaRequest(User user, String cuit, SMResponse<ClientePagosCajaResponse> listener) {
        return new ClientePagosCajaRequest(user, cuit, listener);
    }

    public static ClientePagosChequeRequest createClientePagoChequeRequest(User user, String cuit, SMResponse<ClientePagosChequeResponse> listener) {
        return new ClientePagosChequeRequest(user, cuit, listener);
    }

    /**
     * onlySemaphore is a String rather than a boolean and is passed through as given.
     */
    public static ClientePreciosRequest createClientePreciosRequest(User user, String cuit, String onlySemaphore, SMResponse<ClientePreciosResponse> listener) {
        return new ClientePreciosRequest(user, cuit, onlySemaphore, listener);
    }

    /**
     * filterBySeller is the only boolean among these factories' arguments. It and clientName
     * travel alongside the FilterCliente and are not merged into it.
     */
    public static ClientesRequest createClientesRequest(User user, boolean filterBySeller, String clientName, FilterCliente filterCliente, SMResponse<ClientesResponse> listener) {
        return new ClientesRequest(user, filterBySeller, clientName, filterCliente, listener);
    }

    /**
     * The method name drops the Request suffix that most factories here carry. The listener
     * expects ComprasClienteResponse.
     */
    public static ComprasClientesRequest createComprasClientes(User user, Filter filter, SMResponse<ComprasClienteResponse> listener) {
        return new ComprasClientesRequest(user, filter, listener);
    }

    /**
     * Takes only the user. HomeRequest, InvoicingCompanyRequest, LoginRequest,
     * PagosPendientesRequest, StockGeneralRequest, UsuarioRequest and five of the annual sales
     * factories take the same shape.
     */
    public static ConfigRequest createConfigRequest(User user, SMResponse<ConfigResponse> listener) {
        return new ConfigRequest(user, listener);
    }

    /**
     * Built from a plain Filter. Many factories here accept Filter, so one filter object can be
     * handed to several of them.
     */
    public static DepositInvoicingRequest createDepositInvoicingRequest(User user, Filter filter, SMResponse<DepositInvoicingResponse> listener) {
        return new DepositInvoicingRequest(user, filter, listener);
    }

    /**
     * Here the Filter comes before start and count, as in the two Ganancia factories.
     * createDetalleVentasRequest puts start and count before its filter, so argument order must be
     * checked for each method.
     */
    public static DetalleGananciaRequest createDetalleGananciasRequest(User user, Filter filter, String start, String count, SMResponse<DetalleGananciaResponse> listener) {
        return new DetalleGananciaRequest(user, filter, start, count, listener);
    }

    /**
     * Shares FilterVentaPeriodo with createVentasPeriodo, so one filter object can drive both
     * requests.
     */
    public static DetalleVentasPeriodoRequest createDetalleVentasPeriodo(User user, FilterVentaPeriodo filter, SMResponse<DetalleVentasPeriodoResponse> listener) {
        return new DetalleVentasPeriodoRequest(user, filter, listener);
    }

    /**
     * start and count are Strings passed through unparsed. Values such as "0" and "50" reach the
     * request exactly as text.
     */
    public static DetalleVentasRequest createDetalleVentasRequest(User user, String start, String count, FilterVentaProductoDetalle filter, SMResponse<DetalleVentasResponse> listener) {
        return new DetalleVentasRequest(user, start, count, filter, listener);
    }

    /**
     * Builds FacturasDocumentosRequest, answered with FacturasResponse. createFacturasRequest
     * below uses ComprasResponse instead, so the two return different response types despite their
     * similar names.
     */
    public static FacturasDocumentosRequest createFacturasDocumentosRequest(User user, String pedidoId, SMResponse<FacturasResponse> listener) {
        return new FacturasDocumentosRequest(user, pedidoId, listener);
    }

    /**
     * Takes a FilterCompra, and its listener is typed ComprasResponse.
     */
    public static FacturasRequest createFacturasRequest(User user, FilterCompra filterCompra, SMResponse<ComprasResponse> listener) {
        return new FacturasRequest(user, filterCompra, listener);
    }

    /**
     * GananciaPedido and GananciaProducto take identical arguments and differ only in request
     * class and response type.
     */
    public static GananciaPedidoRequest createGananciaPedidoRequest(User user, Filter filter, String start, String count, SMResponse<GananciaPedidoResponse> listener) {
        return new GananciaPedidoRequest(user, filter, start, count, listener);
    }

    public static GananciaProductoRequest createGananciaProductoRequest(User user, Filter filter, String start, String count, SMResponse<GananciaProductoResponse> listener) {
        return new GananciaProductoRequest(user, filter, start, count, listener);
    }

    public static HomeRequest createHomeRequest(User user, SMResponse<HomeResponse> listener) {
        return new HomeRequest(user, listener);
    }

    public static InvoicingCompanyRequest createInvoicingCompanyRequest(User user, SMResponse<InvoicingCompanyResponse> listener) {
        return new InvoicingCompanyRequest(user, listener);
    }

    /**
     * The method name says IvaDifference while the class built is IvaDiferenciaRequest.
     */
    public static IvaDiferenciaRequest createIvaDifferenceRequest(User user, Filter filter, SMResponse<IvaDiferenciaResponse> listener) {
        return new IvaDiferenciaRequest(user, filter, listener);
    }

    public static LoginRequest createLoginRequest(User user, SMResponse<LoginResponse> listener) {
        return new LoginRequest(user, listener);
    }

    public static PagosPendientesRequest createPagosPendientesRequest(User user, SMResponse<PagosPendientesResponse> listener) {
        return new PagosPendientesRequest(user, listener);
    }

    /**
     * pedidoId is a String. This factory, the two around it, createRemitosRequest and
     * createFacturasDocumentosRequest all take the user, pedidoId and listener shape.
     */
    public static PedidoDetalleRequest createPedidoDetalleRequest(User user, String pedidoId, SMResponse<PedidoDetalleResponse> listener) {
        return new PedidoDetalleRequest(user, pedidoId, listener);
    }

    /**
     * Answers with RemitosResponse, the same response type that createRemitosRequest uses, so one
     * listener type can serve both.
     */
    public static PedidoRecibosRequest createPedidoRecibosRequest(User user, String pedidoId, SMResponse<RemitosResponse> listener) {
        return new PedidoRecibosRequest(user, pedidoId, listener);
    }

    public static PedidoSemaforoRequest createPedidoSemaforoRequest(User user, String pedidoId, SMResponse<PedidoSemaforoResponse> listener) {
        return new PedidoSemaforoRequest(user, pedidoId, listener);
    }

    /**
     * Unlike createPedidosRequest and the other paged factories, this one takes start and count as
     * ints.
     */
    public static PedidosFilterRequest createPedidosFilterRequest(User user, Filter filter, int start, int count, SMResponse<PedidosResponse> listener) {
        return new PedidosFilterRequest(user, filter, start, count, listener);
    }

    /**
     * cuit comes before the Filter in this signature.
     */
    public static PedidosPagosPendientesRequest createPedidosPagosPendientesRequest(User user, String cuit, Filter filter, SMResponse<PedidosPagosPendientesResponse> listener) {
        return new PedidosPagosPendientesRequest(user, cuit, filter, listener);
    }

    /**
     * Carries every criterion as a separate String instead of a Filter: start, count,
     * searchedCuit, fechaDesde, fechaHasta and estado, in that order. Swapping two of them still
     * compiles, because all share the String type.
     */
    public static PedidosRequest createPedidosRequest(User user, String start, String count, String searchedCuit, String fechaDesde, String fechaHasta, String estado, SMResponse<PedidosResponse> listener) {
        return new PedidosRequest(user, start, count, searchedCuit, fechaDesde, fechaHasta, estado, listener);
    }

    /**
     * codigo is passed as given. createCatalogoRequest uses the same parameter name next to
     * categoriaId.
     */
    public static ProductosRequest createProductosRequest(User user, String codigo, SMResponse<ProductosResponse> listener) {
        return new ProductosRequest(user, codigo, listener);
    }

    /**
     * The method is createRemitosRequest, but the class built is PedidoRemitosRequest.
     */
    public static PedidoRemitosRequest createRemitosRequest(User user, String pedidoId, SMResponse<RemitosResponse> listener) {
        return new PedidoRemitosRequest(user, pedidoId, listener);
    }

    /**
     * Answers with VentasProveedorResponse, the same type as createVentasProveedor, though the
     * request class differs.
     */
    public static ResumenVentasCategoriaRequest createResumenVentasCategoria(User user, Filter filter, SMResponse<VentasProveedorResponse> listener) {
        return new ResumenVentasCategoriaRequest(user, filter, listener);
    }

    public static SalesByPriceTypeRequest createSalesByPriceTypeRequest(User user, Filter filter, SMResponse<SalesByPriceTypeResponse> listener) {
        return new SalesByPriceTypeRequest(user, filter, listener);
    }

    /**
     * The BlackOut, FelpasMosquiteras, Mesh, Ruedas and Screen annual factories take only the
     * user. The Herrajes, Telas and TipoProducto ones also take a Filter. All of them answer with
     * SalesByProductAnualResponse.
     */
    public static SalesByProductBlackoutAnualRequest createSalesByProductBlackOutAnual(User user, SMResponse<SalesByProductAnualResponse> listener) {
        return new SalesByProductBlackoutAnualRequest(user, listener);
    }

    /**
     * Each Detalle factory in this group takes a FilterVentaProductoDetalle and answers with
     * SalesByProductDetalleResponse. Only the request class differs.
     */
    public static SalesByProductBlackoutDetalleRequest createSalesByProductBlackOutDetalle(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        return new SalesByProductBlackoutDetalleRequest(user, filter, listener);
    }

    /**
     * The Resumen factories take FilterVentaProductoResumen. BlackOut and Screen answer with
     * SalesByProductResumenResponse, while Mesh answers with SalesByProductMeshResumenResponse.
     */
    public static SalesByProductBlackoutResumenRequest createSalesByProductBlackOutResumen(User user, FilterVentaProductoResumen filter, SMResponse<SalesByProductResumenResponse> listener) {
        return new SalesByProductBlackoutResumenRequest(user, filter, listener);
    }

    public static SalesByProductFelpaDetalleRequest createSalesByProductFelpaDetalle(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        return new SalesByProductFelpaDetalleRequest(user, filter, listener);
    }

    public static SalesByProductFelpasMosquiterasAnualRequest createSalesByProductFelpasMosquiterasAnual(User user, SMResponse<SalesByProductAnualResponse> listener) {
        return new SalesByProductFelpasMosquiterasAnualRequest(user, listener);
    }

    public static SalesByProductHerrajesAnualRequest createSalesByProductHerrajesAnual(User user, Filter filter, SMResponse<SalesByProductAnualResponse> listener) {
        return new SalesByProductHerrajesAnualRequest(user, filter, listener);
    }

    public static SalesByProductHerrajesDetalleRequest createSalesByProductHerrajesDetalle(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        return new SalesByProductHerrajesDetalleRequest(user, filter, listener);
    }

    public static SalesByProductMeshAnualRequest createSalesByProductMeshAnual(User user, SMResponse<SalesByProductAnualResponse> listener) {
        return new SalesByProductMeshAnualRequest(user, listener);
    }

    public static SalesByProductMeshDetalleRequest createSalesByProductMeshDetalle(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        return new SalesByProductMeshDetalleRequest(user, filter, listener);
    }

    public static SalesByProductMeshResumenRequest createSalesByProductMeshResumen(User user, FilterVentaProductoResumen filter, SMResponse<SalesByProductMeshResumenResponse> listener) {
        return new SalesByProductMeshResumenRequest(user, filter, listener);
    }

    /**
     * The method name says RuedaDetalle while the class is SalesByProductRuedasDetalleRequest.
     */
    public static SalesByProductRuedasDetalleRequest createSalesByProductRuedaDetalle(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        return new SalesByProductRuedasDetalleRequest(user, filter, listener);
    }

    public static SalesByProductRuedasAnualRequest createSalesByProductRuedasAnual(User user, SMResponse<SalesByProductAnualResponse> listener) {
        return new SalesByProductRuedasAnualRequest(user, listener);
    }

    public static SalesByProductScreenAnualRequest createSalesByProductScreenAnual(User user, SMResponse<SalesByProductAnualResponse> listener) {
        return new SalesByProductScreenAnualRequest(user, listener);
    }

    public static SalesByProductScreenDetalleRequest createSalesByProductScreenDetalle(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        return new SalesByProductScreenDetalleRequest(user, filter, listener);
    }

    public static SalesByProductScreenResumenRequest createSalesByProductScreenResumen(User user, FilterVentaProductoResumen filter, SMResponse<SalesByProductResumenResponse> listener) {
        return new SalesByProductScreenResumenRequest(user, filter, listener);
    }

    /**
     * The filter parameter is named filtro here and in several factories below. The name does not
     * change the call.
     */
    public static SalesByProductTelasAnualRequest createSalesByProductTelasAnual(User user, Filter filtro, SMResponse<SalesByProductAnualResponse> listener) {
        return new SalesByProductTelasAnualRequest(user, filtro, listener);
    }

    public static SalesByProductTelasDetalleRequest createSalesByProductTelasDetalle(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        return new SalesByProductTelasDetalleRequest(user, filter, listener);
    }

    /**
     * Named TipoProductoAnual, but it builds SalesByProductTipoProductoRequest, whose listener
     * still expects SalesByProductAnualResponse.
     */
    public static SalesByProductTipoProductoRequest createSalesByProductTipoProductoAnual(User user, Filter filtro, SMResponse<SalesByProductAnualResponse> listener) {
        return new SalesByProductTipoProductoRequest(user, filtro, listener);
    }

    /**
     * The three SalesBySeller factories share FilterSalesBySellers and differ in request class and
     * response type.
     */
    public static SalesBySellerAnualRequest createSalesBySellerAnualRequest(User user, FilterSalesBySellers filtro, SMResponse<SalesBySellerAnualResponse> listener) {
        return new SalesBySellerAnualRequest(user, filtro, listener);
    }

    public static SalesBySellerRequest createSalesBySellerRequest(User user, FilterSalesBySellers filtro, SMResponse<SalesBySellerResponse> listener) {
        return new SalesBySellerRequest(user, filtro, listener);
    }

    public static SalesBySellerSemanalRequest createSalesBySellerSemanalRequest(User user, FilterSalesBySellers filtro, SMResponse<SalesBySellerSemanalResponse> listener) {
        return new SalesBySellerSemanalRequest(user, filtro, listener);
    }

    public static SalesByTipoProductoDetalleRequest createSalesByTipoProductoDetalle(User user, FilterVentaProductoDetalle filter, SMResponse<SalesByProductDetalleResponse> listener) {
        return new SalesByTipoProductoDetalleRequest(user, filter, listener);
    }

    /**
     * createSinVentas builds ProductosSinVentasRequest from a FilterSinVentas.
     */
    public static ProductosSinVentasRequest createSinVentas(User user, FilterSinVentas filter, SMResponse<ProductosSinVentasResponse> listener) {
        return new ProductosSinVentasRequest(user, filter, listener);
    }

    public static StockGeneralRequest createStockGeneralRequest(User user, SMResponse<StockGeneralResponse> listener) {
        return new StockGeneralRequest(user, listener);
    }

    /**
     * codigoUnico is the only argument besides the user and the listener.
     */
    public static StockMovimientosRequest createStockMovimientosRequest(User user, String codigoUnico, SMResponse<StockMovimientosResponse> listener) {
        return new StockMovimientosRequest(user, codigoUnico, listener);
    }

    /**
     * StockRequest uses a Filter, while createStockGeneralRequest takes only the user.
     */
    public static StockRequest createStockRequest(User user, Filter filter, SMResponse<StockResponse> listener) {
        return new StockRequest(user, filter, listener);
    }

    /**
     * Parameters prefixed with m here and below are ordinary arguments. The only field of this
     * class is mClient.
     */
    public static UsuarioRequest createUsuarioRequest(User mUser, SMResponse<UsuarioResponse> listener) {
        return new UsuarioRequest(mUser, listener);
    }

    /**
     * mFilter is a plain Filter. The user and the filter go through in that order.
     */
    public static UsuariosRequest createUsuariosRequest(User mUser, Filter mFilter, SMResponse<UsuariosResponse> listener) {
        return new UsuariosRequest(mUser, mFilter, listener);
    }

    public static VendedoresPremiosRequest createVendedoresPremiosRequest(User user, Filter filter, SMResponse<VendedorPremioResponse> listener) {
        return new VendedoresPremiosRequest(user, filter, listener);
    }

    /**
     * mSeller, mMounths and mComision are all Strings passed in this order, so the compiler cannot
     * catch a swap between them.
     */
    public static VentasCobrosRequest createVentasCobrosRequest(User mUser, String mSeller, String mMounths, String mComision, SMResponse<VentasCobrosResponse> listener) {
        return new VentasCobrosRequest(mUser, mSeller, mMounths, mComision, listener);
    }

    /**
     * VentasFacturacionRequest and VentasTotalRequest both take only the user and an mSeller
     * String.
     */
    public static VentasFacturacionRequest createVentasFacturacionRequest(User mUser, String mSeller, SMResponse<VentasFacturacionResponse> listener) {
        return new VentasFacturacionRequest(mUser, mSeller, listener);
    }

    public static VentasPeriodoRequest createVentasPeriodo(User mUser, FilterVentaPeriodo mFilter, SMResponse<VentasPeriodoResponse> listener) {
        return new VentasPeriodoRequest(mUser, mFilter, listener);
    }

    /**
     * This request takes FilterVentaProducto, not FilterVentaProductoDetalle.
     */
    public static VentasProductoRequest createVentasProducto(User mUser, FilterVentaProducto mFilter, SMResponse<VentasProductoResponse> listener) {
        return new VentasProductoRequest(mUser, mFilter, listener);
    }

    /**
     * Takes a plain Filter and shares its response type with createResumenVentasCategoria.
     */
    public static VentasProveedorRequest createVentasProveedor(User mUser, Filter mFilter, SMResponse<VentasProveedorResponse> listener) {
        return new VentasProveedorRequest(mUser, mFilter, listener);
    }

    /**
     * FilterVentasRanking is used only by this factory.
     */
    public static VentasRankingRequest createVentasRanking(User mUser, FilterVentasRanking mFilter, SMResponse<VentasRankingResponse> listener) {
        return new VentasRankingRequest(mUser, mFilter, listener);
    }

    /**
     * Like the rest, this builds and returns the request without sending it.
     */
    public static VentasTotalRequest createVentasTotalRequest(User mUser, String mSeller, SMResponse<VentasTotalResponse> listener) {
        return new VentasTotalRequest(mUser, mSeller, listener);
    }
}
