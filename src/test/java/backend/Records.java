package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Test helper: the stand-in's records, to set up a case the seed does not hold (an ad, a member
 * waiting for approval, no banner).
 */
public class Records {

    public static JsonObject record(BackendServer server, String name) {
        return server.state.record(name);
    }

    public static JsonArray list(BackendServer server, String name) {
        return server.state.list(name);
    }
}
