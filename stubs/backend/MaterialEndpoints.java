// Stand-in (stubs/) for the app's server: the material spaces and lists, the public list, the upload token and the team's actions on a material.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static backend.State.number;

class MaterialEndpoints {

    static void register(BackendServer server) {
        State state = server.state;
        // The spaces, each with the count of the current team's materials in it.
        server.route("app/space.do", params -> {
            long teamId = TeamEndpoints.currentTeam(state).get("id").getAsLong();
            JsonArray company = new JsonArray();
            for (JsonElement element : state.list("spaces")) {
                JsonObject space = element.getAsJsonObject().deepCopy();
                long spaceId = space.get("id").getAsLong();
                space.addProperty("total", state.filter("materials", m -> listed(m) && team(m, teamId) && m.get("spaceId").getAsLong() == spaceId).size());
                company.add(space);
            }
            JsonObject reply = new JsonObject();
            reply.add("company", company);
            return reply;
        });
        // The current team's materials, newest first: keyword in the title, space (0: all), type
        // ("": all), then pageSize of those whose flowId is below lastId (absent: from the newest).
        server.route("app/material.do", params -> {
            long teamId = TeamEndpoints.currentTeam(state).get("id").getAsLong();
            String keyword = params.getOrDefault("keyword", "");
            long spaceId = number(params, "spaceId", 0);
            long type = number(params, "type", 0);
            return newest(state, m -> listed(m) && team(m, teamId)
                    && (keyword.isEmpty() || m.get("title").getAsString().contains(keyword))
                    && (spaceId == 0 || m.get("spaceId").getAsLong() == spaceId)
                    && (type == 0 || m.get("type").getAsLong() == type), number(params, "lastId", Long.MAX_VALUE), (int) number(params, "pageSize", 20));
        });
        // The public materials of every team, for a visitor: type 0 is every type, materialId 0
        // starts from the newest (else those below it).
        server.route("app/tanke/material.do", params -> {
            long type = number(params, "type", 0);
            long below = number(params, "materialId", 0);
            return newest(state, m -> listed(m) && m.get("publicStatus").getAsInt() == 1
                    && (type == 0 || m.get("type").getAsLong() == type), below == 0 ? Long.MAX_VALUE : below, 20);
        });
        // A fresh upload token; the stand-in takes uploads itself (app/file.do?upload).
        server.route("app/material.do?getStsToken", params -> {
            JsonObject token = new JsonObject();
            token.addProperty("securityToken", UUID.randomUUID().toString());
            token.addProperty("expiration", System.currentTimeMillis() + 3600_000L);
            return token;
        });
        // The team's share, view and form totals for a material.
        server.route("app/customer.do?companyData", params -> counts(actions(state, params)));
        // The same per member (cardId), most shares first (sort "asc": fewest), 20 a page.
        server.route("app/customer.do?companyActionList", params -> {
            Map<Long, JsonArray> byMember = new LinkedHashMap<>();
            for (JsonElement action : actions(state, params)) {
                byMember.computeIfAbsent(action.getAsJsonObject().get("cardId").getAsLong(), id -> new JsonArray()).add(action);
            }
            List<JsonObject> members = new ArrayList<>();
            for (Map.Entry<Long, JsonArray> entry : byMember.entrySet()) {
                JsonObject row = counts(entry.getValue());
                JsonArray employee = state.filter("employees", e -> e.get("id").getAsLong() == entry.getKey());
                row.addProperty("cardName", employee.isEmpty() ? "" : employee.get(0).getAsJsonObject().get("name").getAsString());
                row.addProperty("cardHeadImage", employee.isEmpty() ? "" : employee.get(0).getAsJsonObject().get("logo").getAsString());
                members.add(row);
            }
            Comparator<JsonObject> byShares = Comparator.comparingInt(row -> row.get("shareNum").getAsInt());
            members.sort("asc".equals(params.get("sort")) ? byShares : byShares.reversed());
            JsonArray all = new JsonArray();
            members.forEach(all::add);
            JsonObject page = State.page(all, (int) number(params, "curPage", 1), 20);
            page.remove("lastPage");
            page.remove("totalCount");
            return page;
        });
    }

    /** Not deleted (the app deletes by taking a material offline with status -1). */
    private static boolean listed(JsonObject material) {
        return !material.has("online") || material.get("online").getAsInt() != -1;
    }

    private static boolean team(JsonObject material, long teamId) {
        return !material.has("companyId") || material.get("companyId").getAsLong() == teamId;
    }

    private static long flowId(JsonObject material) {
        return material.has("flowId") ? material.get("flowId").getAsLong() : material.get("id").getAsLong();
    }

    /** Up to size of the kept materials with a flowId below lastId, newest first, each with its space's name. */
    private static JsonArray newest(State state, Predicate<JsonObject> keep, long lastId, int size) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement element : state.filter("materials", m -> keep.test(m) && flowId(m) < lastId)) {
            kept.add(element.getAsJsonObject());
        }
        kept.sort(Comparator.comparingLong(MaterialEndpoints::flowId).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject material : kept.subList(0, Math.min(size, kept.size()))) {
            JsonObject copy = material.deepCopy();
            copy.addProperty("flowId", flowId(material));
            if (material.has("spaceId")) {
                JsonArray space = state.filter("spaces", s -> s.get("id").getAsLong() == material.get("spaceId").getAsLong());
                copy.addProperty("spaceName", space.isEmpty() ? "" : space.get(0).getAsJsonObject().get("name").getAsString());
            }
            page.add(copy);
        }
        return page;
    }

    /** The actions on the material the request names (resourceId), which must exist. */
    private static JsonArray actions(State state, Map<String, String> params) throws BackendServer.Refusal {
        long materialId = state.find("materials", number(params, "resourceId", 0)).get("id").getAsLong();
        return state.filter("actions", a -> a.get("materialId").getAsLong() == materialId);
    }

    static JsonObject counts(JsonArray actions) {
        JsonObject counts = new JsonObject();
        counts.addProperty("shareNum", count(actions, "share"));
        counts.addProperty("viewNum", count(actions, "view"));
        counts.addProperty("collectFormNum", count(actions, "form"));
        return counts;
    }

    static int count(JsonArray actions, String kind) {
        int n = 0;
        for (JsonElement action : actions) {
            if (action.getAsJsonObject().get("action").getAsString().equals(kind)) {
                n++;
            }
        }
        return n;
    }
}
