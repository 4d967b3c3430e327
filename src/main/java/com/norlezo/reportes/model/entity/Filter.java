/*
 * Holds a flat set of 36 string filter values that callers fill through setters and read through
 * getters, and lets the whole set pass between Android components as a Parcelable. writeToParcel
 * and readFromParcel walk the fields in one fixed order, and CREATOR uses the Parcel constructor
 * to rebuild an instance from that sequence. No setter validates or converts anything, so every
 * value, including null, is carried as given. Five fields start at "0"; every other field starts
 * null.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Filter implements Parcelable {

    /**
     * Unset fields stay null; Parcel.writeString accepts null and readString returns it, so a null
     * value comes back as null after a round trip.
     */
    private String usuario;
    private String vendedor;
    private String proveedor;
    private String discontinuos;
    private String solo_stock;
    private String categoria;
    private String cuit;

    /**
     * These five start as "0", so a freshly built Filter carries "0" rather than null for them; a
     * Filter rebuilt from a parcel instead takes whatever string was written, which is "0" only if
     * the sender left them untouched.
     */
    private String telas = "0";
    private String herrajes = "0";
    private String verticales = "0";
    private String muestras = "0";
    private String devolucion = "0";

    private String anio;
    private String mes;
    private String monto_desde;
    private String monto_hasta;
    private String fecha_desde;
    private String fecha_hasta;
    private String estado;
    private String fecha_entrega_desde;
    private String fecha_entrega_hasta;
    private String fecha_confirmado_desde;
    private String fecha_confirmado_hasta;

    private String tipo_venta;
    private String codigo;
    private String productos;
    private String listado_de_categoria;
    private String listado_de_codigo_unico;
    private String orden;
    private String pedido_id;
    private String periodo;
    private String tipo_pedido;

    private String ganancia_desde;
    private String ganancia_hasta;

    private String ver_devoluciones;

    private String inactivos;

    /**
     * Leaves every field at its declared initial value: null, or "0" for telas, herrajes,
     * verticales, muestras and devolucion.
     */
    public Filter() {}

    /**
     * The field initialisers run first, but readFromParcel then overwrites all 36 fields,
     * including the five "0" defaults, with the strings taken from the parcel.
     */
    public Filter(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android needs a public static final field named CREATOR to unparcel a Filter, for example
     * from an Intent extra or a Bundle, so this field's name and modifiers must stay as they are.
     */
    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    /**
     * 0 tells Android the parcel holds no file descriptors; every field is written as a plain
     * string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 36 fields in a fixed order that readFromParcel must mirror exactly, because a
     * Parcel stores no field names and the reader knows a value only by its position. For example,
     * telas is the 8th string written and the 8th read; inserting a write before it without the
     * matching read would put telas's value into herrajes and shift every later field by one.
     * Appending a new field after inactivos in both methods leaves existing positions unchanged.
     * flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(usuario);
        dest.writeString(vendedor);
        dest.writeString(proveedor);
        dest.writeString(discontinuos);
        dest.writeString(solo_stock);
        dest.writeString(categoria);
        dest.writeString(cuit);
        dest.writeString(telas);
        dest.writeString(herrajes);
        dest.writeString(verticales);
        dest.writeString(muestras);
        dest.writeString(devolucion);
        dest.writeString(anio);
        dest.writeString(mes);
        dest.writeString(monto_desde);
        dest.writeString(monto_hasta);
        dest.writeString(fecha_desde);
        dest.writeString(fecha_hasta);
        dest.writeString(estado);
        dest.writeString(fecha_entrega_desde);
        dest.writeString(fecha_entrega_hasta);
        dest.writeString(fecha_confirmado_desde);
        dest.writeString(fecha_confirmado_hasta);
        dest.writeString(tipo_venta);
        dest.writeString(codigo);
        dest.writeString(productos);
        dest.writeString(listado_de_categoria);
        dest.writeString(listado_de_codigo_unico);
        dest.writeString(orden);
        dest.writeString(pedido_id);
        dest.writeString(periodo);
        dest.writeString(tipo_pedido);
        dest.writeString(ganancia_desde);
        dest.writeString(ganancia_hasta);
        dest.writeString(ver_devoluciones);
        dest.writeString(inactivos);

    }

    /**
     * Reads the 36 strings back in writeToParcel's order; it is private and called only from the
     * Parcel constructor, so a Filter is filled from a parcel once, at construction.
     */
    private void readFromParcel(Parcel in) {
        this.usuario = in.readString();
        this.vendedor = in.readString();
        this.proveedor = in.readString();
        this.discontinuos = in.readString();
        this.solo_stock = in.readString();
        this.categoria = in.readString();
        this.cuit = in.readString();
        this.telas = in.readString();
        this.herrajes = in.readString();
        this.verticales = in.readString();
        this.muestras = in.readString();
        this.devolucion = in.readString();
        this.anio = in.readString();
        this.mes = in.readString();
        this.monto_desde = in.readString();
        this.monto_hasta = in.readString();
        this.fecha_desde = in.readString();
        this.fecha_hasta = in.readString();
        this.estado = in.readString();
        this.fecha_entrega_desde = in.readString();
        this.fecha_entrega_hasta = in.readString();
        this.fecha_confirmado_desde = in.readString();
        this.fecha_confirmado_hasta = in.readString();
        this.tipo_venta = in.readString();
        this.codigo = in.readString();
        this.productos = in.readString();
        this.listado_de_categoria = in.readString();
        this.listado_de_codigo_unico = in.readString();
        this.orden = in.readString();
        this.pedido_id = in.readString();
        this.periodo = in.readString();
        this.tipo_pedido = in.readString();
        this.ganancia_desde = in.readString();
        this.ganancia_hasta = in.readString();
        this.ver_devoluciones = in.readString();
        this.inactivos = in.readString();
    }

    /**
     * The getters and setters below return and store the field reference directly, with no checks;
     * since String is immutable, sharing the reference cannot change the stored value.
     */
    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getProveedor() {
        return proveedor;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public String getDiscontinuos() {
        return discontinuos;
    }

    public void setDiscontinuos(String discontinuos) {
        this.discontinuos = discontinuos;
    }

    public String getSolo_stock() {
        return solo_stock;
    }

    public void setSolo_stock(String solo_stock) {
        this.solo_stock = solo_stock;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    public String getTelas() {
        return telas;
    }

    /**
     * Setting telas, or any of the other four "0"-default fields, to null replaces the default,
     * and null is what gets parcelled.
     */
    public void setTelas(String telas) {
        this.telas = telas;
    }

    public String getHerrajes() {
        return herrajes;
    }

    public void setHerrajes(String herrajes) {
        this.herrajes = herrajes;
    }

    public String getVerticales() {
        return verticales;
    }

    public void setVerticales(String verticales) {
        this.verticales = verticales;
    }

    public String getMuestras() {
        return muestras;
    }

    public void setMuestras(String muestras) {
        this.muestras = muestras;
    }

    public String getDevolucion() {
        return devolucion;
    }

    public void setDevolucion(String devolucion) {
        this.devolucion = devolucion;
    }

    /**
     * anio, mes and the desde/hasta pairs are plain strings; nothing here parses them or checks
     * that a desde value comes before its hasta value.
     */
    public String getAnio() {
        return anio;
    }
    public void setAnio(String anio) {
        this.anio = anio;
    }
    public String getMes() {
        return mes;
    }
    public void setMes(String mes) {
        this.mes = mes;
    }
    public String getMonto_desde() {
        return monto_desde;
    }
    public void setMonto_desde(String monto_desde) {
        this.monto_desde = monto_desde;
    }
    public String getMonto_hasta() {
        return monto_hasta;
    }
    public void setMonto_hasta(String monto_hasta) {
        this.monto_hasta = monto_hasta;
    }
    public String getFecha_desde() {
        return fecha_desde;
    }
    public void setFecha_desde(String fecha_desde) {
        this.fecha_desde = fecha_desde;
    }
    public String getFecha_hasta() {
        return fecha_hasta;
    }
    public void setFecha_hasta(String fecha_hasta) {
        this.fecha_hasta = fecha_hasta;
    }
    public String getEstado() {
        return estado;
    }
    public void setEstado(String estado) {
        this.estado = estado;
    }
    public String getFecha_entrega_desde() {
        return fecha_entrega_desde;
    }
    public void setFecha_entrega_desde(String fecha_entrega_desde) {
        this.fecha_entrega_desde = fecha_entrega_desde;
    }
    public String getFecha_entrega_hasta() {
        return fecha_entrega_hasta;
    }
    public void setFecha_entrega_hasta(String fecha_entrega_hasta) {
        this.fecha_entrega_hasta = fecha_entrega_hasta;
    }
    public String getFecha_confirmado_desde() {
        return fecha_confirmado_desde;
    }
    public void setFecha_confirmado_desde(String fecha_confirmado_desde) {
        this.fecha_confirmado_desde = fecha_confirmado_desde;
    }
    public String getFecha_confirmado_hasta() {
        return fecha_confirmado_hasta;
    }
    public void setFecha_confirmado_hasta(String fecha_confirmado_hasta) {
        this.fecha_confirmado_hasta = fecha_confirmado_hasta;
    }
    public String getTipo_venta() {
        return tipo_venta;
    }
    public void setTipo_venta(String tipo_venta) {
        this.tipo_venta = tipo_venta;
    }
    public String getCodigo() {
        return codigo;
    }
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
    public String getProductos() {
        return productos;
    }
    public void setProductos(String productos) {
        this.productos = productos;
    }
    public String getListado_de_categoria() {
        return listado_de_categoria;
    }
    public void setListado_de_categoria(String listado_de_categoria) {
        this.listado_de_categoria = listado_de_categoria;
    }
    public String getListado_de_codigo_unico() {
        return listado_de_codigo_unico;
    }
    public void setListado_de_codigo_unico(String listado_de_codigo_unico) {
        this.listado_de_codigo_unico = listado_de_codigo_unico;
    }
    public String getOrden() {
        return orden;
    }
    public void setOrden(String orden) {
        this.orden = orden;
    }
    public String getPedido_id() {
        return pedido_id;
    }
    public void setPedido_id(String pedido_id) {
        this.pedido_id = pedido_id;
    }
    public String getPeriodo() {
        return periodo;
    }
    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }
    public String getTipo_pedido() {
        return tipo_pedido;
    }
    public void setTipo_pedido(String tipo_pedido) {
        this.tipo_pedido = tipo_pedido;
    }

    public String getGanancia_desde() {
        return ganancia_desde;
    }

    public void setGanancia_desde(String ganancia_desde) {
        this.ganancia_desde = ganancia_desde;
    }

    public String getGanancia_hasta() {
        return ganancia_hasta;
    }

    public void setGanancia_hasta(String ganancia_hasta) {
        this.ganancia_hasta = ganancia_hasta;
    }

    public String getVer_devoluciones() {
        return ver_devoluciones;
    }

    public void setVer_devoluciones(String ver_devoluciones) {
        this.ver_devoluciones = ver_devoluciones;
    }

    public String getInactivos() {
        return inactivos;
    }

    /**
     * Like every setter here, this stores the value as given; a copy rebuilt from a parcel is a
     * separate object, so a change made after parcelling reaches the other side only if this
     * Filter is parcelled again.
     */
    public void setInactivos(String inactivos) {
        this.inactivos = inactivos;
    }
}
