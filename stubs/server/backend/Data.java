// Stand-in for the app's backend server: the data file held in memory, with the small helpers the handlers share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

class Data {
    final JsonObject root;

    Data(Path file) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The records of one top-level list of the data file, as live objects. */
    List<JsonObject> all(String list) {
        if (!root.has(list)) root.add(list, new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(list)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(list)) if (test.test(o)) out.add(o);
        return out;
    }

    JsonObject find(String list, String key, String value) {
        for (JsonObject o : all(list)) if (s(o, key).equals(value)) return o;
        return null;
    }

    void add(String list, JsonObject record) {
        all(list);
        root.getAsJsonArray(list).add(record);
    }

    boolean remove(String list, JsonObject record) {
        return root.getAsJsonArray(list).remove(record);
    }

    /** One more than the largest numeric id under key in the list. */
    String nextId(String list, String key) {
        int max = 0;
        for (JsonObject o : all(list)) max = Math.max(max, num(s(o, key)));
        return String.valueOf(max + 1);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dec(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy of the named keys of o (those it has). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k).deepCopy());
        return out;
    }

    static JsonObject obj(String... keyValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) out.addProperty(keyValues[i], keyValues[i + 1]);
        return out;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) out.add(e);
        return out;
    }

    /** Page number page (from 1) of size items; a page past the end is empty. */
    static <T> List<T> page(List<T> items, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= items.size()) return new ArrayList<>();
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) throw new Reply(400, obj("status", "error", "message", name + " is required"));
        return v;
    }

    /** An answer other than 200 with a JSON body, thrown from a handler. */
    static class Reply extends RuntimeException {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            super(body.toString(), null, false, false);
            this.code = code;
            this.body = body;
        }
    }
}
