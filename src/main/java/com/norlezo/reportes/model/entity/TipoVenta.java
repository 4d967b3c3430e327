package com.norlezo.reportes.model.entity;

/**
 * Element of the config lists tipo_ventas, producto_tipo_venta, compras_usuarios,
 * compras_usuarios_deposito, stock_listado and recibos_lugares. The app reads no field of it, so
 * none is declared; Gson skips the keys the server sends.
 */
public class TipoVenta {
}
