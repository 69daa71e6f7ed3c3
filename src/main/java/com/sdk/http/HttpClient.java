/*
 * Sends form-encoded POSTs and hands the reply to a RequestCallback. postRequest joins the base
 * url and the relative url, encodes the parameters and sends them with the stored token. I/O
 * errors and non-2xx statuses become onFailure. A 2xx body is first checked for refusal codes 304
 * and 350, which are posted on the EventBus as ErrorEvent, and then passed to onResponse.
 * Exceptions from the callback are logged, not rethrown.
 */
package com.sdk.http;

import com.sdk.event.user.ErrorEvent;
import com.sdk.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Form-encoded POSTs of relative urls ("app/team.do?info") against the server's base URL, the
 * setting "sdk.server.url" (a system property). Runs on the calling thread: the managers' proxies
 * call it off the main thread.
 */
public class HttpClient {

    private static final Logger logger = LoggerFactory.getLogger(HttpClient.class);

    public static final String SERVER_URL = "sdk.server.url";

    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public static String getBaseUrl() {
        // Read on each request, so a changed property takes effect on the next call. The base must
        // end with '/' because relative urls are appended directly.
        return System.getProperty(SERVER_URL, "http://127.0.0.1:8080/");
    }

    public void postRequest(String url, Map<String, String> params, RequestCallback callback) {
        String body;
        try {
            // IOException covers an unreachable server, a timeout and the non-2xx status thrown by
            // post; in each case only onFailure is called.
            body = post(getBaseUrl() + url, encode(params));
        } catch (IOException e) {
            callback.onFailure(e);
            return;
        }
        // Runs before onResponse so the ErrorEvent is posted even when the callback then fails on
        // the body.
        postErrorCode(body);
        try {
            callback.onResponse(body);
        } catch (Exception e) {
            logger.error("Cannot handle the reply of " + url, e);
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // String.valueOf turns a null value into the text "null" rather than dropping the
            // pair. A map of name "a b" and page "2" gives, for example, "name=a+b&page=2", in the
            // map's iteration order.
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 30 s per read; a timeout surfaces as an IOException and so as
            // onFailure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("platform", "android");
            // The token is sent only while logged in; GlobalDbHelper sets and clears it.
            if (Constants.token != null) {
                connection.setRequestProperty("token", Constants.token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Integer division keeps only 200–299: 404 / 100 is 4, so it throws, and the body is
            // not read.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return read(in);
            }
        } finally {
            // In finally, so the connection is released on every path, the thrown status included.
            connection.disconnect();
        }
    }

    /** The rest of a reply's body, as UTF-8 text. */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read with a non-empty buffer returns at least one byte or -1 at end of stream, so the
        // loop ends only at the end.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // Decodes all bytes at once, so a multi-byte character split across two reads still
        // decodes whole.
        return bytes.toString("UTF-8");
    }

    /**
     * A refusal with code 304 (confirm, then resend with force) or 350 (publishing refused) is
     * also posted as an ErrorEvent carrying the server's text.
     */
    private static void postErrorCode(String body) {
        try {
            JSONObject reply = new JSONObject(body);
            // optBoolean gives false when "success" is absent, so such a body is treated as a
            // refusal; optInt gives 0 for a missing code, matching neither case.
            if (!reply.optBoolean("success")) {
                int code = reply.optInt("code");
                if (code == 304) {
                    EventBus.getDefault().post(new ErrorEvent(ErrorEvent.EventType.ERROR_CODE_304, reply.optString("error")));
                } else if (code == 350) {
                    EventBus.getDefault().post(new ErrorEvent(ErrorEvent.EventType.ERROR_CODE_350, reply.optString("error")));
                }
            }
        } catch (Exception e) {
            // A body that is not JSON is only logged here; onResponse still receives it.
            logger.error("Not a JSON reply", e);
        }
    }
}
