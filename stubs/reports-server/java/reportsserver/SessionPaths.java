package reportsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Paths the start, session and home jobs call beyond login/, usuario/, config/ and HomePaths:
 * pedido/ (the home screen's order-number search). Field names are those of PedidoDetalleResponse,
 * Pedido, Producto, Nota and Delivery.
 */
final class SessionPaths {

    private SessionPaths() {
    }

    static void register() {
        ReportsServer.register("pedido/", true, SessionPaths::pedido);
    }

    /** One order by pedido_id; no "pedido" when it does not exist or the seller may not see it. */
    private static Object pedido(ReportsServer.Req req) {
        JsonObject o = new JsonObject();
        JsonObject p = Data.find(req.db, "pedidos", "id", req.param("pedido_id"));
        if (p == null || (Data.onlyOwnSales(req.user) && !Data.str(req.user, "usuario").equals(Data.str(p, "vendedor")))) {
            return o;
        }
        JsonObject c = Data.find(req.db, "clientes", "cuit", Data.str(p, "cuit"));
        JsonObject v = Data.find(req.db, "vendedores", "usuario", Data.str(p, "vendedor"));
        String estado = Data.str(p, "estado");
        double usd = Data.orderUsd(p);
        double pagos = 0;
        for (JsonObject pago : Data.objects(req.db, "pagos")) {
            if (Data.str(p, "id").equals(Data.str(pago, "pedido_id"))) {
                pagos += Data.num(pago, "monto_usd");
            }
        }
        JsonObject ped = Data.without(p, "lineas", "notas", "fotos", "estado");
        ped.addProperty("fecha_pedido", Data.str(p, "fecha"));
        ped.addProperty("cliente", Data.str(c, "nombre"));
        ped.addProperty("razon_social", Data.str(c, "razon_social"));
        ped.addProperty("nombre_corto", Data.str(c, "nombre_corto"));
        ped.addProperty("vendedor_nombre", Data.str(v, "nombre"));
        ped.addProperty("confirmado", "PENDIENTE".equals(estado) || "CANCELADO".equals(estado) ? "0" : "1");
        ped.addProperty("armado", "ARMADO".equals(estado) || "ENTREGADO".equals(estado) ? "1" : "0");
        ped.addProperty("entregado", "ENTREGADO".equals(estado) ? "1" : "0");
        ped.addProperty("borrado", "CANCELADO".equals(estado) ? "1" : "0");
        ped.addProperty("total_usd", Data.money(usd));
        ped.addProperty("total", Data.money(Data.orderArs(p)));
        ped.addProperty("pagos_registrados_usd", Data.money(pagos));
        ped.addProperty("pagos_pendientes_usd", Data.money(Math.max(0, usd - pagos)));
        ped.addProperty("pedido_productos_cantidad", String.valueOf(Data.list(p, "lineas").size()));
        o.add("pedido", ped);
        if (c != null) {
            o.add("cliente", HomePaths.cliente(c, 0));
        }
        if (v != null) {
            o.add("vendedor", v.deepCopy());
        }
        JsonArray productos = new JsonArray();
        for (JsonObject l : Data.objects(p, "lineas")) {
            JsonObject pr = l.deepCopy();
            JsonObject prod = Data.find(req.db, "productos", "codigo_unico", Data.str(l, "codigo_unico"));
            pr.addProperty("titulo", Data.str(prod, "titulo"));
            pr.addProperty("codigo_producto", Data.str(prod, "codigo_producto"));
            pr.addProperty("subtotal", Data.money(Data.num(l, "cantidad") * Data.num(l, "precio") * (1 - Data.num(l, "descuento") / 100)));
            productos.add(pr);
        }
        o.add("pedido_productos", productos);
        o.add("notas", Data.list(p, "notas").deepCopy());
        JsonArray fotos = new JsonArray();
        for (JsonObject f : Data.objects(p, "fotos")) {
            fotos.add(f.deepCopy());
        }
        o.add("fotos_entrega", fotos);
        return o;
    }
}
