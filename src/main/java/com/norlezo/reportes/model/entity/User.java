/*
 * Holds a user's account data as a Parcelable bean: ids, an error string, credentials, name,
 * contact details, last login and last action as strings, four int role flags, an image reference
 * and a default expense value. The fields are public and also have getters and setters, so callers
 * may use either. The two-argument constructor fills only usuario and password. The Parcel path
 * runs through CREATOR to readFromParcel, which must read in the same order that writeToParcel
 * writes.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    /**
     * Every field is public, so assignments can bypass the setters; nothing in the class checks or
     * derives values.
     */
    public String id;
    public String error;
    public String usuario;
    public String password;
    public String nombre;
    public String email;
    public String email_externo;
    public String telefono;
    public String last_login;
    public String last_action;
    /**
     * vendedor, admin, deposito and contable are the only ints, written with writeInt between
     * last_action and imagen; all other fields are Strings.
     */
    public int vendedor;
    public int admin;
    public int deposito;
    public int contable;
    public String imagen;
    public String gasto_default;

    public User() {

    }

    /**
     * Sets only usuario and password; all other Strings stay null and the four int flags stay 0.
     */
    public User(String usuario, String password) {
        this.usuario = usuario;
        this.password = password;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public User(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Reads 16 values by position: 10 strings, then the four int flags, then imagen and
     * gasto_default. The sequence must match writeToParcel exactly, or every later field is
     * shifted onto the wrong value.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        error = in.readString();
        usuario = in.readString();
        password = in.readString();
        nombre = in.readString();
        email = in.readString();
        email_externo = in.readString();
        telefono = in.readString();
        last_login = in.readString();
        last_action = in.readString();
        vendedor = in.readInt();
        admin = in.readInt();
        deposito = in.readInt();
        contable = in.readInt();
        imagen = in.readString();
        gasto_default = in.readString();

    }

    /**
     * Writes the same 16 values in the order readFromParcel expects; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(error);
        dest.writeString(usuario);
        dest.writeString(password);
        dest.writeString(nombre);
        dest.writeString(email);
        dest.writeString(email_externo);
        dest.writeString(telefono);
        dest.writeString(last_login);
        dest.writeString(last_action);
        dest.writeInt(vendedor);
        dest.writeInt(admin);
        dest.writeInt(deposito);
        dest.writeInt(contable);
        dest.writeString(imagen);
        dest.writeString(gasto_default);

    }

    /**
     * gasto_default's accessors come first in the class, but its parcel position is last.
     */
    public String getGasto_default() {
        return gasto_default;
    }

    public void setGasto_default(String gasto_default) {
        this.gasto_default = gasto_default;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail_externo() {
        return email_externo;
    }

    public void setEmail_externo(String email_externo) {
        this.email_externo = email_externo;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getLast_login() {
        return last_login;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public String getLast_action() {
        return last_action;
    }

    public void setLast_action(String last_action) {
        this.last_action = last_action;
    }

    public int getVendedor() {
        return vendedor;
    }

    public void setVendedor(int vendedor) {
        this.vendedor = vendedor;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getDeposito() {
        return deposito;
    }

    public void setDeposito(int deposito) {
        this.deposito = deposito;
    }

    public int getContable() {
        return contable;
    }

    public void setContable(int contable) {
        this.contable = contable;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }
}
