package com.norlezo.reportes.model.entity;

/**
 * Sales of one month (periodo yyyy-mm) in USD for the home graph; monto is a String with a dot as
 * decimal separator.
 */
public class VentasMensual {

    private String periodo;
    private String monto;

    public VentasMensual() {
    }

    /**
     * Only the period is set, so monto stays null. The home graph adds two of these with an empty
     * period as blank bars at the ends of the axis.
     */
    public VentasMensual(String periodo) {
        this.periodo = periodo;
    }

    public String getPeriodo() {
        return periodo;
    }

    public String getMonto() {
        return monto;
    }
}
