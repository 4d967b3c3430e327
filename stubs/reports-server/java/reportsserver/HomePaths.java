package reportsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The paths the home screen loads (MainActivity): home, clientes/, productos, stock_general/.
 * Field names are those of HomeResponse/Venta/VentaTipoPrecio/VentasMensual, ClientesResponse/
 * Cliente, ProductosResponse/Producto and StockGeneralResponse/StockGeneral.
 */
final class HomePaths {

    private HomePaths() {
    }

    static void register() {
        ReportsServer.register("home", true, HomePaths::home);
        ReportsServer.register("clientes/", true, HomePaths::clientes);
        ReportsServer.register("productos", true, HomePaths::productos);
        ReportsServer.register("stock_general/", true, HomePaths::stockGeneral);
    }

    // ---------------------------------------------------------------- home

    /** Sales of some orders: order count, units, USD and pesos (each order at its own rate). */
    private static final class Sum {
        int pedidos;
        double cantidad, usd, ars;

        Sum(List<JsonObject> orders, LocalDate from, LocalDate to) {
            for (JsonObject p : orders) {
                LocalDate d = Data.day(Data.str(p, "fecha"));
                if (d != null && !d.isBefore(from) && d.isBefore(to)) {
                    pedidos++;
                    for (JsonObject l : Data.objects(p, "lineas")) {
                        cantidad += Data.num(l, "cantidad");
                    }
                    usd += Data.orderUsd(p);
                    ars += Data.orderArs(p);
                }
            }
        }

        String dolarPromedio() {
            return Data.money(usd > 0 ? ars / usd : 0);
        }
    }

    /**
     * HomeResponse. "ventas_generales_*" are the sales (orders not cancelled) the user may see: all
     * of them, or a seller's (not admin) own; "ventas_vendedor_*" and "mis_ventas_*" are always the
     * user's own. Months are calendar months of today; "cantidad" is units, "pedidos" orders,
     * "monto" pesos, "facturacion" the invoices' total of that month.
     */
    private static Object home(ReportsServer.Req req) {
        String me = Data.str(req.user, "usuario");
        boolean own = Data.onlyOwnSales(req.user);
        List<JsonObject> visible = new ArrayList<>();
        List<JsonObject> mine = new ArrayList<>();
        Set<String> visibleIds = new LinkedHashSet<>();
        for (JsonObject p : Data.objects(req.db, "pedidos")) {
            if (Data.sold(p)) {
                boolean isMine = me.equalsIgnoreCase(String.valueOf(Data.str(p, "vendedor")));
                if (!own || isMine) {
                    visible.add(p);
                    visibleIds.add(Data.str(p, "id"));
                }
                if (isMine) {
                    mine.add(p);
                }
            }
        }

        LocalDate today = LocalDate.now();
        LocalDate tomorrow = today.plusDays(1);
        YearMonth month = YearMonth.from(today);
        JsonObject v = new JsonObject();
        monthFigures(v, "ventas_generales_mes_actual_", req.db, visible, visibleIds, month);
        monthFigures(v, "ventas_generales_mes_anterior_", req.db, visible, visibleIds, month.minusMonths(1));

        Sum d30 = new Sum(visible, today.minusDays(30), tomorrow);
        Sum d60 = new Sum(visible, today.minusDays(60), tomorrow);
        Sum before30 = new Sum(visible, today.minusDays(60), today.minusDays(30));
        v.addProperty("ventas_generales_30_dias_cantidad", Data.qty(d30.cantidad));
        v.addProperty("ventas_generales_30_dias_monto", Data.money(d30.ars));
        v.addProperty("ventas_generales_60_dias_cantidad", Data.qty(d60.cantidad));
        v.addProperty("ventas_generales_60_dias_monto", Data.money(d60.ars));
        // Last 30 days against the 30 before them: difference in pesos and increase in percent.
        v.addProperty("ventas_generales_diferencia", Data.money(d30.ars - before30.ars));
        v.addProperty("ventas_generales_incremento",
                Data.money(before30.ars > 0 ? (d30.ars - before30.ars) * 100 / before30.ars : 0));
        for (int days : new int[]{30, 60, 90}) {
            Sum s = new Sum(mine, today.minusDays(days), tomorrow);
            v.addProperty("ventas_vendedor_" + days + "_dias_cantidad", Data.qty(s.cantidad));
            v.addProperty("ventas_vendedor_" + days + "_dias_monto", Data.money(s.ars));
        }
        Sum mio = new Sum(mine, month.atDay(1), month.plusMonths(1).atDay(1));
        v.addProperty("mis_ventas_cantidad", Data.qty(mio.cantidad));
        v.addProperty("mis_ventas_monto", Data.money(mio.ars));

        // Share (percent of the month's pesos) of C1, C2, C3 and, fourth, any other price type:
        // MainActivity shows the first three only when the list holds exactly four.
        double[] share = new double[4];
        double total = 0;
        for (JsonObject p : visible) {
            LocalDate d = Data.day(Data.str(p, "fecha"));
            if (d != null && YearMonth.from(d).equals(month)) {
                int i = List.of("C1", "C2", "C3").indexOf(String.valueOf(Data.str(p, "tipo_precio")).toUpperCase(Locale.ROOT));
                double ars = Data.orderArs(p);
                share[i < 0 ? 3 : i] += ars;
                total += ars;
            }
        }
        JsonArray tipos = new JsonArray();
        for (double s : share) {
            JsonObject t = new JsonObject();
            t.addProperty("porcentaje", Data.money(total > 0 ? s * 100 / total : 0));
            tipos.add(t);
        }

        // Twelve months in USD, this month first (MainActivity reverses them for the chart).
        JsonArray mensual = new JsonArray();
        for (int i = 0; i < 12; i++) {
            YearMonth m = month.minusMonths(i);
            JsonObject vm = new JsonObject();
            vm.addProperty("periodo", m.toString());
            vm.addProperty("monto", Data.money(new Sum(visible, m.atDay(1), m.plusMonths(1).atDay(1)).usd));
            mensual.add(vm);
        }

        JsonObject o = new JsonObject();
        o.addProperty("dolar", Data.str(req.config(), "dolar"));
        o.add("ventas", v);
        o.add("ventas_tipo_precio", tipos);
        o.add("ventas_mensuales_usd", mensual);
        o.add("usuario", ReportsServer.publicUser(req.user));
        return o;
    }

    private static void monthFigures(JsonObject v, String prefix, JsonObject db, List<JsonObject> orders,
                                     Set<String> orderIds, YearMonth m) {
        Sum s = new Sum(orders, m.atDay(1), m.plusMonths(1).atDay(1));
        double facturado = 0;
        for (JsonObject f : Data.objects(db, "facturas")) {
            LocalDate d = Data.day(Data.str(f, "fecha"));
            if (d != null && YearMonth.from(d).equals(m) && orderIds.contains(Data.str(f, "pedido_id"))) {
                facturado += Data.num(f, "total");
            }
        }
        v.addProperty(prefix + "cantidad", Data.qty(s.cantidad));
        v.addProperty(prefix + "monto", Data.money(s.ars));
        v.addProperty(prefix + "pedidos", String.valueOf(s.pedidos));
        v.addProperty(prefix + "facturacion", Data.money(facturado));
        v.addProperty(prefix + "monto_usd", Data.money(s.usd));
        v.addProperty(prefix + "dolar_promedio", s.dolarPromedio());
    }

    // ---------------------------------------------------------------- clientes/

    /**
     * ClientesResponse: the active clients, by name, narrowed by vendedor ("Todos" = any), nombre
     * (part of nombre, razón social or nombre corto), cuit, solo_herrajes / solo_telas ("1") and
     * inactivosN ("1": no order in the last N days).
     */
    private static Object clientes(ReportsServer.Req req) {
        String vendedor = req.param("vendedor");
        String nombre = lower(req.param("nombre"));
        String cuit = req.param("cuit") == null ? null : req.param("cuit").replaceAll("\\D", "");
        boolean herrajes = "1".equals(req.param("solo_herrajes"));
        boolean telas = "1".equals(req.param("solo_telas"));
        int inactivoDias = "1".equals(req.param("inactivos180")) ? 180
                : "1".equals(req.param("inactivos90")) ? 90 : "1".equals(req.param("inactivos60")) ? 60 : 0;
        LocalDate today = LocalDate.now();

        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Data.objects(req.db, "clientes")) {
            if ("0".equals(Data.str(c, "activo"))
                    || (vendedor != null && !"todos".equalsIgnoreCase(vendedor) && !vendedor.equalsIgnoreCase(Data.str(c, "vendedor")))
                    || (cuit != null && !cuit.equals(Data.str(c, "cuit")))
                    || (nombre != null && !(lower(Data.str(c, "nombre")) + "|" + lower(Data.str(c, "razon_social"))
                            + "|" + lower(Data.str(c, "nombre_corto"))).contains(nombre))
                    || (herrajes && !"1".equals(Data.str(c, "herrajes")))
                    || (telas && !"1".equals(Data.str(c, "telas")))) {
                continue;
            }
            LocalDate last = null;
            int incobrable = 0;
            for (JsonObject p : Data.objects(req.db, "pedidos")) {
                if (Data.str(c, "cuit").equals(Data.str(p, "cuit"))) {
                    LocalDate d = Data.day(Data.str(p, "fecha"));
                    if (Data.sold(p) && d != null && (last == null || d.isAfter(last))) {
                        last = d;
                    }
                    if ("1".equals(Data.str(p, "incobrable"))) {
                        incobrable = 1;
                    }
                }
            }
            if (inactivoDias > 0 && last != null && last.isAfter(today.minusDays(inactivoDias))) {
                continue;
            }
            out.add(cliente(c, incobrable));
        }
        out.sort(Comparator.comparing(c -> lower(Data.str(c, "nombre"))));
        JsonArray a = new JsonArray();
        out.forEach(a::add);
        JsonObject o = new JsonObject();
        o.add("clientes", a);
        return o;
    }

    /** A client as the app's Cliente: every String it reads without a null check is filled. */
    static JsonObject cliente(JsonObject c, int incobrable) {
        String nombre = text(c, "nombre");
        String razon = text(c, "razon_social");
        String direccion = text(c, "direccion") + (Data.str(c, "localidad") == null ? "" : ", " + Data.str(c, "localidad"));
        JsonObject o = new JsonObject();
        o.addProperty("cuit", text(c, "cuit"));
        o.addProperty("nombre", nombre);
        o.addProperty("nombre_corto", text(c, "nombre_corto"));
        o.addProperty("nombre_completo", razon.isEmpty() || razon.equalsIgnoreCase(nombre) ? nombre : nombre + " - " + razon);
        // The autocomplete text the screens key clients by: unique through the CUIT.
        o.addProperty("nombre_busquedas", nombre + " - " + text(c, "cuit"));
        o.addProperty("razon_social", razon);
        o.addProperty("vendedor", text(c, "vendedor"));
        o.addProperty("tipo_precio", text(c, "tipo_precio"));
        o.addProperty("descuento", text(c, "descuento"));
        o.addProperty("forma_pago", text(c, "forma_pago"));
        o.addProperty("forma_entrega", text(c, "forma_entrega"));
        o.addProperty("direccion_comercial", direccion);
        o.addProperty("direccion_entrega", Data.str(c, "direccion_entrega") != null ? Data.str(c, "direccion_entrega") : direccion);
        o.addProperty("comentarios", text(c, "comentarios"));
        o.addProperty("cuenta_corriente", "1".equals(Data.str(c, "cuenta_corriente")) ? "1" : "0");
        o.addProperty("cc_monto", Data.money(Data.num(c, "cc_monto")));
        o.addProperty("cc_plazo", Data.qty(Data.num(c, "cc_plazo")));
        o.addProperty("incobrable", incobrable);
        return o;
    }

    // ---------------------------------------------------------------- productos

    /**
     * ProductosResponse: the active products, or those whose codigo_unico or codigo_producto
     * contains codigo. precio is the C1 list price; costo only for users with productos_costo.
     */
    private static Object productos(ReportsServer.Req req) {
        String codigo = req.params.containsKey("codigo") ? req.params.get("codigo").trim().toUpperCase(Locale.ROOT) : null;
        boolean costo = "1".equals(Data.str(req.user.getAsJsonObject("permisos"), "productos_costo"));
        JsonArray a = new JsonArray();
        for (JsonObject p : Data.objects(req.db, "productos")) {
            if ("0".equals(Data.str(p, "activo")) || (codigo != null
                    && !text(p, "codigo_unico").toUpperCase(Locale.ROOT).contains(codigo)
                    && !text(p, "codigo_producto").toUpperCase(Locale.ROOT).contains(codigo))) {
                continue;
            }
            double stock = Data.num(p, "stock");
            double reservado = Data.num(p, "stock_reservado");
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "codigo_producto", "codigo_unico", "titulo", "descripcion", "color",
                    "medida", "proveedor_id", "categoria_id", "precio_c1", "precio_c2", "precio_c3",
                    "precio_mayorista", "precio_minorista", "precio_minimo_final_autorizado", "catalogo",
                    "sin_control_stock"}) {
                o.addProperty(f, text(p, f));
            }
            o.addProperty("medida_unidad", text(p, "unidad"));
            o.addProperty("proveedor_nombre", text(Data.find(req.db, "proveedores", "id", Data.str(p, "proveedor_id")), "nombre"));
            o.addProperty("categoria_nombre", text(category(req.db, Data.str(p, "categoria_id")), "nombre"));
            o.addProperty("precio", text(p, "precio_c1"));
            o.addProperty("precio_moneda", text(p, "moneda"));
            o.addProperty("stock_real", stock);
            o.addProperty("stock_reservado", Data.qty(reservado));
            o.addProperty("stock_disponible", stock - reservado);
            if (costo) {
                o.addProperty("costo", text(p, "costo"));
            }
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("productos", a);
        return o;
    }

    // ---------------------------------------------------------------- stock_general/

    /**
     * StockGeneralResponse: one row per active product, its codigo_unico as codigo_producto (the
     * stock screen opens the movements of the Stock whose codigo_unico equals it), its category and
     * that category's top category, stock, reserved and available with the product's unit. The
     * available amount is red when none is left and orange at or under the product's minimum.
     */
    private static Object stockGeneral(ReportsServer.Req req) {
        JsonArray a = new JsonArray();
        Set<String> codigos = new LinkedHashSet<>();
        for (JsonObject p : Data.objects(req.db, "productos")) {
            if ("0".equals(Data.str(p, "activo"))) {
                continue;
            }
            codigos.add(Data.str(p, "codigo_producto"));
            JsonObject cat = category(req.db, Data.str(p, "categoria_id"));
            JsonObject top = cat;
            for (int guard = 0; top != null && Data.num(top, "parent") > 0 && guard < 20; guard++) {
                top = category(req.db, Data.str(top, "parent"));
            }
            double stock = Data.num(p, "stock");
            double reservado = Data.num(p, "stock_reservado");
            double disponible = stock - reservado;
            JsonObject o = new JsonObject();
            o.addProperty("codigo_producto", text(p, "codigo_unico"));
            o.addProperty("titulo", text(p, "titulo"));
            o.addProperty("categoria", text(cat, "nombre"));
            o.addProperty("categoria_id", (int) Data.num(cat, "id"));
            o.addProperty("categoria_superior", text(top, "nombre"));
            o.addProperty("categoria_superior_id", (int) Data.num(top, "id"));
            o.addProperty("stock", Data.qty(stock));
            o.addProperty("stock_reservado", Data.qty(reservado));
            o.addProperty("stock_disponible", Data.qty(disponible));
            if (!"1".equals(Data.str(p, "sin_control_stock")) && disponible <= Data.num(p, "minimo")) {
                o.addProperty("stock_disponible_color", disponible <= 0 ? "#D32F2F" : "#F57C00");
            }
            if (reservado > 0) {
                o.addProperty("stock_reservado_color", "#1976D2");
            }
            o.addProperty("medida", text(p, "unidad"));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("stock_general", a);
        o.addProperty("total_codigos", codigos.size());
        o.addProperty("total_productos", a.size());
        return o;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject category(JsonObject db, String id) {
        return Data.find(db, "productos_categorias", "id", id);
    }

    /** The field as text, "" when absent. */
    private static String text(JsonObject o, String field) {
        String s = Data.str(o, field);
        return s == null ? "" : s;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }
}
