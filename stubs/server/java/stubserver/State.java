// Stand-in for the jxqz backend's database: the server stand-in's state, held in memory and seeded
// from stubs/server/seed.json (a plain JSON file: one array of records per table, plus "config").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of records (Gson objects whose field names are the JSON keys the app reads), the
 * configuration object and the sessions the server has issued. Every handler runs under the
 * server's single lock, so nothing here is synchronised on its own.
 */
public class State {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private JsonObject config = new JsonObject();
    /** token -> userid, only tokens issued by Cas/Login4 (and later log-in calls). */
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static State load(Path seed) throws IOException {
        State state = new State();
        List<Path> files = new ArrayList<>();
        files.add(seed);
        // Each area of the app keeps its records in a seed-<area>.json beside the main seed file.
        Path dir = seed.toAbsolutePath().getParent();
        try (java.util.stream.Stream<Path> more = Files.list(dir)) {
            more.filter(f -> f.getFileName().toString().matches("seed-.+\\.json")).sorted().forEach(files::add);
        }
        for (Path file : files) {
            state.merge(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))
                    .getAsJsonObject());
        }
        return state;
    }

    private void merge(JsonObject root) {
        State state = this;
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if ("config".equals(e.getKey())) {
                for (Map.Entry<String, JsonElement> c : e.getValue().getAsJsonObject().entrySet()) {
                    state.config.add(c.getKey(), c.getValue());
                }
            } else if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = state.table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
    }

    public JsonObject config() {
        return config;
    }

    public String config(String key, String def) {
        return str(config, key, def);
    }

    /** The table's rows, in insertion order; an unknown table starts empty. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** First row whose field equals the value (compared as text), or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field, null))) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose field equals the value (compared as text). */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field, null))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Shop and points orders are numbered from one sequence: Order/Detail4 is asked for either by its number. */
    private static final String[][] ORDER_IDS = {{"orders", "order_id"}, {"points_orders", "child_order_id"}};

    /** Adds the row with the next numeric id in idField (one more than the largest so far, in its sequence). */
    public JsonObject insert(String table, String idField, JsonObject row) {
        long max = 0;
        String[][] sequence = Arrays.stream(ORDER_IDS).anyMatch(t -> t[0].equals(table))
                ? ORDER_IDS : new String[][]{{table, idField}};
        for (String[] t : sequence) {
            for (JsonObject r : table(t[0])) {
                try {
                    max = Math.max(max, Long.parseLong(str(r, t[1], "0")));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        row.addProperty(idField, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    public String newSession(String userid) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x & 0xff));
        }
        sessions.put(token.toString(), userid);
        return token.toString();
    }

    /** The userid the token was issued to, or null when this server did not issue it. */
    public String sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    public void endSession(String token) {
        sessions.remove(token);
    }

    public JsonObject user(String userid) {
        return find("users", "userid", userid);
    }

    // ---- small readers for Gson records ----

    public static String str(JsonObject o, String key, String def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return def;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject o, String key, double def) {
        try {
            return Double.parseDouble(str(o, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int integer(JsonObject o, String key, int def) {
        return (int) num(o, key, def);
    }

    public static boolean flag(JsonObject o, String key) {
        String v = str(o, key, "");
        return "true".equals(v) || "1".equals(v);
    }

    /** Money as the app shows it: two decimals, e.g. 12.5 -> "12.50". */
    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** A copy of the row with only the named fields (missing ones are left out). */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (row.has(k)) {
                out.add(k, row.get(k).deepCopy());
            }
        }
        return out;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }
}
