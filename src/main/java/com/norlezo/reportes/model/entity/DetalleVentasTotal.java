/*
 * Holds fourteen string values for one summary and lets Android move it as a Parcel. The values
 * are pedido, producto, totals and averages for neto, iva and monto, iva_porcentaje, cantidad,
 * medida, moneda and two subtotal fields. writeToParcel and readFromParcel walk the fields in
 * their declaration order, which makes the layout easy to check against the field list. The only
 * declared constructor takes a Parcel, and the accessors read and replace the raw text without
 * conversion.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DetalleVentasTotal implements Parcelable {

    /**
     * All fields are nullable strings carried unchanged. Totals and averages are never recomputed
     * here, so a total_neto comes back exactly as it was supplied.
     */
    private String pedido;
    private String producto;
    private String total_neto;
    private String total_iva;
    private String total_monto;
    private String promedio_neto;
    private String promedio_iva;
    private String promedio_total;
    private String iva_porcentaje;
    private String cantidad;
    private String medida;
    private String moneda;
    private String total_subtotal;
    private String total_subtotal_producto;

    /**
     * This constructor delegates to readFromParcel, starting at the Parcel's current read
     * position, which must be where writeToParcel began this object.
     */
    public DetalleVentasTotal(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the contents, since all fields are strings.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence matches the declaration order. A new field added here must also be
        // read at the same point in readFromParcel, or data written with one layout and read with
        // another no longer lines up.
        dest.writeString(pedido);
        dest.writeString(producto);
        dest.writeString(total_neto);
        dest.writeString(total_iva);
        dest.writeString(total_monto);
        dest.writeString(promedio_neto);
        dest.writeString(promedio_iva);
        dest.writeString(promedio_total);
        dest.writeString(iva_porcentaje);
        dest.writeString(cantidad);
        dest.writeString(medida);
        dest.writeString(moneda);
        dest.writeString(total_subtotal);
        dest.writeString(total_subtotal_producto);
    }

    private void readFromParcel(Parcel in) {
        // Each readString takes the next string in the parcel. The fourteen reads consume exactly
        // what writeToParcel produced and leave the position just past this object, ready for
        // whatever follows it.
        pedido = in.readString();
        producto = in.readString();
        total_neto = in.readString();
        total_iva = in.readString();
        total_monto = in.readString();
        promedio_neto = in.readString();
        promedio_iva = in.readString();
        promedio_total = in.readString();
        iva_porcentaje = in.readString();
        cantidad = in.readString();
        medida = in.readString();
        moneda = in.readString();
        total_subtotal = in.readString();
        total_subtotal_producto = in.readString();
    }

    /**
     * Android locates this public static final field by the exact name CREATOR when unmarshalling,
     * so renaming it breaks reading.
     */
    public static final Parcelable.Creator<DetalleVentasTotal> CREATOR = new Parcelable.Creator<DetalleVentasTotal>() {

        @Override
        public DetalleVentasTotal createFromParcel(Parcel source) {
            return new DetalleVentasTotal(source);
        }

        @Override
        public DetalleVentasTotal[] newArray(int size) {
            // Returns an array of nulls with the requested length, which the Parcel framework
            // fills when it reads typed arrays.
            return new DetalleVentasTotal[size];
        }
    };


    /**
     * The getters and setters below pass strings through as they are. null is accepted and later
     * parceled as null.
     */
    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        this.pedido = pedido;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getTotal_neto() {
        return total_neto;
    }

    public void setTotal_neto(String total_neto) {
        this.total_neto = total_neto;
    }

    public String getTotal_iva() {
        return total_iva;
    }

    public void setTotal_iva(String total_iva) {
        this.total_iva = total_iva;
    }

    public String getTotal_monto() {
        return total_monto;
    }

    public void setTotal_monto(String total_monto) {
        this.total_monto = total_monto;
    }

    public String getPromedio_neto() {
        return promedio_neto;
    }

    public void setPromedio_neto(String promedio_neto) {
        this.promedio_neto = promedio_neto;
    }

    public String getPromedio_iva() {
        return promedio_iva;
    }

    public void setPromedio_iva(String promedio_iva) {
        this.promedio_iva = promedio_iva;
    }

    public String getPromedio_total() {
        return promedio_total;
    }

    public void setPromedio_total(String promedio_total) {
        this.promedio_total = promedio_total;
    }

    public String getIva_porcentaje() {
        return iva_porcentaje;
    }

    public void setIva_porcentaje(String iva_porcentaje) {
        this.iva_porcentaje = iva_porcentaje;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getMedida() {
        return medida;
    }

    public void setMedida(String medida) {
        this.medida = medida;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getTotal_subtotal() {
        return total_subtotal;
    }

    public void setTotal_subtotal(String total_subtotal) {
        this.total_subtotal = total_subtotal;
    }

    public String getTotal_subtotal_producto() {
        return total_subtotal_producto;
    }

    public void setTotal_subtotal_producto(String total_subtotal_producto) {
        this.total_subtotal_producto = total_subtotal_producto;
    }

}
