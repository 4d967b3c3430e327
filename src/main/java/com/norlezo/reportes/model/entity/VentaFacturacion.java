/*
 * Describes one invoicing period with mixed types: five Strings, one int and a list of Detalle
 * rows. writeToParcel emits five strings, an int and a list, and readFromParcel must read the same
 * shapes in the same order, rebuilding the list with Detalle's class loader. The percentages and
 * totals are stored as text and never recomputed, so suma_porcentajes is not checked against the
 * rows in detalle.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Sales against invoicing of one period: total sales and total invoiced (numeric Strings), the
 * invoiced share, the sum of the company shares, the number of invoices, and one Detalle per
 * company.
 */
public class VentaFacturacion implements Parcelable {

    private String periodo;
    private String total_ventas;
    private String total_facturacion;
    private String porcentaje_total_facturado;
    private String suma_porcentajes;
    /**
     * A primitive int, so it defaults to 0 rather than null, and an unset count looks the same as
     * zero invoices.
     */
    private int cantidad_faturacion;
    private List<Detalle> detalle;

    /**
     * Leaves the Strings and the list null and the invoice count at 0.
     */
    public VentaFacturacion() {
    }

    public VentaFacturacion(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readFromParcel reads the same values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(periodo);
        dest.writeString(total_ventas);
        dest.writeString(total_facturacion);
        dest.writeString(porcentaje_total_facturado);
        dest.writeString(suma_porcentajes);
        // writeInt must pair with readInt at the same position. Reading this slot as a string
        // would misread every later value, the list included.
        dest.writeInt(cantidad_faturacion);
        // A null detalle is written as a null list and read back as null, not as an empty list.
        dest.writeList(detalle);
    }

    private void readFromParcel(Parcel in) {
        periodo = in.readString();
        total_ventas = in.readString();
        total_facturacion = in.readString();
        porcentaje_total_facturado = in.readString();
        suma_porcentajes = in.readString();
        cantidad_faturacion = in.readInt();
        // Detalle's class loader lets the Parcel create the elements. The result is a new
        // ArrayList.
        detalle = in.readArrayList(Detalle.class.getClassLoader());
    }

    public static final Parcelable.Creator<VentaFacturacion> CREATOR = new Parcelable.Creator<VentaFacturacion>() {

        @Override
        public VentaFacturacion createFromParcel(Parcel source) {
            return new VentaFacturacion(source);
        }

        @Override
        public VentaFacturacion[] newArray(int size) {
            return new VentaFacturacion[size];
        }
    };

    public String getPeriodo() {
        return periodo;
    }

    public String getTotal_ventas() {
        return total_ventas;
    }

    public String getTotal_facturacion() {
        return total_facturacion;
    }

    public String getPorcentaje_total_facturado() {
        return porcentaje_total_facturado;
    }

    public String getSuma_porcentajes() {
        return suma_porcentajes;
    }

    /**
     * Returns 0 both when no count was set and when the period has no invoices.
     */
    public int getCantidad_faturacion() {
        return cantidad_faturacion;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<Detalle> getDetalle() {
        return detalle;
    }
}
