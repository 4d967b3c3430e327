package reportsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The data file and small helpers to read it.
 *
 * The file (system property reports.server.data, default stubs/reports-server/data.json) holds one
 * object per data set ("LIVE", "DEV"), each with the same model: config, empresas, usuarios,
 * vendedores, clientes, proveedores, productos_categorias, productos, pedidos (with lineas, notas,
 * fotos), facturas, remitos, recibos, pagos, stock_movimientos, compras, depositos.
 *
 * Dates in the file are written as of "fecha_base"; on load every date ("yyyy-MM-dd" or
 * "yyyy-MM-dd HH:mm:ss") is moved by the days between fecha_base and today, so the data always
 * covers the last months. The file is read again when it changes on disk.
 */
final class Data {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?");

    private static JsonObject root;
    private static long loadedStamp = -1;
    private static LocalDate loadedDay;

    private Data() {
    }

    static File file() {
        return new File(System.getProperty("reports.server.data", "stubs/reports-server/data.json"));
    }

    /** The whole file, dates already moved to today. */
    static synchronized JsonObject root() {
        File f = file();
        long stamp = f.lastModified();
        if (root == null || stamp != loadedStamp || !LocalDate.now().equals(loadedDay)) {
            try {
                JsonObject r = JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
                long days = r.has("fecha_base")
                        ? ChronoUnit.DAYS.between(LocalDate.parse(r.get("fecha_base").getAsString()), LocalDate.now()) : 0;
                for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                    if (!e.getKey().equals("fecha_base")) {
                        e.setValue(shift(e.getValue(), days));
                    }
                }
                root = r;
                loadedStamp = stamp;
                loadedDay = LocalDate.now();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read reports data " + f.getAbsolutePath(), e);
            }
        }
        return root;
    }

    private static JsonElement shift(JsonElement e, long days) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(shift(m.getValue(), days));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, shift(a.get(i), days));
            }
        } else if (days != 0 && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && DATE.matcher(e.getAsString()).matches()) {
            String s = e.getAsString();
            return new JsonPrimitive(s.length() == 10
                    ? LocalDate.parse(s, DAY).plusDays(days).format(DAY)
                    : LocalDateTime.parse(s, DAY_TIME).plusDays(days).format(DAY_TIME));
        }
        return e;
    }

    /** Name of the data set the "database" parameter asks for; LIVE when absent or unknown. */
    static String databaseName(String requested) {
        String name = requested == null ? "LIVE" : requested.trim().toUpperCase(Locale.ROOT);
        return root().has(name) && root().get(name).isJsonObject() ? name : "LIVE";
    }

    static JsonObject dataSet(String name) {
        return root().getAsJsonObject(name);
    }

    // ---- small JSON helpers ----

    static JsonArray list(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objects(JsonObject o, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(o, field)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** First object of list o[field] whose key equals value (as text), or null. */
    static JsonObject find(JsonObject o, String field, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject x : objects(o, field)) {
            if (value.equals(str(x, key))) {
                return x;
            }
        }
        return null;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Copy of o without the given fields. */
    static JsonObject without(JsonObject o, String... fields) {
        JsonObject c = o.deepCopy();
        for (String f : fields) {
            c.remove(f);
        }
        return c;
    }

    /** Money/quantity as text with two decimals, as the app's entities carry them. */
    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Quantity as text: whole numbers without decimals, others with two. */
    static String qty(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : money(v);
    }

    /** The day of a "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" date, null when absent. */
    static LocalDate day(String date) {
        return date == null || date.length() < 10 ? null : LocalDate.parse(date.substring(0, 10), DAY);
    }

    // ---- orders ----

    /** Whether an order counts as a sale: every state but CANCELADO. */
    static boolean sold(JsonObject pedido) {
        return !"CANCELADO".equalsIgnoreCase(str(pedido, "estado"));
    }

    /** An order's amount in its lines' currency (USD): quantity x price less the line discount. */
    static double orderUsd(JsonObject pedido) {
        double t = 0;
        for (JsonObject l : objects(pedido, "lineas")) {
            t += num(l, "cantidad") * num(l, "precio") * (1 - num(l, "descuento") / 100);
        }
        return t;
    }

    /** An order's amount in pesos at its own dollar rate (its invoice's neto). */
    static double orderArs(JsonObject pedido) {
        return orderUsd(pedido) * num(pedido, "cotizacion_dolar");
    }

    // ---- users ----

    /** A seller who is not an admin: sees his own sales only. */
    static boolean onlyOwnSales(JsonObject user) {
        return num(user, "vendedor") == 1 && num(user, "admin") != 1;
    }

    static JsonObject user(JsonObject set, String usuario) {
        return usuario == null ? null : find(set, "usuarios", "usuario", usuario.trim());
    }

    /**
     * The session hash answered by login/ and checked on every other path: hex SHA-256 of
     * database, usuario, password and the server secret (system property reports.server.secret).
     */
    static String hash(String database, JsonObject user) {
        String secret = System.getProperty("reports.server.secret", "norlezo-reportes-stub");
        String text = database + "\n" + str(user, "usuario") + "\n" + str(user, "password") + "\n" + secret;
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-page PDF (Helvetica, WinAnsi) with the given lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String l : lines) {
            text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        offsets.forEach(off -> pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", off)));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
