package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery photo of an order: the order id, the photo date and the file name, which is appended to
 * the files host. Parcelable because the photo list goes through Bundles.
 */
public class Delivery implements Parcelable {

    private long pedido_id;
    private String fecha_foto;
    private String foto_archivo;

    public Delivery() {
    }

    public Delivery(Parcel in) {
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
        dest.writeLong(pedido_id);
        dest.writeString(fecha_foto);
        dest.writeString(foto_archivo);
    }

    private void readFromParcel(Parcel in) {
        pedido_id = in.readLong();
        fecha_foto = in.readString();
        foto_archivo = in.readString();
    }

    public static final Parcelable.Creator<Delivery> CREATOR = new Parcelable.Creator<Delivery>() {

        @Override
        public Delivery createFromParcel(Parcel source) {
            return new Delivery(source);
        }

        @Override
        public Delivery[] newArray(int size) {
            return new Delivery[size];
        }
    };

    public long getPedido_id() {
        return pedido_id;
    }

    public String getFecha_foto() {
        return fecha_foto;
    }

    public String getFoto_archivo() {
        return foto_archivo;
    }
}
