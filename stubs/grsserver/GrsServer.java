// Replacement for the routing server (GRS), which can't be had here: a small HTTP server on loopback
// that answers the routing client's queries from the data file stubs/grsserver/grs-server-data.json.
// A query names its country in the ser_country parameter; a GET of /grs/v1.0/routes asks for every
// service, a POST to /grs/v2.0/routes for those listed in its body, {"services": [...]}. The answer,
// {"resultCode": 0, "services": {service: {key: address}}}, gives each known service's addresses for
// that country, else its "default" ones. It carries an ETag (a digest of the answer) and
// "Cache-Control: max-age=" the data's maxAge; a query whose If-None-Match is that ETag gets 304 Not
// Modified. While the data file can't be read the server answers 503 with "Retry-After: 60". route()
// points a service's key at another address for every country (e.g. a loopback replacement of it).
// It writes HTTP/1.1 on a plain socket: com.sun.net.httpserver rewrites header names ("ETag" becomes
// "Etag"), while the client reads ETag, Cache-Control and Retry-After by their exact names.
package grsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GrsServer {

    private static final File DATA = new File("stubs/grsserver/grs-server-data.json");

    private static final String GET_PATH = "/grs/v1.0/routes";

    private static final String POST_PATH = "/grs/v2.0/routes";

    private final ServerSocket socket;

    private final ExecutorService threads = Executors.newCachedThreadPool();

    private final Map<String, Map<String, String>> routes = new ConcurrentHashMap<>();

    private GrsServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        threads.execute(this::accept);
    }

    /**
     * Starts a server on the loopback port (0: a free one).
     */
    public static GrsServer start(int port) throws IOException {
        return new GrsServer(port);
    }

    /**
     * The address to give the routing client's server setting.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /**
     * From now on answers the address for the service's key with this one, whatever the country.
     */
    public GrsServer route(String service, String key, String address) {
        routes.computeIfAbsent(service, name -> new ConcurrentHashMap<>()).put(key, address);
        return this;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closed already
        }
        threads.shutdownNow();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                threads.execute(() -> serve(connection));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket connection) {
        try (Socket open = connection) {
            InputStream in = open.getInputStream();
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int read = 0; read < body.length; ) {
                int n = in.read(body, read, body.length - read);
                if (n < 0) {
                    throw new IOException("body cut short");
                }
                read += n;
            }
            answer(open.getOutputStream(), request[0], URI.create(request[1]), headers.get("if-none-match"), body);
        } catch (IOException | RuntimeException e) {
            System.err.println("GRS server replacement: " + e);
        }
    }

    private void answer(OutputStream out, String method, URI target, String etagSeen, byte[] body) throws IOException {
        boolean all = "GET".equals(method) && GET_PATH.equals(target.getPath());
        boolean listed = "POST".equals(method) && POST_PATH.equals(target.getPath());
        if (!all && !listed) {
            send(out, 404, "Not Found", new LinkedHashMap<>(), "not found");
            return;
        }
        JsonObject data;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | JsonParseException | IllegalStateException e) {
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("Retry-After", "60");
            send(out, 503, "Service Unavailable", headers, "");
            return;
        }
        JsonObject services = data.getAsJsonObject("services");
        Collection<String> names = new ArrayList<>();
        if (all) {
            names.addAll(services.keySet());
        } else {
            JsonArray asked = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("services");
            asked.forEach(name -> names.add(name.getAsString()));
        }
        String country = query(target).getOrDefault("ser_country", "");
        JsonObject routed = new JsonObject();
        for (String name : names) {
            JsonObject byCountry = services.getAsJsonObject(name);
            JsonElement addresses = byCountry == null ? null
                    : byCountry.has(country) ? byCountry.get(country) : byCountry.get("default");
            if (routes.containsKey(name)) {
                JsonObject routedAddresses = addresses == null ? new JsonObject() : addresses.getAsJsonObject().deepCopy();
                routes.get(name).forEach(routedAddresses::addProperty);
                addresses = routedAddresses;
            }
            if (addresses != null) {
                routed.add(name, addresses);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", 0);
        answer.add("services", routed);
        String text = answer.toString();
        Map<String, String> headers = new LinkedHashMap<>();
        String etag = "\"" + digest(text) + "\"";
        headers.put("ETag", etag);
        headers.put("Cache-Control", "max-age=" + data.get("maxAge").getAsLong());
        if (etag.equals(etagSeen)) {
            send(out, 304, "Not Modified", headers, "");
            return;
        }
        headers.put("Content-Type", "application/json; charset=utf-8");
        send(out, 200, "OK", headers, text);
    }

    private static Map<String, String> query(URI target) {
        Map<String, String> parameters = new HashMap<>();
        if (target.getRawQuery() != null) {
            for (String pair : target.getRawQuery().split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return parameters;
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void send(OutputStream out, int status, String reason, Map<String, String> headers, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder("HTTP/1.1 " + status + " " + reason + "\r\n");
        headers.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
        if (status != 304) {
            head.append("Content-Length: ").append(bytes.length).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    /**
     * Runs the server on the port given as the first argument (8081 without one), from the
     * project's folder.
     */
    public static void main(String[] args) throws IOException {
        GrsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Routing server replacement at " + server.getUrl());
    }
}
