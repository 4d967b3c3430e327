/*
 * Serves six report paths by reading orders, lines, products, sellers, clients and payments from
 * the request's JSON database. For the three earnings reports, the code first picks orders and
 * sums their qualifying lines into one Suma per order. Each report then drops rows outside the
 * amount or gain bounds and adds every remaining row into the totals. Only after that does it sort
 * and cut the requested page, so the totals always cover all matching rows. The pending-payment
 * paths recompute each order's debt from its lines and its payments on every use, through deuda.
 */
package reportsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToDoubleFunction;

/**
 * Earnings and pending payments: ganancia_pedido_productos (DetalleGananciaResponse),
 * ganancias_productos (GananciaProductoResponse), ganancias_productos_pedidos
 * (GananciaPedidoResponse), pagos_pendientes/ (PagosPendientesResponse), pedidos_pagos_pendientes/
 * (PedidosPagosPendientesResponse) and cliente/ (ClienteByCuitResponse).
 *
 * Earnings are in USD, from the order lines: neto = quantity x price less the line discount, IVA
 * at the product's rate, cost = quantity x the line's cost (the product's when the line has none),
 * gain = neto - cost, its percentage over neto; the seller's commission is his comision_porcentaje
 * (config's when absent) of neto, and the gain "con vendedor" is the gain less it.
 */
final class EarningsPaths {

    private EarningsPaths() {
    }

    static void register() {
        ReportsServer.register("ganancia_pedido_productos", true, EarningsPaths::detalle);
        ReportsServer.register("ganancias_productos", true, EarningsPaths::porProducto);
        ReportsServer.register("ganancias_productos_pedidos", true, EarningsPaths::porPedido);
        ReportsServer.register("pagos_pendientes/", true, EarningsPaths::pagosPendientes);
        ReportsServer.register("pedidos_pagos_pendientes/", true, EarningsPaths::pedidosPagosPendientes);
        ReportsServer.register("cliente/", true, EarningsPaths::cliente);
    }

    // ---------------------------------------------------------------- figures

    /** Sums of some order lines, in USD. */
    private static final class Suma {
        double cantidad, neto, iva, costo, comision;
        final List<JsonObject[]> lineas = new ArrayList<>();

        void add(JsonObject db, JsonObject pedido, JsonObject linea) {
            JsonObject prod = producto(db, linea);
            double q = Data.num(linea, "cantidad");
            double n = q * Data.num(linea, "precio") * (1 - Data.num(linea, "descuento") / 100);
            cantidad += q;
            neto += n;
            iva += n * (prod != null && prod.has("iva") ? Data.num(prod, "iva") : 21) / 100;
            costo += q * (linea.has("costo") ? Data.num(linea, "costo") : Data.num(prod, "costo"));
            comision += n * comisionPct(db, pedido) / 100;
            lineas.add(new JsonObject[]{pedido, linea, prod});
        }

        double ganancia() {
            return neto - costo;
        }

        double porcentaje(double g) {
            return neto > 0 ? g * 100 / neto : 0;
        }
    }

    private static JsonObject producto(JsonObject db, JsonObject linea) {
        return Data.find(db, "productos", "codigo_unico", Data.str(linea, "codigo_unico"));
    }

    static double comisionPct(JsonObject db, JsonObject pedido) {
        JsonObject v = Data.find(db, "vendedores", "usuario", Data.str(pedido, "vendedor"));
        return v != null && v.has("comision_porcentaje") ? Data.num(v, "comision_porcentaje")
                : Data.num(db.getAsJsonObject("config"), "comision_porcentaje");
    }

    /** Green from 30% of gain over neto, orange from 15%, red under it. */
    static String color(double porcentaje) {
        return porcentaje >= 30 ? "#388E3C" : porcentaje >= 15 ? "#F57C00" : "#D32F2F";
    }

    /** TELAS, HERRAJES (the product category's grupo) or OTRAS. */
    private static String grupo(JsonObject db, JsonObject prod) {
        String g = Data.str(HomePaths.category(db, Data.str(prod, "categoria_id")), "grupo");
        return g == null ? "OTRAS" : g.toUpperCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- filters

    private static String lower(String s) {
        return s == null || s.isBlank() ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    /** Whether a line passes the line filters: product code, group of the order type, discontinued. */
    private static boolean lineaPasa(ReportsServer.Req req, JsonObject linea, boolean porGrupo) {
        JsonObject prod = producto(req.db, linea);
        String codigo = lower(req.param("codigo_producto"));
        String tipo = lower(req.param("tipo_pedido"));
        if (codigo != null && !(String.valueOf(Data.str(linea, "codigo_unico")) + "|"
                + Data.str(prod, "codigo_producto")).toLowerCase(Locale.ROOT).contains(codigo)) {
            return false;
        }
        if (porGrupo && tipo != null && List.of("telas", "herrajes", "verticales", "otras").contains(tipo)
                && !grupo(req.db, prod).equalsIgnoreCase(tipo)) {
            return false;
        }
        return !"0".equals(Data.str(prod, "activo")) || "1".equals(req.param("discontinuos"));
    }

    /**
     * The orders an earnings report covers: sold (not cancelled), the seller's own for a seller,
     * of the period anio/mes (this month when absent; any period when pedido_id is given), and
     * narrowed by pedido_id, estado (Confirmado: confirmed; Entrega Pendiente: confirmed, not
     * delivered; Entregado; else the state itself), vendedor, cuit and tipo_pedido (telas,
     * herrajes, verticales, otras: holding a line of that group; muestras; devolución). Sample and
     * return orders count only when asked (muestras / devoluciones = "1", or that order type).
     * Each order keeps the lines of the product code (codigo_producto) and, unless discontinuos is
     * "1", of active products, and with porGrupo only those of the order type's group; it needs one
     * line passing all of them.
     */
    private static Map<JsonObject, Suma> pedidos(ReportsServer.Req req, boolean porGrupo) {
        String pedidoId = req.param("pedido_id");
        LocalDate hoy = LocalDate.now();
        int anio = req.param("anio") != null ? Integer.parseInt(req.param("anio").trim()) : hoy.getYear();
        int mes = req.param("mes") != null ? Integer.parseInt(req.param("mes").trim()) : hoy.getMonthValue();
        String estado = lower(req.param("estado"));
        String vendedor = lower(req.param("vendedor"));
        String cuit = req.param("cuit");
        String tipo = lower(req.param("tipo_pedido"));
        boolean muestras = "1".equals(req.param("muestras")) || "muestras".equals(tipo);
        boolean devoluciones = "1".equals(req.param("devoluciones")) || "devolución".equals(tipo) || "devolucion".equals(tipo);
        String me = Data.str(req.user, "usuario");

        Map<JsonObject, Suma> out = new LinkedHashMap<>();
        for (JsonObject p : Data.objects(req.db, "pedidos")) {
            LocalDate d = Data.day(Data.str(p, "fecha"));
            String est = String.valueOf(Data.str(p, "estado")).toLowerCase(Locale.ROOT);
            boolean confirmado = Data.str(p, "fecha_confirmado") != null;
            if (!Data.sold(p) || d == null
                    || (Data.onlyOwnSales(req.user) && !me.equalsIgnoreCase(Data.str(p, "vendedor")))
                    || (pedidoId != null ? !pedidoId.trim().equals(Data.str(p, "id")) : d.getYear() != anio || d.getMonthValue() != mes)
                    || (estado != null && !(estado.equals("confirmado") ? confirmado
                            : estado.equals("entrega pendiente") ? confirmado && !est.equals("entregado") : est.equals(estado)))
                    || (vendedor != null && !vendedor.equalsIgnoreCase(Data.str(p, "vendedor")))
                    || (cuit != null && !cuit.trim().equals(Data.str(p, "cuit")))
                    || ("1".equals(Data.str(p, "muestras")) && !muestras) || ("1".equals(Data.str(p, "devolucion")) && !devoluciones)
                    || ("muestras".equals(tipo) && !"1".equals(Data.str(p, "muestras")))
                    || (tipo != null && tipo.startsWith("devoluci") && !"1".equals(Data.str(p, "devolucion")))) {
                continue;
            }
            Suma s = new Suma();
            boolean pasa = false;
            for (JsonObject l : Data.objects(p, "lineas")) {
                pasa |= lineaPasa(req, l, true);
                if (lineaPasa(req, l, porGrupo)) {
                    s.add(req.db, p, l);
                }
            }
            if (pasa && !s.lineas.isEmpty()) {
                out.put(p, s);
            }
        }
        return out;
    }

    /** Whether an amount passes monto_desde / monto_hasta. */
    private static boolean enRango(ReportsServer.Req req, String desde, String hasta, double v) {
        return (req.param(desde) == null || v >= bound(req.param(desde))) && (req.param(hasta) == null || v <= bound(req.param(hasta)));
    }

    private static double bound(String s) {
        return Double.parseDouble(s.replace("%", "").replace(",", ".").trim());
    }

    /** ganancia_desde / ganancia_hasta: bounds of the gain's percentage over neto. */
    private static boolean gananciaEnRango(ReportsServer.Req req, double porcentaje) {
        return enRango(req, "ganancia_desde", "ganancia_hasta", porcentaje);
    }

    /** Sort (ganancia, monto, cantidad: largest first; else newest order first) and one page. */
    private static <T> List<T> pagina(ReportsServer.Req req, String ordenParam, List<T> rows, ToDoubleFunction<T> ganancia,
                                      ToDoubleFunction<T> monto, ToDoubleFunction<T> cantidad) {
        String orden = lower(req.param(ordenParam));
        if ("ganancia".equals(orden)) {
            rows.sort(Comparator.comparingDouble(ganancia).reversed());
        } else if ("monto".equals(orden)) {
            rows.sort(Comparator.comparingDouble(monto).reversed());
        } else if ("cantidad".equals(orden)) {
            rows.sort(Comparator.comparingDouble(cantidad).reversed());
        }
        int start = req.param("record_start") == null ? 0 : Math.max(0, Integer.parseInt(req.param("record_start")));
        int count = req.param("record_count") == null ? rows.size() : Integer.parseInt(req.param("record_count"));
        return rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + count));
    }

    private static List<JsonObject> newestFirst(Map<JsonObject, Suma> pedidos) {
        List<JsonObject> l = new ArrayList<>(pedidos.keySet());
        l.sort(Comparator.comparing((JsonObject p) -> Data.str(p, "fecha")).reversed());
        return l;
    }

    /** The error answered to a user without reportes_costos. */
    private static JsonObject sinPermiso(ReportsServer.Req req) {
        if ("1".equals(Data.str(req.user.getAsJsonObject("permisos"), "reportes_costos"))) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("error", "No tiene permiso para ver reportes de costos");
        return o;
    }

    private static String clienteNombre(JsonObject db, JsonObject pedido) {
        JsonObject c = Data.find(db, "clientes", "cuit", Data.str(pedido, "cuit"));
        return c == null ? String.valueOf(Data.str(pedido, "cuit")) : Data.str(c, "razon_social");
    }

    // ---------------------------------------------------------------- ganancia_pedido_productos

    /** DetalleGananciaResponse: one row per order with its products, the totals of all rows. */
    private static Object detalle(ReportsServer.Req req) {
        JsonObject denied = sinPermiso(req);
        if (denied != null) {
            return denied;
        }
        Map<JsonObject, Suma> pedidos = pedidos(req, false);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : newestFirst(pedidos)) {
            if (enRango(req, "monto_desde", "monto_hasta", pedidos.get(p).neto)) {
                rows.add(p);
            }
        }
        Suma total = new Suma();
        rows.forEach(p -> pedidos.get(p).lineas.forEach(l -> total.add(req.db, l[0], l[1])));
        JsonArray a = new JsonArray();
        for (JsonObject p : pagina(req, "ordenar_por", rows, p -> pedidos.get(p).ganancia(), p -> pedidos.get(p).neto,
                p -> pedidos.get(p).cantidad)) {
            Suma s = pedidos.get(p);
            double conVendedor = s.ganancia() - s.comision;
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.str(p, "id"));
            o.addProperty("cliente", clienteNombre(req.db, p));
            o.addProperty("vendedor", Data.str(p, "vendedor"));
            o.addProperty("precio_total", Data.money(s.neto));
            o.addProperty("costo_total", Data.money(s.costo));
            o.addProperty("comision_porcentaje", Data.money(comisionPct(req.db, p)));
            o.addProperty("comision_monto", Data.money(s.comision));
            o.addProperty("ganancia_real", Data.money(s.ganancia()));
            o.addProperty("ganancia_sin_comision", Data.money(s.ganancia()));
            o.addProperty("porcentaje_sin_comision", Data.money(s.porcentaje(s.ganancia())));
            o.addProperty("ganancia_con_vendedor", Data.money(conVendedor));
            o.addProperty("porcentaje_sin_vendedor", Data.money(s.porcentaje(s.ganancia())));
            o.addProperty("porcentaje_con_vendedor", Data.money(s.porcentaje(conVendedor)));
            o.addProperty("color", color(s.porcentaje(conVendedor)));
            o.addProperty("muestra", "1".equals(Data.str(p, "muestras")) ? "1" : "0");
            o.addProperty("devolucion", "1".equals(Data.str(p, "devolucion")) ? "1" : "0");
            o.addProperty("moneda", "USD");
            JsonArray productos = new JsonArray();
            for (JsonObject[] l : s.lineas) {
                Suma ls = new Suma();
                ls.add(req.db, p, l[1]);
                double lCon = ls.ganancia() - ls.comision;
                JsonObject x = new JsonObject();
                x.addProperty("codigo_unico", Data.str(l[1], "codigo_unico"));
                x.addProperty("descripcion", l[2] == null ? "" : Data.str(l[2], "descripcion"));
                x.addProperty("cantidad", Data.money(ls.cantidad));
                x.addProperty("medida", l[2] == null ? "" : Data.str(l[2], "unidad"));
                x.addProperty("precio_moneda", "USD");
                x.addProperty("subtotal", Data.money(ls.neto));
                x.addProperty("costo_real", Data.money(ls.costo));
                x.addProperty("ganancia_real", Data.money(ls.ganancia()));
                x.addProperty("ganancia_real_venta_con_comision", Data.money(lCon));
                // Percent of the sale: once the commission is paid (shown "con vendedor", as its
                // amount), and with the commission still in the gain (shown "sin vendedor").
                x.addProperty("ganancia_venta_con_comision", Data.money(ls.porcentaje(lCon)));
                x.addProperty("ganancia_venta", Data.money(ls.porcentaje(ls.ganancia())));
                x.addProperty("color", color(ls.porcentaje(lCon)));
                x.addProperty("comision_porcentaje", Data.money(comisionPct(req.db, p)));
                x.addProperty("comision_monto", Data.money(ls.comision));
                productos.add(x);
            }
            o.add("productos", productos);
            a.add(o);
        }
        double totalCon = total.ganancia() - total.comision;
        JsonObject t = new JsonObject();
        t.addProperty("venta_total", Data.money(total.neto));
        t.addProperty("costo_total", Data.money(total.costo));
        t.addProperty("comision_total", Data.money(total.comision));
        t.addProperty("porcentaje_comisiones", Data.money(total.porcentaje(total.comision)));
        t.addProperty("ganancia_sin_comision_total", Data.money(total.ganancia()));
        t.addProperty("ganancia_final_sin_comision", Data.money(total.porcentaje(total.ganancia())));
        t.addProperty("ganancia_con_comision_total", Data.money(totalCon));
        t.addProperty("ganancia_final_con_comision", Data.money(total.porcentaje(totalCon)));
        t.addProperty("color", color(total.porcentaje(totalCon)));
        t.addProperty("moneda", "USD");
        JsonObject o = new JsonObject();
        o.add("reporte", a);
        o.add("totales", t);
        o.addProperty("total_pedidos", String.valueOf(rows.size()));
        return o;
    }

    // ---------------------------------------------------------------- ganancias_productos

    /** GananciaProductoResponse: one row per order line, the totals of all rows. */
    private static Object porProducto(ReportsServer.Req req) {
        JsonObject denied = sinPermiso(req);
        if (denied != null) {
            return denied;
        }
        Map<JsonObject, Suma> pedidos = pedidos(req, true);
        List<Suma> rows = new ArrayList<>();
        for (JsonObject p : newestFirst(pedidos)) {
            for (JsonObject[] l : pedidos.get(p).lineas) {
                Suma s = new Suma();
                s.add(req.db, p, l[1]);
                if (enRango(req, "monto_desde", "monto_hasta", s.neto + s.iva)
                        && gananciaEnRango(req, s.porcentaje(s.ganancia()))) {
                    rows.add(s);
                }
            }
        }
        Suma total = new Suma();
        rows.forEach(s -> total.add(req.db, s.lineas.get(0)[0], s.lineas.get(0)[1]));
        JsonArray a = new JsonArray();
        for (Suma s : pagina(req, "orden", rows, Suma::ganancia, x -> x.neto, x -> x.cantidad)) {
            JsonObject[] l = s.lineas.get(0);
            JsonObject o = productoFigures(s);
            o.addProperty("pedido", Data.str(l[0], "id"));
            o.addProperty("producto", Data.str(l[1], "codigo_unico"));
            o.addProperty("cliente", clienteNombre(req.db, l[0]));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("reporte", a);
        o.add("total", productoFigures(total));
        o.addProperty("total_registros", String.valueOf(rows.size()));
        return o;
    }

    private static JsonObject productoFigures(Suma s) {
        JsonObject o = new JsonObject();
        o.addProperty("neto", round(s.neto));
        o.addProperty("iva", round(s.iva));
        o.addProperty("total", round(s.neto + s.iva));
        o.addProperty("costo", round(s.costo));
        o.addProperty("ganancia", round(s.ganancia()));
        o.addProperty("porcentaje", Data.money(s.porcentaje(s.ganancia())));
        o.addProperty("color_ganancia", color(s.porcentaje(s.ganancia())));
        return o;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---------------------------------------------------------------- ganancias_productos_pedidos

    /** GananciaPedidoResponse: one row per order, the totals of all rows. */
    private static Object porPedido(ReportsServer.Req req) {
        JsonObject denied = sinPermiso(req);
        if (denied != null) {
            return denied;
        }
        Map<JsonObject, Suma> pedidos = pedidos(req, false);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : newestFirst(pedidos)) {
            Suma s = pedidos.get(p);
            if (enRango(req, "monto_desde", "monto_hasta", s.neto) && gananciaEnRango(req, s.porcentaje(s.ganancia()))) {
                rows.add(p);
            }
        }
        Suma total = new Suma();
        rows.forEach(p -> pedidos.get(p).lineas.forEach(l -> total.add(req.db, l[0], l[1])));
        JsonArray a = new JsonArray();
        for (JsonObject p : pagina(req, "orden", rows, p -> pedidos.get(p).ganancia(), p -> pedidos.get(p).neto,
                p -> pedidos.get(p).cantidad)) {
            Suma s = pedidos.get(p);
            double con = s.ganancia() - s.comision;
            JsonObject o = new JsonObject();
            o.addProperty("pedido", Data.str(p, "id"));
            o.addProperty("cliente_nombre", clienteNombre(req.db, p));
            o.addProperty("cliente_cuit", Data.str(p, "cuit"));
            o.addProperty("venta_neto", round(s.neto));
            o.addProperty("venta_iva", round(s.iva));
            o.addProperty("venta_total", round(s.neto + s.iva));
            o.addProperty("costo_iva", round(s.costo * 0.21));
            o.addProperty("costo_total", round(s.costo));
            o.addProperty("vendedor_porcentaje", Data.money(comisionPct(req.db, p)));
            o.addProperty("vendedor_comision", Data.money(s.comision));
            o.addProperty("ganancia_sin_vendedor_monto", Data.money(s.ganancia()));
            o.addProperty("ganancia_con_vendedor_monto", Data.money(con));
            o.addProperty("ganancia_sin_vendedor_porcentaje", Data.money(s.porcentaje(s.ganancia())));
            o.addProperty("ganancia_con_vendedor_porcentaje", Data.money(s.porcentaje(con)));
            o.addProperty("ganancia_sin_vendedor_color", color(s.porcentaje(s.ganancia())));
            o.addProperty("ganancia_con_vendedor_color", color(s.porcentaje(con)));
            a.add(o);
        }
        double con = total.ganancia() - total.comision;
        JsonObject t = new JsonObject();
        t.addProperty("total_pedido", String.valueOf(rows.size()));
        t.addProperty("total_venta_neto", Data.money(total.neto));
        t.addProperty("total_venta_iva", Data.money(total.iva));
        t.addProperty("total_venta_total", Data.money(total.neto + total.iva));
        t.addProperty("total_costo_neto", round(total.costo));
        t.addProperty("total_costo_iva", round(total.costo * 0.21));
        t.addProperty("total_costo_total", round(total.costo));
        t.addProperty("total_vendedor_porcentaje", round(total.porcentaje(total.comision)));
        t.addProperty("total_vendedor_comision", round(total.comision));
        t.addProperty("total_ganancia_sin_vendedor_monto", round(total.ganancia()));
        t.addProperty("total_ganancia_con_vendedor_monto", round(con));
        t.addProperty("total_ganancia_sin_vendedor_porcentaje", round(total.porcentaje(total.ganancia())));
        t.addProperty("total_ganancia_con_vendedor_porcentaje", round(total.porcentaje(con)));
        t.addProperty("total_ganancia_sin_vendedor_color", color(total.porcentaje(total.ganancia())));
        t.addProperty("total_ganancia_con_vendedor_color", color(total.porcentaje(con)));
        JsonObject o = new JsonObject();
        o.add("reporte", a);
        o.add("total", t);
        o.addProperty("total_registros", String.valueOf(rows.size()));
        return o;
    }

    // ---------------------------------------------------------------- pending payments

    /** An order's total in USD with IVA, and what is left to pay after its payments (monto_usd). */
    static double[] deuda(JsonObject db, JsonObject pedido) {
        Suma s = new Suma();
        Data.objects(pedido, "lineas").forEach(l -> s.add(db, pedido, l));
        double pagado = 0;
        for (JsonObject pago : Data.objects(db, "pagos")) {
            if (Data.str(pedido, "id").equals(Data.str(pago, "pedido_id"))) {
                pagado += Data.num(pago, "monto_usd");
            }
        }
        return new double[]{s.neto + s.iva, pagado, s.neto + s.iva - pagado};
    }

    /**
     * Orders (not cancelled) with at least USD 0.01 left to pay: a seller's own (vendedor, or the
     * user when a seller), of cuit when given; oldest first, or by debt (ordenar_por "monto").
     */
    private static List<JsonObject> deudores(ReportsServer.Req req, String vendedor, String cuit) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Data.objects(req.db, "pedidos")) {
            if (Data.sold(p) && deuda(req.db, p)[2] >= 0.01
                    && (vendedor == null || vendedor.equalsIgnoreCase(Data.str(p, "vendedor")))
                    && (cuit == null || cuit.trim().equals(Data.str(p, "cuit")))) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparing((JsonObject p) -> Data.str(p, "fecha")));
        if ("monto".equalsIgnoreCase(req.param("ordenar_por"))) {
            out.sort(Comparator.comparingDouble((JsonObject p) -> deuda(req.db, p)[2]).reversed());
        }
        return out;
    }

    private static String ownSeller(ReportsServer.Req req) {
        return Data.onlyOwnSales(req.user) ? Data.str(req.user, "usuario") : null;
    }

    /** PagosPendientesResponse: per client, the orders owing and their debt in USD, largest first. */
    private static Object pagosPendientes(ReportsServer.Req req) {
        Map<String, double[]> porCliente = new LinkedHashMap<>();
        for (JsonObject p : deudores(req, ownSeller(req), null)) {
            double[] c = porCliente.computeIfAbsent(Data.str(p, "cuit"), k -> new double[2]);
            c[0]++;
            c[1] += deuda(req.db, p)[2];
        }
        List<Map.Entry<String, double[]>> rows = new ArrayList<>(porCliente.entrySet());
        rows.sort(Comparator.comparingDouble((Map.Entry<String, double[]> e) -> e.getValue()[1]).reversed());
        JsonArray a = new JsonArray();
        for (Map.Entry<String, double[]> e : rows) {
            JsonObject c = Data.find(req.db, "clientes", "cuit", e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("cuit", e.getKey());
            o.addProperty("cliente", c == null ? "" : Data.str(c, "nombre"));
            o.addProperty("razon_social", c == null ? e.getKey() : Data.str(c, "razon_social"));
            o.addProperty("pedidos", Data.qty(e.getValue()[0]));
            o.addProperty("total", Data.money(e.getValue()[1]));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("pagos_pendientes", a);
        return o;
    }

    /** PedidosPagosPendientesResponse: the orders owing, as the app's Pedido. */
    private static Object pedidosPagosPendientes(ReportsServer.Req req) {
        String vendedor = ownSeller(req) != null ? ownSeller(req) : req.param("vendedor");
        JsonArray a = new JsonArray();
        for (JsonObject p : deudores(req, vendedor, req.param("cuit"))) {
            double[] d = deuda(req.db, p);
            JsonObject c = Data.find(req.db, "clientes", "cuit", Data.str(p, "cuit"));
            JsonObject v = Data.find(req.db, "vendedores", "usuario", Data.str(p, "vendedor"));
            String entrega = String.valueOf(Data.str(p, "forma_entrega")).toUpperCase(Locale.ROOT);
            JsonObject o = new JsonObject();
            o.addProperty("id", Long.parseLong(Data.str(p, "id")));
            for (String f : new String[]{"fecha", "cuit", "vendedor", "tipo_precio", "forma_pago", "forma_entrega",
                    "cotizacion_dolar", "comentarios", "muestras", "devolucion"}) {
                o.addProperty(f, Data.str(p, f));
            }
            o.addProperty("fecha_pedido", String.valueOf(Data.str(p, "fecha")).substring(0, 10));
            o.addProperty("cliente", c == null ? "" : Data.str(c, "nombre"));
            o.addProperty("razon_social", c == null ? "" : Data.str(c, "razon_social"));
            o.addProperty("nombre_corto", c == null ? "" : Data.str(c, "nombre_corto"));
            o.addProperty("vendedor_nombre", v == null ? Data.str(p, "vendedor") : Data.str(v, "nombre"));
            o.addProperty("entrega_reparto", entrega.equals("REPARTO") ? "1" : "0");
            o.addProperty("entrega_transporte", entrega.equals("TRANSPORTE") ? "1" : "0");
            o.addProperty("entrega_retiro", entrega.equals("RETIRO") ? "1" : "0");
            o.addProperty("precio_total_usd", Data.money(d[0]));
            o.addProperty("total_usd", Data.money(d[0]));
            o.addProperty("pagos_registrados_usd", Data.money(d[1]));
            o.addProperty("pagos_pendiente", Data.money(d[2]));
            o.addProperty("pagos_pendientes_usd", Data.money(d[2]));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("pedidos_pagos_pendientes", a);
        return o;
    }

    // ---------------------------------------------------------------- cliente/

    /** ClienteByCuitResponse: the client of that CUIT (digits only compared), or no cliente. */
    private static Object cliente(ReportsServer.Req req) {
        String cuit = req.param("cuit") == null ? "" : req.param("cuit").replaceAll("\\D", "");
        JsonObject c = Data.find(req.db, "clientes", "cuit", cuit);
        JsonObject o = new JsonObject();
        if (c != null) {
            boolean incobrable = Data.objects(req.db, "pedidos").stream()
                    .anyMatch(p -> cuit.equals(Data.str(p, "cuit")) && "1".equals(Data.str(p, "incobrable")));
            o.add("cliente", HomePaths.cliente(c, incobrable ? 1 : 0));
        }
        return o;
    }
}
