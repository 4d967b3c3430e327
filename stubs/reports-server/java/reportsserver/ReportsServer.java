/*
 * Serves the reports API over HTTPS on the loopback address, with answers built from the data sets
 * that Data holds. The static block fills the path registry before start runs; start loads a
 * PKCS12 keystore, binds eight daemon worker threads and sends each request to exchange. exchange
 * strips the leading slashes from the path and merges query parameters with a form or JSON body,
 * where a body value replaces a query value of the same name. It then finds the handler by exact
 * path or by the longest "prefix*" key. For a path not in OPEN_PATHS it first checks usuario and
 * hash against the data set, storing the matched user on Req for the handler. A Reply is sent as
 * raw bytes; any other result becomes a JSON object whose "api" block comes first and absorbs the
 * handler's own "api" members.
 */
package reportsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Working replacement of the reports API: HTTPS on 127.0.0.1:443 (system property
 * reports.server.port to change it), answers computed from the data file (see {@link Data}).
 *
 * The app POSTs its parameters as a form (or a JSON body) to base URL + path, the path exactly as
 * Service writes it. Every JSON answer carries the "api" block. Paths are registered in
 * {@link #PATHS}; every path except login/ first checks usuario + hash.
 */
public final class ReportsServer {

    /** A path's work: returns a JsonObject (the "api" block is added) or a {@link Reply}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A non-JSON answer (documents, images). */
    public record Reply(int status, String contentType, byte[] body) {
    }

    /** Path (as the app writes it, without the leading "/") -> handler. A key ending in "*" matches by prefix. */
    static final Map<String, Handler> PATHS = new LinkedHashMap<>();
    /** Paths answered without usuario + hash. */
    static final Set<String> OPEN_PATHS = new LinkedHashSet<>();

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpsServer server;
    private static String hostname;

    static {
        register("login/", false, ReportsServer::login);
        register("usuario/", true, ReportsServer::usuario);
        register("config/", true, ReportsServer::config);
        HomePaths.register();
        EarningsPaths.register();
        StockPaths.register();
        SalesPaths.register();
        SellerPaths.register();
        ProductLinePaths.register();
        OrderPaths.register();
    }

    private ReportsServer() {
    }

    public static void register(String path, boolean authenticated, Handler handler) {
        PATHS.put(path, handler);
        if (authenticated) {
            OPEN_PATHS.remove(path);
        } else {
            OPEN_PATHS.add(path);
        }
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            String ksPath = System.getProperty("reports.server.keystore", "target/reports-server/server.p12");
            char[] pw = System.getProperty("reports.server.keystore.password", "changeit").toCharArray();
            File ksFile = new File(ksPath);
            if (!ksFile.isFile()) {
                throw new IllegalStateException("No keystore at " + ksFile.getAbsolutePath()
                        + " (run stubs/reports-server/make-cert.sh target/reports-server)");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ksFile)) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // One engine now sets up the JDK's TLS tables while the JDK's own providers come
            // first: Robolectric later puts Conscrypt first, whose EC parameters the JDK's TLS
            // can't load, and the server would then drop every connection.
            ssl.createSSLEngine();

            int port = Integer.getInteger("reports.server.port", 443);
            InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            HttpsServer s = HttpsServer.create(new InetSocketAddress(loopback, port), 64);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "reports-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.createContext("/", ReportsServer::exchange);
            // Started from a daemon thread so the dispatcher thread it creates is a daemon too and
            // never keeps a test JVM alive.
            Thread starter = new Thread(s::start, "reports-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            hostname = localHostname();
            Data.root();
            server = s;
            System.out.println("Reports server on https://127.0.0.1:" + port + "/ data " + Data.file().getAbsolutePath());
        } catch (Exception e) {
            throw new IllegalStateException("Reports server did not start: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    private static String localHostname() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            String env = System.getenv("HOSTNAME");
            return env != null ? env : "localhost";
        }
    }

    // ---------------------------------------------------------------- request handling

    /** One request: its parameters, the data set it asked for and, once checked, its user. */
    public static final class Req {
        public final HttpExchange exchange;
        public final String path;
        public final Map<String, String> params;
        /** Data set name served ("LIVE"/"DEV"). */
        public final String database;
        public final JsonObject db;
        /** The authenticated user (data file object), null on open paths. */
        public JsonObject user;

        Req(HttpExchange exchange, String path, Map<String, String> params) {
            this.exchange = exchange;
            this.path = path;
            this.params = params;
            this.database = Data.databaseName(params.get("database"));
            this.db = Data.dataSet(database);
        }

        /** The parameter, null when absent or blank. */
        public String param(String name) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        public int intParam(String name, int def) {
            try {
                String v = param(name);
                return v == null ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String host() {
            String h = exchange.getRequestHeaders().getFirst("Host");
            return h != null ? h : "127.0.0.1";
        }

        public JsonObject config() {
            JsonObject c = db.getAsJsonObject("config");
            return c != null ? c : new JsonObject();
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (type != null && type.contains("json")) {
                    parseJson(text, params);
                } else {
                    parseForm(text, params);
                }
            }
            Req req = new Req(ex, path, params);
            Handler h = lookup(path);
            Object out;
            int status = 200;
            if (h == null) {
                status = 404;
                JsonObject o = new JsonObject();
                o.addProperty("error", "Not Found");
                o.addProperty("error_descripcion", "Ruta desconocida: " + path);
                out = o;
            } else if (!OPEN_PATHS.contains(key(path)) && !authenticate(req)) {
                JsonObject o = new JsonObject();
                o.addProperty("error", "Authentication Error");
                o.addProperty("error_descripcion", "Sesión inválida, ingrese nuevamente");
                out = o;
            } else {
                try {
                    out = h.handle(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    JsonObject o = new JsonObject();
                    o.addProperty("error", "Server Error");
                    o.addProperty("error_descripcion", String.valueOf(e));
                    out = o;
                }
            }
            if (out instanceof Reply r) {
                send(ex, r.status(), r.contentType(), r.body());
            } else {
                JsonObject answer = new JsonObject();
                answer.add("api", api(req));
                if (out instanceof JsonObject o) {
                    // A handler's own "api" members (e.g. record_total of a paged list) join the block.
                    if (o.remove("api") instanceof JsonObject extra) {
                        extra.entrySet().forEach(e -> answer.getAsJsonObject("api").add(e.getKey(), e.getValue()));
                    }
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                        answer.add(e.getKey(), e.getValue());
                    }
                }
                send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Handler lookup(String path) {
        String k = key(path);
        return k == null ? null : PATHS.get(k);
    }

    /** The registry key a path is served by: itself, or the longest "prefix*" key it starts with. */
    private static String key(String path) {
        if (PATHS.containsKey(path)) {
            return path;
        }
        String best = null;
        for (String k : PATHS.keySet()) {
            if (k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1))
                    && (best == null || k.length() > best.length())) {
                best = k;
            }
        }
        return best;
    }

    private static boolean authenticate(Req req) {
        JsonObject u = Data.user(req.db, req.param("usuario"));
        String hash = req.param("hash");
        if (u == null || hash == null || "0".equals(Data.str(u, "activo"))
                || !hash.equalsIgnoreCase(Data.hash(req.database, u))) {
            return false;
        }
        req.user = u;
        return true;
    }

    private static JsonObject api(Req req) {
        JsonObject c = req.config();
        String host = req.host();
        JsonObject api = new JsonObject();
        api.addProperty("database", req.database);
        api.addProperty("api_url", "https://" + host + "/");
        api.addProperty("app_latest", Data.str(c, "app_latest"));
        api.addProperty("app_min", Data.str(c, "app_min"));
        api.addProperty("hostname", hostname);
        api.addProperty("server_name", host.replaceFirst(":\\d+$", ""));
        api.addProperty("server_addr", req.exchange.getLocalAddress().getAddress().getHostAddress());
        api.addProperty("remote_addr", req.exchange.getRemoteAddress().getAddress().getHostAddress());
        return api;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    /** A JSON body: its top-level members become parameters (objects/arrays as their JSON text). */
    private static void parseJson(String text, Map<String, String> into) {
        JsonElement e = JsonParser.parseString(text);
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (!v.isJsonNull()) {
                    into.put(m.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- login/, usuario/, config/

    /** User as the app's User entity sees it: no password, no permissions. */
    static JsonObject publicUser(JsonObject u) {
        return Data.without(u, "password", "permisos");
    }

    private static Object login(Req req) {
        JsonObject o = new JsonObject();
        String usuario = req.param("usuario");
        String password = req.param("password");
        String version = req.param("app_version");
        String min = Data.str(req.config(), "app_min");
        if (usuario == null) {
            // The app's version probe: no user, only the api block matters.
            o.addProperty("successfullyLogged", false);
            o.addProperty("hasError", false);
            o.addProperty("error", "APP Error");
            return o;
        }
        if (version != null && min != null && version.matches("\\d+") && min.matches("\\d+")
                && Integer.parseInt(version) < Integer.parseInt(min)) {
            o.addProperty("successfullyLogged", false);
            o.addProperty("hasError", false);
            o.addProperty("error", "APP Error");
            o.addProperty("error_descripcion", "Es necesario actualizar la APP");
            return o;
        }
        JsonObject u = Data.user(req.db, usuario);
        String hash = u == null ? null : Data.hash(req.database, u);
        // The password may be the user's password or, as the QR login sends it, the user's hash.
        boolean ok = u != null && password != null && !"0".equals(Data.str(u, "activo"))
                && (password.equals(Data.str(u, "password")) || password.equalsIgnoreCase(hash));
        if (!ok) {
            o.addProperty("successfullyLogged", false);
            o.addProperty("hasError", true);
            o.addProperty("error", "Login Error");
            o.addProperty("error_descripcion", "Usuario o contraseña incorrectos");
            return o;
        }
        o.addProperty("successfullyLogged", true);
        o.addProperty("hasError", false);
        o.addProperty("password_hash", hash);
        o.add("user", publicUser(u));
        return o;
    }

    /** Field names of the app's UserPermission; a flag missing in the data answers "0". */
    static final String[] PERMISSIONS = {"superuser", "administracion", "cheque_alta", "cheque_baja",
            "cheque_modificar", "cheques_listado", "compras_abm", "compras_view", "facturas_abm", "facturas_view",
            "clientes_abm", "bancos_view", "bancos_abm", "importaciones_view", "importaciones_abm", "documentos_abm",
            "notas_abm", "productos_view", "productos_abm", "productos_costo", "stock_view", "stock_abm",
            "pedidos_admin", "precios_modificar", "home_ventas", "reportes_costos", "reportes_ventas",
            "email_pedidos", "pagos_verificar", "solo_herrajes", "cajas_admin", "clientes_admin", "solo_telas"};

    static JsonObject permissions(JsonObject u) {
        JsonObject given = u.getAsJsonObject("permisos");
        JsonObject p = new JsonObject();
        p.addProperty("id", Data.str(u, "id"));
        p.addProperty("usuario", Data.str(u, "usuario"));
        for (String f : PERMISSIONS) {
            String v = Data.str(given, f);
            p.addProperty(f, "1".equals(v) ? "1" : "0");
        }
        return p;
    }

    private static Object usuario(Req req) {
        JsonObject o = new JsonObject();
        o.add("usuario_premisos", permissions(req.user));
        return o;
    }

    private static Object config(Req req) {
        JsonObject db = req.db;
        JsonObject c = req.config();
        JsonObject o = new JsonObject();

        // config: the scalar settings, with the version limits under Config's names.
        JsonObject conf = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                conf.add(e.getKey(), e.getValue());
            }
        }
        conf.addProperty("appLastVersion", Data.str(c, "app_latest"));
        conf.addProperty("appMinVersion", Data.str(c, "app_min"));
        o.add("config", conf);

        // Fixed lists kept in the data's config (pedidos_estados, formas_de_pago, ...).
        JsonObject listas = c.getAsJsonObject("listas");
        if (listas != null) {
            for (Map.Entry<String, JsonElement> e : listas.entrySet()) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }

        o.add("vendedores", Data.list(db, "vendedores").deepCopy());
        o.add("empresas", Data.list(db, "empresas").deepCopy());
        o.add("proveedores", Data.list(db, "proveedores").deepCopy());
        JsonArray usuarios = new JsonArray();
        for (JsonObject u : Data.objects(db, "usuarios")) {
            usuarios.add(publicUser(u));
        }
        o.add("usuarios", usuarios);

        // Categories with their stock valued from the products under them (children included).
        List<JsonObject> productos = Data.objects(db, "productos");
        List<JsonObject> categorias = Data.objects(db, "productos_categorias");
        JsonArray cats = new JsonArray();
        JsonArray catsHerrajes = new JsonArray();
        String today = LocalDate.now().format(Data.DAY);
        for (JsonObject cat : categorias) {
            double total = 0, precio = 0, costo = 0;
            for (JsonObject p : productos) {
                if (under(db, Data.str(p, "categoria_id"), Data.str(cat, "id"))) {
                    double st = Data.num(p, "stock");
                    total += st;
                    precio += st * Data.num(p, "precio_c1");
                    costo += st * Data.num(p, "costo");
                }
            }
            JsonObject pc = cat.deepCopy();
            pc.addProperty("stockFecha", today);
            pc.addProperty("stockTotal", Data.money(total));
            pc.addProperty("stockPrecio", Data.money(precio));
            pc.addProperty("stockCosto", Data.money(costo));
            cats.add(pc);
            if ("HERRAJES".equalsIgnoreCase(Data.str(cat, "grupo"))) {
                catsHerrajes.add(pc.deepCopy());
            }
        }
        o.add("productos_categorias", cats);
        o.add("productos_categorias_herrajes", catsHerrajes);

        // Lists the product-line reports offer, taken from the products of each type.
        o.add("blackout_codigos", distinct(productos, "BLACKOUT", "codigo_producto", false));
        o.add("blackout_detalle", distinct(productos, "BLACKOUT", "detalle", false));
        o.add("blackout_colores", ProductLinePaths.colours(productos, "BLACKOUT"));
        o.add("blackout_medidas", distinct(productos, "BLACKOUT", "medida", false));
        o.add("screen_codigos", distinct(productos, "SCREEN", "codigo_producto", false));
        o.add("screen_detalle", distinct(productos, "SCREEN", "detalle", false));
        o.add("screen_colores", ProductLinePaths.colours(productos, "SCREEN"));
        o.add("screen_medidas", distinct(productos, "SCREEN", "medida", false));
        o.add("mesh_colores", ProductLinePaths.colours(productos, "MESH"));
        o.add("mesh_medidas", distinct(productos, "MESH", "medida", false));
        o.add("decorativas_codigos", distinct(productos, "DECORATIVAS", "codigo_producto", false));
        o.add("decorativas_detalle", distinct(productos, "DECORATIVAS", "detalle", false));
        o.add("decorativas_codigos_stock", distinct(productos, "DECORATIVAS", "codigo_producto", true));
        JsonArray herrajes = new JsonArray();
        for (JsonObject cat : categorias) {
            if ("HERRAJES".equalsIgnoreCase(Data.str(cat, "grupo"))) {
                for (JsonElement d : distinctWhere(productos, p -> Data.str(cat, "id").equals(Data.str(p, "categoria_id")), "detalle", false)) {
                    if (!herrajes.contains(d)) {
                        herrajes.add(d);
                    }
                }
            }
        }
        o.add("herrajes_detalles", herrajes);

        JsonArray listado = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : productos) {
            if (seen.add(Data.str(p, "codigo_producto"))) {
                JsonObject lp = new JsonObject();
                lp.addProperty("codigo_producto", Data.str(p, "codigo_producto"));
                lp.addProperty("descripcion", Data.str(p, "titulo"));
                listado.add(lp);
            }
        }
        o.add("listado_productos", listado);
        return o;
    }

    /** Whether category id cat is category ancestor or one of its descendants. */
    static boolean under(JsonObject db, String cat, String ancestor) {
        for (int guard = 0; cat != null && guard < 20; guard++) {
            if (cat.equals(ancestor)) {
                return true;
            }
            cat = Data.str(Data.find(db, "productos_categorias", "id", cat), "parent");
        }
        return false;
    }

    private static JsonArray distinct(List<JsonObject> productos, String tipo, String field, boolean withStock) {
        return distinctWhere(productos, p -> tipo.equalsIgnoreCase(Data.str(p, "tipo")), field, withStock);
    }

    private static JsonArray distinctWhere(List<JsonObject> productos, java.util.function.Predicate<JsonObject> keep,
                                           String field, boolean withStock) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonObject p : productos) {
            String v = Data.str(p, field);
            if (keep.test(p) && v != null && (!withStock || Data.num(p, "stock") > 0)) {
                values.add(v);
            }
        }
        JsonArray a = new JsonArray();
        new ArrayList<>(values).forEach(a::add);
        return a;
    }
}
