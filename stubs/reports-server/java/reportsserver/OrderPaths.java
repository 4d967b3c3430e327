package reportsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Orders and their documents: pedidos/ (plain and filtered), pedido/, pedido_semaforo,
 * cliente_precios/, facturas (with pedido_id), pedido_remitos/, pedido_recibos/,
 * cliente_pagos_caja, cliente_pagos_cheques; and the files the file hosts serve (invoice,
 * delivery-note and receipt PDFs, payment vouchers, delivery photos), drawn from the data.
 */
final class OrderPaths {

    static final String GREEN = "#4CAF50", YELLOW = "#FFC107", RED = "#F44336", GREY = "#9E9E9E";

    private OrderPaths() {
    }

    static void register() {
        ReportsServer.register("pedidos/", true, OrderPaths::pedidos);
        ReportsServer.register("pedido/", true, OrderPaths::pedido);
        ReportsServer.register("pedido_semaforo", true, OrderPaths::semaforo);
        ReportsServer.register("cliente_precios/", true, OrderPaths::clientePrecios);
        ReportsServer.Handler otherFacturas = ReportsServer.PATHS.get("facturas");
        // facturas is shared with the invoice list (FacturasRequest): with pedido_id it answers the
        // order's invoices, otherwise whatever handler the invoice list registered.
        ReportsServer.register("facturas", true, req -> req.param("pedido_id") != null || otherFacturas == null
                ? facturas(req) : otherFacturas.handle(req));
        ReportsServer.register("pedido_remitos/", true, req -> docs(req, "remitos"));
        ReportsServer.register("pedido_recibos/", true, req -> docs(req, "recibos"));
        ReportsServer.register("cliente_pagos_caja", true, req -> clientePagos(req, "pagos", "cuit", false));
        ReportsServer.register("cliente_pagos_cheques", true, req -> clientePagos(req, "cheques", "cliente", true));
        for (String dir : new String[]{"facturas/", "remitos/", "recibos/", "pagos/", "pedidos/"}) {
            ReportsServer.register(dir + "*", false, OrderPaths::file);
        }
    }

    // ---------------------------------------------------------------- orders

    /** The orders the user may see: a seller only his own. */
    static List<JsonObject> visible(ReportsServer.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Data.objects(req.db, "pedidos")) {
            if (!Data.onlyOwnSales(req.user) || Data.str(req.user, "usuario").equals(Data.str(p, "vendedor"))) {
                out.add(p);
            }
        }
        return out;
    }

    static JsonObject pedidos(ReportsServer.Req req) {
        List<Predicate<JsonObject>> keep = new ArrayList<>();
        String cuit = req.param("cuit"), estado = req.param("estado"), vendedor = req.param("vendedor");
        if (cuit != null) keep.add(p -> cuit.equals(Data.str(p, "cuit")));
        boolean pendientes = estado != null && estado.equalsIgnoreCase("Entrega Pendiente");
        if (pendientes) keep.add(p -> Data.sold(p) && Data.str(p, "fecha_entregado") == null);
        else if (estado != null && !estado.equalsIgnoreCase("TODOS")) keep.add(p -> estado.equalsIgnoreCase(Data.str(p, "estado")));
        if (vendedor != null && !vendedor.equalsIgnoreCase("TODOS")) {
            keep.add(p -> vendedor.equalsIgnoreCase(Data.str(p, "vendedor"))
                    || vendedor.equalsIgnoreCase(Data.str(Data.find(req.db, "vendedores", "usuario", Data.str(p, "vendedor")), "nombre")));
        }
        range(keep, "fecha", req.param("fecha_desde"), req.param("fecha_hasta"));
        range(keep, "fecha_entregado", req.param("fecha_entrega_desde"), req.param("fecha_entrega_hasta"));
        range(keep, "fecha_confirmado", req.param("fecha_confirmado_desde"), req.param("fecha_confirmado_hasta"));
        String anio = req.param("anio"), mes = req.param("mes");
        if (anio != null) keep.add(p -> Data.str(p, "fecha").startsWith(anio));
        if (mes != null) keep.add(p -> Integer.parseInt(Data.str(p, "fecha").substring(5, 7)) == Integer.parseInt(mes));
        String desde = req.param("monto_desde"), hasta = req.param("monto_hasta");
        // Compared as shown: in cents.
        if (desde != null) keep.add(p -> Math.round(totalUsd(req.db, p) * 100) >= Math.round(Double.parseDouble(desde) * 100));
        if (hasta != null) keep.add(p -> Math.round(totalUsd(req.db, p) * 100) <= Math.round(Double.parseDouble(hasta) * 100));
        for (String flag : new String[]{"telas", "herrajes", "verticales", "muestras", "devolucion"}) {
            if ("1".equals(req.param(flag))) keep.add(p -> "1".equals(flag(req.db, p, flag)));
        }
        String tipoVenta = req.param("tipo_venta");
        if (tipoVenta != null && !tipoVenta.equalsIgnoreCase("TODOS")) keep.add(p -> tipoVenta.equalsIgnoreCase(Data.str(p, "tipo_venta")));

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : visible(req)) {
            if (keep.stream().allMatch(k -> k.test(p))) found.add(p);
        }
        // Newest first; the delivery order ("Orden de Entrega") puts the oldest confirmation first.
        found.sort("Orden de Entrega".equals(req.param("orden"))
                ? Comparator.comparing(p -> String.valueOf(Data.str(p, "fecha_confirmado")))
                : Comparator.comparing((JsonObject p) -> Data.str(p, "fecha")).reversed());
        int start = Math.max(0, req.intParam("record_start", 0));
        int count = req.intParam("record_count", 50);
        JsonArray pedidos = new JsonArray();
        for (int i = start; i < found.size() && i < start + count; i++) pedidos.add(pedido(req.db, found.get(i)));
        JsonObject o = new JsonObject();
        o.add("pedidos", pedidos);
        JsonObject api = new JsonObject();
        api.addProperty("record_total", String.valueOf(found.size()));
        o.add("api", api);
        return o;
    }

    private static void range(List<Predicate<JsonObject>> keep, String field, String fromText, String toText) {
        String from = day(fromText), to = day(toText);
        if (from != null) keep.add(p -> Data.str(p, field) != null && Data.str(p, field).substring(0, 10).compareTo(from) >= 0);
        if (to != null) keep.add(p -> Data.str(p, field) != null && Data.str(p, field).substring(0, 10).compareTo(to) <= 0);
    }

    /** A date sent as "yyyy-M-d" (the confirmation period's first day is "1") or "dd/MM/yyyy", as "yyyy-MM-dd". */
    static String day(String text) {
        if (text == null) return null;
        String[] p = text.trim().split("[-/]");
        boolean dmy = text.contains("/");
        return String.format(Locale.ROOT, "%04d-%02d-%02d", Integer.parseInt(p[dmy ? 2 : 0]), Integer.parseInt(p[1]), Integer.parseInt(p[dmy ? 0 : 2]));
    }

    /** The order's lines' category group flags ("telas", "herrajes", "verticales") or its own flag. */
    static String flag(JsonObject db, JsonObject p, String flag) {
        if (!flag.equals("telas") && !flag.equals("herrajes") && !flag.equals("verticales")) {
            return "1".equals(Data.str(p, flag)) ? "1" : "0";
        }
        for (JsonObject l : Data.objects(p, "lineas")) {
            JsonObject prod = Data.find(db, "productos", "codigo_unico", Data.str(l, "codigo_unico"));
            JsonObject cat = Data.find(db, "productos_categorias", "id", Data.str(prod, "categoria_id"));
            if (flag.equalsIgnoreCase(Data.str(cat, "grupo"))) return "1";
        }
        return "0";
    }

    static double iva(JsonObject db, JsonObject p) {
        double t = 0;
        for (JsonObject l : Data.objects(p, "lineas")) {
            double iva = Data.num(Data.find(db, "productos", "codigo_unico", Data.str(l, "codigo_unico")), "iva");
            t += lineUsd(l) * iva / 100;
        }
        return t;
    }

    static double lineUsd(JsonObject l) {
        return Data.num(l, "cantidad") * Data.num(l, "precio") * (1 - Data.num(l, "descuento") / 100);
    }

    static double totalUsd(JsonObject db, JsonObject p) {
        return Data.orderUsd(p) + iva(db, p);
    }

    static List<JsonObject> of(JsonObject db, String list, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : Data.objects(db, list)) {
            if (Data.str(p, "id").equals(Data.str(x, "pedido_id"))) out.add(x);
        }
        return out;
    }

    static double paidUsd(JsonObject db, JsonObject p) {
        return of(db, "pagos", p).stream().mapToDouble(x -> Data.num(x, "monto_usd")).sum();
    }

    static int bool(boolean b) {
        return b ? 1 : 0;
    }

    /** Stock light of the order: green when every line is available, yellow when only counting reserved stock, red otherwise. */
    static String stockLight(JsonObject db, JsonObject p, JsonArray perLine) {
        if (!Data.sold(p)) return GREY;
        if (Data.str(p, "fecha_entregado") != null) return GREEN;
        String worst = GREEN;
        for (JsonObject l : Data.objects(p, "lineas")) {
            JsonObject prod = Data.find(db, "productos", "codigo_unico", Data.str(l, "codigo_unico"));
            double q = Data.num(l, "cantidad"), st = Data.num(prod, "stock");
            String c = st - Data.num(prod, "stock_reservado") >= q ? GREEN : st >= q ? YELLOW : RED;
            if (perLine != null) perLine.add(Data.str(l, "codigo_unico") + ":" + c);
            if (c.equals(RED) || (c.equals(YELLOW) && worst.equals(GREEN))) worst = c;
        }
        return worst;
    }

    /** Debt light: green when paid, yellow while within the client's term, red once overdue. */
    static String debtLight(JsonObject db, JsonObject p) {
        if (!Data.sold(p) || paidUsd(db, p) >= totalUsd(db, p) - 0.01) return GREEN;
        JsonObject c = Data.find(db, "clientes", "cuit", Data.str(p, "cuit"));
        LocalDate from = Data.day(Data.str(p, "fecha_entregado") != null ? Data.str(p, "fecha_entregado") : Data.str(p, "fecha"));
        return ChronoUnit.DAYS.between(from, LocalDate.now()) > Data.num(c, "cc_plazo") ? RED : YELLOW;
    }

    /** An order as the app's Pedido entity reads it. */
    static JsonObject pedido(JsonObject db, JsonObject p) {
        JsonObject c = Data.find(db, "clientes", "cuit", Data.str(p, "cuit"));
        JsonObject v = Data.find(db, "vendedores", "usuario", Data.str(p, "vendedor"));
        JsonObject e = Data.find(db, "empresas", "id", Data.str(p, "empresa_id"));
        double neto = Data.orderUsd(p), iva = iva(db, p), total = neto + iva, paid = paidUsd(db, p);
        double dolar = Data.num(p, "cotizacion_dolar"), costo = 0;
        for (JsonObject l : Data.objects(p, "lineas")) costo += Data.num(l, "cantidad") * Data.num(l, "costo");
        List<JsonObject> pagos = of(db, "pagos", p);
        String entregado = Data.str(p, "fecha_entregado"), confirmado = Data.str(p, "fecha_confirmado");
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(Data.str(p, "id")));
        o.addProperty("empresa", Data.str(e, "nombre_corto"));
        o.addProperty("fecha", Data.str(p, "fecha"));
        o.addProperty("fecha_pedido", Data.str(p, "fecha"));
        for (String f : new String[]{"tipo_precio", "tipo_venta", "forma_pago", "forma_entrega", "comentarios", "cuit",
                "vendedor", "usuario_alta", "cotizacion_dolar", "fecha_confirmado", "fecha_entregado", "muestras", "devolucion"}) {
            o.addProperty(f, Data.str(p, f) == null ? "" : Data.str(p, f));
        }
        o.addProperty("fecha_dolar", Data.str(p, "fecha"));
        o.addProperty("impreso", (int) Data.num(p, "impreso"));
        o.addProperty("armado", bool(Data.str(p, "fecha_armado") != null));
        o.addProperty("pedido_armado", Data.str(p, "fecha_armado"));
        o.addProperty("confirmado", bool(confirmado != null));
        o.addProperty("pedido_confirmado", confirmado);
        o.addProperty("entregado", bool(entregado != null));
        o.addProperty("pedido_entregado", entregado);
        o.addProperty("facturado", bool(!of(db, "facturas", p).isEmpty()));
        o.addProperty("pagado", bool(!pagos.isEmpty() && paid >= total - 0.01));
        o.addProperty("verificado", bool(!pagos.isEmpty() && paid >= total - 0.01 && pagos.stream().allMatch(x -> "1".equals(Data.str(x, "verificado")))));
        o.addProperty("neto", Data.money(neto * dolar));
        o.addProperty("iva", Data.money(iva * dolar));
        o.addProperty("total", Data.money(total * dolar));
        o.addProperty("costo_total", Data.money(costo));
        o.addProperty("precio_neto_usd", Data.money(neto));
        o.addProperty("precio_iva_usd", Data.money(iva));
        o.addProperty("precio_total_usd", Data.money(total));
        o.addProperty("total_usd", Data.money(total));
        o.addProperty("pagos_registrados_usd", Data.money(paid));
        o.addProperty("pagos_pendientes_usd", Data.money(Math.max(0, total - paid)));
        double paidArs = pagos.stream().mapToDouble(x -> Data.num(x, "monto_usd") * Data.num(x, "cotizacion_dolar")).sum();
        o.addProperty("pagos_registrados", Data.money(paidArs));
        o.addProperty("pagos_pendiente", Data.money(Math.max(0, total - paid) * dolar));
        o.addProperty("ganancia_total", Data.money(neto - costo));
        o.addProperty("ganancia_porcentaje", Data.money(neto == 0 ? 0 : (neto - costo) * 100 / neto));
        o.addProperty("cliente", Data.str(c, "nombre"));
        o.addProperty("razon_social", Data.str(c, "razon_social"));
        o.addProperty("nombre_corto", Data.str(c, "nombre_corto"));
        o.addProperty("contacto", Data.str(c, "contacto"));
        o.addProperty("cliente_incobrable", (int) Data.num(c, "incobrable"));
        o.addProperty("incobrable", (int) Data.num(p, "incobrable"));
        o.addProperty("pedido_incobrable", (int) Data.num(p, "incobrable"));
        o.addProperty("vendedor_nombre", Data.str(v, "nombre"));
        String forma = String.valueOf(Data.str(p, "forma_entrega"));
        o.addProperty("entrega_pendiente", String.valueOf(bool(Data.sold(p) && entregado == null)));
        o.addProperty("entrega_reparto", String.valueOf(bool(forma.equals("REPARTO"))));
        o.addProperty("entrega_transporte", String.valueOf(bool(forma.equals("TRANSPORTE"))));
        o.addProperty("entrega_retiro", String.valueOf(bool(forma.equals("RETIRO"))));
        o.addProperty("semaforo", stockLight(db, p, null));
        o.addProperty("deuda_semaforo", debtLight(db, p));
        o.addProperty("borrado", String.valueOf(bool(!Data.sold(p))));
        o.addProperty("notas_total", String.valueOf(Data.list(p, "notas").size()));
        for (String f : new String[]{"telas", "herrajes", "verticales"}) o.addProperty(f, flag(db, p, f));
        o.addProperty("deposito_notas", String.valueOf(Data.objects(p, "notas").stream().filter(n -> "1".equals(Data.str(n, "deposito"))).count()));
        o.addProperty("puede_confirmar", bool("PENDIENTE".equals(Data.str(p, "estado")) && GREEN.equals(stockLight(db, p, null))));
        o.addProperty("tipo_pedido", Data.str(p, "tipo_venta"));
        o.addProperty("pedido_productos_cantidad", Data.list(p, "lineas").size());
        o.addProperty("entrega_fotos", Data.list(p, "fotos").size());
        if (confirmado != null) {
            long dias = ChronoUnit.DAYS.between(Data.day(confirmado), entregado != null ? Data.day(entregado) : LocalDate.now());
            o.addProperty("dias_confirmado", (int) dias);
            o.addProperty("dias_confirmado_color", dias <= 3 ? GREEN : dias <= 7 ? YELLOW : RED);
        }
        return o;
    }

    static JsonObject error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        return o;
    }

    /** The order asked for by pedido_id, when the user may see it. */
    static JsonObject find(ReportsServer.Req req) {
        String id = req.param("pedido_id");
        return visible(req).stream().filter(p -> Data.str(p, "id").equals(id)).findFirst().orElse(null);
    }

    static JsonObject pedido(ReportsServer.Req req) {
        JsonObject p = find(req);
        if (p == null) return error("Pedido inexistente: " + req.param("pedido_id"));
        JsonObject db = req.db;
        JsonObject c = Data.find(db, "clientes", "cuit", Data.str(p, "cuit"));
        JsonObject o = new JsonObject();
        o.add("cliente", HomePaths.cliente(c, (int) Data.num(c, "incobrable")));
        JsonObject v = Data.find(db, "vendedores", "usuario", Data.str(p, "vendedor"));
        JsonObject vendedor = new JsonObject();
        for (String f : new String[]{"usuario", "nombre", "telas", "herrajes"}) vendedor.addProperty(f, Data.str(v, f));
        o.add("vendedor", vendedor);
        JsonObject pedido = pedido(db, p);
        o.add("pedido", pedido);
        JsonArray lines = new JsonArray();
        JsonArray lights = new JsonArray();
        stockLight(db, p, lights);
        int i = 0;
        for (JsonObject l : Data.objects(p, "lineas")) {
            lines.add(linea(db, p, l, lights.size() > i ? lights.get(i).getAsString().replaceFirst(".*:", "") : GREEN, ++i));
        }
        o.add("pedido_productos", lines);
        JsonArray pagos = new JsonArray();
        of(db, "pagos", p).forEach(x -> pagos.add(pago(db, x)));
        o.add("pedido_pagos", pagos);
        JsonArray fotos = new JsonArray();
        for (JsonObject f : Data.objects(p, "fotos")) {
            JsonObject d = new JsonObject();
            d.addProperty("pedido_id", Long.parseLong(Data.str(p, "id")));
            d.addProperty("fecha_foto", Data.str(f, "fecha"));
            d.addProperty("foto_archivo", Data.str(f, "archivo"));
            fotos.add(d);
        }
        o.add("fotos_entrega", fotos);
        JsonArray notas = new JsonArray();
        for (JsonObject n : Data.objects(p, "notas")) {
            JsonObject d = new JsonObject();
            for (String f : new String[]{"fecha", "usuario", "nota", "cliente", "deposito"}) d.addProperty(f, Data.str(n, f));
            d.addProperty("administracion", Data.str(n, "admin"));
            d.addProperty("tabla", "pedidos");
            // The app takes any non-empty alerta as an alert.
            d.addProperty("alerta", "1".equals(Data.str(n, "alerta")) ? Data.str(n, "nota") : "");
            notas.add(d);
        }
        o.add("notas", notas);
        return o;
    }

    static JsonObject linea(JsonObject db, JsonObject p, JsonObject l, String light, int n) {
        JsonObject prod = Data.find(db, "productos", "codigo_unico", Data.str(l, "codigo_unico"));
        double q = Data.num(l, "cantidad"), neto = lineUsd(l), iva = neto * Data.num(prod, "iva") / 100;
        double costo = q * Data.num(l, "costo"), gan = neto - costo, pct = neto == 0 ? 0 : gan * 100 / neto;
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.str(p, "id") + "-" + n);
        for (String f : new String[]{"codigo_producto", "codigo_unico", "titulo", "descripcion", "color", "medida", "catalogo", "categoria_id", "proveedor_id"}) {
            o.addProperty(f, Data.str(prod, f));
        }
        o.addProperty("producto_id", Data.str(prod, "id"));
        o.addProperty("medida_unidad", Data.str(prod, "unidad"));
        o.addProperty("cantidad", Data.qty(q));
        o.addProperty("precio", Data.str(l, "precio"));
        o.addProperty("descuento", Data.str(l, "descuento"));
        o.addProperty("tipo_precio", Data.str(p, "tipo_precio"));
        o.addProperty("tipo_venta", Data.str(l, "tipo_venta"));
        o.addProperty("precio_moneda", "USD");
        o.addProperty("precio_monto", Data.money(Data.num(l, "precio") * (1 - Data.num(l, "descuento") / 100)));
        o.addProperty("total_moneda", "USD");
        o.addProperty("total_monto", Data.money(neto));
        o.addProperty("precio_neto", Data.money(neto));
        o.addProperty("precio_iva", Data.money(iva));
        o.addProperty("precio_total", Data.money(neto + iva));
        o.addProperty("subtotal", Data.money(neto));
        o.addProperty("cotizacion_dolar", Data.str(p, "cotizacion_dolar"));
        o.addProperty("semaforo", light);
        o.addProperty("stock_real", Data.num(prod, "stock"));
        o.addProperty("stock_disponible", Data.num(prod, "stock") - Data.num(prod, "stock_reservado"));
        o.addProperty("producto_costo", Data.money(costo));
        o.addProperty("costo", Data.money(costo));
        o.addProperty("producto_ganancia", Data.money(gan));
        o.addProperty("ganancia", Data.money(gan));
        o.addProperty("ganancia_porcentaje", Data.money(pct));
        o.addProperty("ganancia_porcentaje_color", pct >= 30 ? GREEN : pct >= 15 ? YELLOW : RED);
        return o;
    }

    static JsonObject pago(JsonObject db, JsonObject x) {
        JsonObject p = Data.find(db, "pedidos", "id", Data.str(x, "pedido_id"));
        JsonObject c = Data.find(db, "clientes", "cuit", Data.str(p, "cuit"));
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "pedido_id", "vendedor", "moneda", "monto", "monto_usd", "cotizacion_dolar", "detalle", "comprobante"}) {
            o.addProperty(f, Data.str(x, f));
        }
        o.addProperty("cliente_nombre", Data.str(c, "nombre"));
        o.addProperty("fecha_pago", Data.str(x, "fecha"));
        o.addProperty("tipo_pago", Data.str(x, "tipo"));
        o.addProperty("descripcion", Data.str(x, "tipo") + " " + Data.str(x, "moneda") + " " + Data.str(x, "monto"));
        String cheque = Data.str(x, "cheque_numero");
        o.addProperty("descipcion_completa", Data.str(x, "tipo") + (cheque == null || cheque.isEmpty() ? "" : " N° " + cheque
                + " " + Data.str(x, "banco") + " vto. " + Data.str(x, "cheque_vencimiento")) + " - " + Data.str(x, "detalle"));
        o.addProperty("deposito_banco", Data.str(x, "banco"));
        o.addProperty("deposito_cuenta", Data.str(x, "cuenta"));
        o.addProperty("pago_verificado", Data.str(x, "verificado"));
        return o;
    }

    static JsonObject semaforo(ReportsServer.Req req) {
        JsonObject p = find(req);
        if (p == null) return error("Pedido inexistente: " + req.param("pedido_id"));
        JsonArray lights = new JsonArray();
        String light = stockLight(req.db, p, lights);
        JsonObject o = new JsonObject();
        o.addProperty("semaforo", light);
        List<String> parts = new ArrayList<>();
        lights.forEach(e -> parts.add(e.getAsString()));
        o.addProperty("semaforo_productos", String.join(",", parts));
        o.addProperty("puede_confirmar", bool("PENDIENTE".equals(Data.str(p, "estado")) && GREEN.equals(light)));
        return o;
    }

    /** The client's debt light and, unless solo_semaforo is 1, each product at the client's price type. */
    static JsonObject clientePrecios(ReportsServer.Req req) {
        JsonObject c = Data.find(req.db, "clientes", "cuit", req.param("cuit"));
        if (c == null) return error("Cliente inexistente: " + req.param("cuit"));
        String light = GREEN;
        for (JsonObject p : Data.objects(req.db, "pedidos")) {
            if (Data.str(c, "cuit").equals(Data.str(p, "cuit"))) {
                String d = debtLight(req.db, p);
                if (d.equals(RED) || (d.equals(YELLOW) && light.equals(GREEN))) light = d;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("semaforo", light);
        if (!"1".equals(req.param("solo_semaforo"))) {
            String tipo = "precio_" + String.valueOf(Data.str(c, "tipo_precio")).toLowerCase(Locale.ROOT);
            double desc = Data.num(c, "descuento");
            JsonArray precios = new JsonArray();
            for (JsonObject prod : Data.objects(req.db, "productos")) {
                JsonObject x = new JsonObject();
                x.addProperty("codigo_unico", Data.str(prod, "codigo_unico"));
                x.addProperty("descripcion", Data.str(prod, "descripcion"));
                x.addProperty("tipo_precio", Data.str(c, "tipo_precio"));
                x.addProperty("precio", Data.money(Data.num(prod, tipo) * (1 - desc / 100)));
                precios.add(x);
            }
            o.add("precios", precios);
        }
        return o;
    }

    // ---------------------------------------------------------------- documents

    static String comprobante(JsonObject d, String tipo) {
        return tipo + " " + Data.str(d, "punto_venta") + "-" + Data.str(d, "numero");
    }

    static JsonObject facturas(ReportsServer.Req req) {
        JsonObject p = find(req);
        JsonArray out = new JsonArray();
        if (p != null) {
            JsonObject c = Data.find(req.db, "clientes", "cuit", Data.str(p, "cuit"));
            for (JsonObject f : of(req.db, "facturas", p)) {
                JsonObject o = new JsonObject();
                o.addProperty("comprobante", comprobante(f, Data.str(f, "tipo_comprobante")));
                for (String k : new String[]{"tipo_comprobante", "punto_venta", "fecha", "cuit", "total", "pdf"}) o.addProperty(k, Data.str(f, k));
                o.addProperty("numero_comprobante", Data.str(f, "numero"));
                o.addProperty("razon_social", Data.str(c, "razon_social"));
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("facturas", out);
        return o;
    }

    /** The order's delivery notes ("remitos") or receipts ("recibos"), under that name. */
    static JsonObject docs(ReportsServer.Req req, String list) {
        JsonObject p = find(req);
        JsonArray out = new JsonArray();
        if (p != null) {
            JsonObject c = Data.find(req.db, "clientes", "cuit", Data.str(p, "cuit"));
            for (JsonObject d : of(req.db, list, p)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Long.parseLong(Data.str(d, "id")));
                for (String k : new String[]{"fecha", "usuario", "pdf", "pedido_id", "numero", "lugar", "representante_nombre",
                        "representante_dni", "efectivo", "dolares", "cheques_monto", "total", "vendedor", "anulado", "cuit", "punto_venta"}) {
                    if (d.has(k)) o.addProperty(k, Data.str(d, k));
                }
                if (list.equals("remitos")) {
                    o.addProperty("remito_id", Data.str(d, "id"));
                    o.addProperty("comprobante", comprobante(d, "R"));
                    o.addProperty("tipo_comprobante", "R");
                    o.addProperty("numero_comprobante", Data.str(d, "numero"));
                    o.addProperty("razon_social", Data.str(c, "razon_social"));
                    o.addProperty("cliente", Data.str(c, "nombre"));
                    o.addProperty("monto", Data.money(totalUsd(req.db, p) * Data.num(p, "cotizacion_dolar")));
                    o.addProperty("fecha_alta", Data.str(d, "fecha"));
                    o.addProperty("pedido", Data.str(p, "id"));
                } else {
                    o.addProperty("comprobante", "REC " + Data.str(d, "numero"));
                    o.addProperty("anio", Data.str(d, "fecha").substring(0, 4));
                    o.addProperty("cliente", Data.str(c, "nombre"));
                    o.addProperty("cliente_cuit", Data.str(c, "cuit"));
                    o.addProperty("cliente_nombre", Data.str(c, "razon_social"));
                    o.addProperty("usuario_nombre", Data.str(Data.user(req.db, Data.str(d, "usuario")), "nombre"));
                    o.addProperty("vendedor_nombre", Data.str(Data.find(req.db, "vendedores", "usuario", Data.str(d, "vendedor")), "nombre"));
                }
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add(list, out);
        return o;
    }

    /** A client's payments: cheques only, or every other payment (cash box). */
    static JsonObject clientePagos(ReportsServer.Req req, String name, String cuitParam, boolean cheques) {
        String cuit = req.param(cuitParam);
        JsonArray out = new JsonArray();
        for (JsonObject x : Data.objects(req.db, "pagos")) {
            JsonObject p = Data.find(req.db, "pedidos", "id", Data.str(x, "pedido_id"));
            if (cuit != null && cuit.equals(Data.str(p, "cuit")) && cheques == "CHEQUE".equals(Data.str(x, "tipo"))
                    && visible(req).contains(p)) {
                out.add(pago(req.db, x));
            }
        }
        JsonObject o = new JsonObject();
        o.add(name, out);
        return o;
    }

    // ---------------------------------------------------------------- files

    /** A document or image of the data, drawn when asked for; 404 when no record names it. */
    static Object file(ReportsServer.Req req) throws Exception {
        String host = req.host().replaceFirst(":\\d+$", "");
        String path = req.path;
        JsonObject db = req.db;
        if (host.equals("files.example") || host.equals("archivos.example")) {
            for (String list : new String[]{"facturas", "remitos", "recibos"}) {
                JsonObject d = Data.find(db, list, "pdf", path);
                if (d != null) return new ReportsServer.Reply(200, "application/pdf", pdf(db, list, d));
            }
            JsonObject pago = Data.find(db, "pagos", "comprobante", path);
            if (pago != null) {
                return path.endsWith(".pdf") ? new ReportsServer.Reply(200, "application/pdf", pdf(db, "pagos", pago))
                        : new ReportsServer.Reply(200, "image/jpeg", jpeg("Pago " + Data.str(pago, "id") + " " + Data.str(pago, "monto"), Data.str(pago, "id")));
            }
            for (JsonObject p : Data.objects(db, "pedidos")) {
                JsonObject f = Data.find(p, "fotos", "archivo", path);
                if (f != null) return new ReportsServer.Reply(200, "image/jpeg", jpeg("Pedido " + Data.str(p, "id") + " " + Data.str(f, "fecha"), path));
            }
        }
        return new ReportsServer.Reply(404, "text/plain; charset=utf-8", ("No existe " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF listing the record's fields and, for an order's document, its lines. */
    static byte[] pdf(JsonObject db, String list, JsonObject d) {
        List<String> lines = new ArrayList<>();
        lines.add(list.toUpperCase(Locale.ROOT) + " " + String.valueOf(Data.str(d, "numero") != null ? Data.str(d, "numero") : Data.str(d, "id")));
        d.entrySet().forEach(e -> {
            if (e.getValue().isJsonPrimitive()) lines.add(e.getKey() + ": " + e.getValue().getAsString());
        });
        JsonObject p = Data.find(db, "pedidos", "id", Data.str(d, "pedido_id"));
        for (JsonObject l : Data.objects(p, "lineas")) {
            lines.add(Data.str(l, "codigo_unico") + " x " + Data.str(l, "cantidad") + " USD " + Data.money(lineUsd(l)));
        }
        return Data.pdf(lines);
    }

    /** A small JPEG whose colour comes from the record and which carries its caption when fonts exist. */
    static byte[] jpeg(String caption, String seed) throws Exception {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (seed.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillRect(20, 180, 280, 40);
        try {
            g.setColor(Color.BLACK);
            g.drawString(caption, 28, 205);
        } catch (Throwable e) {
            // No fonts on this machine: the image keeps its colours only.
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
