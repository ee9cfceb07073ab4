// Stand-in for the recommendation service (RecommendedSdkUrl), which can't be had here: a small
// HTTP server answering, under any base path, <base>categories, <base>apps?category=<name> and
// <base>images/<name>.png (solid placeholder images), all computed from a catalog file.
// Run: java stubs.recommendation.RecommendationServer <port> [catalog.json]
package stubs.recommendation;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Reads the catalog once in start, and every later request is answered from that parsed data, so
 * edits to the file need a restart. A single context on "/" sends each request to handle. Image
 * paths get a PNG whose colour comes from a hash of the image name. A path ending in "categories"
 * or "apps" gets a JSON array built from the catalog's entries. Any other path gets a 404.
 */
public final class RecommendationServer {
    public static final String DEFAULT_CATALOG = "stubs/recommendation/catalog.json";
    private static final int[] COLORS = {0xE53935, 0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0x00897B, 0x6D4C41, 0x3949AB};

    private RecommendationServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = start(port, Path.of(args.length > 1 ? args[1] : DEFAULT_CATALOG));
        System.out.println("Recommendation service: http://localhost:" + server.getAddress().getPort() + "/apps/engine/v1/");
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static HttpServer start(int port, Path catalog) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(catalog)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange, data);
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, JsonObject data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int images = path.indexOf("/images/");
        if (images >= 0 && path.endsWith(".png")) {
            String name = path.substring(images + 8);
            boolean icon = name.startsWith("icon-");
            send(exchange, 200, "image/png", png(icon ? 48 : 72, icon ? 48 : 128, COLORS[Math.floorMod(name.hashCode(), COLORS.length)]));
            return;
        }
        String base = path.substring(0, path.lastIndexOf('/') + 1);
        String origin = "http://" + exchange.getRequestHeaders().getFirst("Host") + base;
        String last = path.substring(base.length());
        JsonArray apps = data.getAsJsonArray("apps");
        JsonArray answer = new JsonArray();
        if (last.equals("categories")) {
            for (JsonElement c : data.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonElement app : apps) {
                    if (app.getAsJsonObject().get("category").equals(category.get("name"))) count++;
                }
                category.addProperty("appCount", count);
                answer.add(category);
            }
        } else if (last.equals("apps")) {
            String category = queryParam(exchange, "category");
            boolean known = false;
            for (JsonElement c : data.getAsJsonArray("categories")) {
                known |= c.getAsJsonObject().get("name").getAsString().equals(category);
            }
            if (!known) {
                send(exchange, 404, "application/json", ("{\"error\":\"unknown category " + category + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (JsonElement a : apps) {
                JsonObject app = a.getAsJsonObject().deepCopy();
                if (!app.get("category").getAsString().equals(category)) continue;
                String pkg = app.get("packageName").getAsString();
                app.addProperty("imgUrl", origin + "images/icon-" + pkg + ".png");
                JsonArray shots = new JsonArray();
                int count = app.remove("screenshots").getAsInt();
                for (int i = 1; i <= count; i++) {
                    shots.add(origin + "images/shot-" + pkg + "-" + i + ".png");
                }
                app.add("screenshots", shots);
                answer.add(app);
            }
        } else {
            send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static String queryParam(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return "";
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    /** A solid RGB PNG of the given size. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) deflater.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
