/*
 * Holds one bundle of configuration data: a Config object, an Api object, an error string and many
 * lists of entities and plain strings, each exposed through a getter and a setter that read or
 * replace the field directly. No method validates, copies or combines values, so what one caller
 * stores is exactly what another caller gets back. The fields start in one of two states. Most are
 * null until their setter runs. The *_detalle, *_colores and *_medidas lists and
 * decorativas_codigos_stock start as empty ArrayLists, so their getters return an empty list on a
 * fresh instance. No call order is required, and any field left unset keeps its initial value.
 */
package com.norlezo.reportes.api.response;

import com.norlezo.reportes.model.entity.Api;
import com.norlezo.reportes.model.entity.Banco;
import com.norlezo.reportes.model.entity.BancosComprobante;
import com.norlezo.reportes.model.entity.BancosCuenta;
import com.norlezo.reportes.model.entity.BancosOperacionesCredito;
import com.norlezo.reportes.model.entity.BancosOperacionesDebito;
import com.norlezo.reportes.model.entity.BancosTarjeta;
import com.norlezo.reportes.model.entity.Caja;
import com.norlezo.reportes.model.entity.Config;
import com.norlezo.reportes.model.entity.Empresa;
import com.norlezo.reportes.model.entity.GenericType;
import com.norlezo.reportes.model.entity.Grupo;
import com.norlezo.reportes.model.entity.ListadoProducto;
import com.norlezo.reportes.model.entity.ProductoGrupo;
import com.norlezo.reportes.model.entity.ProductosCategoria;
import com.norlezo.reportes.model.entity.Proveedor;
import com.norlezo.reportes.model.entity.TipoCompra;
import com.norlezo.reportes.model.entity.TipoComprobante;
import com.norlezo.reportes.model.entity.TipoStockCuadro;
import com.norlezo.reportes.model.entity.TipoVenta;
import com.norlezo.reportes.model.entity.TiposMovimiento;
import com.norlezo.reportes.model.entity.User;
import com.norlezo.reportes.model.entity.Vendedor;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable holder with no declared constructor, so the implicit no-argument constructor
 * creates it with every field at its initial value.
 */
public class ConfigResponse {

    /**
     * Single Config object rather than a list; null until setConfig runs.
     */
    private Config config;
    /**
     * An explicit null here has the same effect as leaving the field uninitialized, so callers
     * must check these lists for null before iterating a fresh instance.
     */
    private List<String> cheques_estados = null;
    private List<BancosCuenta> bancos_cuentas = null;
    private List<BancosTarjeta> bancos_tarjetas = null;
    /**
     * Fields with no initializer also start null, just like the explicitly null ones above.
     */
    private List<GenericType> gastos_codigos;
    private List<GenericType> tipo_importaciones;
    private List<GenericType> tipo_documentos_importaciones;
    private List<GenericType> tipo_documentos_despacho;
    private List<GenericType> gastos_tipos;
    private List<ProductosCategoria> productos_categorias = null;
    private List<ProductosCategoria> productos_categorias_herrajes = null;
    private List<String> formas_de_pago = null;
    private List<String> formas_de_entrega = null;
    /**
     * Recipients are User entities while groups are Grupo entities, so the two lists are filled
     * separately.
     */
    private List<User> mensajes_destinatarios;
    private List<Grupo> mensajes_grupos;
    /**
     * Holds plain strings; the Banco entities live separately in bancos_bcra.
     */
    private List<String> bancos = null;
    private List<Empresa> empresas = null;
    private List<BancosOperacionesCredito> bancos_operaciones_credito= null;
    private List<BancosOperacionesDebito> bancos_operaciones_debito= null;
    private List<BancosComprobante> bancos_comprobantes= null;
    private List<TipoComprobante> tipo_comprobantes= null;
    private List<TiposMovimiento> tipos_movimientos= null;
    private List<TipoCompra> tipo_compras= null;
    private List<String> tipo_ingreso_efectivo= null;
    private List<String> tipo_caja_transferencia= null;
    private List<Caja> cajas= null;
    /**
     * Single Api object kept beside the lists; null until setApi runs.
     */
    private Api api;
    private List<Banco> bancos_bcra;
    private List<String> pedidos_estados;
    private List<GenericType> tipo_documentos_dhl;
    /**
     * Plain string kept beside the data; this class never sets or reads it except through its own
     * accessors.
     */
    private String error;
    private List<Vendedor> vendedores;
    private List<User> usuarios;
    private List<TipoVenta> tipo_ventas;
    /**
     * Several fields with unrelated names share the TipoVenta element type, so the compiler won't
     * catch a list passed to the wrong one of these setters.
     */
    private List<TipoVenta> producto_tipo_venta;
    private List<TipoVenta> compras_usuarios;
    private List<TipoVenta> stock_listado;
    private List<TipoVenta> compras_usuarios_deposito;
    private List<TipoVenta> recibos_lugares;
    /**
     * Both stock_cuadro lists share TipoStockCuadro, so the same mix-up risk applies to them.
     */
    private List<TipoStockCuadro> stock_cuadro_codigos;
    private List<TipoStockCuadro> stock_cuadro_categorias;
    /**
     * A third User list, separate from mensajes_destinatarios and usuarios; each setter replaces
     * only its own field.
     */
    private List<User> usuarios_remitos;
    private List<String> pedidos_tipo_venta;
    private List<String> presupuestos_tipo_venta;
    private List<String> clientes_tipo_venta;
    private List<String> pedidos_productos_tipo_venta;
    /**
     * The codigos lists for blackout and screen, and decorativas_codigos, start null while the
     * matching detail lists start empty. On a fresh instance one getter returns null and the other
     * an empty list.
     */
    private List<String> blackout_codigos = null;
    /**
     * A new ArrayList is created per instance, so responses never share this default. Adding to
     * the list returned by the getter changes this object's state.
     */
    private List<String> blackout_detalle = new ArrayList<>();
    private List<String> screen_codigos =  null;
    private List<String> screen_detalle = new ArrayList<>();
    /**
     * The field name is herrajes_detalles, but its accessors are getHerraje_detalles and
     * setHerraje_detalles; search for both spellings when renaming.
     */
    private List<String> herrajes_detalles = new ArrayList<>();
    private List<String> decorativas_codigos = null;
    private List<String> decorativas_detalle = new ArrayList<>();
    private List<String> blackout_colores = new ArrayList<>();
    private List<String> blackout_medidas = new ArrayList<>();
    private List<String> screen_colores = new ArrayList<>();
    private List<String> screen_medidas = new ArrayList<>();
    private List<String> mesh_colores = new ArrayList<>();
    private List<String> mesh_medidas = new ArrayList<>();
    /**
     * Starts empty, unlike decorativas_codigos above, which starts null.
     */
    private List<String> decorativas_codigos_stock = new ArrayList<>();
    private List<ListadoProducto> listado_productos;
    private List<Proveedor> proveedores;
    private List<ProductoGrupo> productos_grupos;
    private List<GenericType> importaciones_estados;

    /**
     * Returns the stored reference itself; no copy is made.
     */
    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public List<String> getCheques_estados() {
        return cheques_estados;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes the caller makes to that
     * list show through here; null is accepted and stored as is.
     */
    public void setCheques_estados(List<String> cheques_estados) {
        this.cheques_estados = cheques_estados;
    }

    public List<BancosCuenta> getBancos_cuentas() {
        return bancos_cuentas;
    }

    public void setBancos_cuentas(List<BancosCuenta> bancos_cuentas) {
        this.bancos_cuentas = bancos_cuentas;
    }

    public List<BancosTarjeta> getBancos_tarjetas() {
        return bancos_tarjetas;
    }

    public void setBancos_tarjetas(List<BancosTarjeta> bancos_tarjetas) {
        this.bancos_tarjetas = bancos_tarjetas;
    }

    public List<GenericType> getGastos_codigos() {
        return gastos_codigos;
    }

    public void setGastos_codigos(List<GenericType> gastos_codigos) {
        this.gastos_codigos = gastos_codigos;
    }

    public List<GenericType> getTipo_importaciones() {
        return tipo_importaciones;
    }

    public void setTipo_importaciones(List<GenericType> tipo_importaciones) {
        this.tipo_importaciones = tipo_importaciones;
    }

    public List<GenericType> getTipo_documentos_importaciones() {
        return tipo_documentos_importaciones;
    }

    public void setTipo_documentos_importaciones(List<GenericType> tipo_documentos_importaciones) {
        this.tipo_documentos_importaciones = tipo_documentos_importaciones;
    }

    public List<GenericType> getTipo_documentos_despacho() {
        return tipo_documentos_despacho;
    }

    public void setTipo_documentos_despacho(List<GenericType> tipo_documentos_despacho) {
        this.tipo_documentos_despacho = tipo_documentos_despacho;
    }

    public List<GenericType> getGastos_tipos() {
        return gastos_tipos;
    }

    public void setGastos_tipos(List<GenericType> gastos_tipos) {
        this.gastos_tipos = gastos_tipos;
    }

    public List<GenericType> getTipo_documentos_dhl() {
        return tipo_documentos_dhl;
    }

    public void setTipo_documentos_dhl(List<GenericType> tipo_documentos_dhl) {
        this.tipo_documentos_dhl = tipo_documentos_dhl;
    }

    public List<GenericType> getImportaciones_estados() {
        return importaciones_estados;
    }

    public void setImportaciones_estados(List<GenericType> importaciones_estados) {
        this.importaciones_estados = importaciones_estados;
    }

    /**
     * Both category getters return ProductosCategoria lists, kept in separate fields.
     */
    public List<ProductosCategoria> getProductos_categorias() {
        return productos_categorias;
    }

    public void setProductos_categorias(List<ProductosCategoria> productos_categorias) {
        this.productos_categorias = productos_categorias;
    }

    public List<ProductosCategoria> getProductos_categorias_herrajes() {
        return productos_categorias_herrajes;
    }

    public void setProductos_categorias_herrajes(List<ProductosCategoria> productos_categorias_herrajes) {
        this.productos_categorias_herrajes = productos_categorias_herrajes;
    }

    public List<String> getFormas_de_pago() {
        return formas_de_pago;
    }

    public void setFormas_de_pago(List<String> formas_de_pago) {
        this.formas_de_pago = formas_de_pago;
    }

    public List<String> getFormas_de_entrega() {
        return formas_de_entrega;
    }

    public void setFormas_de_entrega(List<String> formas_de_entrega) {
        this.formas_de_entrega = formas_de_entrega;
    }

    public List<User> getMensajes_destinatarios() {
        return mensajes_destinatarios;
    }

    public void setMensajes_destinatarios(List<User> mensajes_destinatarios) {
        this.mensajes_destinatarios = mensajes_destinatarios;
    }

    public List<Grupo> getMensajes_grupos() {
        return mensajes_grupos;
    }

    public void setMensajes_grupos(List<Grupo> mensajes_grupos) {
        this.mensajes_grupos = mensajes_grupos;
    }

    /**
     * Returns the string list, not the Banco entities returned by getBancos_bcra.
     */
    public List<String> getBancos() {
        return bancos;
    }

    public void setBancos(List<String> bancos) {
        this.bancos = bancos;
    }

    public List<Empresa> getEmpresas() {
        return empresas;
    }

    public void setEmpresas(List<Empresa> empresas) {
        this.empresas = empresas;
    }

    public List<BancosOperacionesCredito> getBancos_operaciones_credito() {
        return bancos_operaciones_credito;
    }

    public void setBancos_operaciones_credito(List<BancosOperacionesCredito> bancos_operaciones_credito) {
        this.bancos_operaciones_credito = bancos_operaciones_credito;
    }

    public List<BancosOperacionesDebito> getBancos_operaciones_debito() {
        return bancos_operaciones_debito;
    }

    public void setBancos_operaciones_debito(List<BancosOperacionesDebito> bancos_operaciones_debito) {
        this.bancos_operaciones_debito = bancos_operaciones_debito;
    }

    public List<BancosComprobante> getBancos_comprobantes() {
        return bancos_comprobantes;
    }

    public void setBancos_comprobantes(List<BancosComprobante> bancos_comprobantes) {
        this.bancos_comprobantes = bancos_comprobantes;
    }

    public List<TipoComprobante> getTipo_comprobantes() {
        return tipo_comprobantes;
    }

    public void setTipo_comprobantes(List<TipoComprobante> tipo_comprobantes) {
        this.tipo_comprobantes = tipo_comprobantes;
    }

    public List<TiposMovimiento> getTipos_movimientos() {
        return tipos_movimientos;
    }

    public void setTipos_movimientos(List<TiposMovimiento> tipos_movimientos) {
        this.tipos_movimientos = tipos_movimientos;
    }

    public List<TipoCompra> getTipo_compras() {
        return tipo_compras;
    }

    public void setTipo_compras(List<TipoCompra> tipo_compras) {
        this.tipo_compras = tipo_compras;
    }

    public List<String> getTipo_ingreso_efectivo() {
        return tipo_ingreso_efectivo;
    }

    public void setTipo_ingreso_efectivo(List<String> tipo_ingreso_efectivo) {
        this.tipo_ingreso_efectivo = tipo_ingreso_efectivo;
    }

    public List<String> getTipo_caja_transferencia() {
        return tipo_caja_transferencia;
    }

    public void setTipo_caja_transferencia(List<String> tipo_caja_transferencia) {
        this.tipo_caja_transferencia = tipo_caja_transferencia;
    }

    public List<Caja> getCajas() {
        return cajas;
    }

    public void setCajas(List<Caja> cajas) {
        this.cajas = cajas;
    }

    /**
     * Returns the Api object as stored, or null if it was never set.
     */
    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }

    public List<Banco> getBancos_bcra() {
        return bancos_bcra;
    }

    public void setBancos_bcra(List<Banco> bancos_bcra) {
        this.bancos_bcra = bancos_bcra;
    }

    public List<String> getPedidos_estados() {
        return pedidos_estados;
    }

    public void setPedidos_estados(List<String> pedidos_estados) {
        this.pedidos_estados = pedidos_estados;
    }

    /**
     * Returns null unless setError has stored a value.
     */
    public String getError() {
        return error;
    }

    /**
     * Stores the string as given; no other field is cleared or changed when an error is set.
     */
    public void setError(String error) {
        this.error = error;
    }

    public List<Vendedor> getVendedores() {
        return vendedores;
    }

    public void setVendedores(List<Vendedor> vendedores) {
        this.vendedores = vendedores;
    }

    public List<User> getUsuarios() {
        return usuarios;
    }

    public void setUsuarios(List<User> usuarios) {
        this.usuarios = usuarios;
    }

    public List<TipoVenta> getTipo_ventas() {
        return tipo_ventas;
    }

    public void setTipo_ventas(List<TipoVenta> tipo_ventas) {
        this.tipo_ventas = tipo_ventas;
    }

    public List<TipoVenta> getProducto_tipo_venta() {
        return producto_tipo_venta;
    }

    public void setProducto_tipo_venta(List<TipoVenta> producto_tipo_venta) {
        this.producto_tipo_venta = producto_tipo_venta;
    }

    public List<TipoVenta> getCompras_usuarios() {
        return compras_usuarios;
    }

    public void setCompras_usuarios(List<TipoVenta> compras_usuarios) {
        this.compras_usuarios = compras_usuarios;
    }

    /**
     * This getter's matching setter sits further down, after setUsuarios_remitos; both use the
     * same compras_usuarios_deposito field.
     */
    public List<TipoVenta> getCompras_usuarios_deposito() {
        return compras_usuarios_deposito;
    }

    public List<TipoVenta> getStock_listado() {
        return stock_listado;
    }

    public void setStock_listado(List<TipoVenta> stock_listado) {
        this.stock_listado = stock_listado;
    }

    public List<TipoVenta> getRecibos_lugares() {
        return recibos_lugares;
    }

    public void setRecibos_lugares(List<TipoVenta> recibos_lugares) {
        this.recibos_lugares = recibos_lugares;
    }

    public List<TipoStockCuadro> getStock_cuadro_codigos() {
        return stock_cuadro_codigos;
    }

    public void setStock_cuadro_codigos(List<TipoStockCuadro> stock_cuadro_codigos) {
        this.stock_cuadro_codigos = stock_cuadro_codigos;
    }

    public List<TipoStockCuadro> getStock_cuadro_categorias() {
        return stock_cuadro_categorias;
    }

    public void setStock_cuadro_categorias(List<TipoStockCuadro> stock_cuadro_categorias) {
        this.stock_cuadro_categorias = stock_cuadro_categorias;
    }

    public List<User> getUsuarios_remitos() {
        return usuarios_remitos;
    }

    public void setUsuarios_remitos(List<User> usuarios_remitos) {
        this.usuarios_remitos = usuarios_remitos;
    }

    /**
     * Although placed apart from its getter, this setter writes the same field that
     * getCompras_usuarios_deposito reads.
     */
    public void setCompras_usuarios_deposito(List<TipoVenta> compras_usuarios_deposito) {
        this.compras_usuarios_deposito = compras_usuarios_deposito;
    }

    public List<String> getPedidos_tipo_venta() {
        return pedidos_tipo_venta;
    }

    public void setPedidos_tipo_venta(List<String> pedidos_tipo_venta) {
        this.pedidos_tipo_venta = pedidos_tipo_venta;
    }

    public List<String> getPresupuestos_tipo_venta() {
        return presupuestos_tipo_venta;
    }

    public void setPresupuestos_tipo_venta(List<String> presupuestos_tipo_venta) {
        this.presupuestos_tipo_venta = presupuestos_tipo_venta;
    }

    public List<String> getClientes_tipo_venta() {
        return clientes_tipo_venta;
    }

    public void setClientes_tipo_venta(List<String> clientes_tipo_venta) {
        this.clientes_tipo_venta = clientes_tipo_venta;
    }

    public List<String> getPedidos_productos_tipo_venta() {
        return pedidos_productos_tipo_venta;
    }

    public void setPedidos_productos_tipo_venta(List<String> pedidos_productos_tipo_venta) {
        this.pedidos_productos_tipo_venta = pedidos_productos_tipo_venta;
    }

    public List<String> getBlackout_codigos() {
        return blackout_codigos;
    }

    public void setBlackout_codigos(List<String> blackout_codigos) {
        this.blackout_codigos = blackout_codigos;
    }

    /**
     * Returns a non-null empty list on a fresh instance, unless setBlackout_detalle was called
     * with null.
     */
    public List<String> getBlackout_detalle() {
        return blackout_detalle;
    }

    /**
     * Replaces the initial ArrayList outright; passing null removes the non-null default, and the
     * getter then returns null.
     */
    public void setBlackout_detalle(List<String> blackout_detalle) {
        this.blackout_detalle = blackout_detalle;
    }

    public List<String> getScreen_codigos() {
        return screen_codigos;
    }

    public void setScreen_codigos(List<String> screen_codigos) {
        this.screen_codigos = screen_codigos;
    }

    public List<String> getScreen_detalle() {
        return screen_detalle;
    }

    public void setScreen_detalle(List<String> screen_detalle) {
        this.screen_detalle = screen_detalle;
    }

    /**
     * Reads herrajes_detalles; the accessor name drops the s after herraje.
     */
    public List<String> getHerraje_detalles() {
        return herrajes_detalles;
    }

    /**
     * The parameter name herraje_detalles differs from the field, so the assignment still needs
     * this. to reach herrajes_detalles.
     */
    public void setHerraje_detalles(List<String> herraje_detalles) {
        this.herrajes_detalles = herraje_detalles;
    }

    public List<String> getDecorativas_codigos() {
        return decorativas_codigos;
    }

    public void setDecorativas_codigos(List<String> decorativas_codigos) {
        this.decorativas_codigos = decorativas_codigos;
    }

    public List<String> getDecorativas_detalle() {
        return decorativas_detalle;
    }

    public void setDecorativas_detalle(List<String> decorativas_detalle) {
        this.decorativas_detalle = decorativas_detalle;
    }

    /**
     * The color and size lists for blackout, screen and mesh all start empty, so these getters are
     * non-null until a setter stores null.
     */
    public List<String> getBlackout_colores() {
        return blackout_colores;
    }

    public void setBlackout_colores(List<String> blackout_colores) {
        this.blackout_colores = blackout_colores;
    }

    public List<String> getBlackout_medidas() {
        return blackout_medidas;
    }

    public void setBlackout_medidas(List<String> blackout_medidas) {
        this.blackout_medidas = blackout_medidas;
    }

    public List<String> getScreen_colores() {
        return screen_colores;
    }

    public void setScreen_colores(List<String> screen_colores) {
        this.screen_colores = screen_colores;
    }

    public List<String> getScreen_medidas() {
        return screen_medidas;
    }

    public void setScreen_medidas(List<String> screen_medidas) {
        this.screen_medidas = screen_medidas;
    }

    public List<String> getMesh_colores() {
        return mesh_colores;
    }

    public void setMesh_colores(List<String> mesh_colores) {
        this.mesh_colores = mesh_colores;
    }

    public List<String> getMesh_medidas() {
        return mesh_medidas;
    }

    public void setMesh_medidas(List<String> mesh_medidas) {
        this.mesh_medidas = mesh_medidas;
    }

    public List<ListadoProducto> getListado_productos() {
        return listado_productos;
    }

    public void setListado_productos(List<ListadoProducto> listado_productos) {
        this.listado_productos = listado_productos;
    }

    public List<Proveedor> getProveedores() {
        return proveedores;
    }

    public void setProveedores(List<Proveedor> proveedores) {
        this.proveedores = proveedores;
    }

    /**
     * Non-null empty list on a fresh instance, unlike getDecorativas_codigos, which returns null
     * until set.
     */
    public List<String> getDecorativas_codigos_stock() {
        return decorativas_codigos_stock;
    }

    public void setDecorativas_codigos_stock(List<String> decorativas_codigos_stock) {
        this.decorativas_codigos_stock = decorativas_codigos_stock;
    }

    /**
     * Returns null until setProductos_grupos runs; this field has no empty-list default.
     */
    public List<ProductoGrupo> getProductos_grupos() {
        return productos_grupos;
    }

    public void setProductos_grupos(List<ProductoGrupo> productos_grupos) {
        this.productos_grupos = productos_grupos;
    }
}
