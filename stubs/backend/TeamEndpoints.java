// Stand-in (stubs/) for the app's server: sub-teams, the team profile, departments, members and
// their permissions (the TeamManager calls).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.State.number;
import static backend.State.required;

class TeamEndpoints {

    static void register(BackendServer server) {
        State state = server.state;
        // The current team's sub-teams: those placed under it (parentId) or under none.
        server.route("app/team.do?fetchSubCompany", params -> {
            long teamId = currentTeam(state).get("id").getAsLong();
            String status = params.get("status");
            String name = params.getOrDefault("name", "");
            JsonArray teams = state.filter("subTeams", team -> (!team.has("parentId") || team.get("parentId").getAsLong() == teamId)
                    && (status == null || team.get("status").getAsString().equals(status))
                    && team.get("name").getAsString().contains(name));
            return State.page(teams, (int) number(params, "curPage", 1), (int) number(params, "pageSize", 20));
        });
        server.route("app/team.do?createApprove", params -> setField(state, "subTeams", params, "paramCompanyId", "status", 1));
        server.route("app/team.do?createReject", params -> setField(state, "subTeams", params, "paramCompanyId", "status", -1));
        server.route("app/team.do?able", params -> setField(state, "subTeams", params, "paramCompanyId", "forbidStatus", 0));
        server.route("app/team.do?disable", params -> setField(state, "subTeams", params, "paramCompanyId", "forbidStatus", 1));
        server.route("app/team.do?createChildTeam", params -> {
            String creator = required(params, "name", "请输入负责人姓名");
            String mobile = required(params, "mobile", "请输入负责人手机号");
            addSubTeam(state, state.nextId(), required(params, "teamName", "请输入团队名称"), 1, creator, mobile);
            return null;
        });
        server.route("app/setting.do?fetchCardPermission", params -> {
            JsonObject permissions = state.record("permissions");
            String card = required(params, "optCardId", "参数错误");
            return permissions.has(card) ? permissions.get(card).getAsInt() : 0;
        });
        server.route("app/setting.do?setCardPermission", params -> {
            int mask = (int) number(params, "cardPermission", 0);
            if (mask < 0 || mask > 31) {
                throw new BackendServer.Refusal("权限参数错误");
            }
            state.record("permissions").addProperty(required(params, "optCardId", "参数错误"), mask);
            return null;
        });
        server.route("app/card.do?able", params -> setField(state, "employees", params, "paramCardId", "status", 0));
        server.route("app/card.do?disable", params -> setField(state, "employees", params, "paramCardId", "status", 1));
        server.route("app/card.do?editCard", params -> {
            JsonObject employee = state.find("employees", number(params, "paramCardId", 0));
            JsonObject department = state.find("departments", number(params, "departmentId", 0));
            employee.addProperty("departmentId", department.get("id").getAsLong());
            employee.addProperty("departmentName", department.get("name").getAsString());
            return null;
        });
        server.route("app/depart_employee.do", params -> departments(state, number(params, "departmentId", 0)));
        server.route("app/depart_employee.do?cards", params -> {
            String name = params.getOrDefault("cardName", "");
            String department = params.get("departmentId");
            JsonObject reply = new JsonObject();
            reply.add("elements", state.filter("employees", employee -> employee.get("name").getAsString().contains(name)
                    && (department == null || employee.get("departmentId").getAsString().equals(department))));
            return reply;
        });
        server.route("app/team.do?info", params -> currentTeam(state));
        server.route("app/team.do?edit", params -> {
            JsonObject team = currentTeam(state);
            String name = required(params, "name", "请输入团队名称");
            if (!name.equals(team.get("name").getAsString()) && !"true".equals(params.get("force"))) {
                throw new BackendServer.Refusal(304, "修改团队名称后需要重新认证，确定修改吗？");
            }
            team.addProperty("name", name);
            for (String field : new String[]{"logo", "simpleName", "address", "intro"}) {
                if (params.containsKey(field)) {
                    team.addProperty(field, params.get(field));
                }
            }
            return null;
        });
    }

    /** The user's team that is checked (the current one). */
    static JsonObject currentTeam(State state) throws BackendServer.Refusal {
        for (JsonElement team : state.list("teams")) {
            if (team.getAsJsonObject().get("checked").getAsBoolean()) {
                return team.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal("您还没有加入团队");
    }

    /** A new sub-team (status 0: under audit, 1: approved), enabled, created now by that person. */
    static JsonObject addSubTeam(State state, long id, String name, int status, String creator, String mobile) {
        JsonObject card = new JsonObject();
        card.addProperty("name", creator);
        card.addProperty("mobile", mobile);
        JsonObject team = new JsonObject();
        team.addProperty("id", id);
        team.addProperty("name", name);
        team.addProperty("logo", "");
        team.addProperty("status", status);
        team.addProperty("forbidStatus", 0);
        team.addProperty("createOn", System.currentTimeMillis());
        team.add("createCardInfo", card);
        state.list("subTeams").add(team);
        return team;
    }

    /** The departments under parent (0: the top), each with its subDepartments, recursively. */
    static JsonArray departments(State state, long parent) {
        JsonArray children = state.filter("departments", department -> department.get("parentId").getAsLong() == parent);
        for (int i = 0; i < children.size(); i++) {
            JsonObject department = children.get(i).getAsJsonObject().deepCopy();
            department.add("subDepartments", departments(state, department.get("id").getAsLong()));
            children.set(i, department);
        }
        return children;
    }

    private static Object setField(State state, String list, Map<String, String> params, String idParam, String field, int value)
            throws BackendServer.Refusal {
        state.find(list, number(params, idParam, 0)).addProperty(field, value);
        return null;
    }
}
