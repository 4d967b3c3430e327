package reportsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Sales by product line (VentaProducto* screens): annual grids, period summaries and details of
 * blackout, screen, mesh, decorative fabrics, hardware, wheels and felpas / mosquiteras, and the
 * annual grid and detail by product type. A product's line is its "tipo" (BLACKOUT, SCREEN, MESH,
 * DECORATIVAS, HERRAJES, RUEDAS, TMF; felpas and mosquiteras are the TMF products whose detalle is
 * FELPAS / MOSQUITERAS); mesh products belong to the MEY line unless their "linea" says MEU. A
 * product is discontinued when its "discontinuo" is "1". Sales are the lines of the orders not
 * cancelled: units (cantidad) and USD (quantity x price less the line discount); a seller who is
 * not an admin sees his own orders only. Field names are those of VentaProductoAnualDetalle /
 * DetalleVentasAnual, VentaProductoResumenDetalle and VentaProductoDetalle.
 */
final class ProductLinePaths {

    private ProductLinePaths() {
    }

    static void register() {
        for (String t : new String[]{"blackout", "screen", "mesh", "decorativas", "herrajes", "ruedas"}) {
            ReportsServer.register("ventas_" + t + "_anual", true, r -> anual(r, t));
            ReportsServer.register("ventas_" + t + "_detalle", true, r -> detalle(r, t));
        }
        ReportsServer.register("ventas_blackout_resumen", true, r -> resumen(r, "blackout"));
        ReportsServer.register("ventas_screen_resumen", true, r -> resumen(r, "screen"));
        ReportsServer.register("ventas_mesh_resumen", true, ProductLinePaths::meshResumen);
        ReportsServer.register("ventas_tmf_anual", true, ProductLinePaths::tmfAnual);
        ReportsServer.register("ventas_tmf_detalle", true, r -> detalle(r, "tmf"));
        ReportsServer.register("ventas_anual_tipo_producto", true, ProductLinePaths::anualTipo);
        ReportsServer.register("ventas_tipo_de_producto_detalle", true, r -> detalle(r, "tipo"));
    }

    /** One sold order line with its product and order. */
    record Sale(JsonObject producto, JsonObject pedido, double cantidad, double usd, LocalDate dia) {
    }

    static String tipo(JsonObject p) {
        return up(Data.str(p, "tipo"));
    }

    /** The app's name of a product's type (BaseActivity.getCategoryGroup) and its group number. */
    static final Map<String, String[]> TIPOS = Map.of("BLACKOUT", new String[]{"Blackout", "1"},
            "SCREEN", new String[]{"Screen", "2"}, "DECORATIVAS", new String[]{"Telas Decorativas", "3"},
            "MESH", new String[]{"Mesh", "9"}, "HERRAJES", new String[]{"Herrajes", "20"},
            "RUEDAS", new String[]{"Rodamientos", "21"}, "MOSQUITERAS", new String[]{"Telas Mosquiteras", "22"},
            "FELPAS", new String[]{"Felpas", "23"});

    static String[] tipoApp(JsonObject p) {
        String t = "TMF".equals(tipo(p)) ? up(Data.str(p, "detalle")) : tipo(p);
        return TIPOS.getOrDefault(t, new String[]{Data.str(p, "tipo"), ""});
    }

    /** The products of a line (see the class comment); "tipo": those of the grupo number asked. */
    static Predicate<JsonObject> line(ReportsServer.Req req, String line) {
        if (line.equals("tipo")) {
            String grupo = req.param("grupo");
            return p -> grupo == null || grupo.equals(tipoApp(p)[1]);
        }
        if (line.equals("tmf")) {
            // categoria "felpas" / "solo felpas", "mosquiteras" / "solo telas mosquiteras", else both.
            String cat = req.param("categoria") == null ? "" : req.param("categoria").toLowerCase(Locale.ROOT);
            String only = cat.contains("felpa") ? "FELPAS" : cat.contains("mosquitera") ? "MOSQUITERAS" : null;
            return p -> "TMF".equals(tipo(p)) && (only == null || only.equals(up(Data.str(p, "detalle"))));
        }
        String t = line.equals("decorativas") ? "DECORATIVAS" : up(line);
        return p -> t.equals(tipo(p));
    }

    /** The sold lines of the products kept, of the orders the user sees and the vendedor asked for. */
    static List<Sale> sales(ReportsServer.Req req, Predicate<JsonObject> keep) {
        String me = Data.str(req.user, "usuario");
        String vendedor = req.param("vendedor");
        boolean own = Data.onlyOwnSales(req.user);
        List<Sale> out = new ArrayList<>();
        for (JsonObject o : Data.objects(req.db, "pedidos")) {
            String v = Data.str(o, "vendedor");
            if (!Data.sold(o) || (own && !me.equalsIgnoreCase(v))
                    || (vendedor != null && !"todos".equalsIgnoreCase(vendedor) && !vendedor.equalsIgnoreCase(v))) {
                continue;
            }
            for (JsonObject l : Data.objects(o, "lineas")) {
                JsonObject p = Data.find(req.db, "productos", "codigo_unico", Data.str(l, "codigo_unico"));
                if (p != null && keep.test(p)) {
                    double q = Data.num(l, "cantidad");
                    out.add(new Sale(p, o, q, q * Data.num(l, "precio") * (1 - Data.num(l, "descuento") / 100),
                            Data.day(Data.str(o, "fecha"))));
                }
            }
        }
        return out;
    }

    /** The products kept, less the discontinued ones when discontinuos is "0". */
    static Predicate<JsonObject> withDiscontinued(ReportsServer.Req req, Predicate<JsonObject> keep) {
        boolean sin = "0".equals(req.param("discontinuos"));
        return p -> keep.test(p) && !(sin && "1".equals(Data.str(p, "discontinuo")));
    }

    /**
     * The days [from, to) a report covers: fechaInicio/fechaFin, else periodo "yyyy-MM" (that
     * month) or "Nm" / "N meses" (the last N months, this one included); default this month.
     */
    static LocalDate[] range(ReportsServer.Req req) {
        LocalDate ini = parse(req.param("fechaInicio")), fin = parse(req.param("fechaFin"));
        if (ini != null && fin != null) {
            return new LocalDate[]{ini, fin.plusDays(1)};
        }
        String p = req.param("periodo");
        YearMonth now = YearMonth.now();
        if (p != null && p.matches("\\d{4}-\\d{2}")) {
            YearMonth m = YearMonth.parse(p);
            return new LocalDate[]{m.atDay(1), m.plusMonths(1).atDay(1)};
        }
        int n = p != null && p.matches("\\d+ ?m.*") ? Integer.parseInt(p.split("\\D")[0]) : 1;
        return new LocalDate[]{now.minusMonths(n - 1).atDay(1), now.plusMonths(1).atDay(1)};
    }

    private static LocalDate parse(String d) {
        try {
            return d == null ? null : d.contains("/") ? LocalDate.parse(d, java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")) : Data.day(d);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** codigo BLKN / BLKD: the normal / discontinued products (blackout); any other, as other reads it. */
    static Predicate<JsonObject> normalOrDiscontinued(String codigo, Predicate<JsonObject> other) {
        return "BLKN".equalsIgnoreCase(codigo) ? p -> !"1".equals(Data.str(p, "discontinuo"))
                : "BLKD".equalsIgnoreCase(codigo) ? p -> "1".equals(Data.str(p, "discontinuo")) : other;
    }

    static boolean in(Sale s, LocalDate[] r) {
        return s.dia() != null && !s.dia().isBefore(r[0]) && s.dia().isBefore(r[1]);
    }

    /** The codes of a comma-separated list (codigo_producto or codigo_unico), null for all. */
    static Predicate<JsonObject> codes(String list) {
        if (list == null || "TODOS".equalsIgnoreCase(list)) {
            return p -> true;
        }
        Set<String> c = new HashSet<>(Arrays.asList(up(list).split("\\s*,\\s*")));
        return p -> c.contains(up(Data.str(p, "codigo_producto"))) || c.contains(up(Data.str(p, "codigo_unico")));
    }

    // ---------------------------------------------------------------- annual grids

    /**
     * {reporte: [...]}: one row per product code (listado "codigo", the code itself for telas;
     * categoria the line, the products' detalle for herrajes); blackout, screen and mesh
     * add one row per colour and per size; then the TOTAL row. Each row holds the units of each of
     * the last 12 months (oldest first, "yyyy-MM") and their monthly average ("promedio"), and
     * the stock of its products.
     */
    private static Object anual(ReportsServer.Req req, String t) {
        Predicate<JsonObject> keep = line(req, t).and(codes(req.param("productos")));
        boolean mas = t.equals("blackout") || t.equals("screen") || t.equals("mesh");
        JsonObject o = new JsonObject();
        o.add("reporte", grid(req, keep, mas ? new String[]{"codigo", "color", "medida"} : new String[]{"codigo"}));
        return o;
    }

    /** ventas_tmf_anual: the felpas and the mosquiteras grids, and both together. */
    private static Object tmfAnual(ReportsServer.Req req) {
        Predicate<JsonObject> tmf = p -> "TMF".equals(tipo(p));
        JsonObject o = new JsonObject();
        o.add("reporte", grid(req, tmf, new String[]{"codigo"}));
        o.add("reporte_felpas", grid(req, tmf.and(p -> "FELPAS".equals(up(Data.str(p, "detalle")))), new String[]{"codigo"}));
        o.add("reporte_telas_mosquiteras", grid(req, tmf.and(p -> "MOSQUITERAS".equals(up(Data.str(p, "detalle")))), new String[]{"codigo"}));
        return o;
    }

    /**
     * ventas_anual_tipo_producto: one row per product type (the app's type names, as categoria),
     * for the vendedor asked (all when none).
     */
    private static Object anualTipo(ReportsServer.Req req) {
        JsonObject o = new JsonObject();
        o.add("reporte", grid(req, p -> tipo(p) != null, new String[]{"tipo"}));
        return o;
    }

    static JsonArray grid(ReportsServer.Req req, Predicate<JsonObject> keep, String[] listados) {
        List<YearMonth> months = new ArrayList<>();
        for (int i = 11; i >= 0; i--) {
            months.add(YearMonth.now().minusMonths(i));
        }
        List<JsonObject> productos = Data.objects(req.db, "productos").stream()
                .filter(p -> keep.test(p) && !"0".equals(Data.str(p, "activo"))).toList();
        List<Sale> sales = sales(req, keep);
        JsonArray rows = new JsonArray();
        for (String listado : listados) {
            Function<JsonObject, String> key = listado.equals("tipo") ? p -> tipoApp(p)[0]
                    : p -> Data.str(p, listado.equals("codigo") ? "codigo_producto" : listado);
            Set<String> keys = new TreeSet<>();
            productos.forEach(p -> keys.add(key.apply(p)));
            for (String k : keys) {
                rows.add(row(listado, k, p -> k.equals(key.apply(p)), productos, sales, months));
            }
        }
        rows.add(row("total", "TOTAL", p -> true, productos, sales, months));
        return rows;
    }

    private static JsonObject row(String listado, String key, Predicate<JsonObject> of, List<JsonObject> productos,
                                  List<Sale> sales, List<YearMonth> months) {
        JsonObject r = new JsonObject();
        JsonObject first = productos.stream().filter(of).findFirst().orElse(null);
        r.addProperty("listado", listado.equals("codigo") && "DECORATIVAS".equals(tipo(first)) ? key : listado);
        r.addProperty("codigo", key);
        r.addProperty("categoria", listado.equals("total") ? "TOTAL" : listado.equals("tipo") ? key
                : "HERRAJES".equals(tipo(first)) ? Data.str(first, "detalle") : tipo(first));
        if (listado.equals("codigo")) {
            r.addProperty("codigo_referencia", Data.str(first, "codigo_producto"));
        }
        r.addProperty("stock", Data.qty(productos.stream().filter(of).mapToDouble(p -> Data.num(p, "stock")).sum()));
        JsonArray det = new JsonArray();
        double total = 0;
        for (YearMonth m : months) {
            double q = sales.stream().filter(s -> of.test(s.producto()) && s.dia() != null && YearMonth.from(s.dia()).equals(m))
                    .mapToDouble(Sale::cantidad).sum();
            total += q;
            det.add(cell(m.toString(), q));
        }
        det.add(cell("promedio", total / months.size()));
        r.add("detalle", det);
        return r;
    }

    private static JsonObject cell(String periodo, double ventas) {
        JsonObject c = new JsonObject();
        c.addProperty("periodo", periodo);
        c.addProperty("ventas", Data.qty(Math.round(ventas)));
        return c;
    }

    // ---------------------------------------------------------------- summaries

    /**
     * {reporte: [...]}: the units of the period per colour and size of the line's products (those
     * of the codigo asked: a codigo_producto, a detalle, or BLKN / BLKD for the normal /
     * discontinued blackout), with a TOTAL size per colour and a TOTAL colour per size; empty
     * when nothing was sold. periodo is the period asked (this month when none).
     */
    private static Object resumen(ReportsServer.Req req, String t) {
        String codigo = req.param("codigo");
        Predicate<JsonObject> keep = line(req, t).and(normalOrDiscontinued(codigo, p -> codigo == null || "TODOS".equalsIgnoreCase(codigo)
                || codigo.equalsIgnoreCase(Data.str(p, "codigo_producto")) || codigo.equalsIgnoreCase(Data.str(p, "detalle"))));
        JsonObject o = new JsonObject();
        Predicate<JsonObject> all = withDiscontinued(req, keep);
        o.add("reporte", colourGrid(req, all, all, line(req, t)));
        return o;
    }

    /** Mesh: the MEY and MEU lines' grids and both together; all empty when no mesh was sold. */
    private static Object meshResumen(ReportsServer.Req req) {
        Predicate<JsonObject> mesh = withDiscontinued(req, line(req, "mesh").and(codes(req.param("productos"))));
        JsonObject o = new JsonObject();
        o.add("reporte_mey", colourGrid(req, mesh.and(p -> !"MEU".equalsIgnoreCase(Data.str(p, "linea"))), mesh, mesh));
        o.add("reporte_meu", colourGrid(req, mesh.and(p -> "MEU".equalsIgnoreCase(Data.str(p, "linea"))), mesh, mesh));
        o.add("reporte_mensual", colourGrid(req, mesh, mesh, mesh));
        return o;
    }

    /**
     * The colour x size grid of the products kept, the sizes being those of the products of sizes
     * (the screens show every width of the line); empty when none of whole's products sold in the
     * period.
     */
    static JsonArray colourGrid(ReportsServer.Req req, Predicate<JsonObject> keep, Predicate<JsonObject> whole,
                                Predicate<JsonObject> sizes) {
        LocalDate[] r = range(req);
        List<Sale> sales = sales(req, keep).stream().filter(s -> in(s, r)).toList();
        JsonArray a = new JsonArray();
        if (sales(req, whole).stream().noneMatch(s -> in(s, r))) {
            return a;
        }
        String periodo = req.param("periodo") != null ? req.param("periodo") : YearMonth.now().toString();
        Set<String> colores = new TreeSet<>(), medidas = new TreeSet<>();
        Data.objects(req.db, "productos").stream().filter(keep).forEach(p -> colores.add(Data.str(p, "color")));
        Data.objects(req.db, "productos").stream().filter(sizes).forEach(p -> medidas.add(Data.str(p, "medida")));
        List<String> cols = new ArrayList<>(colores);
        cols.add("TOTAL");
        List<String> meds = new ArrayList<>(medidas);
        meds.add("TOTAL");
        for (String c : cols) {
            for (String m : meds) {
                double q = sales.stream().filter(s -> (c.equals("TOTAL") || c.equals(Data.str(s.producto(), "color")))
                        && (m.equals("TOTAL") || m.equals(Data.str(s.producto(), "medida")))).mapToDouble(Sale::cantidad).sum();
                JsonObject x = new JsonObject();
                x.addProperty("periodo", periodo);
                x.addProperty("codigo", req.param("codigo"));
                x.addProperty("color", c);
                x.addProperty("medida", m);
                x.addProperty("ventas", Math.round(q));
                a.add(x);
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- details

    /**
     * {reporte, total, total_general}: one row per product (codigo_unico) sold in the period, with
     * its units, order lines (rollos), orders, clients, USD amount and average price; hardware,
     * felpas / mosquiteras and the by-type detail add a subtotal row per category ("TOTAL x", or
     * "SUBTOTAL" for felpas); the last row is the TOTAL (also in total), and total_general is the
     * line's total for the period with no product filter. Filters: medida, color, codigo (a
     * codigo_producto prefix, mesh line, or BLKN / BLKD as in the summary), productos /
     * codigo_unico (codes), codigo_referencia (a wheel code prefix), discontinuos ("0" leaves
     * discontinued products out), todo ("0" leaves them out too), orden ("ventas" or "stock",
     * highest first).
     */
    private static Object detalle(ReportsServer.Req req, String t) {
        String medida = req.param("medida"), color = req.param("color"), codigo = req.param("codigo"),
                ref = req.param("codigo_referencia");
        Predicate<JsonObject> base = withDiscontinued(req, line(req, t));
        Predicate<JsonObject> keep = base
                .and(p -> medida == null || medida.equalsIgnoreCase(Data.str(p, "medida")))
                .and(p -> color == null || color.equalsIgnoreCase(Data.str(p, "color"))
                        || up(Data.str(p, "codigo_unico")).contains("-" + up(color) + "-"))
                .and(normalOrDiscontinued(codigo, p -> codigo == null || "TODOS".equalsIgnoreCase(codigo) || up(Data.str(p, "codigo_producto")).startsWith(up(codigo))
                        || codigo.equalsIgnoreCase(Data.str(p, "linea") == null ? "MEY" : Data.str(p, "linea"))))
                .and(p -> ref == null || "TODOS".equalsIgnoreCase(ref) || up(Data.str(p, "codigo_producto")).startsWith(up(ref)))
                .and(p -> !"0".equals(req.param("todo")) || !"1".equals(Data.str(p, "discontinuo")))
                .and(codes(req.param("productos"))).and(codes(req.param("codigo_unico")));
        LocalDate[] r = range(req);
        List<Sale> sales = sales(req, keep).stream().filter(s -> in(s, r)).toList();
        Map<String, List<Sale>> byProduct = new LinkedHashMap<>();
        sales.stream().sorted(Comparator.comparing((Sale s) -> String.valueOf(Data.str(s.producto(), "codigo_unico"))))
                .forEach(s -> byProduct.computeIfAbsent(Data.str(s.producto(), "codigo_unico"), k -> new ArrayList<>()).add(s));
        List<List<Sale>> groups = new ArrayList<>(byProduct.values());
        String orden = req.param("orden") == null ? "" : req.param("orden").toLowerCase(Locale.ROOT);
        if (orden.startsWith("ventas")) {
            groups.sort(Comparator.comparingDouble((List<Sale> g) -> -g.stream().mapToDouble(Sale::cantidad).sum()));
        } else if (orden.startsWith("stock")) {
            groups.sort(Comparator.comparingDouble((List<Sale> g) -> -Data.num(g.get(0).producto(), "stock")));
        }
        boolean felpa = t.equals("tmf");
        Function<JsonObject, String> cat = felpa
                ? p -> "FELPAS".equals(up(Data.str(p, "detalle"))) ? "Felpas" : "Mosquiteras"
                : t.equals("tipo") ? p -> tipoApp(p)[0]
                : p -> Data.str(HomePaths.category(req.db, Data.str(p, "categoria_id")), "nombre");
        boolean subtotals = felpa || t.equals("herrajes") || t.equals("tipo");
        if (subtotals) {
            groups.sort(Comparator.comparing((List<Sale> g) -> cat.apply(g.get(0).producto())));
        }
        JsonArray rows = new JsonArray();
        for (int i = 0; i < groups.size(); i++) {
            JsonObject p = groups.get(i).get(0).producto();
            JsonObject x = figures(groups.get(i), Data.str(p, "codigo_unico"), cat.apply(p));
            x.addProperty("descripcion", Data.str(p, "descripcion"));
            x.addProperty("color", Data.str(p, "color"));
            x.addProperty("medida", Data.str(p, "medida"));
            x.addProperty("discontinuo", "1".equals(Data.str(p, "discontinuo")) ? "1" : "0");
            rows.add(x);
            String c = cat.apply(p);
            if (subtotals && (i == groups.size() - 1 || !c.equals(cat.apply(groups.get(i + 1).get(0).producto())))) {
                List<Sale> all = sales.stream().filter(s -> c.equals(cat.apply(s.producto()))).toList();
                rows.add(figures(all, felpa ? "SUBTOTAL" : "TOTAL " + c, c));
            }
        }
        JsonObject o = new JsonObject();
        JsonObject total = figures(sales, "TOTAL", null);
        if (!groups.isEmpty()) {
            rows.add(total);
        }
        o.add("reporte", rows);
        o.add("total", total);
        o.add("total_general", figures(sales(req, base).stream().filter(s -> in(s, r)).toList(), "TOTAL", null));
        return o;
    }

    private static JsonObject figures(List<Sale> sales, String producto, String categoria) {
        double q = sales.stream().mapToDouble(Sale::cantidad).sum();
        double usd = sales.stream().mapToDouble(Sale::usd).sum();
        JsonObject x = new JsonObject();
        x.addProperty("categoria", categoria);
        x.addProperty("producto", producto);
        x.addProperty("moneda", "USD");
        x.addProperty("cantidad", Data.qty(q));
        x.addProperty("rollos", String.valueOf(sales.size()));
        x.addProperty("pedidos", String.valueOf(sales.stream().map(s -> Data.str(s.pedido(), "id")).distinct().count()));
        x.addProperty("clientes", String.valueOf(sales.stream().map(s -> Data.str(s.pedido(), "cuit")).distinct().count()));
        x.addProperty("monto", Data.money(usd));
        x.addProperty("promedio", Data.money(q > 0 ? usd / q : 0));
        return x;
    }

    /** config's colour lists: "code - name", the code being the colour part of codigo_unico. */
    static JsonArray colours(List<JsonObject> productos, String tipo) {
        Set<String> out = new java.util.LinkedHashSet<>();
        for (JsonObject p : productos) {
            String[] parts = String.valueOf(Data.str(p, "codigo_unico")).split("-");
            if (tipo.equalsIgnoreCase(Data.str(p, "tipo")) && parts.length > 1 && Data.str(p, "color") != null) {
                out.add(parts[1] + " - " + Data.str(p, "color"));
            }
        }
        JsonArray a = new JsonArray();
        out.forEach(a::add);
        return a;
    }

    private static String up(String s) {
        return s == null ? null : s.toUpperCase(Locale.ROOT);
    }
}
