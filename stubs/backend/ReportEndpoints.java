// Stand-in (stubs/) for the app's server: the data board, material report and dynamics (ReportManager's app/data.do calls and app/index.do?dynamic), computed from the materials, member actions, employees and spaces it keeps.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.MaterialEndpoints.count;
import static backend.MaterialEndpoints.counts;
import static backend.State.number;

/**
 * Every call's "id" picks whose figures: 0 the current card (the user's card in the current team),
 * 1 every member of the team. An action (materialId, cardId, action share/view/form, createOn)
 * counts for the card it is credited to. "day" is the range: 0 (or none) all time, 1 yesterday,
 * n the last n days up to now; "startTime"/"endTime" (yyyy-MM-dd), when given, set it instead.
 * A team under audit gets a refusal.
 */
class ReportEndpoints {

    private static final String[] KINDS = {"share", "view", "form"};
    private static final String[] KIND_NAMES = {"转发", "浏览", "信息采集"};

    static void register(BackendServer server) {
        State state = server.state;
        server.route("app/data.do", params -> top(state, params));
        server.route("app/data.do?model", params -> {
            JsonArray actions = actions(state, params, range(params));
            JsonArray slices = new JsonArray();
            for (int i = 0; i < KINDS.length; i++) {
                int num = count(actions, KINDS[i]);
                if (num > 0) {
                    JsonObject slice = new JsonObject();
                    slice.addProperty("name", KIND_NAMES[i]);
                    slice.addProperty("num", num);
                    slices.add(slice);
                }
            }
            return slices;
        });
        server.route("app/data.do?lineChart", params -> lineChart(actions(state, params, range(params))));
        server.route("app/data.do?cardList", params -> {
            JsonArray actions = actions(state, params, range(params));
            Set<Long> cards = cards(state, params);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : state.list("employees")) {
                JsonObject employee = element.getAsJsonObject();
                long cardId = employee.get("id").getAsLong();
                if (cards.contains(cardId)) {
                    rows.add(row(cardId, employee.get("name").getAsString(), 0,
                            filter(actions, a -> a.get("cardId").getAsLong() == cardId)));
                }
            }
            return sorted(rows);
        });
        server.route("app/data.do?materialNum", params -> {
            long[] range = range(params);
            JsonArray materials = materials(state, params);
            JsonArray actions = actions(state, params, range);
            JsonObject num = row(0, null, filter(materials, m -> in(m, range)).size(), actions);
            num.remove("id");
            num.remove("name");
            num.add("materialNum", num.remove("num"));
            return num;
        });
        server.route("app/data.do?materialTypeList", params ->
                groups(state, params, "type", type -> null));
        server.route("app/data.do?materialCatList", params ->
                groups(state, params, "spaceId", spaceId -> state.find("spaces", spaceId).get("name").getAsString()));
        server.route("app/data.do?materialList", params -> {
            JsonArray actions = actions(state, params, range(params));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : materials(state, params)) {
                JsonObject material = element.getAsJsonObject();
                long id = material.get("id").getAsLong();
                rows.add(row(id, material.get("title").getAsString(), 0,
                        filter(actions, a -> a.get("materialId").getAsLong() == id)));
            }
            return sorted(rows);
        });
        server.route("app/index.do?dynamic", params -> {
            team(state);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement element : state.list("actions")) {
                JsonObject action = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", action.get("id"));
                item.add("cardId", action.get("cardId"));
                item.addProperty("cardName", field(state, "employees", action.get("cardId").getAsLong(), "name"));
                item.add("action", action.get("action"));
                item.add("materialId", action.get("materialId"));
                item.addProperty("materialTitle", field(state, "materials", action.get("materialId").getAsLong(), "title"));
                item.add("createOn", action.get("createOn"));
                all.add(item);
            }
            all.sort((a, b) -> Long.compare(b.get("createOn").getAsLong(), a.get("createOn").getAsLong()));
            JsonArray newest = new JsonArray();
            all.forEach(newest::add);
            return State.page(newest, (int) number(params, "curPage", 1), 20);
        });
    }

    /** The seven key figures of the range, each with its change against the range just before. */
    private static JsonObject top(State state, Map<String, String> params) throws BackendServer.Refusal {
        long[] range = range(params);
        long[] before = range[0] == 0 ? null : new long[]{2 * range[0] - range[1], range[0]};
        JsonObject top = new JsonObject();
        if (range[0] != 0) {
            top.addProperty("startDate", date(range[0]));
            top.addProperty("endDate", date(range[1] - 1));
        }
        Map<String, int[]> figures = new LinkedHashMap<>();
        figures.put("转发", new int[2]);
        figures.put("浏览", new int[2]);
        figures.put("信息采集", new int[2]);
        figures.put("新增素材", new int[2]);
        figures.put("活跃成员", new int[2]);
        figures.put("互动素材", new int[2]);
        for (int i = 0; i < (before == null ? 1 : 2); i++) {
            long[] r = i == 0 ? range : before;
            JsonArray actions = actions(state, params, r);
            figures.get("转发")[i] = count(actions, "share");
            figures.get("浏览")[i] = count(actions, "view");
            figures.get("信息采集")[i] = count(actions, "form");
            figures.get("新增素材")[i] = filter(materials(state, params), m -> in(m, r)).size();
            figures.get("活跃成员")[i] = distinct(actions, "cardId");
            figures.get("互动素材")[i] = distinct(actions, "materialId");
        }
        JsonArray items = new JsonArray();
        figures.forEach((name, values) -> {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            item.addProperty("value", values[0]);
            if (before != null) {
                item.addProperty("trend", values[0] - values[1]);
            }
            items.add(item);
        });
        JsonObject members = new JsonObject();
        members.addProperty("name", "成员");
        members.addProperty("value", state.list("employees").size());
        items.add(members);
        top.add("items", items);
        return top;
    }

    /** Views and active members per day that has actions, in date order. */
    private static JsonObject lineChart(JsonArray actions) {
        TreeMap<String, List<JsonObject>> days = new TreeMap<>();
        for (JsonElement element : actions) {
            days.computeIfAbsent(date(element.getAsJsonObject().get("createOn").getAsLong()), d -> new ArrayList<>())
                    .add(element.getAsJsonObject());
        }
        JsonArray dates = new JsonArray();
        JsonArray views = new JsonArray();
        JsonArray actives = new JsonArray();
        days.forEach((day, list) -> {
            JsonArray dayActions = new JsonArray();
            list.forEach(dayActions::add);
            dates.add(day);
            views.add(count(dayActions, "view"));
            actives.add(distinct(dayActions, "cardId"));
        });
        JsonObject chart = new JsonObject();
        chart.add("dates", dates);
        chart.add("viewData", views);
        chart.add("activeData", actives);
        chart.addProperty("viewNum", count(actions, "view"));
        chart.addProperty("activeNum", distinct(actions, "cardId"));
        return chart;
    }

    interface Namer {
        String name(long key) throws BackendServer.Refusal;
    }

    /** The materials grouped by that field: their number and the actions on them, by most shares. */
    private static JsonArray groups(State state, Map<String, String> params, String field, Namer namer) throws BackendServer.Refusal {
        JsonArray actions = actions(state, params, range(params));
        Map<Long, List<Long>> groups = new TreeMap<>();
        for (JsonElement element : materials(state, params)) {
            JsonObject material = element.getAsJsonObject();
            groups.computeIfAbsent(material.get(field).getAsLong(), k -> new ArrayList<>()).add(material.get("id").getAsLong());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, List<Long>> group : groups.entrySet()) {
            rows.add(row(group.getKey(), namer.name(group.getKey()), group.getValue().size(),
                    filter(actions, a -> group.getValue().contains(a.get("materialId").getAsLong()))));
        }
        return sorted(rows);
    }

    private static JsonObject row(long id, String name, int num, JsonArray actions) {
        JsonObject row = counts(actions);
        row.addProperty("id", id);
        row.addProperty("name", name);
        row.addProperty("num", num);
        return row;
    }

    /** Most shares first, then most views (a stable sort keeps the state's order otherwise). */
    private static JsonArray sorted(List<JsonObject> rows) {
        rows.sort((a, b) -> a.get("shareNum").getAsInt() != b.get("shareNum").getAsInt()
                ? b.get("shareNum").getAsInt() - a.get("shareNum").getAsInt()
                : b.get("viewNum").getAsInt() - a.get("viewNum").getAsInt());
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    /** The cards whose figures are asked for. */
    private static Set<Long> cards(State state, Map<String, String> params) throws BackendServer.Refusal {
        Set<Long> cards = new HashSet<>();
        long current = team(state).get("cardId").getAsLong();
        if (number(params, "id", 0) == 1) {
            for (JsonElement employee : state.list("employees")) {
                cards.add(employee.getAsJsonObject().get("id").getAsLong());
            }
        } else {
            cards.add(current);
        }
        return cards;
    }

    /** The current team, refused while it is under audit (as the app hides its data then). */
    private static JsonObject team(State state) throws BackendServer.Refusal {
        JsonObject team = TeamEndpoints.currentTeam(state);
        if (team.get("auditing").getAsBoolean() || team.get("status").getAsInt() == 0) {
            throw new BackendServer.Refusal("团队审核中，暂无法查看数据");
        }
        return team;
    }

    /** The actions credited to those cards within the range. */
    private static JsonArray actions(State state, Map<String, String> params, long[] range) throws BackendServer.Refusal {
        Set<Long> cards = cards(state, params);
        return state.filter("actions", a -> cards.contains(a.get("cardId").getAsLong()) && in(a, range));
    }

    /** The materials those cards published. */
    private static JsonArray materials(State state, Map<String, String> params) throws BackendServer.Refusal {
        Set<Long> cards = cards(state, params);
        return state.filter("materials", m -> cards.contains(m.get("cardId").getAsLong()));
    }

    /** [from, to) in ms; from 0 for all time. */
    private static long[] range(Map<String, String> params) {
        ZoneId zone = ZoneId.systemDefault();
        String start = params.get("startTime");
        if (start != null && !start.isEmpty()) {
            String end = params.get("endTime");
            LocalDate last = end == null || end.isEmpty() ? LocalDate.now(zone) : LocalDate.parse(end);
            long to = last.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
            return new long[]{LocalDate.parse(start).atStartOfDay(zone).toInstant().toEpochMilli(), to};
        }
        long day = number(params, "day", 0);
        LocalDate today = LocalDate.now(zone);
        if (day <= 0) {
            return new long[]{0, Long.MAX_VALUE};
        }
        if (day == 1) {
            return new long[]{today.minusDays(1).atStartOfDay(zone).toInstant().toEpochMilli(),
                    today.atStartOfDay(zone).toInstant().toEpochMilli()};
        }
        return new long[]{today.minusDays(day - 1).atStartOfDay(zone).toInstant().toEpochMilli(),
                today.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()};
    }

    private static boolean in(JsonObject record, long[] range) {
        long on = record.get("createOn").getAsLong();
        return on >= range[0] && on < range[1];
    }

    private static String date(long time) {
        return java.time.Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    private static JsonArray filter(JsonArray records, java.util.function.Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        for (JsonElement element : records) {
            if (keep.test(element.getAsJsonObject())) {
                kept.add(element);
            }
        }
        return kept;
    }

    private static int distinct(JsonArray actions, String field) {
        Set<Long> values = new HashSet<>();
        for (JsonElement element : actions) {
            values.add(element.getAsJsonObject().get(field).getAsLong());
        }
        return values.size();
    }

    /** That record's field, or "" when there is no such record. */
    private static String field(State state, String list, long id, String name) {
        JsonArray found = state.filter(list, r -> r.get("id").getAsLong() == id);
        return found.isEmpty() ? "" : found.get(0).getAsJsonObject().get(name).getAsString();
    }
}
