/*
 * Carries the monthly sales and collection figures as two Strings and thirty boxed Doubles, so any
 * amount can be null when it is absent. The Doubles are written with Parcel.writeValue and read
 * back with readValue and a cast, which keeps nulls intact, whereas unboxing a null for
 * writeDouble would throw. Both methods walk the same 32 fields in the same order: sales, taxes,
 * net sales, then collections, cash desk, banks and cheques, with ARS before USD and each
 * collection figure followed by its con and sin comision variants. Nothing here computes the
 * figures or checks how they relate.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sales and collections of one month (anio, mes): sales, taxes and net sales, and the collections
 * in total, by cash desk, bank and cheque, each in ARS and USD and with and without commission.
 * The amounts are Doubles.
 */
public class VentaCobro implements Parcelable {

    /**
     * Year and month are text and are written and read before any amount.
     */
    private String anio;
    private String mes;
    /**
     * A boxed Double rather than a double, so a missing figure stays null and the getter hands
     * that null to callers.
     */
    private Double total_ventas_ars;
    private Double total_ventas_usd;
    private Double total_impuestos_ars;
    private Double total_impuestos_usd;
    /**
     * Stored as received, not computed here. Sales of 1000 and taxes of 210 make this 790 only if
     * that is the value that was set.
     */
    private Double ventas_netas_ars;
    private Double ventas_netas_usd;
    /**
     * Each currency has an overall collection figure plus its con_comision and sin_comision
     * variants. This class does not check that the two variants add up to the overall figure.
     */
    private Double total_cobros_ars;
    private Double total_cobros_ars_con_comision;
    private Double total_cobros_ars_sin_comision;
    private Double total_cobros_usd;
    private Double total_cobros_usd_con_comision;
    private Double total_cobros_usd_sin_comision;
    /**
     * The cash desk, bank and cheque groups repeat the same six-field pattern as the collection
     * totals.
     */
    private Double total_caja_ars;
    private Double total_caja_ars_con_comision;
    private Double total_caja_ars_sin_comision;
    private Double total_caja_usd;
    private Double total_caja_usd_con_comision;
    private Double total_caja_usd_sin_comision;
    private Double total_bancos_ars;
    private Double total_bancos_ars_con_comision;
    private Double total_bancos_ars_sin_comision;
    private Double total_bancos_usd;
    private Double total_bancos_usd_con_comision;
    private Double total_bancos_usd_sin_comision;
    private Double total_cheques_ars;
    private Double total_cheques_ars_con_comision;
    private Double total_cheques_ars_sin_comision;
    private Double total_cheques_usd;
    private Double total_cheques_usd_con_comision;
    private Double total_cheques_usd_sin_comision;

    /**
     * Every amount starts null, not 0.0, and anio and mes start null as well.
     */
    public VentaCobro() {
    }

    /**
     * CREATOR uses this constructor, and readFromParcel holds the read order.
     */
    public VentaCobro(Parcel in) {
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
        // The two strings are written first, so the reader must read them before any readValue
        // call.
        dest.writeString(anio);
        dest.writeString(mes);
        // writeValue tags each value with its type before the data, so a null Double is written as
        // a null marker. The reader must make exactly thirty matching readValue calls after the
        // two strings.
        dest.writeValue(total_ventas_ars);
        dest.writeValue(total_ventas_usd);
        dest.writeValue(total_impuestos_ars);
        dest.writeValue(total_impuestos_usd);
        dest.writeValue(ventas_netas_ars);
        dest.writeValue(ventas_netas_usd);
        dest.writeValue(total_cobros_ars);
        dest.writeValue(total_cobros_ars_con_comision);
        dest.writeValue(total_cobros_ars_sin_comision);
        dest.writeValue(total_cobros_usd);
        dest.writeValue(total_cobros_usd_con_comision);
        dest.writeValue(total_cobros_usd_sin_comision);
        dest.writeValue(total_caja_ars);
        dest.writeValue(total_caja_ars_con_comision);
        dest.writeValue(total_caja_ars_sin_comision);
        dest.writeValue(total_caja_usd);
        dest.writeValue(total_caja_usd_con_comision);
        dest.writeValue(total_caja_usd_sin_comision);
        dest.writeValue(total_bancos_ars);
        dest.writeValue(total_bancos_ars_con_comision);
        dest.writeValue(total_bancos_ars_sin_comision);
        dest.writeValue(total_bancos_usd);
        dest.writeValue(total_bancos_usd_con_comision);
        dest.writeValue(total_bancos_usd_sin_comision);
        dest.writeValue(total_cheques_ars);
        dest.writeValue(total_cheques_ars_con_comision);
        dest.writeValue(total_cheques_ars_sin_comision);
        dest.writeValue(total_cheques_usd);
        dest.writeValue(total_cheques_usd_con_comision);
        // This is the last of the 32 writes. Adding a field means appending a write here and a
        // read at the same position in readFromParcel.
        dest.writeValue(total_cheques_usd_sin_comision);
    }

    private void readFromParcel(Parcel in) {
        // Reads the strings first to match the writer.
        anio = in.readString();
        mes = in.readString();
        // readValue returns Object, typed by the tag that writeValue wrote, hence the cast; a null
        // slot yields null, which the cast passes through. Because every slot is a Double, a read
        // order that drifted from the writer's would still cast cleanly but would put values into
        // the wrong fields.
        total_ventas_ars = (Double) in.readValue(Double.class.getClassLoader());
        total_ventas_usd = (Double) in.readValue(Double.class.getClassLoader());
        total_impuestos_ars = (Double) in.readValue(Double.class.getClassLoader());
        total_impuestos_usd = (Double) in.readValue(Double.class.getClassLoader());
        ventas_netas_ars = (Double) in.readValue(Double.class.getClassLoader());
        ventas_netas_usd = (Double) in.readValue(Double.class.getClassLoader());
        total_cobros_ars = (Double) in.readValue(Double.class.getClassLoader());
        total_cobros_ars_con_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_cobros_ars_sin_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_cobros_usd = (Double) in.readValue(Double.class.getClassLoader());
        total_cobros_usd_con_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_cobros_usd_sin_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_caja_ars = (Double) in.readValue(Double.class.getClassLoader());
        total_caja_ars_con_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_caja_ars_sin_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_caja_usd = (Double) in.readValue(Double.class.getClassLoader());
        total_caja_usd_con_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_caja_usd_sin_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_bancos_ars = (Double) in.readValue(Double.class.getClassLoader());
        total_bancos_ars_con_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_bancos_ars_sin_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_bancos_usd = (Double) in.readValue(Double.class.getClassLoader());
        total_bancos_usd_con_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_bancos_usd_sin_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_cheques_ars = (Double) in.readValue(Double.class.getClassLoader());
        total_cheques_ars_con_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_cheques_ars_sin_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_cheques_usd = (Double) in.readValue(Double.class.getClassLoader());
        total_cheques_usd_con_comision = (Double) in.readValue(Double.class.getClassLoader());
        total_cheques_usd_sin_comision = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android finds this factory by the name CREATOR when it rebuilds months from a Parcel.
     */
    public static final Parcelable.Creator<VentaCobro> CREATOR = new Parcelable.Creator<VentaCobro>() {

        @Override
        public VentaCobro createFromParcel(Parcel source) {
            return new VentaCobro(source);
        }

        @Override
        public VentaCobro[] newArray(int size) {
            return new VentaCobro[size];
        }
    };

    public String getAnio() {
        return anio;
    }

    public String getMes() {
        return mes;
    }

    /**
     * Returns the stored box, which may be null. Unboxing an absent figure into a double throws
     * NullPointerException.
     */
    public Double getTotal_ventas_ars() {
        return total_ventas_ars;
    }

    public Double getTotal_ventas_usd() {
        return total_ventas_usd;
    }

    public Double getTotal_impuestos_ars() {
        return total_impuestos_ars;
    }

    public Double getTotal_impuestos_usd() {
        return total_impuestos_usd;
    }

    public Double getVentas_netas_ars() {
        return ventas_netas_ars;
    }

    public Double getVentas_netas_usd() {
        return ventas_netas_usd;
    }

    public Double getTotal_cobros_ars() {
        return total_cobros_ars;
    }

    /**
     * The con_comision and sin_comision getters follow this pattern in every group and return
     * independent stored values, never totals worked out from other fields.
     */
    public Double getTotal_cobros_ars_con_comision() {
        return total_cobros_ars_con_comision;
    }

    public Double getTotal_cobros_ars_sin_comision() {
        return total_cobros_ars_sin_comision;
    }

    public Double getTotal_cobros_usd() {
        return total_cobros_usd;
    }

    public Double getTotal_cobros_usd_con_comision() {
        return total_cobros_usd_con_comision;
    }

    public Double getTotal_cobros_usd_sin_comision() {
        return total_cobros_usd_sin_comision;
    }

    public Double getTotal_caja_ars() {
        return total_caja_ars;
    }

    public Double getTotal_caja_ars_con_comision() {
        return total_caja_ars_con_comision;
    }

    public Double getTotal_caja_ars_sin_comision() {
        return total_caja_ars_sin_comision;
    }

    public Double getTotal_caja_usd() {
        return total_caja_usd;
    }

    public Double getTotal_caja_usd_con_comision() {
        return total_caja_usd_con_comision;
    }

    public Double getTotal_caja_usd_sin_comision() {
        return total_caja_usd_sin_comision;
    }

    public Double getTotal_bancos_ars() {
        return total_bancos_ars;
    }

    public Double getTotal_bancos_ars_con_comision() {
        return total_bancos_ars_con_comision;
    }

    public Double getTotal_bancos_ars_sin_comision() {
        return total_bancos_ars_sin_comision;
    }

    public Double getTotal_bancos_usd() {
        return total_bancos_usd;
    }

    public Double getTotal_bancos_usd_con_comision() {
        return total_bancos_usd_con_comision;
    }

    public Double getTotal_bancos_usd_sin_comision() {
        return total_bancos_usd_sin_comision;
    }

    public Double getTotal_cheques_ars() {
        return total_cheques_ars;
    }

    public Double getTotal_cheques_ars_con_comision() {
        return total_cheques_ars_con_comision;
    }

    public Double getTotal_cheques_ars_sin_comision() {
        return total_cheques_ars_sin_comision;
    }

    public Double getTotal_cheques_usd() {
        return total_cheques_usd;
    }

    public Double getTotal_cheques_usd_con_comision() {
        return total_cheques_usd_con_comision;
    }

    public Double getTotal_cheques_usd_sin_comision() {
        return total_cheques_usd_sin_comision;
    }
}
