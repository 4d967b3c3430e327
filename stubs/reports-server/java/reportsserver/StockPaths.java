/*
 * Serves stock, stock-movement and catalogue reports, plus per-catalogue files, by handing four
 * handlers to ReportsServer.register. The stock, stock_movimientos and catalogo handlers read
 * query parameters from the request and scan tables in req.db through Data. They filter and join
 * related rows (suppliers, categories, orders, purchases, clients), then return a JsonObject
 * holding one array of result objects. archivo takes the last path segment and compares it,
 * ignoring case, with each catalogue's "code.pdf" or "code-colour.png" name. A match returns a PDF
 * of text lines from Data.pdf, or a 320x200 PNG filled with a colour taken from a hash of code
 * plus colour; no match returns a 404. The handlers share no state: the text and upper helpers
 * turn null into "" and upper-case text, and the catalogue product and variant lists are rebuilt
 * on every call.
 */
package reportsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stock and catalogue paths: stock/, stock_movimientos/, catalogo and the catalogue files the
 * file hosts serve (catalogos/&lt;code&gt;.pdf, catalogos/&lt;code&gt;-&lt;color&gt;.png). Field names are
 * those of StockResponse/Stock, StockMovimientosResponse/StockMovimiento and
 * CatalogoResponse/Catalogo/Variante.
 */
final class StockPaths {

    private StockPaths() {
    }

    static void register() {
        ReportsServer.register("stock/", true, StockPaths::stock);
        ReportsServer.register("stock_movimientos/", true, StockPaths::movimientos);
        ReportsServer.register("catalogo", true, StockPaths::catalogo);
        ReportsServer.register("catalogos/*", false, StockPaths::archivo);
    }

    // ---------------------------------------------------------------- stock/

    /**
     * StockResponse: one row per product, narrowed by codigo (part of the unique or product code),
     * proveedor (supplier name or id), categoria (category id, its subcategories included),
     * listado_de_categoria (a label such as "361 - Felpas": its text without the number equals the
     * product's category or a parent of it, or contains the product's detalle or code),
     * listado_de_codigo_unico (LIKE patterns such as "BO%", comma separated) and stock ("1": only
     * with available stock); ordered by orden ("Código", "Descripción" or "Stock", most available
     * first). The semaphore is red without available stock, orange at or under the minimum.
     */
    private static Object stock(ReportsServer.Req req) {
        String codigo = upper(req.param("codigo"));
        String proveedor = req.param("proveedor");
        String categoria = req.param("categoria");
        String listado = upper(req.param("listado_de_categoria"));
        if (listado != null) {
            listado = listado.replaceFirst("^\\d+\\s*-\\s*", "").trim();
        }
        Pattern codigos = like(req.param("listado_de_codigo_unico"));
        boolean soloStock = "1".equals(req.param("stock"));

        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : Data.objects(req.db, "productos")) {
            JsonObject prov = Data.find(req.db, "proveedores", "id", Data.str(p, "proveedor_id"));
            double disponible = Data.num(p, "stock") - Data.num(p, "stock_reservado");
            if ((codigo != null && !(upper(text(p, "codigo_unico")) + "|" + upper(text(p, "codigo_producto"))).contains(codigo))
                    || (proveedor != null && !"TODOS".equalsIgnoreCase(proveedor) && !proveedor.equalsIgnoreCase(text(prov, "nombre"))
                            && !proveedor.equals(Data.str(p, "proveedor_id")))
                    || (categoria != null && !"-1".equals(categoria) && !ReportsServer.under(req.db, Data.str(p, "categoria_id"), categoria))
                    || (listado != null && !inListado(req.db, p, listado))
                    || (codigos != null && !codigos.matcher(upper(text(p, "codigo_unico"))).matches())
                    || (soloStock && disponible <= 0)) {
                continue;
            }
            rows.add(stockRow(req.db, p));
        }
        String orden = req.param("orden") == null ? "" : req.param("orden").toUpperCase(Locale.ROOT);
        Comparator<JsonObject> byCode = Comparator.comparing(r -> Data.str(r, "codigo_unico"));
        rows.sort(orden.startsWith("DESC") ? Comparator.comparing((JsonObject r) -> Data.str(r, "titulo")).thenComparing(byCode)
                : orden.startsWith("STOCK") ? Comparator.comparingDouble((JsonObject r) -> -Data.num(r, "stock_disponible")).thenComparing(byCode)
                : byCode);
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        JsonObject o = new JsonObject();
        o.add("stock", a);
        return o;
    }

    private static boolean inListado(JsonObject db, JsonObject p, String listado) {
        if (listado.contains(upper(text(p, "detalle"))) || listado.contains(upper(text(p, "codigo_producto")))) {
            return true;
        }
        String cat = Data.str(p, "categoria_id");
        for (int guard = 0; cat != null && guard < 20; guard++) {
            JsonObject c = HomePaths.category(db, cat);
            if (c == null) {
                return false;
            }
            if (listado.equals(upper(text(c, "nombre")))) {
                return true;
            }
            cat = Data.str(c, "parent");
        }
        return false;
    }

    /** "BO%,SC_1%" as one pattern over upper-case codes; null when absent. */
    private static Pattern like(String patterns) {
        if (patterns == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        for (String s : patterns.toUpperCase(Locale.ROOT).split(",")) {
            if (!s.trim().isEmpty()) {
                parts.add(Pattern.quote(s.trim()).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"));
            }
        }
        return parts.isEmpty() ? null : Pattern.compile(String.join("|", parts));
    }

    private static JsonObject stockRow(JsonObject db, JsonObject p) {
        JsonObject cat = HomePaths.category(db, Data.str(p, "categoria_id"));
        JsonObject top = cat;
        for (int guard = 0; top != null && Data.num(top, "parent") > 0 && guard < 20; guard++) {
            top = HomePaths.category(db, Data.str(top, "parent"));
        }
        double stock = Data.num(p, "stock");
        double reservado = Data.num(p, "stock_reservado");
        double disponible = stock - reservado;
        double minimo = Data.num(p, "minimo");
        boolean control = !"1".equals(Data.str(p, "sin_control_stock"));
        JsonObject o = new JsonObject();
        o.addProperty("id", (long) Data.num(p, "id"));
        o.addProperty("codigo_producto", text(p, "codigo_producto"));
        o.addProperty("codigo_unico", text(p, "codigo_unico"));
        o.addProperty("titulo", text(p, "descripcion").isEmpty() ? text(p, "titulo") : text(p, "descripcion"));
        o.addProperty("categoria", text(cat, "nombre"));
        o.addProperty("categoria_id", (int) Data.num(cat, "id"));
        o.addProperty("categoria_superior", text(top, "nombre"));
        o.addProperty("categoria_superior_id", text(top, "id"));
        o.addProperty("medida", text(p, "unidad"));
        o.addProperty("stock", Math.round(stock));
        o.addProperty("stock_reservado", Data.qty(reservado));
        o.addProperty("stock_disponible", Data.qty(disponible));
        if (control && disponible <= minimo) {
            o.addProperty("stock_disponible_color", disponible <= 0 ? RED : ORANGE);
        }
        if (reservado > 0) {
            o.addProperty("stock_reservado_color", "#1976D2");
        }
        o.addProperty("minimo", (int) minimo);
        // What to order to get back to twice the minimum.
        o.addProperty("pedir", (int) Math.max(0, Math.ceil(2 * minimo - disponible)));
        o.addProperty("activo", "0".equals(Data.str(p, "activo")) ? 0 : 1);
        o.addProperty("semaforo", !control ? GREEN : disponible <= 0 ? RED : disponible <= minimo ? ORANGE : GREEN);
        o.addProperty("sin_stock", disponible <= 0 ? "1" : "0");
        return o;
    }

    private static final String RED = "#D32F2F";
    private static final String ORANGE = "#F57C00";
    private static final String GREEN = "#388E3C";

    // ---------------------------------------------------------------- stock_movimientos/

    /**
     * StockMovimientosResponse: the movements of the product codigo_unico, newest first. A
     * purchase is an "Alta", a sale's delivery an "Entrega" (the app's words); cliente is the
     * order's client (or the purchase's supplier), vendedor the order's seller, stock the amount
     * moved, anterior/nuevo the stock before and after, medida the product's unit.
     */
    private static Object movimientos(ReportsServer.Req req) {
        String codigo = req.param("codigo_unico");
        JsonObject producto = Data.find(req.db, "productos", "codigo_unico", codigo);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : Data.objects(req.db, "stock_movimientos")) {
            if (codigo != null && codigo.equalsIgnoreCase(Data.str(m, "codigo_unico"))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((JsonObject m) -> text(m, "fecha")).thenComparingDouble(m -> Data.num(m, "id")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject m : list) {
            JsonObject pedido = Data.find(req.db, "pedidos", "id", Data.str(m, "pedido_id"));
            JsonObject compra = Data.find(req.db, "compras", "id", Data.str(m, "compra_id"));
            String tipo = text(m, "tipo_movimiento").toUpperCase(Locale.ROOT);
            JsonObject o = new JsonObject();
            o.addProperty("fecha", text(m, "fecha"));
            o.addProperty("tipo_movimiento", TIPOS.getOrDefault(tipo, tipo.isEmpty() ? tipo : tipo.charAt(0) + tipo.substring(1).toLowerCase(Locale.ROOT)));
            o.addProperty("usuario", Data.str(m, "usuario"));
            o.addProperty("codigo_producto", text(m, "codigo_unico"));
            o.addProperty("pedido_id", Data.str(m, "pedido_id"));
            if (pedido != null) {
                o.addProperty("cliente", Data.str(Data.find(req.db, "clientes", "cuit", Data.str(pedido, "cuit")), "nombre"));
                o.addProperty("vendedor", Data.str(pedido, "vendedor"));
            } else if (compra != null) {
                o.addProperty("cliente", Data.str(Data.find(req.db, "proveedores", "id", Data.str(compra, "proveedor_id")), "nombre"));
            }
            o.addProperty("anterior", Data.money(Data.num(m, "stock_anterior")));
            o.addProperty("nuevo", Data.money(Data.num(m, "stock_nuevo")));
            o.addProperty("stock", Data.money(Data.num(m, "cantidad")));
            o.addProperty("medida", text(producto, "unidad"));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("stock_movimientos", a);
        return o;
    }

    private static final Map<String, String> TIPOS = Map.of("COMPRA", "Alta", "VENTA", "Entrega");

    // ---------------------------------------------------------------- catalogo

    /**
     * CatalogoResponse: the catalogue codigo (a product's "catalogo"), or every catalogue. Its
     * code is the products' codigo_producto; the detail is a table of its products; the variants
     * are the distinct colours and sizes of those products; a sheet (PDF) and one picture per
     * colour are served under catalogos/.
     */
    private static Object catalogo(ReportsServer.Req req) {
        String codigo = req.param("codigo");
        JsonArray a = new JsonArray();
        for (JsonObject c : Data.objects(req.db, "catalogos")) {
            String cod = text(c, "codigo_catalogo");
            if (codigo != null && !codigo.equalsIgnoreCase(cod)) {
                continue;
            }
            List<JsonObject> productos = productos(req.db, cod);
            Map<String, Set<String>> variantes = variantes(productos);
            JsonObject o = new JsonObject();
            o.addProperty("codigo", productos.isEmpty() ? cod : text(productos.get(0), "codigo_producto"));
            o.addProperty("codigo_catalogo", cod);
            o.addProperty("titulo", text(c, "titulo"));
            o.addProperty("descripcion", text(c, "descripcion"));
            StringBuilder detalle = new StringBuilder("<table><tr><th>Código</th><th>Color</th><th>Medida</th></tr>");
            for (JsonObject p : productos) {
                detalle.append("<tr><td>").append(text(p, "codigo_unico")).append("</td><td>").append(text(p, "color"))
                        .append("</td><td>").append(text(p, "medida")).append(' ').append(text(p, "unidad")).append("</td></tr>");
            }
            o.addProperty("detalle", detalle.append("</table>").toString());
            o.addProperty("ficha", "catalogos/" + cod + ".pdf");
            JsonArray imagenes = new JsonArray();
            variantes.get("color").forEach(color -> imagenes.add("catalogos/" + cod + "-" + color + ".png"));
            o.add("imagenes", imagenes);
            JsonArray vs = new JsonArray();
            variantes.forEach((nombre, valores) -> valores.forEach(v -> {
                JsonObject x = new JsonObject();
                x.addProperty("variante_nombre", nombre);
                x.addProperty("variante_valor", v);
                vs.add(x);
            }));
            o.add("variantes", vs);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("catalogo", a);
        return o;
    }

    private static List<JsonObject> productos(JsonObject db, String catalogo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Data.objects(db, "productos")) {
            if (catalogo.equalsIgnoreCase(Data.str(p, "catalogo")) && !"0".equals(Data.str(p, "activo"))) {
                out.add(p);
            }
        }
        return out;
    }

    private static Map<String, Set<String>> variantes(List<JsonObject> productos) {
        Map<String, Set<String>> m = new LinkedHashMap<>();
        m.put("color", new LinkedHashSet<>());
        m.put("medida", new LinkedHashSet<>());
        for (JsonObject p : productos) {
            if (!text(p, "color").isEmpty()) {
                m.get("color").add(text(p, "color"));
            }
            if (!text(p, "medida").isEmpty()) {
                m.get("medida").add(text(p, "medida") + " " + text(p, "unidad"));
            }
        }
        return m;
    }

    // ---------------------------------------------------------------- catalogue files

    /** catalogos/CODE.pdf: the sheet; catalogos/CODE-COLOR.png: a colour's picture; else 404. */
    private static Object archivo(ReportsServer.Req req) throws Exception {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        for (JsonObject c : Data.objects(req.db, "catalogos")) {
            String cod = text(c, "codigo_catalogo");
            List<JsonObject> productos = productos(req.db, cod);
            if (name.equalsIgnoreCase(cod + ".pdf")) {
                List<String> lines = new ArrayList<>();
                lines.add(cod + " - " + text(c, "titulo"));
                lines.add(text(c, "descripcion").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                lines.add("");
                for (JsonObject p : productos) {
                    lines.add(text(p, "codigo_unico") + "   " + text(p, "color") + "   " + text(p, "medida") + " " + text(p, "unidad")
                            + "   " + text(p, "moneda") + " " + text(p, "precio_c1"));
                }
                return new ReportsServer.Reply(200, "application/pdf", Data.pdf(lines));
            }
            for (String color : variantes(productos).get("color")) {
                if (name.equalsIgnoreCase(cod + "-" + color + ".png")) {
                    BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = img.createGraphics();
                    g.setColor(new Color(Math.abs((cod + color).hashCode()) & 0xFFFFFF));
                    g.fillRect(0, 0, 320, 200);
                    g.setColor(Color.WHITE);
                    g.drawString(cod + " " + color, 16, 100);
                    g.dispose();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", out);
                    return new ReportsServer.Reply(200, "image/png", out.toByteArray());
                }
            }
        }
        return new ReportsServer.Reply(404, "text/plain; charset=utf-8", ("No existe " + req.path).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    private static String text(JsonObject o, String field) {
        String s = Data.str(o, field);
        return s == null ? "" : s;
    }

    private static String upper(String s) {
        return s == null ? null : s.toUpperCase(Locale.ROOT);
    }
}
