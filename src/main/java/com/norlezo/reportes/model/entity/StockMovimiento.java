/*
 * Describes one stock change as thirteen Strings. Only pedidoCategoria and pedidoDescripcion have
 * setters, so they are the only fields code can change after construction. All thirteen, including
 * those two, are parcelled, so values assigned with the setters survive a trip through a Bundle.
 * writeToParcel and readFromParcel share one fixed order that ends with those two fields.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stock movement of a product: date, movement type, user, the order with its client and seller,
 * and the stock before, after and now (Strings, in the product's measure). pedidoCategoria and
 * pedidoDescripcion are filled by StockMovimientoActivity from the stock item shown.
 */
public class StockMovimiento implements Parcelable {

    private String fecha;
    private String tipo_movimiento;
    private String usuario;
    private String codigo_producto;
    private String pedido_id;
    private String cliente;
    private String vendedor;
    private String anterior;
    private String nuevo;
    private String stock;
    private String medida;
    private String pedidoCategoria;
    private String pedidoDescripcion;

    /**
     * Every field starts null. Apart from parcelling, the two setters are the only way this class
     * changes a field.
     */
    public StockMovimiento() {
    }

    /**
     * CREATOR uses this constructor, and readFromParcel holds the read order.
     */
    public StockMovimiento(Parcel in) {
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
        // anterior, nuevo and stock sit in adjacent slots of the same type. Swapping any of them
        // between writer and reader would go unnoticed; a movement from 10 to 7 would read back as
        // 7 to 10.
        dest.writeString(fecha);
        dest.writeString(tipo_movimiento);
        dest.writeString(usuario);
        dest.writeString(codigo_producto);
        dest.writeString(pedido_id);
        dest.writeString(cliente);
        dest.writeString(vendedor);
        dest.writeString(anterior);
        dest.writeString(nuevo);
        dest.writeString(stock);
        dest.writeString(medida);
        // The two fields set later are written last. If they were never set, they round-trip as
        // null.
        dest.writeString(pedidoCategoria);
        dest.writeString(pedidoDescripcion);
    }

    /**
     * Reads the thirteen strings in writeToParcel's order, so the setter-filled fields are
     * restored last.
     */
    private void readFromParcel(Parcel in) {
        fecha = in.readString();
        tipo_movimiento = in.readString();
        usuario = in.readString();
        codigo_producto = in.readString();
        pedido_id = in.readString();
        cliente = in.readString();
        vendedor = in.readString();
        anterior = in.readString();
        nuevo = in.readString();
        stock = in.readString();
        medida = in.readString();
        pedidoCategoria = in.readString();
        pedidoDescripcion = in.readString();
    }

    /**
     * Android finds this factory by the name CREATOR when it rebuilds movements from a Parcel.
     */
    public static final Parcelable.Creator<StockMovimiento> CREATOR = new Parcelable.Creator<StockMovimiento>() {

        @Override
        public StockMovimiento createFromParcel(Parcel source) {
            return new StockMovimiento(source);
        }

        @Override
        public StockMovimiento[] newArray(int size) {
            return new StockMovimiento[size];
        }
    };

    public String getFecha() {
        return fecha;
    }

    public String getTipo_movimiento() {
        return tipo_movimiento;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getCodigo_producto() {
        return codigo_producto;
    }

    public String getPedido_id() {
        return pedido_id;
    }

    public String getCliente() {
        return cliente;
    }

    public String getVendedor() {
        return vendedor;
    }

    public String getAnterior() {
        return anterior;
    }

    public String getNuevo() {
        return nuevo;
    }

    public String getStock() {
        return stock;
    }

    public String getMedida() {
        return medida;
    }

    public String getPedidoCategoria() {
        return pedidoCategoria;
    }

    /**
     * Stores the value without checks, so passing null clears it.
     */
    public void setPedidoCategoria(String pedidoCategoria) {
        this.pedidoCategoria = pedidoCategoria;
    }

    public String getPedidoDescripcion() {
        return pedidoDescripcion;
    }

    public void setPedidoDescripcion(String pedidoDescripcion) {
        this.pedidoDescripcion = pedidoDescripcion;
    }
}
