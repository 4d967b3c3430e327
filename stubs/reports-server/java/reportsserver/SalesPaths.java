package reportsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Sales, invoicing and tax reports: reporte_ventas_facturacion, reporte_ventas_total, ventas,
 * reporte_ventas_periodo, ventas_periodo_producto, ventas_producto_detalle, reporte_diferencia_iva,
 * ventas_tipo_precio, reporte_facturacion, facturas, facturacion_deposito and the invoices' PDFs
 * (facturas/...). Sales are the orders not cancelled; a seller who is not an admin sees only his
 * own, others may name a seller ("vendedor", "todos" = any). Pesos are each order at its own
 * dollar rate; a line's IVA is its product's rate. Periods are "yyyy-MM".
 */
final class SalesPaths {

    private SalesPaths() {
    }

    static void register() {
        ReportsServer.register("reporte_ventas_facturacion", true, SalesPaths::ventasFacturacion);
        ReportsServer.register("reporte_ventas_total", true, SalesPaths::ventasTotal);
        ReportsServer.register("ventas", true, SalesPaths::ventasCobros);
        ReportsServer.register("reporte_ventas_periodo", true, SalesPaths::ventasPeriodo);
        ReportsServer.register("ventas_periodo_producto", true, SalesPaths::ventasPeriodoProducto);
        ReportsServer.register("ventas_producto_detalle", true, SalesPaths::ventasProductoDetalle);
        ReportsServer.register("reporte_diferencia_iva", true, SalesPaths::diferenciaIva);
        ReportsServer.register("ventas_tipo_precio", true, SalesPaths::ventasTipoPrecio);
        ReportsServer.register("reporte_facturacion", true, SalesPaths::facturacion);
        ReportsServer.register("facturas", true, SalesPaths::facturas);
        ReportsServer.register("facturacion_deposito", true, SalesPaths::facturacionDeposito);
        ReportsServer.register("facturas/*", false, SalesPaths::facturaPdf);
    }

    // ---------------------------------------------------------------- shared rules

    /** The seller whose sales are asked for: the user's own for a seller, else the parameter (null = all). */
    static String seller(ReportsServer.Req req, String param) {
        if (Data.onlyOwnSales(req.user)) {
            return Data.str(req.user, "usuario");
        }
        String v = req.param(param);
        return v == null || "todos".equalsIgnoreCase(v) ? null : v;
    }

    /** Sold orders of a seller (null = all), oldest first. */
    static List<JsonObject> sales(ReportsServer.Req req, String vendedor) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Data.objects(req.db, "pedidos")) {
            if (Data.sold(p) && (vendedor == null || vendedor.equalsIgnoreCase(Data.str(p, "vendedor")))) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparing(p -> Data.str(p, "fecha")));
        return out;
    }

    static String period(JsonObject o) {
        String f = Data.str(o, "fecha");
        return f == null ? "" : f.substring(0, 7);
    }

    /** The last n months, this one first. */
    static List<String> lastMonths(int n) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(YearMonth.now().minusMonths(i).toString());
        }
        return out;
    }

    /** The months of a year up to this one, oldest first; the last 12 when the year is absent. */
    static List<String> yearMonths(String year) {
        if (year == null || !year.matches("\\d{4}")) {
            List<String> l = lastMonths(12);
            java.util.Collections.reverse(l);
            return l;
        }
        List<String> out = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            YearMonth ym = YearMonth.of(Integer.parseInt(year), m);
            if (!ym.isAfter(YearMonth.now())) {
                out.add(ym.toString());
            }
        }
        return out;
    }

    static JsonObject product(ReportsServer.Req req, String codigoUnico) {
        return Data.find(req.db, "productos", "codigo_unico", codigoUnico);
    }

    static double lineUsd(JsonObject l) {
        return Data.num(l, "cantidad") * Data.num(l, "precio") * (1 - Data.num(l, "descuento") / 100);
    }

    static double lineCostUsd(ReportsServer.Req req, JsonObject l) {
        double c = Data.str(l, "costo") != null ? Data.num(l, "costo") : Data.num(product(req, Data.str(l, "codigo_unico")), "costo");
        return Data.num(l, "cantidad") * c;
    }

    static double ivaRate(ReportsServer.Req req, JsonObject l) {
        JsonObject p = product(req, Data.str(l, "codigo_unico"));
        return p == null || Data.str(p, "iva") == null ? 0.21 : Data.num(p, "iva") / 100;
    }

    static double sum(List<JsonObject> list, Function<JsonObject, Double> f) {
        double t = 0;
        for (JsonObject o : list) {
            t += f.apply(o);
        }
        return t;
    }

    static <T> List<T> where(List<T> list, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T o : list) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static double pct(double part, double whole) {
        return whole != 0 ? part * 100 / whole : 0;
    }

    /** Invoices of orders in the list (by the invoice's own month). */
    static List<JsonObject> invoicesOf(ReportsServer.Req req, List<JsonObject> orders) {
        List<String> ids = new ArrayList<>();
        orders.forEach(p -> ids.add(Data.str(p, "id")));
        return where(Data.objects(req.db, "facturas"), f -> ids.contains(Data.str(f, "pedido_id")));
    }

    static JsonObject list(String name, JsonArray a) {
        JsonObject o = new JsonObject();
        o.add(name, a);
        return o;
    }

    static String monthOf(String yyyyMm) {
        return yyyyMm.substring(5, 7);
    }

    // ---------------------------------------------------------------- reporte_ventas_facturacion

    /**
     * VentaFacturacion per month (last 12, newest first): sales in pesos against the net of the
     * invoices of those sales issued that month, in total and per company (share of the sales).
     */
    private static Object ventasFacturacion(ReportsServer.Req req) {
        List<JsonObject> orders = sales(req, seller(req, "vendedor"));
        List<JsonObject> invoices = invoicesOf(req, orders);
        JsonArray a = new JsonArray();
        for (String m : lastMonths(12)) {
            double ventas = sum(where(orders, p -> m.equals(period(p))), Data::orderArs);
            List<JsonObject> fm = where(invoices, f -> m.equals(period(f)));
            double facturado = sum(fm, f -> Data.num(f, "neto"));
            JsonArray detalle = new JsonArray();
            double sumPct = 0;
            for (JsonObject e : Data.objects(req.db, "empresas")) {
                List<JsonObject> fe = where(fm, f -> Data.str(e, "id").equals(Data.str(f, "empresa_id")));
                double t = sum(fe, f -> Data.num(f, "neto"));
                JsonObject d = new JsonObject();
                d.addProperty("empresa_nombre_corto", Data.str(e, "nombre_corto"));
                d.addProperty("cantidad_facturas", String.valueOf(fe.size()));
                d.addProperty("total", Data.money(t));
                d.addProperty("porcentaje", Data.money(pct(t, ventas)));
                sumPct += round(pct(t, ventas));
                detalle.add(d);
            }
            JsonObject v = new JsonObject();
            v.addProperty("periodo", m);
            v.addProperty("total_ventas", Data.money(ventas));
            v.addProperty("total_facturacion", Data.money(facturado));
            v.addProperty("porcentaje_total_facturado", Data.money(pct(facturado, ventas)));
            v.addProperty("suma_porcentajes", Data.money(sumPct));
            v.addProperty("cantidad_faturacion", fm.size());
            v.add("detalle", detalle);
            a.add(v);
        }
        return list("reporte", a);
    }

    // ---------------------------------------------------------------- reporte_ventas_total

    /** VentasTotal per month (last 12, newest first): pesos, dollars and their average rate. */
    private static Object ventasTotal(ReportsServer.Req req) {
        List<JsonObject> orders = sales(req, seller(req, "vendedor"));
        JsonArray a = new JsonArray();
        for (String m : lastMonths(12)) {
            List<JsonObject> om = where(orders, p -> m.equals(period(p)));
            double ars = sum(om, Data::orderArs);
            double usd = sum(om, Data::orderUsd);
            JsonObject v = new JsonObject();
            v.addProperty("anio", m.substring(0, 4));
            v.addProperty("mes", monthOf(m));
            v.addProperty("total_ventas", Data.money(ars));
            v.addProperty("total_ventas_usd", Data.money(usd));
            v.addProperty("dolar_promedio", Data.money(usd > 0 ? ars / usd : 0));
            a.add(v);
        }
        return list("reporte", a);
    }

    // ---------------------------------------------------------------- ventas

    /**
     * VentaCobro per month ("meses", default 12, newest first): sales with their IVA and net, and
     * the collections (pagos) by kind: EFECTIVO = caja, TRANSFERENCIA = bancos, CHEQUE = cheques.
     * A verified payment earns commission ("_con_comision"), an unverified one does not
     * ("_sin_comision"); the plain totals follow "comision" (con_comision / sin_comision / todo).
     */
    private static Object ventasCobros(ReportsServer.Req req) {
        String vendedor = seller(req, "vendedor");
        List<JsonObject> orders = sales(req, vendedor);
        List<JsonObject> pagos = where(Data.objects(req.db, "pagos"),
                p -> vendedor == null || vendedor.equalsIgnoreCase(Data.str(p, "vendedor")));
        String comision = req.param("comision");
        JsonArray a = new JsonArray();
        for (String m : lastMonths(Math.max(1, req.intParam("meses", 12)))) {
            List<JsonObject> om = where(orders, p -> m.equals(period(p)));
            double netoArs = 0, netoUsd = 0, ivaArs = 0, ivaUsd = 0;
            for (JsonObject p : om) {
                for (JsonObject l : Data.objects(p, "lineas")) {
                    double usd = lineUsd(l);
                    double rate = ivaRate(req, l);
                    netoUsd += usd;
                    netoArs += usd * Data.num(p, "cotizacion_dolar");
                    ivaUsd += usd * rate;
                    ivaArs += usd * rate * Data.num(p, "cotizacion_dolar");
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("anio", m.substring(0, 4));
            v.addProperty("mes", monthOf(m));
            v.addProperty("total_ventas_ars", round(netoArs + ivaArs));
            v.addProperty("total_ventas_usd", round(netoUsd + ivaUsd));
            v.addProperty("total_impuestos_ars", round(ivaArs));
            v.addProperty("total_impuestos_usd", round(ivaUsd));
            v.addProperty("ventas_netas_ars", round(netoArs));
            v.addProperty("ventas_netas_usd", round(netoUsd));
            List<JsonObject> pm = where(pagos, p -> m.equals(period(p)));
            String[][] kinds = {{"cobros", null}, {"caja", "EFECTIVO"}, {"bancos", "TRANSFERENCIA"}, {"cheques", "CHEQUE"}};
            for (String[] k : kinds) {
                List<JsonObject> pk = where(pm, p -> k[1] == null || k[1].equalsIgnoreCase(Data.str(p, "tipo")));
                List<JsonObject> con = where(pk, p -> "1".equals(Data.str(p, "verificado")));
                List<JsonObject> sin = where(pk, p -> !"1".equals(Data.str(p, "verificado")));
                List<JsonObject> plain = "con_comision".equals(comision) ? con : "sin_comision".equals(comision) ? sin : pk;
                for (String cur : new String[]{"ars", "usd"}) {
                    String f = cur.equals("ars") ? "monto" : "monto_usd";
                    String base = "total_" + k[0] + "_" + cur;
                    v.addProperty(base, round(sum(plain, p -> Data.num(p, f))));
                    v.addProperty(base + "_con_comision", round(sum(con, p -> Data.num(p, f))));
                    v.addProperty(base + "_sin_comision", round(sum(sin, p -> Data.num(p, f))));
                }
            }
            a.add(v);
        }
        return list("ventas_cobros", a);
    }

    // ---------------------------------------------------------------- product lines of a period

    /** A sold line with its order and product. */
    record Line(JsonObject pedido, JsonObject linea, JsonObject producto) {
        double usd() {
            return lineUsd(linea);
        }
    }

    /** Whether an order is in the asked state: TODOS, Confirmado, Entrega Pendiente, Entregado. */
    static boolean inState(JsonObject p, String estado) {
        String s = String.valueOf(Data.str(p, "estado")).toUpperCase(Locale.ROOT);
        if (estado == null || "TODOS".equalsIgnoreCase(estado)) {
            return true;
        }
        String e = estado.toUpperCase(Locale.ROOT);
        return e.contains("PENDIENTE") ? !s.equals("ENTREGADO") : s.equals(e);
    }

    /**
     * The lines of the period's sales narrowed by the filters of reporte_ventas_periodo and
     * ventas_periodo_producto: estado, vendedor, anio + mes (default this month), categoria (id,
     * with its subcategories), parent, grupo (category id or group), codigo (part of the product
     * code), cuit, proveedor_id, discontinuos ("1" keeps inactive products), solo_stock.
     */
    static List<Line> periodLines(ReportsServer.Req req, String codigoParam) {
        YearMonth now = YearMonth.now();
        String anio = req.param("anio") != null ? req.param("anio") : String.valueOf(now.getYear());
        String mes = req.param("mes") != null ? req.param("mes") : String.valueOf(now.getMonthValue());
        String m = anio + "-" + (mes.length() == 1 ? "0" + mes : mes);
        String estado = req.param("estado");
        String categoria = req.param("categoria");
        String parent = req.param("parent");
        String grupo = req.param("grupo");
        String codigo = req.param(codigoParam);
        String cuit = req.param("cuit");
        String proveedor = req.param("proveedor_id");
        boolean discontinuos = "1".equals(req.param("discontinuos"));
        boolean soloStock = "1".equals(req.param("solo_stock"));
        List<Line> out = new ArrayList<>();
        for (JsonObject p : sales(req, seller(req, "vendedor"))) {
            if (!m.equals(period(p)) || !inState(p, estado) || (cuit != null && !cuit.equals(Data.str(p, "cuit")))) {
                continue;
            }
            for (JsonObject l : Data.objects(p, "lineas")) {
                JsonObject pr = product(req, Data.str(l, "codigo_unico"));
                String cat = Data.str(pr, "categoria_id");
                JsonObject catObj = Data.find(req.db, "productos_categorias", "id", cat);
                if (pr == null
                        || (categoria != null && !"TODOS".equalsIgnoreCase(categoria) && !ReportsServer.under(req.db, cat, categoria))
                        || (parent != null && !ReportsServer.under(req.db, cat, parent))
                        || (grupo != null && !"TODOS".equalsIgnoreCase(grupo) && !ReportsServer.under(req.db, cat, grupo)
                            && !grupo.equalsIgnoreCase(Data.str(catObj, "grupo")))
                        || (codigo != null && !(Data.str(pr, "codigo_unico") + " " + Data.str(pr, "codigo_producto"))
                            .toUpperCase(Locale.ROOT).contains(codigo.toUpperCase(Locale.ROOT)))
                        || (proveedor != null && !proveedor.equals(Data.str(pr, "proveedor_id")))
                        || (!discontinuos && "0".equals(Data.str(pr, "activo")))
                        || (soloStock && Data.num(pr, "stock") <= 0)) {
                    continue;
                }
                out.add(new Line(p, l, pr));
            }
        }
        return out;
    }

    /** Sums of some lines: units, orders, USD sales, cost and list price. */
    static final class Tot {
        double cantidad, venta, costo, lista;
        final java.util.Set<String> pedidos = new java.util.HashSet<>();

        Tot(ReportsServer.Req req, List<Line> lines) {
            for (Line l : lines) {
                cantidad += Data.num(l.linea, "cantidad");
                venta += l.usd();
                costo += lineCostUsd(req, l.linea);
                lista += Data.num(l.linea, "cantidad") * Data.num(l.producto, "precio_" + String.valueOf(Data.str(l.pedido, "tipo_precio")).toLowerCase(Locale.ROOT));
                pedidos.add(Data.str(l.pedido, "id"));
            }
        }

        double ganancia() {
            return venta - costo;
        }

        double margen() {
            return pct(ganancia(), venta);
        }

        /** The margin's colour: red under 20 %, yellow under 35 %, green above. */
        String color() {
            return margen() < 20 ? "#e00000" : margen() < 35 ? "#94a337" : "#35b200";
        }
    }

    static <K> Map<K, List<Line>> group(List<Line> lines, Function<Line, K> key) {
        Map<K, List<Line>> g = new LinkedHashMap<>();
        for (Line l : lines) {
            g.computeIfAbsent(key.apply(l), k -> new ArrayList<>()).add(l);
        }
        return g;
    }

    static List<Line> byCategory(List<Line> lines) {
        List<Line> sorted = new ArrayList<>(lines);
        sorted.sort(Comparator.comparing((Line l) -> Integer.parseInt(Data.str(l.producto, "categoria_id")))
                .thenComparing(l -> Data.str(l.producto, "codigo_unico")));
        return sorted;
    }

    static String catName(ReportsServer.Req req, String id) {
        return Data.str(Data.find(req.db, "productos_categorias", "id", id), "nombre");
    }

    // ---------------------------------------------------------------- reporte_ventas_periodo

    /**
     * VentasPeriodoResponse: one Producto per product sold (units, orders, USD sales, list and
     * average price, cost and gain only for users with reportes_costos), by category; one
     * ReporteTotales per category; reporte_totales the whole.
     */
    private static Object ventasPeriodo(ReportsServer.Req req) {
        boolean costos = "1".equals(Data.str(req.user.getAsJsonObject("permisos"), "reportes_costos"));
        List<Line> lines = byCategory(periodLines(req, "codigo_producto"));
        JsonArray productos = new JsonArray();
        JsonArray subtotales = new JsonArray();
        for (Map.Entry<String, List<Line>> c : group(lines, l -> Data.str(l.producto, "categoria_id")).entrySet()) {
            for (List<Line> pl : group(c.getValue(), l -> Data.str(l.producto, "codigo_unico")).values()) {
                JsonObject pr = pl.get(0).producto;
                Tot t = new Tot(req, pl);
                JsonObject o = new JsonObject();
                o.addProperty("anio", period(pl.get(0).pedido).substring(0, 4));
                o.addProperty("mes", monthOf(period(pl.get(0).pedido)));
                o.addProperty("codigo_producto", Data.str(pr, "codigo_unico"));
                o.addProperty("codigo_unico", Data.str(pr, "codigo_unico"));
                o.addProperty("producto", Data.str(pr, "titulo") + " (" + Data.str(pr, "color") + ")");
                o.addProperty("categoria_id", c.getKey());
                o.addProperty("categoria_nombre", catName(req, c.getKey()));
                o.addProperty("pedidos", String.valueOf(t.pedidos.size()));
                o.addProperty("vendidos", Data.qty(t.cantidad));
                o.addProperty("cantidad", Data.qty(t.cantidad));
                o.addProperty("medida", Data.str(pr, "unidad"));
                o.addProperty("medida_venta", Data.str(pr, "unidad"));
                o.addProperty("ventas", Data.money(t.venta));
                o.addProperty("lista", Data.money(t.cantidad > 0 ? t.lista / t.cantidad : 0));
                o.addProperty("promedio", Data.money(t.cantidad > 0 ? t.venta / t.cantidad : 0));
                o.addProperty("costo", costos ? Data.money(t.costo) : "0.00");
                o.addProperty("ganancia", costos ? Data.money(t.ganancia()) : "0.00");
                o.addProperty("ganancia_porcentaje", costos ? Data.money(t.margen()) : "0.00");
                o.addProperty("color_ganancia", t.color());
                productos.add(o);
            }
            Tot t = new Tot(req, c.getValue());
            subtotales.add(totales(c.getKey(), catName(req, c.getKey()), t, costos, Data.str(c.getValue().get(0).producto, "unidad")));
        }
        JsonObject o = new JsonObject();
        o.add("reporte_productos", productos);
        o.add("subtotales", subtotales);
        o.add("reporte_totales", totales("TOTAL", "TOTAL", new Tot(req, lines), costos, ""));
        return o;
    }

    static JsonObject totales(String id, String nombre, Tot t, boolean costos, String medida) {
        JsonObject s = new JsonObject();
        s.addProperty("categoria_id", id);
        s.addProperty("categoria_nombre", nombre);
        s.addProperty("total_ventas", Data.money(t.venta));
        s.addProperty("total_monto", Data.money(t.venta));
        s.addProperty("total_cantidad", Data.qty(t.cantidad));
        s.addProperty("total_pedidos", String.valueOf(t.pedidos.size()));
        s.addProperty("total_costo", costos ? Data.money(t.costo) : "0.00");
        s.addProperty("ganancia", costos ? Data.money(t.ganancia()) : "0.00");
        s.addProperty("promedio_ganancia", costos ? Data.money(t.margen()) : "0.00");
        s.addProperty("color_ganancia", t.color());
        s.addProperty("medida", medida);
        return s;
    }

    // ---------------------------------------------------------------- ventas_periodo_producto

    /**
     * DetalleVentasPeriodoResponse: per category a header row (categoria and producto null), a row
     * per product code (codigo_producto: units, orders, USD sales, list and average price, cost,
     * gain and margin) and a subtotal row (categoria "TOTAL"); "total" the whole (producto "TOTAL").
     */
    private static Object ventasPeriodoProducto(ReportsServer.Req req) {
        List<Line> lines = byCategory(periodLines(req, "codigo"));
        JsonArray a = new JsonArray();
        for (Map.Entry<String, List<Line>> c : group(lines, l -> Data.str(l.producto, "categoria_id")).entrySet()) {
            JsonObject h = new JsonObject();
            h.addProperty("categoria_nombre", catName(req, c.getKey()));
            a.add(h);
            for (List<Line> pl : group(c.getValue(), l -> Data.str(l.producto, "codigo_producto")).values()) {
                JsonObject pr = pl.get(0).producto;
                JsonObject r = ventaProducto(req, pl, c.getKey(), Data.str(pr, "titulo"), Data.str(pr, "codigo_producto"));
                r.addProperty("discontinuo", "0".equals(Data.str(pr, "activo")) ? "1" : "0");
                a.add(r);
            }
            JsonObject st = ventaProducto(req, c.getValue(), "TOTAL", "TOTAL", null);
            st.addProperty("categoria_nombre", catName(req, c.getKey()));
            a.add(st);
        }
        JsonObject o = new JsonObject();
        o.add("reporte", a);
        o.add("reporte_subtotal", new JsonArray());
        o.add("total", ventaProducto(req, lines, null, "TOTAL", null));
        return o;
    }

    static JsonObject ventaProducto(ReportsServer.Req req, List<Line> lines, String categoria, String producto, String codigo) {
        Tot t = new Tot(req, lines);
        JsonObject o = new JsonObject();
        o.addProperty("categoria", categoria);
        o.addProperty("producto", producto);
        o.addProperty("codigo", codigo);
        o.addProperty("medida", lines.isEmpty() ? "" : Data.str(lines.get(0).producto, "unidad"));
        o.addProperty("moneda", "USD");
        o.addProperty("cantidad", Data.qty(t.cantidad));
        o.addProperty("pedidos", String.valueOf(t.pedidos.size()));
        o.addProperty("precio_lista", Data.money(t.cantidad > 0 ? t.lista / t.cantidad : 0));
        o.addProperty("precio_promedio", Data.money(t.cantidad > 0 ? t.venta / t.cantidad : 0));
        o.addProperty("venta", Data.money(t.venta));
        o.addProperty("costo", Data.money(t.costo));
        o.addProperty("ganancia", Data.money(t.ganancia()));
        o.addProperty("porcentaje", Data.money(t.margen()));
        o.addProperty("color", t.color());
        return o;
    }

    // ---------------------------------------------------------------- ventas_producto_detalle

    /**
     * DetalleVentasResponse, paged by record_start / record_count (api.record_total = all orders
     * found): the sales newest first, each with its lines (PedidoProducto, USD) narrowed by the
     * product filters. Filters: periodo, or fecha_desde / fecha_hasta (yyyy-MM-dd or dd/MM/yyyy),
     * vendedor, cuit, codigo_unico (part of the code), codigos / codigo_referencia (product codes,
     * comma separated), categoria (id), proveedor (id or name), grupo, decorativas ("1": TELAS
     * DECORATIVAS only), discontinuos ("1" keeps inactive products), solo_stock ("1").
     */
    private static Object ventasProductoDetalle(ReportsServer.Req req) {
        String periodo = req.param("periodo");
        LocalDate desde = date(req.param("fecha_desde"));
        LocalDate hasta = date(req.param("fecha_hasta"));
        String cuit = req.param("cuit");
        String codigo = req.param("codigo_unico");
        List<String> codigos = new ArrayList<>();
        for (String k : new String[]{"codigos", "codigo_referencia"}) {
            if (req.param(k) != null) {
                codigos.addAll(Arrays.asList(req.param(k).toUpperCase(Locale.ROOT).split("\\s*,\\s*")));
            }
        }
        String categoria = req.param("categoria");
        String proveedor = req.param("proveedor");
        String grupo = req.param("grupo");
        boolean decorativas = "1".equals(req.param("decorativas"));
        boolean discontinuos = "1".equals(req.param("discontinuos"));
        boolean soloStock = "1".equals(req.param("solo_stock"));
        boolean costos = "1".equals(Data.str(req.user.getAsJsonObject("permisos"), "reportes_costos"));

        List<JsonObject> found = new ArrayList<>();
        double cantidad = 0, monto = 0;
        List<JsonObject> orders = sales(req, seller(req, "vendedor"));
        java.util.Collections.reverse(orders);
        for (JsonObject p : orders) {
            LocalDate d = Data.day(Data.str(p, "fecha"));
            if ((periodo != null && !periodo.equals(period(p))) || (desde != null && d.isBefore(desde))
                    || (hasta != null && d.isAfter(hasta)) || (cuit != null && !cuit.equals(Data.str(p, "cuit")))) {
                continue;
            }
            JsonArray lineas = new JsonArray();
            double q = 0, usd = 0;
            for (JsonObject l : Data.objects(p, "lineas")) {
                JsonObject pr = product(req, Data.str(l, "codigo_unico"));
                String cat = Data.str(pr, "categoria_id");
                String prov = Data.str(pr, "proveedor_id");
                if (pr == null
                        || (codigo != null && !(Data.str(pr, "codigo_unico") + " " + Data.str(pr, "codigo_producto"))
                            .toUpperCase(Locale.ROOT).contains(codigo.toUpperCase(Locale.ROOT)))
                        || (!codigos.isEmpty() && !codigos.contains(Data.str(pr, "codigo_producto").toUpperCase(Locale.ROOT))
                            && !codigos.contains(Data.str(pr, "codigo_unico").toUpperCase(Locale.ROOT)))
                        || (categoria != null && !ReportsServer.under(req.db, cat, categoria))
                        || (grupo != null && !ReportsServer.under(req.db, cat, grupo))
                        || (proveedor != null && !proveedor.equals(prov)
                            && !proveedor.equalsIgnoreCase(Data.str(Data.find(req.db, "proveedores", "id", prov), "nombre")))
                        || (decorativas && !"DECORATIVAS".equalsIgnoreCase(Data.str(pr, "tipo")))
                        || (!discontinuos && "0".equals(Data.str(pr, "activo")))
                        || (soloStock && Data.num(pr, "stock") <= 0)) {
                    continue;
                }
                double lu = lineUsd(l);
                double lc = lineCostUsd(req, l);
                Tot t = new Tot(req, List.of(new Line(p, l, pr)));
                JsonObject pp = new JsonObject();
                pp.addProperty("codigo_unico", Data.str(pr, "codigo_unico"));
                pp.addProperty("descripcion", Data.str(pr, "descripcion"));
                pp.addProperty("cantidad", Data.qty(Data.num(l, "cantidad")));
                pp.addProperty("medida", Data.str(pr, "unidad"));
                pp.addProperty("subtotal", Data.money(lu));
                pp.addProperty("precio_total", Data.money(Data.num(l, "cantidad") > 0 ? lu / Data.num(l, "cantidad") : 0));
                pp.addProperty("costo", costos ? Data.money(lc) : "0.00");
                pp.addProperty("ganancia", costos ? Data.money(lu - lc) : "0.00");
                pp.addProperty("porcentaje_ganancia", costos ? Data.money(pct(lu - lc, lu)) : "0.00");
                pp.addProperty("color_ganancia", t.color());
                lineas.add(pp);
                q += Data.num(l, "cantidad");
                usd += lu;
            }
            if (lineas.isEmpty()) {
                continue;
            }
            JsonObject c = Data.find(req.db, "clientes", "cuit", Data.str(p, "cuit"));
            double iva = usd * 0.21;
            JsonObject v = new JsonObject();
            v.addProperty("pedido_id", Integer.parseInt(Data.str(p, "id")));
            v.add("productos_pedidos", lineas);
            v.addProperty("cantidad", Data.qty(q));
            v.addProperty("cantidad_productos", String.valueOf(lineas.size()));
            v.addProperty("medida", lineas.get(0).getAsJsonObject().get("medida").getAsString());
            v.addProperty("fecha", Data.str(p, "fecha"));
            v.addProperty("codigo_producto", lineas.get(0).getAsJsonObject().get("codigo_unico").getAsString());
            v.addProperty("cliente", c != null ? Data.str(c, "nombre") : Data.str(p, "cuit"));
            v.addProperty("cuit", Data.str(p, "cuit"));
            v.addProperty("vendedor", Data.str(p, "vendedor"));
            v.addProperty("cuenta", Data.str(p, "tipo_precio"));
            v.addProperty("entregado", "ENTREGADO".equalsIgnoreCase(Data.str(p, "estado")) ? "1" : "0");
            v.addProperty("cobrado", Data.find(req.db, "pagos", "pedido_id", Data.str(p, "id")) != null ? "1" : "0");
            v.addProperty("neto", Data.money(usd));
            v.addProperty("iva", Data.money(iva));
            v.addProperty("subtotal", Data.money(usd));
            found.add(v);
            cantidad += q;
            monto += usd;
        }
        int start = Math.max(0, req.intParam("record_start", 0));
        int count = Math.max(1, req.intParam("record_count", 50));
        JsonArray page = new JsonArray();
        found.subList(Math.min(start, found.size()), Math.min(start + count, found.size())).forEach(page::add);
        JsonObject total = new JsonObject();
        total.addProperty("pedido", String.valueOf(found.size()));
        total.addProperty("cantidad", Data.qty(cantidad));
        total.addProperty("total_monto", Data.money(monto));
        total.addProperty("moneda", "USD");
        JsonObject api = new JsonObject();
        api.addProperty("record_start", String.valueOf(start));
        api.addProperty("record_count", String.valueOf(page.size()));
        api.addProperty("record_total", String.valueOf(found.size()));
        JsonObject o = new JsonObject();
        o.add("api", api);
        o.addProperty("mostrando_info", found.isEmpty() ? "" : "Mostrando " + (start + page.size()) + " de " + found.size() + " pedidos");
        o.add("reporte", page);
        o.add("total", total);
        return o;
    }

    static LocalDate date(String s) {
        if (s == null) {
            return null;
        }
        try {
            return s.contains("/") ? LocalDate.parse(s, java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")) : Data.day(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- reporte_diferencia_iva

    /**
     * IvaDifference per month of the year "periodo" (default this one; up to this month): sales
     * with IVA, invoiced total and net, IVA of the sales, of the invoices and of the cost of the
     * goods sold; diferecia_iva = invoiced IVA - cost IVA (the tax to pay). "total" the year.
     */
    private static Object diferenciaIva(ReportsServer.Req req) {
        String year = req.param("periodo") != null ? req.param("periodo") : String.valueOf(YearMonth.now().getYear());
        List<JsonObject> orders = sales(req, seller(req, "vendedor"));
        List<JsonObject> invoices = invoicesOf(req, orders);
        double[] all = new double[6];
        JsonArray a = new JsonArray();
        List<String> months = yearMonths(year);
        java.util.Collections.reverse(months);
        for (String m : months) {
            double[] t = new double[6];
            for (JsonObject p : where(orders, p -> m.equals(period(p)))) {
                double rate = Data.num(p, "cotizacion_dolar");
                for (JsonObject l : Data.objects(p, "lineas")) {
                    t[0] += lineUsd(l) * rate * (1 + ivaRate(req, l));
                    t[3] += lineUsd(l) * rate * ivaRate(req, l);
                    t[4] += lineCostUsd(req, l) * rate * ivaRate(req, l);
                }
            }
            for (JsonObject f : where(invoices, f -> m.equals(period(f)))) {
                t[1] += Data.num(f, "total");
                t[2] += Data.num(f, "neto");
                t[5] += Data.num(f, "iva");
            }
            for (int i = 0; i < 6; i++) {
                all[i] += t[i];
            }
            a.add(iva(m, year, t));
        }
        JsonObject o = new JsonObject();
        o.add("reporte", a);
        o.add("total", iva("TOTAL", year, all));
        return o;
    }

    static JsonObject iva(String periodo, String year, double[] t) {
        JsonObject o = new JsonObject();
        o.addProperty("periodo", periodo);
        o.addProperty("anio", year);
        o.addProperty("total_ventas", Data.money(t[0]));
        o.addProperty("total_facturacion", Data.money(t[1]));
        o.addProperty("total_facturacion_neto", Data.money(t[2]));
        o.addProperty("total_iva_venta", Data.money(t[3]));
        o.addProperty("total_iva_costo", Data.money(t[4]));
        o.addProperty("total_iva_facturacion", Data.money(t[5]));
        o.addProperty("diferecia_iva", Data.money(t[5] - t[4]));
        return o;
    }

    // ---------------------------------------------------------------- ventas_tipo_precio

    /** SalesByPriceType per month (last 12, newest first): pesos, orders and share of C1, C2, C3. */
    private static Object ventasTipoPrecio(ReportsServer.Req req) {
        List<JsonObject> orders = sales(req, seller(req, "vendedor"));
        JsonArray a = new JsonArray();
        for (String m : lastMonths(12)) {
            List<JsonObject> om = where(orders, p -> m.equals(period(p)));
            double total = sum(om, Data::orderArs);
            JsonObject o = new JsonObject();
            o.addProperty("periodo", m);
            for (String c : new String[]{"c1", "c2", "c3"}) {
                List<JsonObject> oc = where(om, p -> c.equalsIgnoreCase(Data.str(p, "tipo_precio")));
                double monto = sum(oc, Data::orderArs);
                o.addProperty("ventas_" + c + "_monto", Data.money(monto));
                o.addProperty("ventas_" + c + "_pedidos", String.valueOf(oc.size()));
                o.addProperty("ventas_" + c + "_porcentaje", Data.money(pct(monto, total)));
            }
            a.add(o);
        }
        return list("reporte", a);
    }

    // ---------------------------------------------------------------- reporte_facturacion

    /**
     * InvoicingCompanyResponse: per company (by name) its invoices of each of the last 24 months,
     * oldest first (count, net, IVA, total); "totales" the same months for all companies.
     */
    private static Object facturacion(ReportsServer.Req req) {
        List<String> months = lastMonths(24);
        java.util.Collections.reverse(months);
        List<JsonObject> invoices = Data.objects(req.db, "facturas");
        JsonArray a = new JsonArray();
        for (JsonObject e : Data.objects(req.db, "empresas")) {
            JsonArray det = new JsonArray();
            for (String m : months) {
                det.add(invoicing(m, Data.str(e, "nombre"), where(invoices,
                        f -> m.equals(period(f)) && Data.str(e, "id").equals(Data.str(f, "empresa_id")))));
            }
            JsonObject c = new JsonObject();
            c.addProperty("empresa", Data.str(e, "nombre"));
            c.addProperty("empresa_cuit", Data.str(e, "cuit"));
            c.addProperty("empresa_nombre_corto", Data.str(e, "nombre_corto"));
            c.add("detalle", det);
            a.add(c);
        }
        JsonArray totales = new JsonArray();
        for (String m : months) {
            totales.add(invoicing(m, "TOTAL", where(invoices, f -> m.equals(period(f)))));
        }
        JsonObject o = new JsonObject();
        o.add("reporte", a);
        o.add("totales", totales);
        return o;
    }

    static JsonObject invoicing(String periodo, String empresa, List<JsonObject> fs) {
        JsonObject d = new JsonObject();
        d.addProperty("periodo", periodo);
        d.addProperty("empresa", empresa);
        d.addProperty("facturas", String.valueOf(fs.size()));
        d.addProperty("neto", round(sum(fs, f -> Data.num(f, "neto"))));
        d.addProperty("iva", round(sum(fs, f -> Data.num(f, "iva"))));
        d.addProperty("total", round(sum(fs, f -> Data.num(f, "total"))));
        return d;
    }

    // ---------------------------------------------------------------- facturas

    /**
     * ComprasResponse: the invoices of company "empresa" (its CUIT; absent = all) in month
     * "periodo" (absent = this month), by date, with their count and total.
     */
    private static Object facturas(ReportsServer.Req req) {
        String cuit = req.param("empresa");
        String m = req.param("periodo") != null ? req.param("periodo") : YearMonth.now().toString();
        JsonArray a = new JsonArray();
        double total = 0;
        List<JsonObject> fs = where(Data.objects(req.db, "facturas"), f -> m.equals(period(f)));
        fs.sort(Comparator.comparing(f -> Data.str(f, "fecha")));
        for (JsonObject f : fs) {
            JsonObject e = Data.find(req.db, "empresas", "id", Data.str(f, "empresa_id"));
            if (cuit != null && !cuit.equals(Data.str(e, "cuit"))) {
                continue;
            }
            JsonObject c = Data.find(req.db, "clientes", "cuit", Data.str(f, "cuit"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.str(f, "id"));
            o.addProperty("empresa", Data.str(e, "nombre_corto"));
            o.addProperty("fecha", Data.str(f, "fecha"));
            o.addProperty("cuit", Data.str(f, "cuit"));
            o.addProperty("nombre", c != null ? Data.str(c, "razon_social") : "");
            o.addProperty("tipo_comprobante", Data.str(f, "tipo_comprobante"));
            o.addProperty("punto_venta", Data.str(f, "punto_venta"));
            o.addProperty("numero_comprobante", Data.str(f, "numero"));
            o.addProperty("neto", Data.str(f, "neto"));
            o.addProperty("iva", Data.str(f, "iva"));
            o.addProperty("total", Data.str(f, "total"));
            o.addProperty("pdf", Data.str(f, "pdf"));
            a.add(o);
            total += Data.num(f, "total");
        }
        JsonObject o = new JsonObject();
        o.add("facturas", a);
        o.addProperty("total_cantidad", String.valueOf(a.size()));
        o.addProperty("total_monto", Data.money(total));
        return o;
    }

    // ---------------------------------------------------------------- facturacion_deposito

    /**
     * DepositInvoicingResponse: per company, for each month of the year "periodo" (default the last
     * 12 months), the invoiced total, the bank deposits (ingresos) and their difference; "totales"
     * all companies per month and "promedios" each month's average per company.
     */
    private static Object facturacionDeposito(ReportsServer.Req req) {
        List<String> months = yearMonths(req.param("periodo"));
        List<JsonObject> empresas = Data.objects(req.db, "empresas");
        JsonArray a = new JsonArray();
        double[][] tot = new double[months.size()][2];
        for (JsonObject e : empresas) {
            JsonArray det = new JsonArray();
            for (int i = 0; i < months.size(); i++) {
                String m = months.get(i);
                Predicate<JsonObject> of = x -> m.equals(period(x)) && Data.str(e, "id").equals(Data.str(x, "empresa_id"));
                double fact = sum(where(Data.objects(req.db, "facturas"), of), f -> Data.num(f, "total"));
                double dep = sum(where(Data.objects(req.db, "depositos"), of), d -> Data.num(d, "monto"));
                tot[i][0] += fact;
                tot[i][1] += dep;
                det.add(deposit(m, Data.str(e, "nombre_corto"), fact, dep));
            }
            JsonObject c = new JsonObject();
            c.addProperty("empresa", Data.str(e, "nombre_corto"));
            c.addProperty("empresa_cuit", Data.str(e, "cuit"));
            c.addProperty("empresa_nombre_corto", Data.str(e, "nombre_corto"));
            c.add("detalle", det);
            a.add(c);
        }
        JsonArray totales = new JsonArray();
        JsonArray promedios = new JsonArray();
        int n = Math.max(1, empresas.size());
        for (int i = 0; i < months.size(); i++) {
            totales.add(deposit(months.get(i), "TOTAL", tot[i][0], tot[i][1]));
            promedios.add(deposit(months.get(i), "PROMEDIO", tot[i][0] / n, tot[i][1] / n));
        }
        JsonObject o = new JsonObject();
        o.add("reporte", a);
        o.add("totales", totales);
        o.add("promedios", promedios);
        return o;
    }

    static JsonObject deposit(String periodo, String empresa, double facturacion, double ingresos) {
        JsonObject d = new JsonObject();
        d.addProperty("periodo", periodo);
        d.addProperty("empresa", empresa);
        d.addProperty("facturacion", Data.money(facturacion));
        d.addProperty("ingresos", Data.money(ingresos));
        d.addProperty("diferencia", Data.money(ingresos - facturacion));
        return d;
    }

    // ---------------------------------------------------------------- facturas/... (PDF)

    /** The invoice whose "pdf" is the path, as a one-page PDF written from its data; 404 otherwise. */
    private static Object facturaPdf(ReportsServer.Req req) {
        JsonObject f = Data.find(req.db, "facturas", "pdf", req.path);
        if (f == null) {
            return new ReportsServer.Reply(404, "text/plain", "No existe".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject e = Data.find(req.db, "empresas", "id", Data.str(f, "empresa_id"));
        JsonObject c = Data.find(req.db, "clientes", "cuit", Data.str(f, "cuit"));
        List<String> lines = new ArrayList<>(List.of(
                Data.str(e, "razon_social") + "  CUIT " + Data.str(e, "cuit"),
                "Factura " + Data.str(f, "tipo_comprobante") + " " + Data.str(f, "punto_venta") + "-" + Data.str(f, "numero"),
                "Fecha " + Data.str(f, "fecha"),
                "Cliente " + (c != null ? Data.str(c, "razon_social") : "") + "  CUIT " + Data.str(f, "cuit"),
                "Pedido " + Data.str(f, "pedido_id") + "  Dolar " + Data.str(f, "cotizacion_dolar")));
        JsonObject p = Data.find(req.db, "pedidos", "id", Data.str(f, "pedido_id"));
        for (JsonObject l : Data.objects(p, "lineas")) {
            lines.add(l.get("cantidad").getAsString() + " x " + Data.str(l, "codigo_unico") + "  USD " + Data.money(lineUsd(l)));
        }
        lines.add("Neto $ " + Data.str(f, "neto") + "  IVA $ " + Data.str(f, "iva") + "  Total $ " + Data.str(f, "total"));
        return new ReportsServer.Reply(200, "application/pdf", Data.pdf(lines));
    }

}
