/*
 * Stands in for the app's content servers, which can't be had: the photo editor's resource server
 * (catalogues resource_art.json, decorate_art.json, template_new_art.json, font_lib.db and their
 * "versionCode&intervalMs" files, frame.json, and the images and zips they list), the watermark
 * server (version JSON, catalogue XML, thumbs, zips), the AR sticker server (list XML, icons,
 * bundles), the app-update file, the app-wall feed and the collage skin images.
 *
 * A small HTTP server on 127.0.0.1 and an ephemeral port. It answers GET with the file of the same
 * path (the folder stubs/server/files, on the test class path under "stubserver/", or a folder a
 * test gives), 206 for a "bytes=N-" or "bytes=N-M" range (the watermark download resumes with one)
 * and 404 for the rest. Catalogues must name the server in full where the app takes a URL from
 * them (the sticker and watermark XML's server attribute, the app-wall icons): in .xml, .json and
 * .txt files the text {{base}} is replaced by the base URL.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** Class path folder of the served files (the contents of stubs/server/files). */
    public static final String RESOURCE_ROOT = "stubserver/";
    private static final String BASE_MARK = "{{base}}";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private static HttpServer server;
    private static ExecutorService executor;
    private static File rootDir;
    private static String baseUrl;

    private StubServer() {
    }

    /** Starts the server on the class path files, once; returns its base URL. */
    public static synchronized String start() throws IOException {
        return start(null);
    }

    /**
     * Starts the server once, serving the given folder (null: the class path files); returns its
     * base URL. A running server is kept as it is.
     */
    public static synchronized String start(File root) throws IOException {
        if (server != null) {
            return baseUrl;
        }
        rootDir = root;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", StubServer::handle);
        // Daemon threads, so a test run that forgets stop() still ends.
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "StubServer");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** Base URL of the running server, ending in "/"; null when it is not running. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            baseUrl = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = "GET".equals(exchange.getRequestMethod()) ? read(path) : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (isText(path)) {
                body = new String(body, StandardCharsets.UTF_8).replace(BASE_MARK, baseUrl())
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(path));
            int status = 200;
            int from = 0;
            int to = body.length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
            if (matcher != null && matcher.matches()) {
                from = Integer.parseInt(matcher.group(1));
                if (!matcher.group(2).isEmpty()) {
                    to = Math.min(to, Integer.parseInt(matcher.group(2)));
                }
                if (from >= body.length || from > to) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            int length = to - from + 1;
            exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
            if (length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, from, length);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The file at the URL path, or null; paths that climb out of the root are refused. */
    private static byte[] read(String path) throws IOException {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        if (relative.isEmpty() || relative.endsWith("/") || relative.contains("..")) {
            return null;
        }
        if (rootDir != null) {
            File file = new File(rootDir, relative);
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(RESOURCE_ROOT + relative);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static boolean isText(String path) {
        return path.endsWith(".xml") || path.endsWith(".json") || path.endsWith(".txt");
    }

    private static String contentType(String path) {
        if (path.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (path.endsWith(".xml")) {
            return "text/xml; charset=utf-8";
        } else if (path.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        } else if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (path.endsWith(".zip")) {
            return "application/zip";
        }
        return "application/octet-stream";
    }
}
