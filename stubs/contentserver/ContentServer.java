/*
 * Stand-in for the maker's content server, which cannot be reached here: a small HTTP server
 * (JDK com.sun.net.httpserver) on 127.0.0.1 that serves the app's paths from the content folder
 * stubs/content. The frame and sticker lists are built from that folder, the more-apps lists and
 * ad settings come from its data files, and the images are served as files. Anything else is 404.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Pattern;

public class ContentServer implements HttpHandler {

    private static final String ROOT = "/APP_DG/";
    private static final String FRAMES = "APP/PhotoEditor/Frames/";
    private static final String STICKERS = "APP/PhotoEditor/Sticker/";
    private static final String MORE_APP = "APP/MoreApp/";
    private static final Pattern FRAME_FILE = Pattern.compile("frame\\d+\\.png");
    private static final Pattern STICKER_FILE = Pattern.compile("image_\\d+\\.png");

    private final File mContent;
    private final HttpServer mServer;
    private final String mEndpoint;

    public ContentServer(File content, int port) throws IOException {
        mContent = content.getCanonicalFile();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
        mServer.start();
        mEndpoint = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Starts a server for the port of the given endpoint, unless one already answers there. */
    public static void startFor(String endpoint) throws IOException {
        try {
            new ContentServer(new File(System.getProperty("content.dir", "stubs/content")), URI.create(endpoint).getPort());
        } catch (java.net.BindException alreadyRunning) {
            // A server of an earlier start in this JVM serves the same folder.
        }
    }

    public String getEndpoint() {
        return mEndpoint;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18321;
        ContentServer server = new ContentServer(new File(args.length > 1 ? args[1] : "stubs/content"), port);
        System.out.println("Content server at " + server.getEndpoint());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(ROOT)) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String relative = path.substring(ROOT.length());
            String json = null;
            if (relative.equals(FRAMES + "PhotoFrameCollage_SampleStudio_PhotoFrames.php")) {
                json = frames();
            } else if (relative.equals(STICKERS + "PhotoFrameCollage_SampleStudio_Stickers.php")) {
                json = stickers();
            } else if (relative.startsWith(MORE_APP) && relative.endsWith(".php")) {
                File data = new File(mContent, relative.replaceAll("\\.php$", ".json"));
                if (data.isFile()) {
                    json = "{\"data\":" + read(data).replace("{endpoint}", mEndpoint) + "}";
                }
            }
            if (json != null) {
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(mContent, relative).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(mContent.getPath() + File.separator) && !file.getName().endsWith(".json")) {
                send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** One category per folder of Frames/ that has a category.json with its names and ranges. */
    private String frames() throws IOException {
        JsonArray list = new JsonArray();
        for (File folder : sortedFiles(new File(mContent, FRAMES))) {
            File data = new File(folder, "category.json");
            if (!data.isFile()) {
                continue;
            }
            JsonObject category = new JsonParser().parse(read(data)).getAsJsonObject();
            category.addProperty("nameFolder", folder.getName());
            category.addProperty("totalFrame", count(folder, FRAME_FILE));
            category.addProperty("urlCover", mEndpoint + "APP_DG/" + FRAMES + "IconAndCover/" + folder.getName() + ".png");
            list.add(category);
        }
        return envelope("listPhotoFrames", list);
    }

    /** One entry per folder of Sticker/ that holds stickers. */
    private String stickers() {
        JsonArray list = new JsonArray();
        for (File folder : sortedFiles(new File(mContent, STICKERS))) {
            int total = count(folder, STICKER_FILE);
            if (total > 0) {
                JsonObject sticker = new JsonObject();
                sticker.addProperty("folder", folder.getName());
                sticker.addProperty("totalImage", total);
                list.add(sticker);
            }
        }
        return envelope("listSticker", list);
    }

    private static String envelope(String name, JsonArray list) {
        JsonObject data = new JsonObject();
        data.add(name, list);
        JsonObject response = new JsonObject();
        response.add("data", data);
        return response.toString();
    }

    private static File[] sortedFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static int count(File folder, Pattern pattern) {
        int count = 0;
        for (File file : sortedFiles(folder)) {
            if (pattern.matcher(file.getName()).matches()) {
                count++;
            }
        }
        return count;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
