/*
 * Holds one row of eighteen string fields plus a list of Producto entries, and moves it between
 * Android components as a Parcel. writeToParcel emits the ten leading strings, then the list, then
 * the remaining eight strings. readFromParcel, called from the Parcel constructor that CREATOR
 * uses, consumes them in exactly that order. Every value other than the list is a string, so
 * nothing is computed here.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DetalleGanancia implements Parcelable {

    /**
     * Blank lines group the fields, but the parcel order, not the declaration order, decides where
     * each value lands.
     */
    private  String id;
    private String cliente;
    private String vendedor;
    private String precio_total;
    private String costo_total;
    private String comision_porcentaje;
    private String comision_monto;
    private String ganancia_real;

    private String ganancia_sin_comision;
    private String porcentaje_sin_comision;

    /**
     * Set only through setProductos or by unparceling. readFromParcel yields a new ArrayList, or
     * null when null was written.
     */
    private List<Producto> productos;

    private String color;
    private String ganancia_con_vendedor;
    private String porcentaje_sin_vendedor;
    private String porcentaje_con_vendedor;
    private String medida;

    private String muestra;
    private String devolucion;
    private String moneda;

    /**
     * This is the only constructor in the class, so shown code creates instances only from a
     * Parcel.
     */
    public DetalleGanancia(Parcel _source) {
        readFromParcel(_source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is fixed: id through porcentaje_sin_comision, then the productos list, then
        // color through moneda. readFromParcel relies on it position by position; if muestra and
        // devolucion were swapped here but not there, each would receive the other's value.
        parcel.writeString(id);
        parcel.writeString(cliente);
        parcel.writeString(vendedor);
        parcel.writeString(precio_total);
        parcel.writeString(costo_total);
        parcel.writeString(comision_porcentaje);
        parcel.writeString(comision_monto);
        parcel.writeString(ganancia_real);
        parcel.writeString(ganancia_sin_comision);
        parcel.writeString(porcentaje_sin_comision);
        // The list sits mid-stream, so the eight strings after it are read correctly only when
        // readArrayList consumes exactly what writeList produced. Each element must be a type that
        // Parcel.writeValue accepts.
        parcel.writeList(productos);
        parcel.writeString(color);
        parcel.writeString(ganancia_con_vendedor);
        parcel.writeString(porcentaje_sin_vendedor);
        parcel.writeString(porcentaje_con_vendedor);
        parcel.writeString(medida);
        parcel.writeString(muestra);
        parcel.writeString(devolucion);
        parcel.writeString(moneda);
    }

    private void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        cliente = parcel.readString();
        vendedor = parcel.readString();
        precio_total = parcel.readString();
        costo_total = parcel.readString();
        comision_porcentaje = parcel.readString();
        comision_monto = parcel.readString();
        ganancia_real = parcel.readString();
        ganancia_sin_comision = parcel.readString();
        porcentaje_sin_comision = parcel.readString();
        // Producto's class loader lets the Parcel locate the element type when it rebuilds each
        // entry.
        productos = parcel.readArrayList(Producto.class.getClassLoader());
        color = parcel.readString();
        ganancia_con_vendedor = parcel.readString();
        porcentaje_sin_vendedor = parcel.readString();
        porcentaje_con_vendedor = parcel.readString();
        medida = parcel.readString();
        muestra = parcel.readString();
        devolucion = parcel.readString();
        moneda = parcel.readString();
    }

    /**
     * The platform reads this public static field by name; newArray returns a null-filled array of
     * the given size.
     */
    public static final Creator<DetalleGanancia> CREATOR = new Creator() {
        public DetalleGanancia createFromParcel(Parcel in) {
            return new DetalleGanancia(in);
        }

        public DetalleGanancia[] newArray(int size) {
            return new DetalleGanancia[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getPrecio_total() {
        return precio_total;
    }

    public void setPrecio_total(String precio_total) {
        this.precio_total = precio_total;
    }

    public String getCosto_total() {
        return costo_total;
    }

    public void setCosto_total(String costo_total) {
        this.costo_total = costo_total;
    }

    public String getComision_porcentaje() {
        return comision_porcentaje;
    }

    public void setComision_porcentaje(String comision_porcentaje) {
        this.comision_porcentaje = comision_porcentaje;
    }

    public String getComision_monto() {
        return comision_monto;
    }

    public void setComision_monto(String comision_monto) {
        this.comision_monto = comision_monto;
    }

    public String getGanancia_real() {
        return ganancia_real;
    }

    public void setGanancia_real(String ganancia_real) {
        this.ganancia_real = ganancia_real;
    }

    public String getGanancia_sin_comision() {
        return ganancia_sin_comision;
    }

    public void setGanancia_sin_comision(String ganancia_sin_comision) {
        this.ganancia_sin_comision = ganancia_sin_comision;
    }

    public String getPorcentaje_sin_comision() {
        return porcentaje_sin_comision;
    }

    public void setPorcentaje_sin_comision(String porcentaje_sin_comision) {
        this.porcentaje_sin_comision = porcentaje_sin_comision;
    }

    public List<Producto> getProductos() {
        return productos;
    }

    /**
     * Stores the given list reference as is, without copying it.
     */
    public void setProductos(List<Producto> productos) {
        this.productos = productos;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGanancia_con_vendedor() {
        return ganancia_con_vendedor;
    }

    public void setGanancia_con_vendedor(String ganancia_con_vendedor) {
        this.ganancia_con_vendedor = ganancia_con_vendedor;
    }

    public String getPorcentaje_sin_vendedor() {
        return porcentaje_sin_vendedor;
    }

    public void setPorcentaje_sin_vendedor(String porcentaje_sin_vendedor) {
        this.porcentaje_sin_vendedor = porcentaje_sin_vendedor;
    }

    public String getPorcentaje_con_vendedor() {
        return porcentaje_con_vendedor;
    }

    public void setPorcentaje_con_vendedor(String porcentaje_con_vendedor) {
        this.porcentaje_con_vendedor = porcentaje_con_vendedor;
    }

    public String getMedida() {
        return medida;
    }

    public void setMedida(String medida) {
        this.medida = medida;
    }

    public String getMuestra() {
        return muestra;
    }

    public void setMuestra(String muestra) {
        this.muestra = muestra;
    }

    public String getDevolucion() {
        return devolucion;
    }

    public void setDevolucion(String devolucion) {
        this.devolucion = devolucion;
    }

    public String getMoneda() {
        return moneda;
    }

    /**
     * moneda is the last value in the parcel, so a new field must be appended after it in both
     * writeToParcel and readFromParcel.
     */
    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }
}
