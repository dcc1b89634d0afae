// Replacement for the app's server, which can't be had here: a small HTTP server on loopback that
// answers the app's configuration calls (home configuration, tool list, tutorial list) from the
// data file stubs/appserver/app-server-data.json, as {code, message, data}, and serves the web
// pages and images under stubs/appserver/h5 and stubs/appserver/images, and the counting models
// under stubs/appserver/models (with range requests). "{server}" in the data
// stands for this server's own address.
package appserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

    private static final File DIR = new File("stubs/appserver");

    // API path -> the section of the data file that it answers with
    private static final Map<String, String> SECTIONS = new HashMap<>();

    static {
        SECTIONS.put("/api/home/config", "home");
        SECTIONS.put("/api/tool/info", "tools");
        SECTIONS.put("/api/tutorial/info", "tutorials");
    }

    private final HttpServer server;
    private final JsonObject data;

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

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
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
