package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Test access to the stand-in's stored records. */
public class Records {

    /** The last record of that list, or null when it is empty. */
    public static JsonObject last(BackendServer server, String list) {
        JsonObject last = null;
        for (JsonElement element : server.state.list(list)) {
            last = element.getAsJsonObject();
        }
        return last;
    }

}
