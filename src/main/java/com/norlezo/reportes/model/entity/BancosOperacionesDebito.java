package com.norlezo.reportes.model.entity;

/**
 * Element of the config list bancos_operaciones_debito. The app reads no field of it, so none is declared; Gson
 * skips the keys the server sends.
 */
public class BancosOperacionesDebito {
}
