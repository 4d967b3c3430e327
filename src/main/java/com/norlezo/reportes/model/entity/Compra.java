/*
 * Holds a record of twenty-two string fields and lets Android carry it between components as a
 * Parcel. writeToParcel flattens the fields one string at a time, and the Parcel constructor calls
 * readFromParcel, which pulls them back in the same sequence. CREATOR is the entry point the
 * platform uses to rebuild an instance from a Parcel. Alternatively, the no-argument constructor
 * plus the setters let callers fill a record field by field. Every value, including amount-like
 * ones such as neto, iva and total, stays a string, so no parsing or arithmetic happens here.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Compra implements Parcelable {

    /**
     * Each field is a String that may be null. The order in which the fields are declared has no
     * effect; only the order used in writeToParcel and readFromParcel matters.
     */
    private String cajaId;
    private String id;
    private String empresa;
    private String fecha;
    private String cuit;
    private String nombre;
    private String descripcion;
    private String tipo_comprobante;
    private String punto_venta;
    private String numero_comprobante;
    private String neto;
    private String iva;
    private String iva2;
    private String iibb;
    private String no_gravado;
    private String total;
    private String fecha_alta;
    private String usuario;
    private String pdf;
    private String gasto_codigo;
    private String gasto_tipo;
    private String gasto_usuario;

    /**
     * Rebuilds a record from a Parcel positioned at the start of the data that writeToParcel
     * produced. CREATOR.createFromParcel reaches the record through this constructor.
     */
    public Compra(Parcel _source) {
        readFromParcel(_source);
    }

    /**
     * Leaves all twenty-two fields null until setters fill them.
     */
    public Compra() {
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors, which fits because
     * only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields go out as a flat sequence with no names or tags, so readFromParcel must read them
        // in exactly this order. Moving or adding one here without the same change there shifts
        // every later value into the wrong field; swapping neto and iva, for example, would give
        // each the other's value. Null strings are written too and come back as null.
        parcel.writeString(cajaId);
        parcel.writeString(id);
        parcel.writeString(empresa);
        parcel.writeString(fecha);
        parcel.writeString(cuit);
        parcel.writeString(nombre);
        parcel.writeString(descripcion);
        parcel.writeString(tipo_comprobante);
        parcel.writeString(punto_venta);
        parcel.writeString(numero_comprobante);
        parcel.writeString(neto);
        parcel.writeString(iva);
        parcel.writeString(iva2);
        parcel.writeString(iibb);
        parcel.writeString(no_gravado);
        parcel.writeString(total);
        parcel.writeString(fecha_alta);
        parcel.writeString(usuario);
        parcel.writeString(pdf);
        parcel.writeString(gasto_codigo);
        parcel.writeString(gasto_tipo);
        parcel.writeString(gasto_usuario);
    }

    private void readFromParcel(Parcel parcel) {
        // Mirrors writeToParcel position by position: the first string read goes to cajaId and the
        // twenty-second to gasto_usuario.
        cajaId = parcel.readString();
        id = parcel.readString();
        empresa = parcel.readString();
        fecha = parcel.readString();
        cuit = parcel.readString();
        nombre = parcel.readString();
        descripcion = parcel.readString();
        tipo_comprobante = parcel.readString();
        punto_venta = parcel.readString();
        numero_comprobante = parcel.readString();
        neto = parcel.readString();
        iva = parcel.readString();
        iva2 = parcel.readString();
        iibb = parcel.readString();
        no_gravado = parcel.readString();
        total = parcel.readString();
        fecha_alta = parcel.readString();
        usuario = parcel.readString();
        pdf = parcel.readString();
        gasto_codigo = parcel.readString();
        gasto_tipo = parcel.readString();
        gasto_usuario = parcel.readString();
    }

    /**
     * The platform finds this static field by name to turn a Parcel back into a Compra, so it must
     * stay public, static, final and named CREATOR.
     */
    public static final Creator<Compra> CREATOR = new Creator() {
        public Compra createFromParcel(Parcel in) {
            return new Compra(in);
        }

        // Allocates an array of the requested size whose slots are all null.
        public Compra[] newArray(int size) {
            return new Compra[size];
        }
    };

    public String getCajaId() {
        return cajaId;
    }

    public void setCajaId(String cajaId) {
        this.cajaId = cajaId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTipo_comprobante() {
        return tipo_comprobante;
    }

    public void setTipo_comprobante(String tipo_comprobante) {
        this.tipo_comprobante = tipo_comprobante;
    }

    public String getPunto_venta() {
        return punto_venta;
    }

    public void setPunto_venta(String punto_venta) {
        this.punto_venta = punto_venta;
    }

    public String getNumero_comprobante() {
        return numero_comprobante;
    }

    public void setNumero_comprobante(String numero_comprobante) {
        this.numero_comprobante = numero_comprobante;
    }

    public String getNeto() {
        return neto;
    }

    public void setNeto(String neto) {
        this.neto = neto;
    }

    public String getIva() {
        return iva;
    }

    public void setIva(String iva) {
        this.iva = iva;
    }

    /**
     * iva2 has its own parcel slot, thirteenth in order, between iva and iibb.
     */
    public String getIva2() {
        return iva2;
    }

    public void setIva2(String iva2) {
        this.iva2 = iva2;
    }

    public String getIibb() {
        return iibb;
    }

    public void setIibb(String iibb) {
        this.iibb = iibb;
    }

    public String getNo_gravado() {
        return no_gravado;
    }

    public void setNo_gravado(String no_gravado) {
        this.no_gravado = no_gravado;
    }

    /**
     * total is stored exactly as given; nothing here checks it against the other amount fields.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFecha_alta() {
        return fecha_alta;
    }

    public void setFecha_alta(String fecha_alta) {
        this.fecha_alta = fecha_alta;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getGasto_codigo() {
        return gasto_codigo;
    }

    public void setGasto_codigo(String gasto_codigo) {
        this.gasto_codigo = gasto_codigo;
    }

    public String getGasto_tipo() {
        return gasto_tipo;
    }

    public void setGasto_tipo(String gasto_tipo) {
        this.gasto_tipo = gasto_tipo;
    }

    public String getGasto_usuario() {
        return gasto_usuario;
    }

    public void setGasto_usuario(String gasto_usuario) {
        this.gasto_usuario = gasto_usuario;
    }

    /**
     * descripcion is the seventh value in the parcel order, even though its accessors sit at the
     * end of the class.
     */
    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
