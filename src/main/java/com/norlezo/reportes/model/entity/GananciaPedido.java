/*
 * Carries one order's profit figures between Android components by flattening them into a Parcel
 * and rebuilding them from one. writeToParcel and readFromParcel walk the same 31 fields in the
 * same sequence, with the same value type for each. The framework reaches the Parcel constructor
 * through CREATOR, and that constructor delegates to readFromParcel. A Parcel stores values by
 * position only, so the two methods share an implicit layout that must always change together. The
 * getters and setters are plain accessors with no checks or conversions.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GananciaPedido implements Parcelable {


    private String pedido;
    private String cliente_nombre;
    private String cliente_cuit;
    /**
     * These five amounts are boxed Doubles but travel through the Parcel as primitive doubles.
     */
    private Double venta_neto;
    private Double venta_iva;
    private Double venta_total;
    private Double costo_iva;
    private Double costo_total;

    /**
     * The seller and profit figures in this block are kept as Strings, so they are parcelled with
     * writeString and may be null. Their numeric format is whatever the caller stored.
     */
    private String vendedor_porcentaje;
    private String vendedor_comision;

    private String ganancia_sin_vendedor_monto;
    private String ganancia_con_vendedor_monto;

    private String ganancia_sin_vendedor_porcentaje;
    private String ganancia_con_vendedor_porcentaje;

    private String ganancia_sin_vendedor_color;
    private String ganancia_con_vendedor_color;

    /**
     * The totals block mixes types. The nine cost, commission and profit totals are Doubles, while
     * the two colour fields and the four totals after them are Strings.
     */
    private Double total_costo_neto;
    private Double total_costo_iva;
    private Double total_costo_total;
    private Double total_vendedor_porcentaje;
    private Double total_vendedor_comision;
    private Double total_ganancia_sin_vendedor_monto;
    private Double total_ganancia_con_vendedor_monto;
    private Double total_ganancia_sin_vendedor_porcentaje;
    private Double total_ganancia_con_vendedor_porcentaje;
    private String total_ganancia_sin_vendedor_color;
    private String total_ganancia_con_vendedor_color;
    private String total_pedido;
    private String total_venta_neto;
    private String total_venta_iva;
    private String total_venta_total;

    /**
     * This is the only declared constructor, so every instance starts from a Parcel and the
     * setters adjust it afterwards.
     */
    public GananciaPedido(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors, which matches
        // the strings and doubles written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel layout. readFromParcel must read each slot with the same
        // type, and reordering one side or switching a field between String and Double shifts
        // every value after it. For example, if venta_neto were moved ahead of cliente_cuit here
        // only, the reader would take the double's bytes as the cliente_cuit string and misread
        // everything that follows. The flags argument is not consulted, so the bytes written are
        // the same for any flags value.
        dest.writeString(pedido);
        dest.writeString(cliente_nombre);
        dest.writeString(cliente_cuit);

        // writeDouble takes a primitive, so each Double is auto-unboxed here. A null venta_neto,
        // for instance, throws NullPointerException and leaves the Parcel partly written.
        dest.writeDouble(venta_neto);
        dest.writeDouble(venta_iva);
        dest.writeDouble(venta_total);
        dest.writeDouble(costo_iva);
        dest.writeDouble(costo_total);

        dest.writeString(vendedor_porcentaje);
        dest.writeString(vendedor_comision);

        dest.writeString(ganancia_sin_vendedor_monto);
        dest.writeString(ganancia_con_vendedor_monto);

        dest.writeString(ganancia_sin_vendedor_porcentaje);
        dest.writeString(ganancia_con_vendedor_porcentaje);

        dest.writeString(ganancia_sin_vendedor_color);
        dest.writeString(ganancia_con_vendedor_color);

        // These are nine more unboxed doubles, so every total_* Double field must be non-null
        // before writing.
        dest.writeDouble(total_costo_neto);
        dest.writeDouble(total_costo_iva);
        dest.writeDouble(total_costo_total);
        dest.writeDouble(total_vendedor_porcentaje);
        dest.writeDouble(total_vendedor_comision);
        dest.writeDouble(total_ganancia_sin_vendedor_monto);
        dest.writeDouble(total_ganancia_con_vendedor_monto);
        dest.writeDouble(total_ganancia_sin_vendedor_porcentaje);
        dest.writeDouble(total_ganancia_con_vendedor_porcentaje);
        dest.writeString(total_ganancia_sin_vendedor_color);
        dest.writeString(total_ganancia_con_vendedor_color);

        // The trailing four totals are strings, so readFromParcel must end with four readString
        // calls in this order.
        dest.writeString(total_pedido);
        dest.writeString(total_venta_neto);
        dest.writeString(total_venta_iva);
        dest.writeString(total_venta_total);
    }

    /**
     * This mirrors writeToParcel slot for slot. The constructor calls it on a fresh object, so it
     * assigns every field and none keeps its default.
     */
    private void readFromParcel(Parcel in){
        pedido = in.readString();
        cliente_nombre = in.readString();
        cliente_cuit = in.readString();

        // readDouble returns a primitive that is boxed on assignment. After a round trip these
        // Double fields are therefore never null, even though the setters accept null.
        venta_neto = in.readDouble();
        venta_iva = in.readDouble();
        venta_total = in.readDouble();
        costo_iva = in.readDouble();
        costo_total = in.readDouble();

        vendedor_porcentaje = in.readString();
        vendedor_comision = in.readString();

        ganancia_sin_vendedor_monto = in.readString();
        ganancia_con_vendedor_monto = in.readString();

        ganancia_sin_vendedor_porcentaje = in.readString();
        ganancia_con_vendedor_porcentaje = in.readString();

        ganancia_sin_vendedor_color = in.readString();
        ganancia_con_vendedor_color = in.readString();

        // Reading the nine totals as doubles matches the writeDouble block. Reading one of them
        // with readString would desynchronise the colour and total strings that follow.
        total_costo_neto = in.readDouble();
        total_costo_iva = in.readDouble();
        total_costo_total = in.readDouble();
        total_vendedor_porcentaje = in.readDouble();
        total_vendedor_comision = in.readDouble();
        total_ganancia_sin_vendedor_monto = in.readDouble();
        total_ganancia_con_vendedor_monto = in.readDouble();
        total_ganancia_sin_vendedor_porcentaje = in.readDouble();
        total_ganancia_con_vendedor_porcentaje = in.readDouble();
        total_ganancia_sin_vendedor_color = in.readString();
        total_ganancia_con_vendedor_color = in.readString();

        total_pedido = in.readString();
        total_venta_neto = in.readString();
        total_venta_iva = in.readString();
        total_venta_total = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds objects of
     * this class from a Parcel.
     */
    public static final Parcelable.Creator<GananciaPedido> CREATOR= new Parcelable.Creator<GananciaPedido>() {
        @Override
        public GananciaPedido createFromParcel(Parcel in) {
            // This delegates to the Parcel constructor, so the read position must be at the start
            // of this object's data.
            return new GananciaPedido(in);
        }

        @Override
        public GananciaPedido[] newArray(int size) {
            // This returns an array of nulls of the requested length, which the framework fills
            // when unparcelling arrays of this type.
            return new GananciaPedido[size];
        }
    };

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        this.pedido = pedido;
    }

    public String getCliente_nombre() {
        return cliente_nombre;
    }

    public void setCliente_nombre(String cliente_nombre) {
        this.cliente_nombre = cliente_nombre;
    }

    public String getCliente_cuit() {
        return cliente_cuit;
    }

    public void setCliente_cuit(String cliente_cuit) {
        this.cliente_cuit = cliente_cuit;
    }

    public Double getVenta_neto() {
        return venta_neto;
    }

    /**
     * The setter accepts null, but a null stored here makes the next writeToParcel throw at the
     * venta_neto slot.
     */
    public void setVenta_neto(Double venta_neto) {
        this.venta_neto = venta_neto;
    }

    public Double getVenta_iva() {
        return venta_iva;
    }

    public void setVenta_iva(Double venta_iva) {
        this.venta_iva = venta_iva;
    }

    public Double getVenta_total() {
        return venta_total;
    }

    public void setVenta_total(Double venta_total) {
        this.venta_total = venta_total;
    }

    public Double getCosto_iva() {
        return costo_iva;
    }

    public void setCosto_iva(Double costo_iva) {
        this.costo_iva = costo_iva;
    }

    public Double getCosto_total() {
        return costo_total;
    }

    public void setCosto_total(Double costo_total) {
        this.costo_total = costo_total;
    }

    /**
     * The value is returned exactly as it was stored or unparcelled; no parsing or formatting is
     * applied.
     */
    public String getVendedor_porcentaje() {
        return vendedor_porcentaje;
    }

    public void setVendedor_porcentaje(String vendedor_porcentaje) {
        this.vendedor_porcentaje = vendedor_porcentaje;
    }

    public String getVendedor_comision() {
        return vendedor_comision;
    }

    public void setVendedor_comision(String vendedor_comision) {
        this.vendedor_comision = vendedor_comision;
    }

    public String getGanancia_sin_vendedor_monto() {
        return ganancia_sin_vendedor_monto;
    }

    public void setGanancia_sin_vendedor_monto(String ganancia_sin_vendedor_monto) {
        this.ganancia_sin_vendedor_monto = ganancia_sin_vendedor_monto;
    }

    public String getGanancia_con_vendedor_monto() {
        return ganancia_con_vendedor_monto;
    }

    public void setGanancia_con_vendedor_monto(String ganancia_con_vendedor_monto) {
        this.ganancia_con_vendedor_monto = ganancia_con_vendedor_monto;
    }

    public String getGanancia_sin_vendedor_porcentaje() {
        return ganancia_sin_vendedor_porcentaje;
    }

    public void setGanancia_sin_vendedor_porcentaje(String ganancia_sin_vendedor_porcentaje) {
        this.ganancia_sin_vendedor_porcentaje = ganancia_sin_vendedor_porcentaje;
    }

    public String getGanancia_con_vendedor_porcentaje() {
        return ganancia_con_vendedor_porcentaje;
    }

    public void setGanancia_con_vendedor_porcentaje(String ganancia_con_vendedor_porcentaje) {
        this.ganancia_con_vendedor_porcentaje = ganancia_con_vendedor_porcentaje;
    }

    public String getGanancia_sin_vendedor_color() {
        return ganancia_sin_vendedor_color;
    }

    public void setGanancia_sin_vendedor_color(String ganancia_sin_vendedor_color) {
        this.ganancia_sin_vendedor_color = ganancia_sin_vendedor_color;
    }

    public String getGanancia_con_vendedor_color() {
        return ganancia_con_vendedor_color;
    }

    public void setGanancia_con_vendedor_color(String ganancia_con_vendedor_color) {
        this.ganancia_con_vendedor_color = ganancia_con_vendedor_color;
    }

    public Double getTotal_costo_neto() {
        return total_costo_neto;
    }

    public void setTotal_costo_neto(Double total_costo_neto) {
        this.total_costo_neto = total_costo_neto;
    }

    public Double getTotal_costo_iva() {
        return total_costo_iva;
    }

    public void setTotal_costo_iva(Double total_costo_iva) {
        this.total_costo_iva = total_costo_iva;
    }

    public Double getTotal_costo_total() {
        return total_costo_total;
    }

    public void setTotal_costo_total(Double total_costo_total) {
        this.total_costo_total = total_costo_total;
    }

    public Double getTotal_vendedor_porcentaje() {
        return total_vendedor_porcentaje;
    }

    /**
     * As with the other total Doubles, a null set here breaks writeToParcel at this field's slot.
     */
    public void setTotal_vendedor_porcentaje(Double total_vendedor_porcentaje) {
        this.total_vendedor_porcentaje = total_vendedor_porcentaje;
    }

    public Double getTotal_vendedor_comision() {
        return total_vendedor_comision;
    }

    public void setTotal_vendedor_comision(Double total_vendedor_comision) {
        this.total_vendedor_comision = total_vendedor_comision;
    }

    public Double getTotal_ganancia_sin_vendedor_monto() {
        return total_ganancia_sin_vendedor_monto;
    }

    public void setTotal_ganancia_sin_vendedor_monto(Double total_ganancia_sin_vendedor_monto) {
        this.total_ganancia_sin_vendedor_monto = total_ganancia_sin_vendedor_monto;
    }

    public Double getTotal_ganancia_con_vendedor_monto() {
        return total_ganancia_con_vendedor_monto;
    }

    public void setTotal_ganancia_con_vendedor_monto(Double total_ganancia_con_vendedor_monto) {
        this.total_ganancia_con_vendedor_monto = total_ganancia_con_vendedor_monto;
    }

    public Double getTotal_ganancia_sin_vendedor_porcentaje() {
        return total_ganancia_sin_vendedor_porcentaje;
    }

    public void setTotal_ganancia_sin_vendedor_porcentaje(Double total_ganancia_sin_vendedor_porcentaje) {
        this.total_ganancia_sin_vendedor_porcentaje = total_ganancia_sin_vendedor_porcentaje;
    }

    public Double getTotal_ganancia_con_vendedor_porcentaje() {
        return total_ganancia_con_vendedor_porcentaje;
    }

    public void setTotal_ganancia_con_vendedor_porcentaje(Double total_ganancia_con_vendedor_porcentaje) {
        this.total_ganancia_con_vendedor_porcentaje = total_ganancia_con_vendedor_porcentaje;
    }

    public String getTotal_ganancia_sin_vendedor_color() {
        return total_ganancia_sin_vendedor_color;
    }

    public void setTotal_ganancia_sin_vendedor_color(String total_ganancia_sin_vendedor_color) {
        this.total_ganancia_sin_vendedor_color = total_ganancia_sin_vendedor_color;
    }

    public String getTotal_ganancia_con_vendedor_color() {
        return total_ganancia_con_vendedor_color;
    }

    public void setTotal_ganancia_con_vendedor_color(String total_ganancia_con_vendedor_color) {
        this.total_ganancia_con_vendedor_color = total_ganancia_con_vendedor_color;
    }

    /**
     * total_pedido is a String, while the neighbouring cost and profit totals are Doubles.
     */
    public String getTotal_pedido() {
        return total_pedido;
    }

    public void setTotal_pedido(String total_pedido) {
        this.total_pedido = total_pedido;
    }

    public String getTotal_venta_neto() {
        return total_venta_neto;
    }

    public void setTotal_venta_neto(String total_venta_neto) {
        this.total_venta_neto = total_venta_neto;
    }

    public String getTotal_venta_iva() {
        return total_venta_iva;
    }

    public void setTotal_venta_iva(String total_venta_iva) {
        this.total_venta_iva = total_venta_iva;
    }

    public String getTotal_venta_total() {
        return total_venta_total;
    }

    public void setTotal_venta_total(String total_venta_total) {
        this.total_venta_total = total_venta_total;
    }
}
