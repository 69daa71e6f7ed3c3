// Stand-in (stubs/) for the app's server: a material's detail, its share info, its sync to the sub-teams and its deletion (the MaterialManager calls of the detail screen).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.State.number;
import static backend.State.text;

class DetailEndpoints {

    /** The reply of changeSyncStatus: the material's sync state after the change. */
    static final int SYNCED = 1;
    /** Above 1: not synced (any more); the detail screen stores sync 0 for it. */
    static final int SYNC_CANCELLED = 2;

    private static final String[] RELATED_FIELDS = {"id", "type", "title", "cover", "isInterview", "marketPrice", "createOn"};

    static void register(BackendServer server) {
        State state = server.state;
        server.route("app/material.do?detail", params -> detail(state, number(params, "id", 0)));
        server.route("app/tanke/material.do?detail", params -> detail(state, number(params, "id", 0)));
        server.route("app/material.do?getForwardInfo", params -> {
            long id = number(params, "id", 0);
            JsonObject material = state.find("materials", id);
            JsonObject info = new JsonObject();
            info.addProperty("handleStatus", material.has("handleStatus") ? material.get("handleStatus").getAsInt() : 0);
            info.addProperty("recommendTxt", text(material, "recommendTxt"));
            info.addProperty("shareH5Url", state.baseUrl + "h5/material.do?detail&id=" + id);
            info.addProperty("showCard", material.has("showCard") ? material.get("showCard").getAsInt() : 1);
            info.addProperty("slient", material.has("slient") ? material.get("slient").getAsInt() : 0);
            info.addProperty("title", text(material, "title"));
            info.addProperty("cover", text(material, "cover").split(",")[0]);
            return info;
        });
        server.route("app/material.do?changeSyncStatus", params -> {
            JsonObject material = state.find("materials", number(params, "id", 0));
            long status = number(params, "status", -1);
            if (status != 0 && status != 1) {
                throw new BackendServer.Refusal("同步状态错误");
            }
            material.addProperty("sync", status);
            return status == 1 ? SYNCED : SYNC_CANCELLED;
        });
        server.route("app/material.do?changeOnline", params -> {
            long id = number(params, "id", 0);
            long status = number(params, "status", 0);
            JsonObject material = state.find("materials", id);
            if (status == -1) {
                state.root.add("materials", state.filter("materials", m -> m.get("id").getAsLong() != id));
            } else {
                material.addProperty("online", status);
            }
            return null;
        });
    }

    /**
     * The stored material with its space's name, its related materials (relatedMaterialIds, those
     * still stored) and its related tasks (the tasks whose materialId it is), reward lists never
     * null.
     */
    static JsonObject detail(State state, long id) throws BackendServer.Refusal {
        JsonObject material = state.find("materials", id).deepCopy();
        if (material.has("spaceId")) {
            long spaceId = material.get("spaceId").getAsLong();
            for (JsonElement space : state.filter("spaces", s -> s.get("id").getAsLong() == spaceId)) {
                material.addProperty("spaceName", space.getAsJsonObject().get("name").getAsString());
            }
        }
        JsonArray related = new JsonArray();
        for (String relatedId : text(material, "relatedMaterialIds").split(",")) {
            if (relatedId.trim().isEmpty()) {
                continue;
            }
            long wanted = Long.parseLong(relatedId.trim());
            for (JsonElement element : state.filter("materials", m -> m.get("id").getAsLong() == wanted)) {
                JsonObject one = new JsonObject();
                for (String field : RELATED_FIELDS) {
                    if (element.getAsJsonObject().has(field)) {
                        one.add(field, element.getAsJsonObject().get(field));
                    }
                }
                related.add(one);
            }
        }
        material.add("relatedMaterials", related);
        JsonArray tasks = new JsonArray();
        for (JsonElement element : state.filter("tasks", t -> t.has("materialId") && t.get("materialId").getAsLong() == id)) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            for (String rewards : new String[]{"attainRewards", "topRewards"}) {
                if (!task.has(rewards) || task.get(rewards).isJsonNull()) {
                    task.add(rewards, new JsonArray());
                }
            }
            tasks.add(task);
        }
        material.add("relatedTasks", tasks);
        return material;
    }
}
