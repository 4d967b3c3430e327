/*
 * Carries fourteen string values as one Parcelable row; writeToParcel writes them and
 * readFromParcel reads them back in one fixed order. The only constructor reads from a Parcel, so
 * in this code instances come only through CREATOR or that constructor, and setters then change
 * values. Fields are public as well as wrapped by accessors. Fields named as totals, averages and
 * a color are held as text, and nothing here computes them or checks that they agree.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReporteTotales implements Parcelable {
    /**
     * writeToParcel and readFromParcel read and write these public fields directly, and outside
     * code may assign them without going through the setters.
     */
    public String categoria_id;
    public String categoria_nombre;
    public String total_ventas;
    public String promedio_precio;
    public String promedio_costo;
    public String total_costo;
    public String promedio_ganancia;
    public String total_cantidad;
    public String total_pedidos;
    public String total_monto;
    public String medida;
    public String subtotal_cantidad;
    public String color_ganancia;
    /**
     * ganancia and promedio_ganancia are independent strings; neither is derived from the other
     * here.
     */
    public String ganancia;

    /**
     * No no-argument constructor exists, so creating an instance needs a Parcel that already holds
     * data in this class's layout.
     */
    public ReporteTotales(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoria_id);
        dest.writeString(categoria_nombre);
        dest.writeString(total_ventas);
        dest.writeString(promedio_precio);
        dest.writeString(promedio_costo);
        dest.writeString(total_costo);
        dest.writeString(promedio_ganancia);
        dest.writeString(total_cantidad);
        dest.writeString(total_pedidos);
        dest.writeString(total_monto);
        dest.writeString(medida);
        dest.writeString(subtotal_cantidad);
        dest.writeString(color_ganancia);
        dest.writeString(ganancia);
    }

    /**
     * Android locates this under the name CREATOR. createFromParcel builds through the Parcel
     * constructor, and newArray gives null-filled arrays.
     */
    public static final Creator<ReporteTotales> CREATOR = new Creator<ReporteTotales>() {
        @Override
        public ReporteTotales createFromParcel(Parcel in) {
            return new ReporteTotales(in);
        }

        @Override
        public ReporteTotales[] newArray(int size) {
            return new ReporteTotales[size];
        }
    };

    /**
     * Reads the fourteen strings in writeToParcel's order. There is no version marker, so both
     * sides must use the same field list.
     */
    private void readFromParcel(Parcel in){
        categoria_id = in.readString();
        categoria_nombre = in.readString();
        total_ventas = in.readString();
        promedio_precio = in.readString();
        promedio_costo = in.readString();
        total_costo = in.readString();
        promedio_ganancia = in.readString();
        total_cantidad = in.readString();
        total_pedidos = in.readString();
        total_monto = in.readString();
        medida = in.readString();
        subtotal_cantidad = in.readString();
        color_ganancia = in.readString();
        ganancia = in.readString();
    }

    public String getCategoria_id() {
        return categoria_id;
    }

    public void setCategoria_id(String categoria_id) {
        this.categoria_id = categoria_id;
    }

    public String getCategoria_nombre() {
        return categoria_nombre;
    }

    public void setCategoria_nombre(String categoria_nombre) {
        this.categoria_nombre = categoria_nombre;
    }

    public String getTotal_ventas() {
        return total_ventas;
    }

    public void setTotal_ventas(String total_ventas) {
        this.total_ventas = total_ventas;
    }

    public String getPromedio_precio() {
        return promedio_precio;
    }

    public void setPromedio_precio(String promedio_precio) {
        this.promedio_precio = promedio_precio;
    }

    public String getPromedio_costo() {
        return promedio_costo;
    }

    public void setPromedio_costo(String promedio_costo) {
        this.promedio_costo = promedio_costo;
    }

    public String getTotal_costo() {
        return total_costo;
    }

    public void setTotal_costo(String total_costo) {
        this.total_costo = total_costo;
    }

    public String getPromedio_ganancia() {
        return promedio_ganancia;
    }

    public void setPromedio_ganancia(String promedio_ganancia) {
        this.promedio_ganancia = promedio_ganancia;
    }

    public String getTotal_cantidad() {
        return total_cantidad;
    }

    public void setTotal_cantidad(String total_cantidad) {
        this.total_cantidad = total_cantidad;
    }

    public String getTotal_pedidos() {
        return total_pedidos;
    }

    public void setTotal_pedidos(String total_pedidos) {
        this.total_pedidos = total_pedidos;
    }

    public String getTotal_monto() {
        return total_monto;
    }

    public void setTotal_monto(String total_monto) {
        this.total_monto = total_monto;
    }

    public String getMedida() {
        return medida;
    }

    public void setMedida(String medida) {
        this.medida = medida;
    }

    public String getSubtotal_cantidad() {
        return subtotal_cantidad;
    }

    public void setSubtotal_cantidad(String subtotal_cantidad) {
        this.subtotal_cantidad = subtotal_cantidad;
    }

    /**
     * color_ganancia is plain text; no format or range is enforced.
     */
    public String getColor_ganancia() {
        return color_ganancia;
    }

    public void setColor_ganancia(String color_ganancia) {
        this.color_ganancia = color_ganancia;
    }

    public String getGanancia() {
        return ganancia;
    }

    public void setGanancia(String ganancia) {
        this.ganancia = ganancia;
    }
}
