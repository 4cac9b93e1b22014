// Stand-in for the app's backend (http://backend.example/), which is not here: a small HTTP server
// on port 80 that computes each answer from the data in stubs/backend/data. The JVM's
// jdk.net.hosts.file setting (stubs/hosts) points backend.example at this machine.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * GET /get_manage_data.php                          the ad settings (data/manage_data.json)
 * GET /get_categories.php?app_id=                   the categories (data/categories.json)
 * GET /get_video_by_category.php?app_id=&page=&category_id=
 *                                                   that category's templates, PAGE_SIZE a page
 * GET /files/thumbs/NAME.png                        template NAME's first picture
 * GET /files/videos/NAME.mp4                        template NAME's preview video
 * GET /files/zips/NAME.zip                          template NAME's folder, zipped
 * Anything else is 404, unless a test put extra content under that path.
 */
public class BackendServer {
    public static final String HOST = "http://backend.example";
    public static final int PAGE_SIZE = 6;
    public static final File DATA = new File("stubs/backend/data");
    public static final Map<String, byte[]> extra = new ConcurrentHashMap<>();
    /** Every request asked, path and query, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        // Listens where backend.example points (stubs/hosts), on port 80.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("backend.example"), 80), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Serves body under path too, for a test's own content. */
    public static void put(String path, byte[] body) {
        extra.put(path, body);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json";
        try {
            if (extra.containsKey(path)) {
                body = extra.get(path);
                type = "application/octet-stream";
            } else if (path.equals("/get_manage_data.php")) {
                body = read("manage_data.json");
            } else if (path.equals("/get_categories.php")) {
                body = categories();
            } else if (path.equals("/get_video_by_category.php")) {
                body = templates(Integer.parseInt(query.get("category_id")), Integer.parseInt(query.get("page")));
            } else if (path.startsWith("/files/thumbs/") && path.endsWith(".png")) {
                body = Files.readAllBytes(templateFile(name(path, ".png"), "images", 0).toPath());
                type = "image/png";
            } else if (path.startsWith("/files/videos/") && path.endsWith(".mp4")) {
                body = Files.readAllBytes(templateFile(name(path, ".mp4"), "video", -1).toPath());
                type = "video/mp4";
            } else if (path.startsWith("/files/zips/") && path.endsWith(".zip")) {
                body = zip(new File(DATA, "templates/" + name(path, ".zip")));
                type = "application/zip";
            } else {
                body = null;
            }
        } catch (IOException | RuntimeException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] categories() throws IOException {
        JsonArray categories = JsonParser.parseString(new String(read("categories.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement category : categories) {
            JsonObject c = category.getAsJsonObject();
            c.addProperty("image_url", HOST + "/files/thumbs/" + c.remove("image").getAsString() + ".png");
        }
        JsonObject data = new JsonObject();
        data.add("categories", categories);
        return envelope(data);
    }

    static byte[] templates(int categoryId, int page) throws IOException {
        JsonArray all = JsonParser.parseString(new String(read("templates.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray inCategory = new JsonArray();
        for (JsonElement t : all) {
            if (t.getAsJsonObject().get("category_id").getAsInt() == categoryId) inCategory.add(t);
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, inCategory.size()); i++) {
            JsonObject t = inCategory.get(i).getAsJsonObject().deepCopy();
            String name = t.remove("template").getAsString();
            t.remove("category_id");
            t.addProperty("thumb_url", name + ".png");
            t.addProperty("zip_url", name + ".zip");
            t.addProperty("video_url", name + ".mp4");
            pageItems.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("templates", pageItems);
        data.addProperty("thumb_path", HOST + "/files/thumbs");
        data.addProperty("zip_path", HOST + "/files/zips");
        data.addProperty("video_path", HOST + "/files/videos");
        return envelope(data);
    }

    static byte[] envelope(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", "");
        answer.add("data", data);
        return new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    /** A file its template.json names: one of "images" (by index) or "video". */
    static File templateFile(String template, String key, int index) throws IOException {
        File folder = new File(DATA, "templates/" + template);
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(new File(folder, "template.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        String file = index < 0 ? json.get(key).getAsString() : json.getAsJsonArray(key).get(index).getAsString();
        return new File(folder, file);
    }

    static byte[] zip(File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String name(String path, String suffix) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - suffix.length());
        if (name.isEmpty() || name.contains("..")) throw new IllegalArgumentException(path);
        return name;
    }

    static byte[] read(String file) throws IOException {
        return Files.readAllBytes(new File(DATA, file).toPath());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
