// Replacement for the ML kit's cloud services (text, document and product search), which can't be had
// here: a JDK HTTP server on loopback that the SDK finds through the routing server (the routing
// replacement's route() points the ML service's ROOT at it). Each request must carry appId,
// X-Package-Name and "Authorization: Bearer <key>" with the key the server was started with, else 401
// with the "token invalid" code 001001. The answers come from the image in the request (imgBase64,
// a JPEG), measured with regions.ImageRegions: the text services lay its text out in blocks, lines and
// words (one '?' per glyph: characters are not read); product search takes each region that stands
// out from the background and ranks the products of stubs/mlserver/ml-server-data.json by the
// distance of their colour to the region's mean colour. Result codes as the services give them: "0",
// "2002" bad request, "2005" no text in the picture, "2034" unknown product set.
//   POST /v1/image/recognition/ocr/text      {"code", "items": [whole text, then one item per line]}
//   POST /v1/image/recognition/ocr/document  a page: {"footer": code, "lines": [{"text", "words": ...}]}
//   POST /v1/image/recognition/snapshop      {"language": code, "text": message, "blocks": [...]}
// The shapes are the ones the SDK's parsers read (app.text.Page, recognition.RecognitionResponse,
// app.result2.TextDocument), names included: in a product block's box "top" carries the left edge,
// "bottom" the top, "left" the right and "right" the bottom, as the SDK reads them.
package mlserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import regions.ImageRegions;

public class MlServer {
    private static final File DATA = new File("stubs/mlserver/ml-server-data.json");

    private final HttpServer server;

    private final ExecutorService threads = Executors.newCachedThreadPool();

    private final String apiKey;

    private MlServer(int port, String apiKey) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/image/recognition/ocr/text", exchange -> handle(exchange, "text"));
        server.createContext("/v1/image/recognition/ocr/document", exchange -> handle(exchange, "document"));
        server.createContext("/v1/image/recognition/snapshop", exchange -> handle(exchange, "product"));
        server.setExecutor(threads);
        server.start();
    }

    /**
     * Starts a server on the loopback port (0: a free one) that accepts the given API key.
     */
    public static MlServer start(int port, String apiKey) throws IOException {
        return new MlServer(port, apiKey);
    }

    /** The root address of the services. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    private void handle(HttpExchange exchange, String service) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, new JsonObject());
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String appId = exchange.getRequestHeaders().getFirst("appId");
            String pkg = exchange.getRequestHeaders().getFirst("X-Package-Name");
            if (isEmpty(appId) || isEmpty(pkg) || auth == null || !auth.equals("Bearer " + apiKey)) {
                JsonObject error = new JsonObject();
                error.addProperty("product".equals(service) ? "retCode" : "code", "001001");
                send(exchange, 401, error);
                return;
            }
            JsonObject request;
            ImageRegions image;
            try (InputStream in = exchange.getRequestBody()) {
                request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                image = decode(request.get("imgBase64").getAsString());
            } catch (RuntimeException | IOException e) {
                send(exchange, 200, failure(service, "2002"));
                return;
            }
            if (image == null) {
                send(exchange, 200, failure(service, "2002"));
                return;
            }
            if ("product".equals(service)) {
                send(exchange, 200, products(image, request));
                return;
            }
            List<ImageRegions.Block> blocks = image.text();
            if (blocks.isEmpty()) {
                send(exchange, 200, failure(service, "2005"));
                return;
            }
            String language = language(request);
            send(exchange, 200, "text".equals(service) ? textAnswer(blocks, language) : page(blocks, language));
        } catch (RuntimeException e) {
            send(exchange, 500, new JsonObject());
        }
    }

    private static JsonObject failure(String service, String code) {
        JsonObject answer = new JsonObject();
        if ("product".equals(service)) {
            answer.addProperty("language", code);
            answer.addProperty("text", "failed");
        } else {
            answer.addProperty("text".equals(service) ? "code" : "footer", code);
        }
        return answer;
    }

    private static ImageRegions decode(String base64) throws IOException {
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        if (decoded == null) {
            return null;
        }
        int width = decoded.getWidth();
        int height = decoded.getHeight();
        return ImageRegions.ofArgb(width, height, decoded.getRGB(0, 0, width, height, null, 0, width));
    }

    private static String language(JsonObject request) {
        JsonArray languages = request.has("languages") && request.get("languages").isJsonArray()
                ? request.getAsJsonArray("languages") : new JsonArray();
        return languages.size() > 0 ? languages.get(0).getAsString() : "en";
    }

    private static String allText(List<ImageRegions.Block> blocks) {
        List<String> lines = new ArrayList<>();
        for (ImageRegions.Block block : blocks) {
            for (ImageRegions.Line line : block.lines) {
                lines.add(line.text());
            }
        }
        return String.join("\n", lines);
    }

    private static JsonObject textAnswer(List<ImageRegions.Block> blocks, String language) {
        JsonArray items = new JsonArray();
        JsonObject whole = new JsonObject();
        whole.addProperty("text", allText(blocks));
        whole.addProperty("language", language);
        items.add(whole);
        for (ImageRegions.Block block : blocks) {
            for (ImageRegions.Line line : block.lines) {
                JsonObject item = new JsonObject();
                item.addProperty("text", line.text());
                // The confidence given here is the contrast of the line's box as ImageRegions
                // measures it, not a recognition score such as the cloud text service returns; the
                // same holds for the word, cell and phrase confidences in page().
                item.addProperty("confidence", line.box.contrast());
                item.addProperty("language", language);
                item.add("points", corners(line.box));
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.add("items", items);
        return answer;
    }

    /** Page lines hold phrases (blocks); a phrase's cells are lines, a cell's sections are words. */
    private static JsonObject page(List<ImageRegions.Block> blocks, String language) {
        JsonArray phrases = new JsonArray();
        for (ImageRegions.Block block : blocks) {
            JsonArray cells = new JsonArray();
            for (ImageRegions.Line line : block.lines) {
                JsonArray sections = new JsonArray();
                for (int w = 0; w < line.words.size(); w++) {
                    List<ImageRegions.Region> glyphs = line.words.get(w);
                    ImageRegions.Region box = ImageRegions.Region.union(glyphs);
                    JsonArray chars = new JsonArray();
                    for (char c : ImageRegions.wordText(glyphs).toCharArray()) {
                        JsonObject ch = new JsonObject();
                        ch.addProperty("language", String.valueOf(c));
                        chars.add(ch);
                    }
                    if (w < line.words.size() - 1) {
                        JsonObject space = new JsonObject();
                        space.addProperty("text", "SPACE");
                        space.addProperty("language", "");
                        chars.add(space);
                    }
                    JsonArray tokens = new JsonArray();
                    JsonObject token = new JsonObject();
                    token.addProperty("text", language);
                    tokens.add(token);
                    JsonObject section = new JsonObject();
                    section.add("tokens", tokens);
                    section.add("ranges", corners(box));
                    section.add("blocks", chars);
                    section.addProperty("confidence", box.contrast());
                    sections.add(section);
                }
                JsonObject cell = new JsonObject();
                cell.add("ranges", corners(line.box));
                cell.add("sections", sections);
                cell.addProperty("confidence", line.box.contrast());
                cells.add(cell);
            }
            JsonObject symbol = new JsonObject();
            symbol.add("cells", cells);
            JsonArray symbols = new JsonArray();
            symbols.add(symbol);
            JsonObject phrase = new JsonObject();
            phrase.add("ranges", corners(block.box));
            phrase.add("symbols", symbols);
            phrase.addProperty("confidence", block.box.contrast());
            phrases.add(phrase);
        }
        JsonObject line = new JsonObject();
        line.addProperty("text", allText(blocks));
        line.add("words", phrases);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject answer = new JsonObject();
        answer.addProperty("footer", "0");
        answer.add("lines", lines);
        return answer;
    }

    private JsonObject products(ImageRegions image, JsonObject request) throws IOException {
        JsonObject sets = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("productSets");
        String setId = request.has("productSetId") && !request.get("productSetId").isJsonNull()
                ? request.get("productSetId").getAsString() : "";
        List<JsonObject> catalogue = new ArrayList<>();
        for (Map.Entry<String, com.google.gson.JsonElement> set : sets.entrySet()) {
            if (setId.isEmpty() || setId.equals(set.getKey())) {
                set.getValue().getAsJsonArray().forEach(p -> catalogue.add(p.getAsJsonObject()));
            }
        }
        if (catalogue.isEmpty()) {
            return failure("product", "2034");
        }
        int topNum = request.has("topNum") ? request.get("topNum").getAsInt() : 20;
        boolean[] mask = image.foreground(ImageRegions.THRESHOLD);
        JsonArray blocks = new JsonArray();
        for (ImageRegions.Region region : image.regions(mask, Math.max(16, image.width * image.height / 100))) {
            int color = meanColor(image, mask, region);
            catalogue.sort((a, b) -> distance(a, color) - distance(b, color));
            JsonArray lines = new JsonArray();
            for (JsonObject product : catalogue.subList(0, Math.min(topNum, catalogue.size()))) {
                JsonObject item = new JsonObject();
                item.addProperty("text", product.get("name").getAsString());
                // A product's confidence comes only from its colour distance to the region's mean
                // colour, scaled by 765 and subtracted from 1, rather than from the image
                // similarity the cloud product search computes.
                item.addProperty("confidence", 1f - distance(product, color) / 765f);
                item.addProperty("language", product.get("category").getAsString());
                JsonArray items = new JsonArray();
                items.add(item);
                JsonObject line = new JsonObject();
                line.addProperty("language", product.get("id").getAsString());
                line.addProperty("type", product.get("category").getAsString());
                line.addProperty("text", product.get("name").getAsString());
                line.add("elements", items);
                lines.add(line);
            }
            JsonObject box = new JsonObject();
            box.addProperty("top", region.left);
            box.addProperty("bottom", region.top);
            box.addProperty("left", region.right);
            box.addProperty("right", region.bottom);
            JsonObject block = new JsonObject();
            block.addProperty("type", catalogue.get(0).get("category").getAsString());
            block.add("box", box);
            block.add("lines", lines);
            blocks.add(block);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("language", "0");
        answer.addProperty("text", "success");
        answer.add("blocks", blocks);
        return answer;
    }

    private static int meanColor(ImageRegions image, boolean[] mask, ImageRegions.Region region) {
        long r = 0;
        long g = 0;
        long b = 0;
        int n = 0;
        for (int y = region.top; y < region.bottom; y++) {
            for (int x = region.left; x < region.right; x++) {
                if (mask[y * image.width + x]) {
                    int p = image.pixel(x, y);
                    r += p >> 16 & 0xff;
                    g += p >> 8 & 0xff;
                    b += p & 0xff;
                    n++;
                }
            }
        }
        return n == 0 ? 0 : (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    private static int distance(JsonObject product, int color) {
        return ImageRegions.distance(Integer.parseInt(product.get("color").getAsString().substring(1), 16), color);
    }

    private static JsonArray corners(ImageRegions.Region box) {
        JsonArray points = new JsonArray();
        int[][] corners = {{box.left, box.top}, {box.right, box.top}, {box.right, box.bottom}, {box.left, box.bottom}};
        for (int[] corner : corners) {
            JsonObject point = new JsonObject();
            point.addProperty("min", corner[0]);
            point.addProperty("max", corner[1]);
            points.add(point);
        }
        return points;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the server on the port given as the first argument (8082 without one), accepting the
     * API key given as the second ("example-key" without one), from the project's folder.
     */
    public static void main(String[] args) throws IOException {
        MlServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082,
                args.length > 1 ? args[1] : "example-key");
        System.out.println("ML cloud services replacement at " + server.getUrl());
    }
}
