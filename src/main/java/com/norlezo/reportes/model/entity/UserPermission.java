/*
 * Holds one user's permission set as a bean whose only behaviour is its accessors: an id and
 * usuario, then one field per permission across cheques, purchases, invoices, clients, banks,
 * imports, documents, notes, products, stock, orders, prices, reports, payments and cash boxes,
 * plus two solo_ fields. Every field, each permission included, is a String, so any permission
 * check compares text rather than testing a boolean. Unlike Stock, User and Variante, it does not
 * implement Parcelable, so it cannot be put into an Intent or Bundle as a Parcelable.
 */
package com.norlezo.reportes.model.entity;

/**
 * The class declares no constructor, so only the implicit no-arg one exists, and every field
 * starts as null until a setter assigns it.
 */
public class UserPermission {

    /**
     * id and usuario are both plain Strings; nothing in this class links usuario to a User object.
     */
    private String id;
    private String usuario;
    /**
     * superuser and administracion are stored beside the specific permissions; the class does not
     * make either one imply any other, so the code that reads them decides how they combine.
     */
    private String superuser;
    private String administracion;
    /**
     * The cheque permissions are split into alta, baja and modificar, plus cheques_listado further
     * down, and each is its own independent String.
     */
    private String cheque_alta;
    private String cheque_baja;
    private String cheque_modificar;
    private String cheques_listado;
    /**
     * Several areas come as _abm and _view pairs (compras, facturas, bancos, importaciones,
     * productos, stock); each half is stored and set on its own, so holding one says nothing about
     * the other.
     */
    private String compras_abm;
    private String compras_view;
    private String facturas_abm;
    private String facturas_view;
    private String clientes_abm;
    private String bancos_view;
    private String bancos_abm;
    private String importaciones_view;
    private String importaciones_abm;
    private String documentos_abm;
    private String notas_abm;
    private String productos_view;
    private String productos_abm;
    /**
     * productos_costo is kept apart from productos_view and productos_abm, so it can be granted or
     * withheld independently of them.
     */
    private String productos_costo;
    private String stock_view;
    private String stock_abm;
    private String pedidos_admin;
    private String precios_modificar;
    private String home_ventas;
    private String reportes_costos;
    private String reportes_ventas;
    private String email_pedidos;
    private String pagos_verificar;
    /**
     * solo_herrajes and solo_telas sit among the other fields as plain Strings; the class gives
     * them no special handling.
     */
    private String solo_herrajes;
    private String cajas_admin;
    private String clientes_admin;
    private String solo_telas;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    /**
     * Returns the raw String, which is null for any permission that was never set on this bean.
     */
    public String getSuperuser() {
        return superuser;
    }

    public void setSuperuser(String superuser) {
        this.superuser = superuser;
    }

    public String getAdministracion() {
        return administracion;
    }

    public void setAdministracion(String administracion) {
        this.administracion = administracion;
    }

    public String getCheque_alta() {
        return cheque_alta;
    }

    public void setCheque_alta(String cheque_alta) {
        this.cheque_alta = cheque_alta;
    }

    public String getCheque_baja() {
        return cheque_baja;
    }

    public void setCheque_baja(String cheque_baja) {
        this.cheque_baja = cheque_baja;
    }

    public String getCheque_modificar() {
        return cheque_modificar;
    }

    public void setCheque_modificar(String cheque_modificar) {
        this.cheque_modificar = cheque_modificar;
    }

    public String getCheques_listado() {
        return cheques_listado;
    }

    public void setCheques_listado(String cheques_listado) {
        this.cheques_listado = cheques_listado;
    }

    public String getCompras_abm() {
        return compras_abm;
    }

    public void setCompras_abm(String compras_abm) {
        this.compras_abm = compras_abm;
    }

    public String getCompras_view() {
        return compras_view;
    }

    public void setCompras_view(String compras_view) {
        this.compras_view = compras_view;
    }

    public String getFacturas_abm() {
        return facturas_abm;
    }

    public void setFacturas_abm(String facturas_abm) {
        this.facturas_abm = facturas_abm;
    }

    public String getFacturas_view() {
        return facturas_view;
    }

    public void setFacturas_view(String facturas_view) {
        this.facturas_view = facturas_view;
    }

    public String getClientes_abm() {
        return clientes_abm;
    }

    public void setClientes_abm(String clientes_abm) {
        this.clientes_abm = clientes_abm;
    }

    public String getBancos_view() {
        return bancos_view;
    }

    public void setBancos_view(String bancos_view) {
        this.bancos_view = bancos_view;
    }

    public String getBancos_abm() {
        return bancos_abm;
    }

    public void setBancos_abm(String bancos_abm) {
        this.bancos_abm = bancos_abm;
    }

    public String getImportaciones_view() {
        return importaciones_view;
    }

    public void setImportaciones_view(String importaciones_view) {
        this.importaciones_view = importaciones_view;
    }

    public String getImportaciones_abm() {
        return importaciones_abm;
    }

    public void setImportaciones_abm(String importaciones_abm) {
        this.importaciones_abm = importaciones_abm;
    }

    public String getDocumentos_abm() {
        return documentos_abm;
    }

    public void setDocumentos_abm(String documentos_abm) {
        this.documentos_abm = documentos_abm;
    }

    public String getNotas_abm() {
        return notas_abm;
    }

    public void setNotas_abm(String notas_abm) {
        this.notas_abm = notas_abm;
    }

    public String getProductos_view() {
        return productos_view;
    }

    public void setProductos_view(String productos_view) {
        this.productos_view = productos_view;
    }

    public String getProductos_abm() {
        return productos_abm;
    }

    public void setProductos_abm(String productos_abm) {
        this.productos_abm = productos_abm;
    }

    public String getProductos_costo() {
        return productos_costo;
    }

    public void setProductos_costo(String productos_costo) {
        this.productos_costo = productos_costo;
    }

    public String getStock_view() {
        return stock_view;
    }

    public void setStock_view(String stock_view) {
        this.stock_view = stock_view;
    }

    public String getStock_abm() {
        return stock_abm;
    }

    public void setStock_abm(String stock_abm) {
        this.stock_abm = stock_abm;
    }

    public String getPedidos_admin() {
        return pedidos_admin;
    }

    public void setPedidos_admin(String pedidos_admin) {
        this.pedidos_admin = pedidos_admin;
    }

    public String getPrecios_modificar() {
        return precios_modificar;
    }

    public void setPrecios_modificar(String precios_modificar) {
        this.precios_modificar = precios_modificar;
    }

    public String getHome_ventas() {
        return home_ventas;
    }

    public void setHome_ventas(String home_ventas) {
        this.home_ventas = home_ventas;
    }

    public String getReportes_costos() {
        return reportes_costos;
    }

    public void setReportes_costos(String reportes_costos) {
        this.reportes_costos = reportes_costos;
    }

    public String getReportes_ventas() {
        return reportes_ventas;
    }

    public void setReportes_ventas(String reportes_ventas) {
        this.reportes_ventas = reportes_ventas;
    }

    public String getEmail_pedidos() {
        return email_pedidos;
    }

    public void setEmail_pedidos(String email_pedidos) {
        this.email_pedidos = email_pedidos;
    }

    public String getPagos_verificar() {
        return pagos_verificar;
    }

    public void setPagos_verificar(String pagos_verificar) {
        this.pagos_verificar = pagos_verificar;
    }

    public String getSolo_herrajes() {
        return solo_herrajes;
    }

    public void setSolo_herrajes(String solo_herrajes) {
        this.solo_herrajes = solo_herrajes;
    }

    public String getCajas_admin() {
        return cajas_admin;
    }

    public void setCajas_admin(String cajas_admin) {
        this.cajas_admin = cajas_admin;
    }

    public String getClientes_admin() {
        return clientes_admin;
    }

    public void setClientes_admin(String clientes_admin) {
        this.clientes_admin = clientes_admin;
    }

    /**
     * solo_telas is the only field with a getter and no setter, so outside code can read it but
     * cannot assign it through this class's methods.
     */
    public String getSolo_telas() {
        return solo_telas;
    }
}
