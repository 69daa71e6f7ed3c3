// Stand-in (stubs/) for the app's server, which cannot be had here: a plain JDK HTTP server that
// answers the SDK's form-encoded POSTs from state it keeps in memory (seeded from seed.json).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Routes on the path and the first part of the raw query ("app/team.do?info"), like the SDK's
 * urls. Every reply is the envelope {"success","code","error","data"}; data is left out when the
 * endpoint has none.
 */
public class BackendServer {

    /** An endpoint: the request's form fields in, the reply's data out (null for none). */
    public interface Endpoint {
        Object handle(Map<String, String> params) throws Refusal;
    }

    /** A refusal: success false with this code and text. */
    public static class Refusal extends Exception {
        final int code;

        public Refusal(int code, String error) {
            super(error);
            this.code = code;
        }

        public Refusal(String error) {
            this(1, error);
        }
    }

    static final Gson gson = new Gson();

    /** What the app calls logged out: login, the banner, public materials, their detail, share info and QR, the update check. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("app/login.do", "app/login.do?banner",
            "app/tanke/material.do", "app/tanke/material.do?detail", "app/material.do?getForwardInfo", "app/gen_qr_code.do",
            "app/upgrade.do", "app/upgrade.do?conf"));

    public final State state;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer server;
    /** Where uploads are kept; served back under files/. */
    private final Path files = Files.createTempDirectory("backend-files");

    public BackendServer(Path seed) throws IOException {
        state = State.load(seed);
        TeamEndpoints.register(this);
        DataEndpoints.register(this);
        LoginEndpoints.register(this);
        DepartmentEndpoints.register(this);
        MaterialEndpoints.register(this);
        ReportEndpoints.register(this);
        DetailEndpoints.register(this);
        ReleaseEndpoints.register(this, files);
    }

    void route(String action, Endpoint endpoint) {
        routes.put(action, endpoint);
    }

    /** Starts on 127.0.0.1 (port 0: a free one) and returns the base URL, ending in '/'. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        state.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return state.baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        String action = query == null ? path : path + "?" + query.split("&")[0];
        if (path.startsWith("files/")) {
            Path file = files.resolve(path.substring(6)).normalize();
            boolean found = file.startsWith(files) && Files.isRegularFile(file);
            reply(exchange, found ? 200 : 404, "application/octet-stream", found ? Files.readAllBytes(file) : new byte[0]);
            return;
        }
        boolean upload = action.equals("app/file.do?upload");
        Endpoint endpoint = routes.get(action);
        if (endpoint == null && !upload) {
            reply(exchange, 404, "text/plain", ("No endpoint " + action).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            if (!OPEN.contains(action) && !loggedIn(exchange)) {
                throw new Refusal("请先登录");
            }
            if (upload) {
                upload(exchange, query);
                return;
            }
            Object data;
            synchronized (state) {
                data = endpoint.handle(form(exchange.getRequestBody()));
            }
            envelope.addProperty("success", true);
            envelope.addProperty("code", 0);
            envelope.addProperty("error", "");
            if (data != null) {
                envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            }
        } catch (Refusal refusal) {
            envelope.addProperty("success", false);
            envelope.addProperty("code", refusal.code);
            envelope.addProperty("error", refusal.getMessage());
        }
        reply(exchange, 200, "application/json; charset=UTF-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the request carries the token of the logged-in session. */
    private boolean loggedIn(HttpExchange exchange) {
        synchronized (state) {
            String token = state.record("account").get("token").getAsString();
            return !token.isEmpty() && token.equals(exchange.getRequestHeaders().getFirst("token"));
        }
    }

    /**
     * Keeps the request body as a file named after the "name" query field, and answers where it is
     * served: {"domain","fileUrl","fileSize","fileName"}.
     */
    private void upload(HttpExchange exchange, String query) throws IOException {
        String name = "file";
        for (String pair : query.split("&")) {
            if (pair.startsWith("name=")) {
                name = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8).replaceAll("[^\\w.\\-]", "_");
            }
        }
        String stored;
        synchronized (state) {
            stored = state.nextId() + "_" + name;
        }
        long size = Files.copy(exchange.getRequestBody(), files.resolve(stored));
        JsonObject data = new JsonObject();
        data.addProperty("domain", state.baseUrl);
        data.addProperty("fileUrl", "files/" + stored);
        data.addProperty("fileSize", size);
        data.addProperty("fileName", name);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", true);
        envelope.addProperty("code", 0);
        envelope.addProperty("error", "");
        envelope.add("data", data);
        reply(exchange, 200, "application/json; charset=UTF-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs as its own program: [port, default 8080] [seed file, default stubs/backend/seed.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        System.out.println("Backend stand-in at " + new BackendServer(seed).start(port));
    }
}
