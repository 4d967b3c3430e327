/*
 * Holds one stock row for a product as a plain bean that Android can pass between components as a
 * Parcelable: codes, title, category and parent category, unit, quantity, reserved and available
 * amounts with their colour strings, minimum, order amount, active flag and display strings.
 * Instances are built empty, from a code and a quantity, from a title alone, or from a Parcel. The
 * Parcel path runs through CREATOR to the Parcel constructor, which calls readFromParcel.
 * writeToParcel and readFromParcel share one fixed field sequence, so the two must always change
 * together.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Stock implements Parcelable {

    /**
     * id is the only long field; it is written first with writeLong and read first with readLong,
     * so it anchors the start of the parcel layout.
     */
    private long id;
    private String codigo_producto;
    private String codigo_unico;
    private String titulo;
    private String categoria;
    /**
     * categoria_id is an int while categoria_superior_id is a String, so the two ids go through
     * writeInt and writeString respectively and cannot swap types without changing both parcel
     * methods.
     */
    private int categoria_id;
    private String categoria_superior;
    private String categoria_superior_id;
    private String medida;
    /**
     * stock is an int, but stock_reservado and stock_disponible are Strings, so any arithmetic
     * across them needs the caller to parse the text first.
     */
    private int stock;
    private String stock_reservado;
    private String stock_disponible;
    private String stock_disponible_color;
    private String stock_reservado_color;
    private int minimo;
    private int pedir;
    private int activo;
    private String semaforo;
    private String sin_stock;
    private String cuadro_codigo;
    private String cuadro_titulo;
    private String background;

    public Stock() {
    }
    /**
     * Fills only codigo_unico and stock; every other reference field stays null and every other
     * numeric field stays 0, and those defaults are what writeToParcel will send.
     */
    public Stock(String codigo_unico, int stock) {
        this.codigo_unico = codigo_unico;
        this.stock = stock;
    }

    /**
     * Fills only titulo, leaving stock at 0 and both codes null.
     */
    public Stock(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Used by CREATOR; the Parcel must come from this class's writeToParcel, because
     * readFromParcel reads by position with no field tags.
     */
    public Stock(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android looks this static field up by the name CREATOR to rebuild Stock objects and arrays
     * from a Parcel.
     */
    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return new Stock(in);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 22 values in a fixed order (one long, 5 ints and 16 strings), ignoring flags.
        // Each write must match the read at the same position in readFromParcel; for example, a
        // new writeInt placed after categoria would be read back as categoria_id, and every later
        // field would then be read from its neighbour's slot.
        dest.writeLong(id);
        dest.writeString(codigo_producto);
        dest.writeString(codigo_unico);
        dest.writeString(titulo);
        dest.writeString(categoria);
        dest.writeInt(categoria_id);
        dest.writeString(categoria_superior);
        dest.writeString(categoria_superior_id);
        dest.writeString(medida);
        dest.writeInt(stock);
        dest.writeString(stock_reservado);
        dest.writeString(stock_disponible);
        dest.writeString(stock_disponible_color);
        dest.writeString(stock_reservado_color);
        dest.writeInt(minimo);
        dest.writeInt(pedir);
        dest.writeInt(activo);
        dest.writeString(semaforo);
        dest.writeString(sin_stock);
        dest.writeString(cuadro_codigo);
        dest.writeString(cuadro_titulo);
        dest.writeString(background);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; a null String written
     * by writeString comes back as null from readString.
     */
    private void readFromParcel(Parcel in) {
        id = in.readLong();
        codigo_producto = in.readString();
        codigo_unico = in.readString();
        titulo = in.readString();
        categoria = in.readString();
        categoria_id = in.readInt();
        categoria_superior = in.readString();
        categoria_superior_id = in.readString();
        medida = in.readString();
        stock = in.readInt();
        stock_reservado = in.readString();
        stock_disponible = in.readString();
        stock_disponible_color = in.readString();
        stock_reservado_color = in.readString();
        minimo = in.readInt();
        pedir = in.readInt();
        activo = in.readInt();
        semaforo = in.readString();
        sin_stock = in.readString();
        cuadro_codigo = in.readString();
        cuadro_titulo = in.readString();
        background = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCodigo_producto() {
        return codigo_producto;
    }

    public void setCodigo_producto(String codigo_producto) {
        this.codigo_producto = codigo_producto;
    }

    public String getCodigo_unico() {
        return codigo_unico;
    }

    public void setCodigo_unico(String codigo_unico) {
        this.codigo_unico = codigo_unico;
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

    public String getCategoria_superior_id() {
        return categoria_superior_id;
    }

    public void setCategoria_superior_id(String categoria_superior_id) {
        this.categoria_superior_id = categoria_superior_id;
    }

    public String getMedida() {
        return medida;
    }

    public void setMedida(String medida) {
        this.medida = medida;
    }

    /**
     * Returns the int quantity; a Stock built with the title-only or no-arg constructor reports 0
     * here.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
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

    public int getMinimo() {
        return minimo;
    }

    public void setMinimo(int minimo) {
        this.minimo = minimo;
    }

    public int getPedir() {
        return pedir;
    }

    public void setPedir(int pedir) {
        this.pedir = pedir;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public String getSemaforo() {
        return semaforo;
    }

    public void setSemaforo(String semaforo) {
        this.semaforo = semaforo;
    }

    public String getSin_stock() {
        return sin_stock;
    }

    public void setSin_stock(String sin_stock) {
        this.sin_stock = sin_stock;
    }

    public String getCuadro_codigo() {
        return cuadro_codigo;
    }

    public void setCuadro_codigo(String cuadro_codigo) {
        this.cuadro_codigo = cuadro_codigo;
    }

    public String getCuadro_titulo() {
        return cuadro_titulo;
    }

    public void setCuadro_titulo(String cuadro_titulo) {
        this.cuadro_titulo = cuadro_titulo;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
