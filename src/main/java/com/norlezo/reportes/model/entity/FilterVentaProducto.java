/*
 * Parcelable holder for three string filter values, codigo_unico, codigo_producto and vendedor,
 * with plain getters and setters; writeToParcel and readFromParcel move them in the same order, so
 * CREATOR rebuilds a separate instance with the same values.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterVentaProducto implements Parcelable {

    private String codigo_unico;
    private String codigo_producto;
    private String vendedor;

    public FilterVentaProducto() {}

    public FilterVentaProducto(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<FilterVentaProducto> CREATOR = new Creator<FilterVentaProducto>() {
        @Override
        public FilterVentaProducto createFromParcel(Parcel in) {
            return new FilterVentaProducto(in);
        }

        @Override
        public FilterVentaProducto[] newArray(int size) {
            return new FilterVentaProducto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These three writes and the three reads in readFromParcel must stay in the same order, since
     * values are matched by position; swapping two writes would swap those two fields in the
     * rebuilt copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(codigo_unico);
        dest.writeString(codigo_producto);
        dest.writeString(vendedor);
    }

    private void readFromParcel(Parcel in) {
        this.codigo_unico = in.readString();
        this.codigo_producto = in.readString();
        this.vendedor = in.readString();
    }

    public String getCodigo_unico() {
        return codigo_unico;
    }

    public void setCodigo_unico(String codigo_unico) {
        this.codigo_unico = codigo_unico;
    }

    public String getCodigo_producto() {
        return codigo_producto;
    }

    public void setCodigo_producto(String codigo_producto) {
        this.codigo_producto = codigo_producto;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }
}
