/*
 * Carries one product-and-period row of the per-product sales report, fifteen String fields in
 * all, and lets Android pass it between components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and readFromParcel reads them back in that order from the Parcel
 * constructor. CREATOR calls that constructor. The getters hand back raw text, so the caller must
 * parse any number.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sales of one product in one period: quantity, rolls, orders, clients, net, VAT and total amounts
 * and averages, VAT percentage (dot as decimal separator), currency and measure. All Strings.
 */
public class VentaProducto implements Parcelable {

    /**
     * periodo is kept as text. Nothing here parses or validates it.
     */
    private String periodo;
    private String codigo_producto;
    private String codigo_unico;
    private String medida;
    private String moneda;
    private String cantidad;
    private String rollos;
    private String pedidos;
    private String clientes;
    /**
     * The three monto fields and the two promedio fields are plain text. Summing them needs
     * parsing, and a null field stays null through a parcel round trip.
     */
    private String monto_neto;
    private String monto_iva;
    private String monto_total;
    private String porcentaje_iva;
    private String promedio_iva;
    private String promedio_total;

    /**
     * Leaves every field null. The class has no setters.
     */
    public VentaProducto() {
    }

    /**
     * Used by CREATOR. The parcel must have been written by this class's writeToParcel.
     */
    public VentaProducto(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only Strings are written and no file descriptor is involved.
        return 0;
    }

    /**
     * readFromParcel reads the same values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position is the only key in the parcel: periodo is slot 1, clientes slot 9 and
        // promedio_total slot 15.
        dest.writeString(periodo);
        dest.writeString(codigo_producto);
        dest.writeString(codigo_unico);
        dest.writeString(medida);
        dest.writeString(moneda);
        dest.writeString(cantidad);
        dest.writeString(rollos);
        dest.writeString(pedidos);
        dest.writeString(clientes);
        dest.writeString(monto_neto);
        dest.writeString(monto_iva);
        dest.writeString(monto_total);
        dest.writeString(porcentaje_iva);
        dest.writeString(promedio_iva);
        dest.writeString(promedio_total);
    }

    /**
     * If a write were added after clientes without the matching read, monto_neto here would
     * receive the new field's text and each later field its neighbour's.
     */
    private void readFromParcel(Parcel in) {
        periodo = in.readString();
        codigo_producto = in.readString();
        codigo_unico = in.readString();
        medida = in.readString();
        moneda = in.readString();
        cantidad = in.readString();
        rollos = in.readString();
        pedidos = in.readString();
        clientes = in.readString();
        monto_neto = in.readString();
        monto_iva = in.readString();
        monto_total = in.readString();
        porcentaje_iva = in.readString();
        promedio_iva = in.readString();
        promedio_total = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<VentaProducto> CREATOR = new Parcelable.Creator<VentaProducto>() {

        @Override
        public VentaProducto createFromParcel(Parcel source) {
            return new VentaProducto(source);
        }

        @Override
        public VentaProducto[] newArray(int size) {
            return new VentaProducto[size];
        }
    };

    public String getPeriodo() {
        return periodo;
    }

    public String getCodigo_producto() {
        return codigo_producto;
    }

    public String getCodigo_unico() {
        return codigo_unico;
    }

    public String getMedida() {
        return medida;
    }

    public String getMoneda() {
        return moneda;
    }

    /**
     * Returns the text as stored. Nothing here converts it to a number.
     */
    public String getCantidad() {
        return cantidad;
    }

    public String getRollos() {
        return rollos;
    }

    public String getPedidos() {
        return pedidos;
    }

    public String getClientes() {
        return clientes;
    }

    public String getMonto_neto() {
        return monto_neto;
    }

    public String getMonto_iva() {
        return monto_iva;
    }

    public String getMonto_total() {
        return monto_total;
    }

    public String getPorcentaje_iva() {
        return porcentaje_iva;
    }

    public String getPromedio_iva() {
        return promedio_iva;
    }

    public String getPromedio_total() {
        return promedio_total;
    }
}
