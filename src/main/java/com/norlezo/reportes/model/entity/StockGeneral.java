/*
 * Holds a stock row with fewer fields than Stock as a Parcelable bean: product code, title,
 * category and parent category, unit, and the stock, reserved and available amounts with their
 * colour strings. Unlike Stock, every quantity here is a String and categoria_superior_id is an
 * int. Objects are created empty or from a Parcel through CREATOR. writeToParcel and
 * readFromParcel share one fixed sequence that ends with medida.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StockGeneral implements Parcelable {


    private String codigo_producto;
    private String titulo;
    private String categoria;
    private int categoria_id;
    private String categoria_superior;
    /**
     * categoria_superior_id is an int here, so it travels through writeInt and readInt, whereas
     * Stock sends its field of the same name as a String.
     */
    private int categoria_superior_id;
    /**
     * stock is a String in this class, like stock_reservado and stock_disponible, so no field here
     * holds a numeric quantity.
     */
    private String stock;
    private String stock_reservado;
    private String stock_disponible;
    private String stock_disponible_color;
    private String stock_reservado_color;

    public StockGeneral() {
    }

    /**
     * Used by CREATOR; it reads by position, so it only accepts a Parcel written by this class's
     * writeToParcel.
     */
    public StockGeneral(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<StockGeneral> CREATOR = new Creator<StockGeneral>() {
        @Override
        public StockGeneral createFromParcel(Parcel in) {
            return new StockGeneral(in);
        }

        @Override
        public StockGeneral[] newArray(int size) {
            return new StockGeneral[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 12 values (10 strings and 2 ints), with medida last even though that field is
        // declared further down. Declaration order in the class does not matter here; what matters
        // is that readFromParcel also reads medida last.
        dest.writeString(codigo_producto);
        dest.writeString(titulo);
        dest.writeString(categoria);
        dest.writeInt(categoria_id);
        dest.writeString(categoria_superior);
        dest.writeInt(categoria_superior_id);
        dest.writeString(stock);
        dest.writeString(stock_reservado);
        dest.writeString(stock_disponible);
        dest.writeString(stock_disponible_color);
        dest.writeString(stock_reservado_color);
        dest.writeString(medida);
    }

    /**
     * Mirrors writeToParcel one value at a time. Inserting or dropping a value in only one of the
     * two methods shifts every later field; for example, if the read of codigo_producto were
     * removed, titulo would receive categoria's text.
     */
    private void readFromParcel(Parcel in) {
        codigo_producto = in.readString();
        titulo = in.readString();
        categoria = in.readString();
        categoria_id = in.readInt();
        categoria_superior = in.readString();
        categoria_superior_id = in.readInt();
        stock = in.readString();
        stock_reservado = in.readString();
        stock_disponible = in.readString();
        stock_disponible_color = in.readString();
        stock_reservado_color = in.readString();
        medida = in.readString();
    }


    public String getCodigo_producto() {
        return codigo_producto;
    }

    public void setCodigo_producto(String codigo_producto) {
        this.codigo_producto = codigo_producto;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public int getCategoria_id() {
        return categoria_id;
    }

    public void setCategoria_id(int categoria_id) {
        this.categoria_id = categoria_id;
    }

    public String getCategoria_superior() {
        return categoria_superior;
    }

    public void setCategoria_superior(String categoria_superior) {
        this.categoria_superior = categoria_superior;
    }

    public int getCategoria_superior_id() {
        return categoria_superior_id;
    }

    public void setCategoria_superior_id(int categoria_superior_id) {
        this.categoria_superior_id = categoria_superior_id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStock_reservado() {
        return stock_reservado;
    }

    public void setStock_reservado(String stock_reservado) {
        this.stock_reservado = stock_reservado;
    }

    public String getStock_disponible() {
        return stock_disponible;
    }

    public void setStock_disponible(String stock_disponible) {
        this.stock_disponible = stock_disponible;
    }

    public String getStock_disponible_color() {
        return stock_disponible_color;
    }

    public void setStock_disponible_color(String stock_disponible_color) {
        this.stock_disponible_color = stock_disponible_color;
    }

    public String getStock_reservado_color() {
        return stock_reservado_color;
    }

    public void setStock_reservado_color(String stock_reservado_color) {
        this.stock_reservado_color = stock_reservado_color;
    }


    /**
     * medida sits below the accessors but is an ordinary instance field, sent as the final value
     * of the parcel.
     */
    private String medida;

    public String getMedida() {
        return medida;
    }

    public void setMedida(String medida) {
        this.medida = medida;
    }

}
