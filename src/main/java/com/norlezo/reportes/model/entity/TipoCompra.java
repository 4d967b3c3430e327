package com.norlezo.reportes.model.entity;

/**
 * Element of the config list tipo_compras. The app reads no field of it, so none is declared; Gson
 * skips the keys the server sends.
 */
public class TipoCompra {
}
