/*
 * Holds 24 string filter values with plain getters and setters and passes them between Android
 * components as a Parcelable. writeToParcel lays the fields out in its own fixed order, which
 * differs from the declaration order, and readFromParcel must read them back in exactly that order
 * for CREATOR's copy to match. productos occupies two positions in that layout. Setters store
 * values unchecked, so null or any text is accepted.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterVentaProductoDetalle implements Parcelable {

    /**
     * Declaration order does not set the parcel layout; listado_codigos_productos,
     * listado_codigo_referencia and codigo_referencia are declared near the top but written last.
     */
    private String categoria;
    private String listado_codigos_productos;
    private String listado_codigo_referencia;
    private String codigo_referencia;
    private String periodo;
    private String vendedor;
    private String discontinuos;
    private String codigo;
    private String medida;
    private String color;
    private String orden;
    private String todo;
    private String codigo_producto;
    private String codigo_unico;
    /**
     * fechaInicio/fechaFin and fecha_desde/fecha_hasta are separate fields with separate parcel
     * slots; setting one pair leaves the other unchanged.
     */
    private String fechaInicio;
    private String fechaFin;
    private String productos;
    private String proveedor;
    private String decorativas;
    private String fecha_desde;
    private String fecha_hasta;
    private String grupo;
    private String cuit;
    private String solo_stock;

    /**
     * Leaves every field null until a setter is called.
     */
    public FilterVentaProductoDetalle() {}

    /**
     * Fills the fields from a parcel produced by writeToParcel; all 25 reads happen through
     * readFromParcel.
     */
    public FilterVentaProductoDetalle(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android needs this public static final CREATOR field to rebuild the object from a parcel;
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<FilterVentaProductoDetalle> CREATOR = new Creator<FilterVentaProductoDetalle>() {
        @Override
        public FilterVentaProductoDetalle createFromParcel(Parcel in) {
            return new FilterVentaProductoDetalle(in);
        }

        @Override
        public FilterVentaProductoDetalle[] newArray(int size) {
            return new FilterVentaProductoDetalle[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors, only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 strings for 24 fields: productos is 14th and again 16th, after proveedor.
     * readFromParcel reads productos at both positions, so the second read assigns the same value
     * again and the two methods stay aligned. Removing or moving either write without the matching
     * read shifts every later field; for example, dropping the second write would make productos
     * take decorativas's value and decorativas take fecha_desde's.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(categoria);
        dest.writeString(periodo);
        dest.writeString(vendedor);
        dest.writeString(discontinuos);
        dest.writeString(codigo);
        dest.writeString(medida);
        dest.writeString(color);
        dest.writeString(orden);
        dest.writeString(todo);
        dest.writeString(codigo_producto);
        dest.writeString(codigo_unico);
        dest.writeString(fechaInicio);
        dest.writeString(fechaFin);
        dest.writeString(productos);
        dest.writeString(proveedor);
        dest.writeString(productos);
        dest.writeString(decorativas);
        dest.writeString(fecha_desde);
        dest.writeString(fecha_hasta);
        dest.writeString(grupo);
        dest.writeString(cuit);
        dest.writeString(solo_stock);
        dest.writeString(listado_codigos_productos);
        dest.writeString(listado_codigo_referencia);
        dest.writeString(codigo_referencia);
    }

    /**
     * Mirrors writeToParcel position by position; it is private and only the Parcel constructor
     * calls it. The double read of productos matches the double write, and the last three reads
     * restore the listado fields and codigo_referencia that writeToParcel puts at the end.
     */
    private void readFromParcel(Parcel in) {
        this.categoria = in.readString();
        this.periodo = in.readString();
        this.vendedor = in.readString();
        this.discontinuos = in.readString();
        this.codigo = in.readString();
        this.medida = in.readString();
        this.color = in.readString();
        this.orden = in.readString();
        this.todo = in.readString();
        this.codigo_producto = in.readString();
        this.codigo_unico = in.readString();
        this.fechaInicio = in.readString();
        this.fechaFin = in.readString();
        this.productos = in.readString();
        this.proveedor = in.readString();
        this.productos = in.readString();
        this.decorativas = in.readString();
        this.fecha_desde = in.readString();
        this.fecha_hasta = in.readString();
        this.grupo = in.readString();
        this.cuit = in.readString();
        this.solo_stock = in.readString();
        this.listado_codigos_productos = in.readString();
        this.listado_codigo_referencia = in.readString();
        this.codigo_referencia = in.readString();
    }

    public String getCategoria() {
        return categoria;
    }

    /**
     * Every setter in this class stores the given reference as is; nothing is trimmed, parsed or
     * checked.
     */
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getDiscontinuos() {
        return discontinuos;
    }

    public void setDiscontinuos(String discontinuos) {
        this.discontinuos = discontinuos;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getMedida() {
        return medida;
    }

    public void setMedida(String medida) {
        this.medida = medida;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getOrden() {
        return orden;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public String getTodo() {
        return todo;
    }

    public void setTodo(String todo) {
        this.todo = todo;
    }

    public String getCodigo_producto() {
        return codigo_producto;
    }

    public void setCodigo_producto(String codigo_producto) {
        this.codigo_producto = codigo_producto;
    }

    public String getCodigo_unico() {
        return codigo_unico;
    }

    public void setCodigo_unico(String codigo_unico) {
        this.codigo_unico = codigo_unico;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public String getProductos() {
        return productos;
    }

    /**
     * Sets the single productos field; both of its parcel slots take this value when the object is
     * written.
     */
    public void setProductos(String productos) {
        this.productos = productos;
    }

    public String getProveedor() {
        return proveedor;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public String getDecorativas() {
        return decorativas;
    }

    public void setDecorativas(String decorativas) {
        this.decorativas = decorativas;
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

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    public String getSolo_stock() {
        return solo_stock;
    }

    public void setSolo_stock(String solo_stock) {
        this.solo_stock = solo_stock;
    }

    /**
     * These accessors cover the three fields written last; a new field appended after
     * codigo_referencia in both parcel methods keeps every existing position unchanged.
     */
    public String getListado_codigos_productos() {
        return listado_codigos_productos;
    }

    public void setListado_codigos_productos(String listado_codigos_productos) {
        this.listado_codigos_productos = listado_codigos_productos;
    }

    public String getListado_codigo_referencia() {
        return listado_codigo_referencia;
    }

    public void setListado_codigo_referencia(String listado_codigo_referencia) {
        this.listado_codigo_referencia = listado_codigo_referencia;
    }

    public String getCodigo_referencia() {
        return codigo_referencia;
    }

    public void setCodigo_referencia(String codigo_referencia) {
        this.codigo_referencia = codigo_referencia;
    }
}
