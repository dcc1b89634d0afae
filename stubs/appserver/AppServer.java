// Replacement for the app's server, which can't be had here: a small HTTP server on loopback that
// answers the app's configuration calls (home configuration, tool list, tutorial list) from the
// data file stubs/appserver/app-server-data.json, as {code, message, data}, and serves the web
// pages and images under stubs/appserver/h5 and stubs/appserver/images, and the counting models
// under stubs/appserver/models (with range requests). "{server}" in the data
// stands for this server's own address. It also answers the account calls (user info, logout)
// and the feature authorisation from the user state it keeps: a user is whoever the sign-in
// SDK's cookie names (the sign-in service is not rebuilt, so its ticket is taken as given) and is
// not VIP unless a test's own call to setVip says so.
package appserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

    private static final File DIR = new File("stubs/appserver");

    // API path -> the section of the data file that it answers with
    private static final Map<String, String> SECTIONS = new HashMap<>();

    static {
        SECTIONS.put("/api/home/config", "home");
        SECTIONS.put("/api/tool/info", "tools");
        SECTIONS.put("/api/tutorial/info", "tutorials");
    }

    // Answer codes of the account and feature calls
    static final int CODE_NOT_SIGNED_IN = 401;
    static final int CODE_NEEDS_VIP = 403;

    private final HttpServer server;
    private final JsonObject data;
    // uid -> VIP, for the users seen or set
    private final Map<String, Boolean> vipUsers = new ConcurrentHashMap<>();
    // tickets of the sessions signed out here
    private final Set<String> endedTickets = ConcurrentHashMap.newKeySet();

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(Files.readAllBytes(new File(DIR, "app-server-data.json").toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{server}", getUrl())).getAsJsonObject();
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on the loopback port (0: a free one).
     */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    /**
     * The address to give the app's server setting.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * For tests: makes the user with this uid VIP, or not.
     */
    public void setVip(String uid, boolean vip) {
        vipUsers.put(uid, vip);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/user/info") || path.equals("/api/user/logout") || path.equals("/api/feature/auth")) {
            sendJson(exchange, handleAccount(exchange, path));
            return;
        }
        String section = SECTIONS.get(path);
        if (section != null) {
            JsonObject body = new JsonObject();
            body.addProperty("code", 200);
            body.addProperty("message", "success");
            body.add("data", data.get(section));
            send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(DIR, path);
        if (path.startsWith("/models/") && !path.contains("..") && file.isFile()) {
            sendRange(exchange, Files.readAllBytes(file.toPath()));
            return;
        }
        if ((path.startsWith("/h5/") || path.startsWith("/images/")) && !path.contains("..") && file.isFile()) {
            String type = path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
            return;
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A file, or its tail from a "Range: bytes=N-" request (206; 416 past its end).
     */
    private static void sendRange(HttpExchange exchange, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        String type = "application/zip";
        if (range == null || !range.matches("bytes=\\d+-")) {
            send(exchange, 200, type, body);
            return;
        }
        int from = Integer.parseInt(range.substring(6, range.length() - 1));
        if (from >= body.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            send(exchange, 416, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        send(exchange, 206, type, java.util.Arrays.copyOfRange(body, from, body.length));
    }

    /**
     * The {code, message, data} answer of an account or feature call.
     */
    private JsonObject handleAccount(HttpExchange exchange, String path) throws IOException {
        Map<String, String> cookie = pairs(exchange.getRequestHeaders().getFirst("Cookie"), ";");
        String uid = cookie.getOrDefault("uid", "");
        String ticket = cookie.getOrDefault("ticket", "");
        boolean signedIn = !uid.isEmpty() && !ticket.isEmpty() && !endedTickets.contains(ticket);
        boolean vip = signedIn && vipUsers.getOrDefault(uid, false);
        if (path.equals("/api/feature/auth")) {
            Map<String, String> form = pairs(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&");
            String type = form.getOrDefault("type", "");
            boolean needsVip = data.getAsJsonArray("vipFeatures").contains(new JsonPrimitive(type));
            boolean trial = "1".equals(exchange.getRequestHeaders().getFirst("Trialmode"));
            if (needsVip && !vip && !trial) {
                return answer(CODE_NEEDS_VIP, "该功能需要开通会员", null);
            }
            JsonObject auth = new JsonObject();
            auth.addProperty("type", type);
            auth.addProperty("access", !needsVip ? "free" : vip ? "vip" : "trial");
            return answer(200, "success", auth);
        }
        if (!signedIn) {
            return answer(CODE_NOT_SIGNED_IN, "未登录", null);
        }
        if (path.equals("/api/user/logout")) {
            endedTickets.add(ticket);
            return answer(200, "success", null);
        }
        vipUsers.putIfAbsent(uid, false);
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("nickname", "用户" + uid.substring(Math.max(0, uid.length() - 4)));
        user.addProperty("phone", "");
        user.addProperty("vip", vip);
        return answer(200, "success", user);
    }

    private static JsonObject answer(int code, String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data);
        return body;
    }

    /**
     * "a=1; b=2" (a cookie, split at ";") or "a=1&b=2" (a form, split at "&") as a map.
     */
    private static Map<String, String> pairs(String text, String separator) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq).trim(), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1).trim(), "UTF-8"));
            }
        }
        return map;
    }

    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs the server on the port given as the first argument (8080 without one), from the
     * project's folder.
     */
    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("App server replacement at " + server.getUrl());
    }
}
