package reportsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Sales by seller, category, supplier, client and product, the best-selling ranking, the products
 * without sales, the sellers' awards board, the users list and the sellers' pictures. Every figure
 * comes from the sold order lines (orders not cancelled; a seller who is not an admin sees his own
 * orders only): units, USD (price less discount) and pesos at each order's own dollar rate.
 */
final class SellerPaths {

    private SellerPaths() {
    }

    static void register() {
        ReportsServer.register("ventas_por_vendedor", true, SellerPaths::porVendedor);
        ReportsServer.register("ventas_por_vendedor_anuales", true, SellerPaths::porVendedorAnual);
        ReportsServer.register("ventas_por_vendedor_semanal", true, SellerPaths::porVendedorSemanal);
        ReportsServer.register("usuarios", true, SellerPaths::usuarios);
        ReportsServer.register("premios_cuadro_vendedores", true, SellerPaths::premios);
        ReportsServer.register("ventas_categoria", true, SellerPaths::ventasCategoria);
        ReportsServer.register("ventas_proveedor", true, SellerPaths::ventasProveedor);
        ReportsServer.register("cliente_compras_mensuales", true, SellerPaths::comprasCliente);
        ReportsServer.register("ventas_producto", true, SellerPaths::ventasProducto);
        ReportsServer.register("ventas_ranking", true, SellerPaths::ranking);
        ReportsServer.register("ventas_sin_ventas", true, SellerPaths::sinVentas);
        ReportsServer.register("images/usuarios/*", false, SellerPaths::picture);
    }

    /** One sold order line with its order and product. */
    record Line(JsonObject pedido, JsonObject producto, LocalDate fecha, String vendedor, String cuit,
                double cantidad, double usd, double ars) {
        YearMonth mes() {
            return YearMonth.from(fecha);
        }

        String p(String field) {
            String s = Data.str(producto, field);
            return s == null ? "" : s;
        }
    }

    /** The sold lines the user may see. */
    static List<Line> lines(ReportsServer.Req req) {
        String me = Data.str(req.user, "usuario");
        boolean own = Data.onlyOwnSales(req.user);
        List<Line> out = new ArrayList<>();
        for (JsonObject p : Data.objects(req.db, "pedidos")) {
            LocalDate d = Data.day(Data.str(p, "fecha"));
            if (!Data.sold(p) || d == null || (own && !me.equalsIgnoreCase(Data.str(p, "vendedor")))) {
                continue;
            }
            double rate = Data.num(p, "cotizacion_dolar");
            for (JsonObject l : Data.objects(p, "lineas")) {
                double usd = Data.num(l, "cantidad") * Data.num(l, "precio") * (1 - Data.num(l, "descuento") / 100);
                out.add(new Line(p, Data.find(req.db, "productos", "codigo_unico", Data.str(l, "codigo_unico")), d,
                        String.valueOf(Data.str(p, "vendedor")), Data.str(p, "cuit"), Data.num(l, "cantidad"), usd, usd * rate));
            }
        }
        return out;
    }

    private static JsonObject report(Object reporte) {
        JsonObject o = new JsonObject();
        o.add("reporte", ReportsServer.GSON.toJsonTree(reporte));
        return o;
    }

    private static boolean all(String v) {
        return v == null || v.equalsIgnoreCase("todos") || v.equalsIgnoreCase("todas") || v.startsWith("--");
    }

    private static String grupo(ReportsServer.Req req, Line l) {
        JsonObject cat = HomePaths.category(req.db, l.p("categoria_id"));
        String g = String.valueOf(Data.str(cat, "grupo"));
        return g.equalsIgnoreCase("TELAS") ? "Telas" : g.equalsIgnoreCase("HERRAJES") ? "Herrajes" : "Otras";
    }

    private static String sellerName(ReportsServer.Req req, String usuario) {
        JsonObject v = Data.find(req.db, "vendedores", "usuario", usuario);
        return v != null ? Data.str(v, "nombre") : usuario;
    }

    // ---------------------------------------------------------------- ventas_por_vendedor*

    /** DetalleSalesBySeller of some lines in a month; total in the asked currency (USD unless ARS). */
    private static JsonObject detalle(List<Line> ls, YearMonth m, String moneda, boolean labelled) {
        double usd = 0, ars = 0;
        for (Line l : ls) {
            if (m == null || l.mes().equals(m)) {
                usd += l.usd();
                ars += l.ars();
            }
        }
        boolean inArs = "ARS".equalsIgnoreCase(moneda);
        JsonObject d = new JsonObject();
        d.addProperty("periodo", m == null ? "" : m.toString());
        d.addProperty("moneda", inArs ? "ARS" : "USD");
        // The monthly screen splits "USD 123.45" and "ARS 1.23 MM" on spaces; pesos in millions.
        d.addProperty("total", labelled ? "USD " + Data.money(usd) : Data.money(inArs ? ars : usd));
        d.addProperty("total_ars", labelled ? "ARS " + Data.money(ars / 1e6) + " MM" : Data.money(ars));
        d.addProperty("total_usd", Data.money(usd));
        JsonObject mon = new JsonObject();
        mon.addProperty("ARS", Data.money(ars / 1e6));
        mon.addProperty("USD", Data.money(usd));
        d.add("monedas", mon);
        return d;
    }

    private static JsonObject sellerRow(String usuario, String nombre, String listado, List<Line> ls,
                                        List<YearMonth> months, String moneda) {
        JsonObject r = new JsonObject();
        r.addProperty("usuario", usuario);
        r.addProperty("nombre", nombre);
        r.addProperty("listado", listado);
        JsonArray det = new JsonArray();
        months.forEach(m -> det.add(detalle(ls, m, moneda, false)));
        r.add("detalle", det);
        return r;
    }

    /**
     * Six months newest first: from this month, or, for a periodo, from two months after it (the
     * phone shows the third entry, the asked month). Per section (Telas, Herrajes, Otras by the
     * product's category group) one row per seller with sales in those months and a subtotal row;
     * then the total row (empty listado).
     */
    private static Object porVendedor(ReportsServer.Req req) {
        String periodo = req.param("periodo");
        YearMonth first = periodo != null && periodo.matches("\\d{4}-\\d{2}")
                ? YearMonth.parse(periodo).plusMonths(2) : YearMonth.now();
        List<YearMonth> months = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            months.add(first.minusMonths(i));
        }
        String moneda = req.param("moneda");
        List<Line> window = new ArrayList<>();
        for (Line l : lines(req)) {
            if (months.contains(l.mes())) {
                window.add(l);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String listado : List.of("Telas", "Herrajes", "Otras")) {
            Map<String, List<Line>> bySeller = new LinkedHashMap<>();
            List<Line> section = new ArrayList<>();
            for (Line l : window) {
                if (grupo(req, l).equals(listado)) {
                    bySeller.computeIfAbsent(l.vendedor(), k -> new ArrayList<>()).add(l);
                    section.add(l);
                }
            }
            bySeller.keySet().stream().sorted().forEach(u ->
                    rows.add(sellerRow(u, sellerName(req, u), listado, bySeller.get(u), months, moneda)));
            if (!section.isEmpty()) {
                rows.add(sellerRow("subtotal", "Subtotal " + listado, listado, section, months, moneda));
            }
        }
        if (!window.isEmpty()) {
            rows.add(sellerRow("total", "Total", "", window, months, moneda));
        }
        return report(rows);
    }

    /** One seller's (vendedor) last 13 months, newest first, totals labelled "USD x" / "ARS x MM". */
    private static Object porVendedorAnual(ReportsServer.Req req) {
        String vendedor = req.param("vendedor");
        List<Line> ls = new ArrayList<>();
        for (Line l : lines(req)) {
            if (all(vendedor) || vendedor.equalsIgnoreCase(l.vendedor())) {
                ls.add(l);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("usuario", all(vendedor) ? "todos" : vendedor);
        r.addProperty("nombre", all(vendedor) ? "Todos" : sellerName(req, vendedor));
        r.addProperty("listado", "");
        JsonArray det = new JsonArray();
        for (int i = 0; i < 13; i++) {
            det.add(detalle(ls, YearMonth.now().minusMonths(i), "USD", true));
        }
        r.add("detalle", det);
        JsonObject o = new JsonObject();
        o.add("reporte", r);
        return o;
    }

    /** The ISO weeks (Monday to Sunday) of anio (default this year) with the seller's orders, newest first. */
    private static Object porVendedorSemanal(ReportsServer.Req req) {
        String vendedor = req.param("vendedor");
        int anio = req.intParam("anio", LocalDate.now().getYear());
        Map<LocalDate, List<Line>> weeks = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (Line l : lines(req)) {
            LocalDate monday = l.fecha().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            if ((all(vendedor) || vendedor.equalsIgnoreCase(l.vendedor())) && monday.get(IsoFields.WEEK_BASED_YEAR) == anio) {
                weeks.computeIfAbsent(monday, k -> new ArrayList<>()).add(l);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        weeks.forEach((monday, ls) -> {
            Set<String> pedidos = new LinkedHashSet<>(), clientes = new LinkedHashSet<>();
            double usd = 0, ars = 0;
            for (Line l : ls) {
                pedidos.add(Data.str(l.pedido(), "id"));
                clientes.add(l.cuit());
                usd += l.usd();
                ars += l.ars();
            }
            JsonObject r = new JsonObject();
            r.addProperty("semana", String.valueOf(monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
            r.addProperty("fecha_inicio", monday.format(Data.DAY));
            r.addProperty("fecha_fin", monday.plusDays(6).format(Data.DAY));
            r.addProperty("cantidad_pedidos", String.valueOf(pedidos.size()));
            r.addProperty("cantidad_clientes", String.valueOf(clientes.size()));
            r.addProperty("monto_total_usd", Data.money(usd));
            r.addProperty("moneda_usd", "USD");
            r.addProperty("monto_total_ars", Data.money(ars / 1e6));
            r.addProperty("moneda_ars", "ARS");
            r.addProperty("vendedor", vendedor);
            rows.add(r);
        });
        return report(rows);
    }

    /** UsuariosResponse: the active users, the inactive too when inactivos is "1". */
    private static Object usuarios(ReportsServer.Req req) {
        JsonArray a = new JsonArray();
        for (JsonObject u : Data.objects(req.db, "usuarios")) {
            if ("1".equals(req.param("inactivos")) || !"0".equals(Data.str(u, "activo"))) {
                a.add(ReportsServer.publicUser(u));
            }
        }
        JsonObject o = new JsonObject();
        o.add("usuarios", a);
        return o;
    }

    /** A seller's picture (images/usuarios/{user id}.jpg): his initials on a colour of his own. */
    private static Object picture(ReportsServer.Req req) throws Exception {
        String id = req.path.replaceFirst(".*/", "").replaceFirst("\\.jpg$", "");
        JsonObject u = Data.find(req.db, "usuarios", "id", id);
        if (u == null) {
            return new ReportsServer.Reply(404, "text/plain", "Not Found".getBytes());
        }
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((Math.abs(String.valueOf(Data.str(u, "usuario")).hashCode()) % 360) / 360f, .5f, .8f));
        g.fillRect(0, 0, 160, 160);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        StringBuilder ini = new StringBuilder();
        for (String w : String.valueOf(Data.str(u, "nombre")).split("\\s+")) {
            if (!w.isEmpty() && ini.length() < 2) {
                ini.append(Character.toUpperCase(w.charAt(0)));
            }
        }
        g.drawString(ini.toString(), 80 - g.getFontMetrics().stringWidth(ini.toString()) / 2, 102);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return new ReportsServer.Reply(200, "image/jpeg", out.toByteArray());
    }

    // ---------------------------------------------------------------- premios_cuadro_vendedores

    /**
     * The last six months, oldest first, per active seller: his sueldo, his commission
     * (comision_porcentaje of his month's pesos) and their sum; then a "Totales" row.
     */
    private static Object premios(ReportsServer.Req req) {
        List<Line> ls = lines(req);
        List<YearMonth> months = new ArrayList<>();
        for (int i = 5; i >= 0; i--) {
            months.add(YearMonth.now().minusMonths(i));
        }
        double[][] tot = new double[months.size()][3];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : Data.objects(req.db, "vendedores")) {
            if ("0".equals(Data.str(v, "activo"))) {
                continue;
            }
            String usuario = Data.str(v, "usuario");
            if (Data.onlyOwnSales(req.user) && !usuario.equalsIgnoreCase(Data.str(req.user, "usuario"))) {
                continue;
            }
            JsonArray det = new JsonArray();
            for (int i = 0; i < months.size(); i++) {
                double ars = 0;
                for (Line l : ls) {
                    if (l.vendedor().equalsIgnoreCase(usuario) && l.mes().equals(months.get(i))) {
                        ars += l.ars();
                    }
                }
                double sueldo = Data.num(v, "sueldo");
                double comision = ars * Data.num(v, "comision_porcentaje") / 100;
                det.add(premio(usuario, months.get(i), tot[i], sueldo, comision));
            }
            JsonObject r = new JsonObject();
            r.addProperty("vendedor", Data.str(v, "nombre"));
            r.add("detalle", det);
            rows.add(r);
        }
        if (!rows.isEmpty()) {
            JsonArray det = new JsonArray();
            for (int i = 0; i < months.size(); i++) {
                det.add(premio(null, months.get(i), new double[3], tot[i][0], tot[i][1]));
            }
            JsonObject r = new JsonObject();
            r.addProperty("vendedor", "Totales");
            r.add("detalle", det);
            rows.add(r);
        }
        return report(rows);
    }

    private static JsonObject premio(String vendedor, YearMonth m, double[] sum, double sueldo, double comision) {
        sum[0] += sueldo;
        sum[1] += comision;
        JsonObject d = new JsonObject();
        if (vendedor != null) {
            d.addProperty("vendedor", vendedor);
        }
        d.addProperty("periodo", m.toString());
        d.addProperty("sueldo", Data.money(sueldo));
        d.addProperty("comision", Data.money(comision));
        d.addProperty("total", Data.money(sueldo + comision));
        return d;
    }

    // ---------------------------------------------------------------- ventas_categoria, ventas_proveedor

    private static Object ventasCategoria(ReportsServer.Req req) {
        String cat = req.param("categoria");
        return grid(req, false, p -> all(cat) || ReportsServer.under(req.db, Data.str(p, "categoria_id"), cat));
    }

    private static Object ventasProveedor(ReportsServer.Req req) {
        String prov = req.param("proveedor");
        return grid(req, true, p -> all(prov) || prov.equals(Data.str(p, "proveedor_id")));
    }

    /**
     * The products kept (discontinued ones only when discontinuos is "1", only those with stock
     * when solo_stock is "1"), grouped by category: per product its stock and the units sold in
     * each of the last 12 months (oldest first) and their monthly average ("promedio"); a subtotal
     * row per category (code "total " + category) and last the grand total (code TOTAL). The
     * supplier grid groups by listado (the category; subtotals "total", grand total "Total total"
     * with no code), the category grid by categoria (subtotals "subtotal", grand total "total").
     */
    private static Object grid(ReportsServer.Req req, boolean bySupplier, Predicate<JsonObject> keep) {
        boolean discontinuos = "1".equals(req.param("discontinuos"));
        boolean soloStock = "1".equals(req.param("solo_stock"));
        List<YearMonth> months = new ArrayList<>();
        for (int i = 11; i >= 0; i--) {
            months.add(YearMonth.now().minusMonths(i));
        }
        List<Line> ls = lines(req);
        Map<String, List<JsonObject>> byCat = new LinkedHashMap<>();
        List<JsonObject> productos = new ArrayList<>(Data.objects(req.db, "productos"));
        productos.sort(Comparator.comparing(p -> Data.num(p, "categoria_id")));
        for (JsonObject p : productos) {
            boolean disc = "1".equals(Data.str(p, "discontinuo")) || "0".equals(Data.str(p, "activo"));
            if (keep.test(p) && (discontinuos || !disc) && (!soloStock || Data.num(p, "stock") > 0)) {
                byCat.computeIfAbsent(Data.str(HomePaths.category(req.db, Data.str(p, "categoria_id")), "nombre"),
                        k -> new ArrayList<>()).add(p);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        double[] total = new double[months.size()];
        double totalStock = 0;
        for (Map.Entry<String, List<JsonObject>> e : byCat.entrySet()) {
            double[] sub = new double[months.size()];
            double subStock = 0;
            for (JsonObject p : e.getValue()) {
                double[] q = new double[months.size()];
                for (Line l : ls) {
                    int i = months.indexOf(l.mes());
                    if (i >= 0 && l.producto() == p) {
                        q[i] += l.cantidad();
                    }
                }
                for (int i = 0; i < q.length; i++) {
                    sub[i] += q[i];
                }
                subStock += Data.num(p, "stock");
                boolean disc = "1".equals(Data.str(p, "discontinuo")) || "0".equals(Data.str(p, "activo"));
                rows.add(gridRow(bySupplier ? e.getKey() : "producto", e.getKey(), Data.str(p, "titulo"), Data.str(p, "codigo_unico"),
                        Data.num(p, "stock"), disc, months, q));
            }
            rows.add(gridRow(bySupplier ? "total" : "subtotal", e.getKey(), e.getKey(), "total " + e.getKey(), subStock, false, months, sub));
            for (int i = 0; i < sub.length; i++) {
                total[i] += sub[i];
            }
            totalStock += subStock;
        }
        if (!rows.isEmpty()) {
            rows.add(gridRow(bySupplier ? "Total total" : "total", "Total General", "Total General", bySupplier ? "" : "TOTAL", totalStock, false, months, total));
        }
        return report(rows);
    }

    private static JsonObject gridRow(String listado, String categoria, String detalle, String codigo, double stock,
                                      boolean disc, List<YearMonth> months, double[] q) {
        JsonObject r = new JsonObject();
        r.addProperty("listado", listado);
        r.addProperty("categoria", categoria);
        r.addProperty("categoria_detalle", detalle);
        r.addProperty("codigo", codigo);
        r.addProperty("stock", Data.qty(stock));
        r.addProperty("discontinuo", disc ? "1" : "0");
        JsonArray det = new JsonArray();
        double sum = 0;
        for (int i = 0; i < q.length; i++) {
            sum += q[i];
            det.add(ventas(months.get(i).toString(), q[i]));
        }
        det.add(ventas("promedio", sum / q.length));
        r.add("detalle", det);
        return r;
    }

    private static JsonObject ventas(String periodo, double v) {
        JsonObject d = new JsonObject();
        d.addProperty("periodo", periodo);
        d.addProperty("ventas", Data.money(v));
        return d;
    }

    // ---------------------------------------------------------------- cliente_compras_mensuales

    /**
     * The client's (cuit) months with orders, newest first: orders, USD, pesos at each order's rate,
     * the average rate, and "divisa": the USD at today's dollar.
     */
    private static Object comprasCliente(ReportsServer.Req req) {
        String cuit = req.param("cuit") == null ? "" : req.param("cuit").replaceAll("\\D", "");
        Map<YearMonth, List<Line>> byMonth = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (Line l : lines(req)) {
            if (cuit.equals(l.cuit())) {
                byMonth.computeIfAbsent(l.mes(), k -> new ArrayList<>()).add(l);
            }
        }
        double dolar = Data.num(req.config(), "dolar");
        List<JsonObject> rows = new ArrayList<>();
        byMonth.forEach((m, ls) -> {
            Set<String> pedidos = new LinkedHashSet<>();
            double usd = 0, ars = 0;
            for (Line l : ls) {
                pedidos.add(Data.str(l.pedido(), "id"));
                usd += l.usd();
                ars += l.ars();
            }
            JsonObject r = new JsonObject();
            r.addProperty("periodo", m.toString());
            r.addProperty("pedidos", String.valueOf(pedidos.size()));
            r.addProperty("monto_total_USD", Data.money(usd));
            r.addProperty("monto_total_ARS", Data.money(ars));
            r.addProperty("cotizacion", Data.money(usd > 0 ? ars / usd : 0));
            r.addProperty("moneda_cotizacion", "ARS");
            r.addProperty("divisa", Data.money(usd * dolar));
            rows.add(r);
        });
        return report(rows);
    }

    // ---------------------------------------------------------------- ventas_producto

    /**
     * Monthly sales, newest first, of the lines whose product has codigo_producto or codigo_unico
     * (by one seller unless vendedor is "todos"): units, orders, clients, net USD, IVA at the
     * product's rate, total, and per unit averages.
     */
    private static Object ventasProducto(ReportsServer.Req req) {
        String cp = req.param("codigo_producto");
        String cu = req.param("codigo_unico");
        String vendedor = req.param("vendedor");
        Map<YearMonth, List<Line>> byMonth = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (Line l : lines(req)) {
            if ((cp == null || cp.equalsIgnoreCase(l.p("codigo_producto"))) && (cu == null || cu.equalsIgnoreCase(l.p("codigo_unico")))
                    && (cp != null || cu != null) && (all(vendedor) || vendedor.equalsIgnoreCase(l.vendedor()))) {
                byMonth.computeIfAbsent(l.mes(), k -> new ArrayList<>()).add(l);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        byMonth.forEach((m, ls) -> {
            Set<String> pedidos = new LinkedHashSet<>(), clientes = new LinkedHashSet<>();
            double q = 0, neto = 0, iva = 0;
            for (Line l : ls) {
                pedidos.add(Data.str(l.pedido(), "id"));
                clientes.add(l.cuit());
                q += l.cantidad();
                neto += l.usd();
                iva += l.usd() * Data.num(l.producto(), "iva") / 100;
            }
            JsonObject r = new JsonObject();
            r.addProperty("periodo", m.toString());
            r.addProperty(cu != null ? "codigo_unico" : "codigo_producto", cu != null ? cu : cp);
            r.addProperty("medida", ls.get(0).p("unidad"));
            r.addProperty("moneda", "USD");
            r.addProperty("cantidad", Data.qty(q));
            r.addProperty("pedidos", String.valueOf(pedidos.size()));
            r.addProperty("clientes", String.valueOf(clientes.size()));
            r.addProperty("monto_neto", Data.money(neto));
            r.addProperty("monto_iva", Data.money(iva));
            r.addProperty("monto_total", Data.money(neto + iva));
            r.addProperty("porcentaje_iva", Data.money(neto > 0 ? iva * 100 / neto : 0));
            r.addProperty("promedio_iva", Data.money(q > 0 ? iva / q : 0));
            r.addProperty("promedio_total", Data.money(q > 0 ? (neto + iva) / q : 0));
            rows.add(r);
        });
        return report(rows);
    }

    // ---------------------------------------------------------------- ventas_ranking

    /**
     * Products (by codigo_unico, or codigo_producto when tipo_de_producto says so) sold in the last
     * periodo months (default 12), narrowed by vendedor, codigo, categoria and cuit, ordered by
     * units or (orden "monto") USD, most first: the last four months, then the whole window.
     */
    private static Object ranking(ReportsServer.Req req) {
        String vendedor = req.param("vendedor");
        String codigo = req.param("codigo") == null ? null : req.param("codigo").toUpperCase(Locale.ROOT);
        String cat = req.param("categoria");
        String cuit = req.param("cuit");
        int meses = Math.max(1, req.intParam("periodo", 12));
        boolean byProduct = "codigo_producto".equals(req.param("tipo_de_producto"));
        boolean byAmount = "monto".equalsIgnoreCase(req.param("orden"));
        YearMonth now = YearMonth.now();
        Function<Line, String> key = l -> l.p(byProduct ? "codigo_producto" : "codigo_unico");
        Map<String, List<Line>> byCode = new LinkedHashMap<>();
        for (Line l : lines(req)) {
            if (!l.mes().isBefore(now.minusMonths(meses - 1)) && (all(vendedor) || vendedor.equalsIgnoreCase(l.vendedor()))
                    && (codigo == null || key.apply(l).toUpperCase(Locale.ROOT).contains(codigo))
                    && (all(cat) || ReportsServer.under(req.db, l.p("categoria_id"), cat))
                    && (cuit == null || cuit.equals(l.cuit()))) {
                byCode.computeIfAbsent(key.apply(l), k -> new ArrayList<>()).add(l);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        Map<JsonObject, Double> rank = new LinkedHashMap<>();
        byCode.forEach((code, ls) -> {
            double stock = 0;
            for (JsonObject p : Data.objects(req.db, "productos")) {
                if (code.equals(Data.str(p, byProduct ? "codigo_producto" : "codigo_unico"))) {
                    stock += Data.num(p, "stock");
                }
            }
            JsonArray periodos = new JsonArray();
            for (int i = 0; i < 4; i++) {
                periodos.add(rankPeriod(ls, now.minusMonths(i).toString(), now.minusMonths(i)));
            }
            JsonObject whole = rankPeriod(ls, "ultimos " + meses + " meses", null);
            periodos.add(whole);
            JsonObject r = new JsonObject();
            r.addProperty("codigo_unico", code);
            r.addProperty("titulo", ls.get(0).p("titulo"));
            r.addProperty("stock", Data.qty(stock));
            r.addProperty("medida", ls.get(0).p("unidad"));
            r.addProperty("moneda", "USD");
            r.add("periodos", periodos);
            rows.add(r);
            rank.put(r, Data.num(whole, byAmount ? "monto" : "cantidad"));
        });
        rows.sort(Comparator.comparing((JsonObject r) -> -rank.get(r)));
        return report(rows);
    }

    private static JsonObject rankPeriod(List<Line> ls, String label, YearMonth m) {
        double q = 0, usd = 0;
        for (Line l : ls) {
            if (m == null || l.mes().equals(m)) {
                q += l.cantidad();
                usd += l.usd();
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("periodo", label);
        p.addProperty("monto", Data.money(usd));
        p.addProperty("cantidad", Data.qty(q));
        return p;
    }

    // ---------------------------------------------------------------- ventas_sin_ventas

    /**
     * Active products with stock and no sale in the last periodo days (default 90, the screen's
     * first choice), narrowed by codigo and categoria, with their units and USD of the last 30, 90
     * and 365 days; ordered by stock (most first), code ("código") or title ("descripción"). The
     * first row only carries their count (Total).
     */
    private static Object sinVentas(ReportsServer.Req req) {
        int dias = req.intParam("periodo", 90);
        String codigo = req.param("codigo") == null ? null : req.param("codigo").toUpperCase(Locale.ROOT);
        String cat = req.param("categoria");
        String orden = req.param("ordenar") == null ? "stock" : req.param("ordenar").toLowerCase(Locale.ROOT);
        LocalDate today = LocalDate.now();
        List<Line> ls = lines(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : Data.objects(req.db, "productos")) {
            String cu = Data.str(p, "codigo_unico");
            if ("0".equals(Data.str(p, "activo")) || Data.num(p, "stock") <= 0
                    || (codigo != null && !cu.toUpperCase(Locale.ROOT).contains(codigo))
                    || (!all(cat) && !ReportsServer.under(req.db, Data.str(p, "categoria_id"), cat))) {
                continue;
            }
            double[] q = new double[3], usd = new double[3];
            int[] spans = {30, 90, 365};
            boolean soldInWindow = false;
            for (Line l : ls) {
                if (l.producto() == p) {
                    long age = java.time.temporal.ChronoUnit.DAYS.between(l.fecha(), today);
                    soldInWindow |= age < dias;
                    for (int i = 0; i < 3; i++) {
                        if (age < spans[i]) {
                            q[i] += l.cantidad();
                            usd[i] += l.usd();
                        }
                    }
                }
            }
            if (soldInWindow) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("codigo_unico", cu);
            r.addProperty("titulo", Data.str(p, "titulo"));
            r.addProperty("stock", Data.qty(Data.num(p, "stock")));
            r.addProperty("medida", Data.str(p, "unidad"));
            r.addProperty("moneda", "USD");
            for (int i = 0; i < 3; i++) {
                r.addProperty("cantidad_" + spans[i] + "_dias", Data.qty(q[i]));
                r.addProperty("monto_" + spans[i] + "_dias", Data.money(usd[i]));
            }
            rows.add(r);
        }
        Comparator<JsonObject> c = orden.startsWith("c") ? Comparator.comparing(r -> Data.str(r, "codigo_unico"))
                : orden.startsWith("d") ? Comparator.comparing(r -> Data.str(r, "titulo"))
                : Comparator.comparing(r -> -Data.num(r, "stock"));
        rows.sort(c);
        JsonObject summary = new JsonObject();
        summary.addProperty("Total", String.valueOf(rows.size()));
        rows.add(0, summary);
        return report(rows);
    }
}
