package com.norlezo.reportes.model.entity;

/**
 * Element of the config lists stock_cuadro_codigos and stock_cuadro_categorias. The app reads no
 * field of it, so none is declared; Gson skips the keys the server sends.
 */
public class TipoStockCuadro {
}
