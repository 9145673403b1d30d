// Replacement for the maker's apps server (apps-host.example), which these machines can't reach.
// It reads the apps from apps.tsv (id, name, description, store link, photo name; tab-separated)
// and answers on a loopback port:
//   /uygulama/homepage?app_id=ID&lang=L  an app other than ID to promote, or success 0
//   /uygulama/list?app_id=ID&lang=L      every app but ID
//   /uygulamalar/<photo name>            the photo, from the uygulamalar folder
// The app keeps its host name and reaches this server as an HTTP proxy (http.proxyHost and
// http.proxyPort), so request lines carry the absolute URI; only its path and query are read.
// Start: java stubs/appsserver/appsserver/AppsServer.java [port, default 8088]
package appsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AppsServer {
    /** The paths asked for, in order. */
    public final List<String> requests = new ArrayList<>();
    private final Path dir;
    private final HttpServer server;

    public AppsServer(int port, Path dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (requests) {
            requests.add(path);
        }
        String appId = query(exchange, "app_id");
        String lang = query(exchange, "lang");
        if (path.equals("/uygulama/homepage")) {
            for (String[] app : apps()) {
                if (!app[0].equals(appId)) {
                    send(exchange, 200, "application/json", "{\"success\":1,\"uygulama\":" + json(app, lang) + "}");
                    return;
                }
            }
            send(exchange, 200, "application/json", "{\"success\":0}");
        } else if (path.equals("/uygulama/list")) {
            StringBuilder list = new StringBuilder();
            for (String[] app : apps()) {
                if (!app[0].equals(appId)) {
                    list.append(list.length() == 0 ? "" : ",").append(json(app, lang));
                }
            }
            send(exchange, 200, "application/json", "{\"success\":1,\"uygulamalar\":[" + list + "]}");
        } else if (path.startsWith("/uygulamalar/") && Files.isRegularFile(dir.resolve(path.substring(1)))) {
            send(exchange, 200, "image/png", Files.readAllBytes(dir.resolve(path.substring(1))));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private List<String[]> apps() throws IOException {
        List<String[]> apps = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve("apps.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                apps.add(line.split("\t", -1));
            }
        }
        return apps;
    }

    // The name and description keys carry the asked language, as the app reads them
    private static String json(String[] app, String lang) {
        return "{\"uygulama_adi_" + lang + "\":" + quote(app[1])
                + ",\"aciklama_" + lang + "\":" + quote(app[2]) + ",\"link\":" + quote(app[3])
                + ",\"foto_name\":" + quote(app[4]) + "}";
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" : "").append(c);
        }
        return out.append('"').toString();
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        AppsServer server = new AppsServer(port, Paths.get("stubs/appsserver"));
        System.out.println("apps server on 127.0.0.1:" + server.port());
    }
}
