// Stand-in (stubs/) for the app's server: creating, renaming and deleting departments, and adding members (TeamManager calls).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.State.number;
import static backend.State.required;

class DepartmentEndpoints {

    static void register(BackendServer server) {
        State state = server.state;
        server.route("app/department.do?create", params -> {
            long parentId = number(params, "parentId", 0);
            if (parentId != 0) {
                state.find("departments", parentId);
            }
            String name = uniqueName(state, params, parentId, -1);
            JsonObject department = new JsonObject();
            department.addProperty("id", state.nextId());
            department.addProperty("name", name);
            department.addProperty("parentId", parentId);
            state.list("departments").add(department);
            return null;
        });
        server.route("app/department.do?rename", params -> {
            JsonObject department = state.find("departments", number(params, "departmentId", 0));
            String name = uniqueName(state, params, department.get("parentId").getAsLong(), department.get("id").getAsLong());
            department.addProperty("name", name);
            for (JsonElement employee : state.filter("employees", e -> e.get("departmentId").getAsLong() == department.get("id").getAsLong())) {
                employee.getAsJsonObject().addProperty("departmentName", name);
            }
            return null;
        });
        server.route("app/department.do?delete", params -> {
            JsonObject department = state.find("departments", number(params, "departmentId", 0));
            long id = department.get("id").getAsLong();
            if (state.filter("departments", d -> d.get("parentId").getAsLong() == id).size() > 0
                    || state.filter("employees", e -> e.get("departmentId").getAsLong() == id).size() > 0) {
                throw new BackendServer.Refusal("请先移除该部门下的子部门和成员");
            }
            state.list("departments").remove(department);
            return null;
        });
        server.route("app/card.do?create", params -> {
            String name = required(params, "name", "请输入姓名");
            String mobile = required(params, "mobile", "请输入手机号");
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendServer.Refusal("请输入正确的手机号");
            }
            if (state.filter("employees", e -> e.get("mobile").getAsString().equals(mobile)).size() > 0) {
                throw new BackendServer.Refusal("该手机号已是团队成员");
            }
            String departmentId = params.get("departmentId");
            if (departmentId == null || !departmentId.matches("\\d+")) {
                throw new BackendServer.Refusal("请选择部门");
            }
            JsonObject department = state.find("departments", Long.parseLong(departmentId));
            JsonObject employee = new JsonObject();
            employee.addProperty("id", state.nextId());
            employee.addProperty("name", name);
            employee.addProperty("logo", "");
            employee.addProperty("mobile", mobile);
            employee.addProperty("position", "");
            employee.addProperty("sex", number(params, "sex", 0));
            employee.addProperty("status", 0);
            employee.addProperty("departmentId", department.get("id").getAsLong());
            employee.addProperty("departmentName", department.get("name").getAsString());
            employee.addProperty("weixinQrcode", "");
            state.list("employees").add(employee);
            return null;
        });
    }

    /** The requested departmentName, refused when empty or taken by another department under the same parent. */
    private static String uniqueName(State state, Map<String, String> params, long parentId, long self) throws BackendServer.Refusal {
        String name = required(params, "departmentName", "请输入部门名称").trim();
        if (state.filter("departments", d -> d.get("parentId").getAsLong() == parentId && d.get("id").getAsLong() != self
                && d.get("name").getAsString().equals(name)).size() > 0) {
            throw new BackendServer.Refusal("部门名称已存在");
        }
        return name;
    }
}
