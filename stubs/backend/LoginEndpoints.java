// Stand-in (stubs/) for the app's server: login, the user's card, joining, opening and switching
// teams, the update check, the home pop-up and tasks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static backend.State.number;
import static backend.State.required;

class LoginEndpoints {

    static void register(BackendServer server) {
        State state = server.state;
        server.route("app/login.do", params -> {
            JsonObject account = state.record("account");
            if (!account.get("mobile").getAsString().equals(params.get("mobile"))
                    || !account.get("password").getAsString().equals(params.get("password"))) {
                throw new BackendServer.Refusal("手机号或密码错误");
            }
            account.addProperty("token", UUID.randomUUID().toString());
            JsonObject loginUser = new JsonObject();
            loginUser.addProperty("cardId", currentCardId(state));
            loginUser.addProperty("mobile", account.get("mobile").getAsString());
            loginUser.addProperty("token", account.get("token").getAsString());
            return loginUser;
        });
        server.route("app/logout.do", params -> {
            state.record("account").addProperty("token", "");
            return null;
        });
        server.route("app/card.do?info", params -> {
            // A user in no team yet still has a card: it names no company.
            JsonObject card = state.record("card").deepCopy();
            JsonArray current = state.filter("teams", t -> t.get("checked").getAsBoolean());
            JsonObject team = current.isEmpty() ? null : current.get(0).getAsJsonObject();
            long cardId = team == null ? state.record("account").get("cardId").getAsLong() : team.get("cardId").getAsLong();
            int permissions = state.record("permissions").has(String.valueOf(cardId))
                    ? state.record("permissions").get(String.valueOf(cardId)).getAsInt() : 0;
            card.addProperty("cardId", cardId);
            card.addProperty("mobile", state.record("account").get("mobile").getAsString());
            card.addProperty("publishPermission", (permissions & 16) != 0);
            card.addProperty("taskPermission", (permissions & 8) != 0);
            card.addProperty("bossPermission", (permissions & 4) != 0);
            card.addProperty("admin", (permissions & 2) != 0);
            card.addProperty("consoleLoginPermission", (permissions & 1) != 0);
            card.addProperty("companyName", team == null ? "" : team.get("name").getAsString());
            card.addProperty("companyAddress", team == null ? "" : team.get("address").getAsString());
            card.add("teamList", state.list("teams"));
            return card;
        });
        server.route("app/team.do?switchTeam", params -> {
            JsonObject chosen = state.find("teams", number(params, "companyId", 0));
            for (JsonElement team : state.list("teams")) {
                team.getAsJsonObject().addProperty("checked", team == chosen);
            }
            return cardId(chosen);
        });
        server.route("app/team.do?join", params -> {
            String code = required(params, "teamCode", "请输入团队编号");
            required(params, "name", "请输入您的姓名");
            JsonArray found = state.filter("companies", company -> company.get("teamCode").getAsString().equals(code));
            if (found.isEmpty()) {
                throw new BackendServer.Refusal("团队编号不存在");
            }
            JsonObject team = found.get(0).getAsJsonObject().deepCopy();
            team.addProperty("auditing", true);
            team.addProperty("status", 0);
            return addTeam(state, team);
        });
        // A brand or agent number (brandNo, else agentNo) places the new team under that team, in its audit list.
        server.route("app/team.do?create", params -> {
            String name = required(params, "teamName", "请输入团队名称");
            String contact = required(params, "contact", "请输入联系人");
            if (!"true".equals(params.get("force")) && !state.filter("teams", t -> t.get("name").getAsString().equals(name)).isEmpty()) {
                throw new BackendServer.Refusal(304, "已存在同名团队，仍要创建吗？");
            }
            int level = (int) number(params, "level", 1);
            JsonArray levels = state.filter("levels", l -> l.get("level").getAsInt() == level);
            if (levels.isEmpty()) {
                throw new BackendServer.Refusal("团队类型错误");
            }
            String number = params.getOrDefault("brandNo", "").isEmpty() ? params.getOrDefault("agentNo", "") : params.get("brandNo");
            JsonArray parents = state.filter("teams", t -> t.get("teamCode").getAsString().equals(number));
            parents.addAll(state.filter("companies", c -> c.get("teamCode").getAsString().equals(number)));
            if (!number.isEmpty() && parents.isEmpty()) {
                throw new BackendServer.Refusal("团队编号不存在");
            }
            JsonObject team = new JsonObject();
            team.addProperty("id", state.nextId());
            team.addProperty("name", name);
            team.addProperty("simpleName", name);
            team.addProperty("address", "");
            team.addProperty("logo", "");
            team.addProperty("intro", "");
            team.addProperty("teamCode", String.valueOf(200000 + team.get("id").getAsLong()));
            team.addProperty("auditing", level != 1);
            team.addProperty("status", level == 1 ? 1 : 0);
            team.add("companyLevel", levels.get(0));
            if (!number.isEmpty()) {
                JsonObject parent = parents.get(0).getAsJsonObject();
                team.addProperty("parentName", parent.get("name").getAsString());
                team.addProperty("parentLevelCn", parent.getAsJsonObject("companyLevel").get("name").getAsString());
                TeamEndpoints.addSubTeam(state, team.get("id").getAsLong(), name, 0, contact, params.getOrDefault("mobile", ""))
                        .addProperty("parentId", parent.get("id").getAsLong());
            }
            return addTeam(state, team);
        });
        server.route("app/upgrade.do", params -> {
            JsonObject upgrade = state.record("upgrade").deepCopy();
            boolean newer = compare(params.getOrDefault("version", ""), upgrade.get("version").getAsString()) < 0;
            upgrade.addProperty("downloadUrl", newer ? state.baseUrl + upgrade.get("downloadUrl").getAsString() : "");
            return upgrade;
        });
        server.route("app/upgrade.do?conf", params -> state.record("conf"));
        server.route("app/index.do?popWindow", params -> state.record("popWindow"));
        server.route("app/index.do?task", params -> state.list("tasks"));
        server.route("app/task.do?cancel", params -> {
            state.find("tasks", number(params, "taskId", 0));
            state.root.add("tasks", state.filter("tasks", task -> task.get("id").getAsLong() != number(params, "taskId", 0)));
            return null;
        });
    }

    /** The team joins the user's teams with a card of its own, and becomes the current one if none is. */
    private static JsonObject addTeam(State state, JsonObject team) {
        boolean noneChecked = state.filter("teams", t -> t.get("checked").getAsBoolean()).isEmpty();
        team.addProperty("cardId", state.nextId());
        team.addProperty("checked", noneChecked);
        state.list("teams").add(team);
        return cardId(team);
    }

    private static JsonObject cardId(JsonObject team) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", team.get("cardId").getAsLong());
        return reply;
    }

    private static long currentCardId(State state) {
        for (JsonElement team : state.list("teams")) {
            if (team.getAsJsonObject().get("checked").getAsBoolean()) {
                return team.getAsJsonObject().get("cardId").getAsLong();
            }
        }
        return 0;
    }

    /** Compares dotted versions ("1.2" < "1.10"). */
    static int compare(String version, String other) {
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
}
