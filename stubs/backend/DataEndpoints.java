// Stand-in (stubs/) for the app's server: counters, banner, devices, company levels, the collected
// forms and the customers (the DataManager, CounterManager and CustomerManager calls).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.State.number;

class DataEndpoints {

    static void register(BackendServer server) {
        State state = server.state;
        server.route("app/counter.do", params -> {
            long lastFeed = number(params, "last_feed_time", 0);
            long lastOrder = number(params, "last_order_time", 0);
            JsonObject counter = new JsonObject();
            counter.addProperty("feed_count", state.filter("materials", m -> m.get("createOn").getAsLong() > lastFeed).size());
            counter.addProperty("order_count", state.filter("forms", f -> f.get("createOn").getAsLong() > lastOrder).size());
            counter.addProperty("audit_card", state.filter("employees", e -> e.get("status").getAsInt() == 2).size());
            counter.addProperty("audit_team", state.filter("subTeams", t -> t.get("status").getAsInt() == 0).size());
            return counter;
        });
        server.route("app/login.do?banner", params -> {
            JsonObject banner = new JsonObject();
            banner.add("bannerList", state.list("banners"));
            return banner;
        });
        server.route("app/user_device.do", params -> {
            JsonArray devices = state.filter("devices", d -> !d.get("deviceId").getAsString().equals(params.get("deviceId")));
            JsonObject device = new JsonObject();
            params.forEach(device::addProperty);
            device.addProperty("id", state.nextId());
            devices.add(device);
            state.root.add("devices", devices);
            return null;
        });
        server.route("app/team.do?fetchLevelList", params -> state.list("levels"));
        server.route("app/customer.do", params -> {
            String keyword = params.getOrDefault("keyword", "");
            JsonArray customers = state.filter("customers", c -> c.get("name").getAsString().contains(keyword)
                    || c.get("mobile").getAsString().contains(keyword));
            JsonObject page = State.page(customers, (int) number(params, "curPage", 1), 20);
            page.remove("lastPage");
            page.remove("totalCount");
            return page;
        });
        server.route("app/material.do?collectForms", params -> {
            JsonObject page = State.page(state.list("forms"), (int) number(params, "curPage", 1), (int) number(params, "pageSize", 20));
            page.remove("lastPage");
            page.remove("totalCount");
            return page;
        });
    }
}
