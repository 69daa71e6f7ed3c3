// Stand-in (stubs/) for the app's server: the state it keeps in memory, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Named collections of JSON records (each with an "id"), plus named single records, exactly as
 * the seed file lays them out.
 */
public class State {

    public final JsonObject root;
    /** The server's base URL once started, for the absolute URLs it hands out. */
    String baseUrl;
    private long lastId;

    private State(JsonObject root) {
        this.root = root;
        lastId = 1000;
    }

    static State load(Path seed) throws IOException {
        return new State(JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    public JsonObject record(String name) {
        return root.getAsJsonObject(name);
    }

    long nextId() {
        return ++lastId;
    }

    /** The record of that list with that id. */
    JsonObject find(String list, long id) throws BackendServer.Refusal {
        for (JsonElement element : list(list)) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal("记录不存在");
    }

    JsonArray filter(String list, Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        for (JsonElement element : list(list)) {
            if (keep.test(element.getAsJsonObject())) {
                kept.add(element);
            }
        }
        return kept;
    }

    /** One page of records: {"curPage","lastPage","totalCount","elements"}. */
    static JsonObject page(JsonArray all, int curPage, int pageSize) {
        JsonArray elements = new JsonArray();
        for (int i = (curPage - 1) * pageSize; i < Math.min(all.size(), curPage * pageSize); i++) {
            elements.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("curPage", curPage);
        page.addProperty("lastPage", Math.max(1, (all.size() + pageSize - 1) / pageSize));
        page.addProperty("totalCount", all.size());
        page.add("elements", elements);
        return page;
    }

    static long number(Map<String, String> params, String name, long fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
    }

    /** The field's text, "" when it is missing or null. */
    static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    static String required(Map<String, String> params, String name, String error) throws BackendServer.Refusal {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new BackendServer.Refusal(error);
        }
        return value;
    }
}
