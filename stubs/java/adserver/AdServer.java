/*
 * Stand-in for the maker's ad server, a web service that is not rebuilt here. It listens on
 * 127.0.0.1 and answers the app's form-encoded POSTs: getad.php (packagename, adtype) lists the
 * apps of that adtype from a JSON file such as {"3":[{"app_name":..,"package_name":..,
 * "app_icon":..}],"4":[...]}, updatedownloadcount.php (packagename) and updatecount.php
 * (frompackagename, clickedpackagename) print and count what they receive. GET /files/NAME serves
 * the file NAME lying beside the JSON file; an app_icon without "://" is such a name and is sent
 * as that address.
 * Run: java adserver.AdServer ads.json [port] (port 0 or none: any free port), with target/classes
 * and the android-all jar (for org.json) on the class path; it prints its base address.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {

    /** The address the app is given, ending with '/'. */
    public final String baseUrl;
    /** Download counts received, by packagename. */
    public final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    /** Click counts received, by clickedpackagename. */
    public final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    /** Every request received, of any path. */
    public final AtomicInteger requests = new AtomicInteger();

    private final HttpServer server;
    private final File dir;
    private final JSONObject apps;

    private AdServer(File json, int port) throws IOException, JSONException {
        dir = json.getAbsoluteFile().getParentFile();
        apps = new JSONObject(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                try {
                    answer(exchange);
                } catch (JSONException e) {
                    send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public static AdServer start(File json, int port) throws IOException, JSONException {
        return new AdServer(json, port);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File file = new File(dir, new File(path.substring(7)).getName());
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply = "{\"success\":1}";
        if (path.equals("/getad.php")) {
            reply = ads(form.get("adtype"));
        } else if (path.equals("/updatedownloadcount.php")) {
            count(downloads, form.get("packagename"));
        } else if (path.equals("/updatecount.php")) {
            count(clicks, form.get("clickedpackagename"));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        System.out.println("AdServer " + path + " " + form);
        send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private String ads(String adtype) throws JSONException {
        JSONArray listed = adtype == null ? null : apps.optJSONArray(adtype);
        if (listed == null || listed.length() == 0) {
            return "{\"success\":0}";
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < listed.length(); i++) {
            JSONObject app = new JSONObject(listed.getJSONObject(i).toString());
            String icon = app.optString("app_icon");
            if (!icon.contains("://")) {
                app.put("app_icon", baseUrl + "files/" + icon);
            }
            data.put(app);
        }
        return new JSONObject().put("success", 1).put("data", data).toString();
    }

    private static void count(Map<String, Integer> counts, String key) {
        counts.merge(String.valueOf(key), 1, Integer::sum);
    }

    /** Volley ends a form body with '&', so empty pairs are skipped. */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        AdServer adServer = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(adServer.baseUrl);
    }
}
