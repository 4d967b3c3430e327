/*
 * Wraps the REST calls for clients, orders, products, stock, pending payments and earnings, and
 * keeps the last client, seller-client, product and general-stock lists in memory and in
 * preferences. Each on... method builds a request through SMRestServices with an inner SMResponse,
 * then starts it with newCall and mRetrys. For clients, products and general stock, the inner
 * SMResponse may cache the result before passing it to the caller's listener. Callers share one
 * instance through getInstance, so the cached lists are shared state. The constructor restores
 * only the clients list from preferences, and clearCacheData empties the memory lists without
 * touching preferences.
 */
package com.norlezo.reportes.model.controller;

import com.google.gson.Gson;
import com.norlezo.reportes.api.response.ClientesResponse;
import com.norlezo.reportes.api.response.DetalleGananciaResponse;
import com.norlezo.reportes.api.response.GananciaPedidoResponse;
import com.norlezo.reportes.api.response.GananciaProductoResponse;
import com.norlezo.reportes.api.response.PagosPendientesResponse;
import com.norlezo.reportes.api.response.PedidoDetalleResponse;
import com.norlezo.reportes.api.response.PedidoSemaforoResponse;
import com.norlezo.reportes.api.response.PedidosPagosPendientesResponse;
import com.norlezo.reportes.api.response.PedidosResponse;
import com.norlezo.reportes.api.response.ProductosResponse;
import com.norlezo.reportes.api.response.StockGeneralResponse;
import com.norlezo.reportes.api.response.StockMovimientosResponse;
import com.norlezo.reportes.api.response.StockResponse;
import com.norlezo.reportes.helper.StorageHelper;
import com.norlezo.reportes.model.entity.Cliente;
import com.norlezo.reportes.model.entity.Filter;
import com.norlezo.reportes.model.entity.FilterCliente;
import com.norlezo.reportes.model.entity.Producto;
import com.norlezo.reportes.model.entity.StockGeneral;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.rest.SMRestServices;
import com.norlezo.reportes.model.rest.core.SMRequest;
import com.norlezo.reportes.model.rest.core.SMResponse;

import java.io.IOException;
import java.util.List;

/**
 * Controller for receiving or sending any data related to Pedidos such as clients, orders, products, etc
 */

public class OrderController {
    /**
     * Preference key under which saveClientes stores the full clients response as JSON; the
     * constructor reads the same key back, so changing it loses the stored list.
     */
    public final String CLIENTES_KEY = "KEY_CLIENTS";
    /**
     * Preference key written by saveProductos; mProductos is not filled from it when the
     * controller is constructed.
     */
    public final String PRODUCTOS_KEY = "PRODUCTOS_KEY";
    /**
     * Preference key for the seller's own clients, kept apart from CLIENTES_KEY so a
     * seller-filtered response never overwrites the full list.
     */
    public final String CLIENTES_VENDEDOR_KEY = "CLIENTES_VENDEDOR_KEY";
    /**
     * Created lazily by getInstance and then shared by every caller of getInstance.
     */
    private static OrderController instance;
    /*
     * Keep the clients and products in memory for the standard requests
     */
    private List<Cliente> mClientes;
    /**
     * Set by saveProductos after a non-empty products response; null until then and again after
     * clearCacheData.
     */
    private List<Producto> mProductos;
    /**
     * Seller-filtered clients from onGetClientes with fltSeller true, held separately so mClientes
     * and this list can both be cached at once.
     */
    private List<Cliente> mClientesBySeller;
    /**
     * Replaced by saveStockGeneral whenever a non-null general stock response arrives, including
     * one whose list is empty.
     */
    private List<StockGeneral> mStockGeneral;
    /**
     * Passed as the second argument of every newCall in this class; PaymentController passes 3 for
     * its own calls.
     */
    private int mRetrys = 1;

    /**
     * Synchronized so two threads calling this for the first time at once cannot each create an
     * instance and so split the cached lists.
     */
    public static synchronized OrderController getInstance() {
        if (null == instance) {
            instance = new OrderController();
        }

        return instance;
    }

    /**
     * Drops only the in-memory lists; preferences keep their JSON, so a newly constructed
     * OrderController would restore mClientes from CLIENTES_KEY again.
     */
    public void clearCacheData() {
        mClientes = null;
        mProductos = null;
        mClientesBySeller = null;
        mStockGeneral = null;
    }

    /**
     * Restoring clients here lets getmClientes return the last saved list before any network call
     * has finished.
     */
    public OrderController() {
        loadClientsFromSharedPreference();
    }

    /**
     * fltSeller and filterCliente decide what gets cached. With fltSeller false and no filter, the
     * result fills mClientes. With fltSeller true, it fills mClientesBySeller whatever the filter.
     * With fltSeller false and a filter, nothing is cached and the result is only forwarded.
     */
    public void onGetClientes(User user, boolean fltSeller, String cuit, FilterCliente filterCliente, final SMResponse<ClientesResponse> listener) {
        SMRequest request = SMRestServices.createClientesRequest(user, fltSeller, cuit, filterCliente, new SMResponse<ClientesResponse>() {
            @Override
            public void onSuccess(ClientesResponse response, int code) {
                // Null or empty responses skip caching, so the previously stored list survives an
                // empty fetch.
                if (response != null && response.getClientes() != null && response.getClientes().size() > 0) {
                    // only save all clients but not the ones that the seller has
                    if (!fltSeller && filterCliente == null) {
                        saveClientes(response);
                    } else if (fltSeller) {
                        // Save the list of clients only for the current seller
                        saveClientesVendedor(response);
                    }
                }
                // Caching runs before the caller is told, so a listener that reads getmClientes or
                // getmClientesBySeller inside onSuccess already sees the new list.
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                // Failures pass straight through and leave every cached list unchanged.
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    /**
     * Plain pass-through: the inner listener forwards success and failure unchanged and caches
     * nothing. The order, stock, payment and earnings methods below use the same shape, except
     * onStockGeneral.
     */
    public void onGetPedidoDetalle(User user, String pedidoId, final SMResponse<PedidoDetalleResponse> listener) {
        SMRequest request = SMRestServices.createPedidoDetalleRequest(user, pedidoId, new SMResponse<PedidoDetalleResponse>() {
            @Override
            public void onSuccess(PedidoDetalleResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    /**
     * Products are cached only from a non-null, non-empty response, as with clients, and the cache
     * is written before the caller's onSuccess runs.
     */
    public void onGetProductos(User user, String cuit, final SMResponse<ProductosResponse> listener) {
        SMRequest request = SMRestServices.createProductosRequest(user, cuit, new SMResponse<ProductosResponse>() {
            @Override
            public void onSuccess(ProductosResponse response, int code) {
                if (response != null && response.getProductos() != null && response.getProductos().size() > 0) {
                    saveProductos(response);
                }
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    /**
     * offset and rows arrive as strings here, while onPedidosFilter takes them as ints; all values
     * go to createPedidosRequest as given.
     */
    public void onGetPedidos(User user, String offset, String rows, String cuit, String fechaDesde, String fechaHasta, String estado,
                             final SMResponse<PedidosResponse> listener) {
        SMRequest request = SMRestServices.createPedidosRequest(user, offset, rows, cuit, fechaDesde, fechaHasta, estado, new SMResponse<PedidosResponse>() {
            @Override
            public void onSuccess(PedidosResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    /**
     * Filter-based variant of onGetPedidos; the response is forwarded unchanged and not cached.
     */
    public void onPedidosFilter(User user, Filter filter, int offset, int rows, final SMResponse<PedidosResponse> listener) {
        SMRequest request = SMRestServices.createPedidosFilterRequest(user, filter, offset, rows, new SMResponse<PedidosResponse>() {
            @Override
            public void onSuccess(PedidosResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    public void onStock(User user, Filter filter, final SMResponse<StockResponse> listener) {
        SMRequest request = SMRestServices.createStockRequest(user, filter, new SMResponse<StockResponse>() {
            @Override
            public void onSuccess(StockResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    public void onPedidoSemaforo(User user, String lineaId, final SMResponse<PedidoSemaforoResponse> listener) {
        SMRequest request = SMRestServices.createPedidoSemaforoRequest(user, lineaId, new SMResponse<PedidoSemaforoResponse>() {
            @Override
            public void onSuccess(PedidoSemaforoResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    public void onStockMovimientos(User user, String codigoUnico, final SMResponse<StockMovimientosResponse> listener) {
        SMRequest request = SMRestServices.createStockMovimientosRequest(user, codigoUnico, new SMResponse<StockMovimientosResponse>() {
            @Override
            public void onSuccess(StockMovimientosResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    /**
     * Unlike the clients and products calls, this saves every successful response, even a null or
     * empty one, before forwarding it.
     */
    public void onStockGeneral(User user, final SMResponse<StockGeneralResponse> listener) {
        SMRequest request = SMRestServices.createStockGeneralRequest(user, new SMResponse<StockGeneralResponse>() {
            @Override
            public void onSuccess(StockGeneralResponse response, int code) {
                // saveStockGeneral keeps the memory list when the response is null but still
                // writes the serialized value to preferences.
                saveStockGeneral(response);
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    /**
     * searchedCuit and filter are handed to the request builder as given; nothing is cached.
     */
    public void onPedidosPagosPendientes(User user, String searchedCuit, Filter filter, final SMResponse<PedidosPagosPendientesResponse> listener) {
        SMRequest request = SMRestServices.createPedidosPagosPendientesRequest(user, searchedCuit, filter, new SMResponse<PedidosPagosPendientesResponse>() {
            @Override
            public void onSuccess(PedidosPagosPendientesResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    public void onPagosPendientes(User user, final SMResponse<PagosPendientesResponse> listener) {
        SMRequest request = SMRestServices.createPagosPendientesRequest(user, new SMResponse<PagosPendientesResponse>() {
            @Override
            public void onSuccess(PagosPendientesResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    /**
     * The three earnings calls take the same filter, offset and rows parameters and forward their
     * responses unchanged.
     */
    public void onDetalleGanancias(User user, Filter filter, String offset, String rows, final SMResponse<DetalleGananciaResponse> listener) {
        SMRequest request = SMRestServices.createDetalleGananciasRequest(user, filter, offset, rows, new SMResponse<DetalleGananciaResponse>() {
            @Override
            public void onSuccess(DetalleGananciaResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    public void onGananciaProducto(User user, Filter filter, String offset, String rows, final SMResponse<GananciaProductoResponse> listener) {
        SMRequest request = SMRestServices.createGananciaProductoRequest(user, filter, offset, rows, new SMResponse<GananciaProductoResponse>() {
            @Override
            public void onSuccess(GananciaProductoResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    public void onGananciaPedido(User user, Filter filter, String offset, String rows, final SMResponse<GananciaPedidoResponse> listener) {
        SMRequest request = SMRestServices.createGananciaPedidoRequest(user, filter, offset, rows, new SMResponse<GananciaPedidoResponse>() {
            @Override
            public void onSuccess(GananciaPedidoResponse response, int code) {
                listener.onSuccess(response, code);
            }

            @Override
            public void onFailure(IOException exception, int code) {
                listener.onFailure(exception, code);
            }
        });
        SMRestServices.newCall(request, mRetrys);
    }

    /**
     * mClientes is set only when the stored JSON parses to a response with at least one client;
     * otherwise it keeps its current value, which is null during construction.
     */
    private void loadClientsFromSharedPreference() {
        String jsonClientes = StorageHelper.getInstance().getPreferences(CLIENTES_KEY);
        ClientesResponse clr = new Gson().fromJson(jsonClientes, ClientesResponse.class);
        if (clr != null && clr.getClientes() != null && clr.getClientes().size() > 0) {
            mClientes = clr.getClientes();
        }
        StorageHelper.getInstance().getPreferences(PRODUCTOS_KEY);
    }

    /**
     * Preferences and the memory list both receive the latest clients.
     */
    public void saveClientes(ClientesResponse cr) {
        // Serializing the whole response rather than just the list keeps the stored JSON in the
        // shape that loadClientsFromSharedPreference parses back into ClientesResponse.
        String clientsJson = new Gson().toJson(cr);
        StorageHelper.getInstance().putPreferences(CLIENTES_KEY, clientsJson);
        setmClientes(cr.getClientes());
    }

    /**
     * Same rule as saveClientes, under the seller key.
     */
    public void saveClientesVendedor(ClientesResponse cr) {
        // The only caller here is onGetClientes, and only after it has checked for a non-null
        // response with at least one client.
        String clientsJson = new Gson().toJson(cr);
        StorageHelper.getInstance().putPreferences(CLIENTES_VENDEDOR_KEY, clientsJson);
        setmClientesBySeller(cr.getClientes());
    }

    /**
     * Same rule as saveClientes: storage and memory both get the latest products.
     */
    public void saveProductos(ProductosResponse pr) {
        // Called from onGetProductos only after its non-null, non-empty check.
        String productsJson = new Gson().toJson(pr);
        StorageHelper.getInstance().putPreferences(PRODUCTOS_KEY, productsJson);
        setmProductos(pr.getProductos());
    }

    // Stores the General Stock from the API call in the in memory field and also in
    // the preferences with the Key KEY_STOCK_GENERAL
    public void saveStockGeneral(StockGeneralResponse sgr) {
        // Serialization happens before the null check, so the preference is written even when sgr
        // is null.
        String stockGeneralJson = new Gson().toJson(sgr);
        // A literal key rather than a field like the other keys, so any reader of general stock in
        // preferences must use this exact string.
        StorageHelper.getInstance().putPreferences("KEY_STOCK_GENERAL", stockGeneralJson);
        // A later response replaces the memory list too.
        if (sgr != null) {
            setmStockGeneral(sgr.getStock_general());
        }
    }

    /**
     * Returns the list object held in the field, not a copy, or null when nothing has been cached
     * or restored.
     */
    public List<Cliente> getmClientes() {
        return mClientes;
    }

    /**
     * The setters replace memory only; unlike the save methods, they do not touch preferences.
     */
    public void setmClientes(List<Cliente> mClientes) {
        this.mClientes = mClientes;
    }

    public List<Producto> getmProductos() {
        return mProductos;
    }

    public void setmProductos(List<Producto> mProductos) {
        this.mProductos = mProductos;
    }

    public List<Cliente> getmClientesBySeller() {
        return mClientesBySeller;
    }

    public void setmClientesBySeller(List<Cliente> mClientesBySeller) {
        this.mClientesBySeller = mClientesBySeller;
    }

    /**
     * Null until onStockGeneral succeeds with a non-null response, and again after clearCacheData.
     */
    public List<StockGeneral> getmStockGeneral() {
        return mStockGeneral;
    }

    public void setmStockGeneral(List<StockGeneral> mStockGeneral) {
        this.mStockGeneral = mStockGeneral;
    }
}
