/*
 * Holds one invoicing company and its list of detail rows, and implements both Parcelable and
 * Serializable. writeToParcel and readFromParcel handle the three strings first and the list last,
 * in the same order. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.norlezo.reportes.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class InvoicingCompany implements Parcelable,Serializable {


        private String empresa;
        private String empresa_cuit;
        private String empresa_nombre_corto;
        private List<DetalleInvoicingCompany> detalle;

        /**
         * This is the only declared constructor, so every instance is built from a Parcel.
         */
        public InvoicingCompany(Parcel in) {
            readFromParcel(in);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(empresa);
            dest.writeString(empresa_cuit);
            dest.writeString(empresa_nombre_corto);
            // writeList records each element together with its type so that readArrayList can
            // rebuild it. An element of a type the Parcel cannot write makes this call throw.
            dest.writeList(detalle);
        }

        private void readFromParcel(Parcel in){
            empresa = in.readString();
            empresa_cuit = in.readString();
            empresa_nombre_corto = in.readString();
            // The DetalleInvoicingCompany class loader lets the Parcel resolve the element classes
            // that writeList recorded. The result is an ArrayList assigned to the List field.
            detalle = in.readArrayList(DetalleInvoicingCompany.class.getClassLoader());
        }

        public static final Parcelable.Creator<InvoicingCompany> CREATOR= new Parcelable.Creator<InvoicingCompany>() {
            @Override
            public InvoicingCompany createFromParcel(Parcel in) {
                return new InvoicingCompany(in);
            }

            @Override
            public InvoicingCompany[] newArray(int size) {
                return new InvoicingCompany[size];
            }
        };

        public String getEmpresa() {
            return empresa;
        }

        public void setEmpresa(String empresa) {
            this.empresa = empresa;
        }

        public String getEmpresa_cuit() {
            return empresa_cuit;
        }

        public void setEmpresa_cuit(String empresa_cuit) {
            this.empresa_cuit = empresa_cuit;
        }

        public String getEmpresa_nombre_corto() {
            return empresa_nombre_corto;
        }

        public void setEmpresa_nombre_corto(String empresa_nombre_corto) {
            this.empresa_nombre_corto = empresa_nombre_corto;
        }

        public List<DetalleInvoicingCompany> getDetalle() {
            return detalle;
        }

        public void setDetalle(List<DetalleInvoicingCompany> detalle) {
            this.detalle = detalle;
        }
    }
