/*
 * Android Parcelable record for one receipt, holding a long id plus twenty-one string fields.
 * writeToParcel and readFromParcel walk the fields in the same fixed order, and CREATOR calls the
 * Parcel constructor, so a Recibo written into a Bundle or Intent comes back field for field.
 * Amounts, dates and every id except id travel as text and are never parsed or validated here.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Recibo implements Parcelable {
    private long id;
    private String anio;
    private String numero;
    private String fecha;
    private String lugar;
    private String usuario;
    private String cliente;
    private String cliente_cuit;
    private String cliente_nombre;
    private String representante_nombre;
    private String usuario_nombre;
    private String representante_dni;
    /**
     * Monto pagado en efectivo
     */
    private String efectivo;
    /**
     * Monto pagado en dolares
     */
    private String dolares;
    /**
     * The cheque amount and the cheque list are separate strings. Nothing here checks that the
     * amount matches the list, or that total equals efectivo plus dolares plus cheques.
     */
    private String cheques_monto;
    private String total;
    private String cheques_listado;
    private String pedido_id;
    private String pdf;
    private String vendedor;
    private String vendedor_nombre;
    private String comprobante;

    /**
     * Leaves id at 0 and every string null, for code that fills the fields through setters.
     */
    public Recibo() {
    }

    /**
     * Rebuilds the object from a Parcel. The Parcel must be positioned at data written by
     * writeToParcel, or values land in the wrong fields.
     */
    public Recibo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Sets only id; every other field stays null until a setter runs.
     */
    public Recibo(long id) {
        this.id = id;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel carries no special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(anio);
        dest.writeString(numero);
        dest.writeString(fecha);
        dest.writeString(lugar);
        dest.writeString(usuario);
        dest.writeString(cliente);
        dest.writeString(cliente_cuit);
        dest.writeString(cliente_nombre);
        dest.writeString(representante_nombre);
        dest.writeString(usuario_nombre);
        dest.writeString(representante_dni);
        dest.writeString(efectivo);
        dest.writeString(dolares);
        dest.writeString(cheques_monto);
        dest.writeString(total);
        dest.writeString(cheques_listado);
        dest.writeString(pedido_id);
        dest.writeString(pdf);
        dest.writeString(vendedor);
        dest.writeString(vendedor_nombre);
        dest.writeString(comprobante);
    }

    /**
     * Android finds this factory by the public static final name CREATOR when unparcelling.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<Recibo> CREATOR = new Creator<Recibo>() {
        @Override
        public Recibo createFromParcel(Parcel in) {
            return new Recibo(in);
        }

        @Override
        public Recibo[] newArray(int size) {
            return new Recibo[size];
        }
    };

    /**
     * Must mirror writeToParcel exactly: readLong for id, then one readString per string field in
     * the same sequence. A null string written on the other side reads back as null.
     */
    private void readFromParcel(Parcel in){
        id = in.readLong();
        anio = in.readString();
        numero = in.readString();
        fecha = in.readString();
        lugar = in.readString();
        usuario = in.readString();
        cliente = in.readString();
        cliente_cuit = in.readString();
        cliente_nombre = in.readString();
        representante_nombre = in.readString();
        usuario_nombre = in.readString();
        representante_dni = in.readString();
        efectivo = in.readString();
        dolares = in.readString();
        cheques_monto = in.readString();
        total = in.readString();
        cheques_listado = in.readString();
        pedido_id = in.readString();
        pdf = in.readString();
        vendedor = in.readString();
        vendedor_nombre = in.readString();
        comprobante = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getCliente_cuit() {
        return cliente_cuit;
    }

    public void setCliente_cuit(String cliente_cuit) {
        this.cliente_cuit = cliente_cuit;
    }

    public String getCliente_nombre() {
        return cliente_nombre;
    }

    public void setCliente_nombre(String cliente_nombre) {
        this.cliente_nombre = cliente_nombre;
    }

    public String getRepresentante_nombre() {
        return representante_nombre;
    }

    public void setRepresentante_nombre(String representante_nombre) {
        this.representante_nombre = representante_nombre;
    }

    public String getRepresentante_dni() {
        return representante_dni;
    }

    public void setRepresentante_dni(String representante_dni) {
        this.representante_dni = representante_dni;
    }

    public String getEfectivo() {
        return efectivo;
    }

    public void setEfectivo(String efectivo) {
        this.efectivo = efectivo;
    }

    public String getDolares() {
        return dolares;
    }

    public void setDolares(String dolares) {
        this.dolares = dolares;
    }

    public String getCheques_monto() {
        return cheques_monto;
    }

    public void setCheques_monto(String cheques_monto) {
        this.cheques_monto = cheques_monto;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCheques_listado() {
        return cheques_listado;
    }

    public void setCheques_listado(String cheques_listado) {
        this.cheques_listado = cheques_listado;
    }

    public String getPedido_id() {
        return pedido_id;
    }

    public void setPedido_id(String pedido_id) {
        this.pedido_id = pedido_id;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getVendedor_nombre() {
        return vendedor_nombre;
    }

    public void setVendedor_nombre(String vendedor_nombre) {
        this.vendedor_nombre = vendedor_nombre;
    }

    public String getComprobante() {
        return comprobante;
    }

    public void setComprobante(String comprobante) {
        this.comprobante = comprobante;
    }

    /**
     * Accessors do not follow field order. cliente's pair sits at the end here, but its position
     * in the parcel is fixed only by writeToParcel and readFromParcel.
     */
    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getUsuario_nombre() {
        return usuario_nombre;
    }

    public void setUsuario_nombre(String usuario_nombre) {
        this.usuario_nombre = usuario_nombre;
    }
}
