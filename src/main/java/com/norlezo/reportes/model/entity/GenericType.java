package com.norlezo.reportes.model.entity;

/**
 * Element of several config lists (gastos_codigos, gastos_tipos, tipo_importaciones,
 * importaciones_estados and the tipo_documentos_* lists). The app reads no field of it, so none is
 * declared; Gson skips the keys the server sends.
 */
public class GenericType {
}
