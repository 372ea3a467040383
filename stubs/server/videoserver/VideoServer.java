// Stand-in for the app's video web API, which can't be had here. It answers getVdo from a folder of
// video files, one subfolder a category: each <name>.mp4 is one Record, with <name>.png beside it as
// its thumbnail. It refuses (401) an Authorization header that doesn't match the app's date rule for
// today, and serves the files under /files/ with their length.
// Start it with: java stubs/server/videoserver/VideoServer.java 8080 stubs/server/videos
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.Executors;

public class VideoServer {
    private final HttpServer http;
    private final File root;

    public VideoServer(int port, File root) throws IOException {
        this.root = root;
        // Listens on the loopback address only, so only this machine or an emulator forwarding to
        // it can reach it, unlike a web API that phones reach over the network.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/getVdo", this::getVdo);
        http.createContext("/files/", this::file);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** The address to give the app as its api.base.url. */
    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The header that the app sends on the given day: Basic, with user and password built from it. */
    static String authorization(Date day) {
        String date = new SimpleDateFormat("ddMMyyyy").format(day);
        String credentials = "videostatus" + date + "b:secret" + date + "b";
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    private void getVdo(HttpExchange exchange) throws IOException {
        if (!authorization(new Date()).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String category = "";
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("category=")) {
                category = URLDecoder.decode(pair.substring("category=".length()), StandardCharsets.UTF_8);
            }
        }
        File[] videos = new File(root, category).listFiles((dir, name) -> name.endsWith(".mp4"));
        StringBuilder json = new StringBuilder("{\"Record\":[");
        if (videos != null) {
            Arrays.sort(videos);
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            for (File video : videos) {
                String name = video.getName().substring(0, video.getName().length() - 4);
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"videoname\":").append(quote(name))
                        .append(",\"videourl\":").append(quote(host + path(category, name + ".mp4")))
                        .append(",\"imageurl\":").append(quote(host + path(category, name + ".png")))
                        .append('}');
            }
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "video/mp4");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static String path(String category, String fileName) {
        try {
            return new URI(null, null, "/files/" + category + "/" + fileName, null).getRawPath();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        VideoServer server = new VideoServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Video server on " + server.baseUrl() + ", serving " + args[1]);
    }
}
