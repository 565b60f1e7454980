/*
 * Answers each request on a daemon thread pool and records it, body read in full, before replying,
 * so requests() and received() list even failed or refused ones. handle decides in a fixed order.
 * POST and PUT always get 200 with {}, which failWith does not touch. Next, /live/ paths stream
 * unless a failure is set, and a set failure status answers every other request. A path that
 * leaves the data folder or names no file gets 404. Text-like files are rewritten before the ETag
 * is hashed from the result, so a document with {{now...}} gets a new ETag each second. Any
 * exception becomes a 500 carrying the exception's text.
 */
package feedserver;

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
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: a small HTTP server on a free loopback port (JDK only).
 * - GET serves the documents of its data folder, written for the app's default backend address
 *   (APP_BACKEND, that of res/raw/app_config.json), which it replaces with its own; the app bundles
 *   copies of some of them. "{{now+S}}" / "{{now-S}}" in them become the time S seconds from now
 *   (ISO 8601, UTC), so a tracks feed stays current. Each carries an ETag and Last-Modified, and a
 *   matching If-None-Match or
 *   If-Modified-Since is answered 304.
 * - GET with a q parameter is a search: the document's items (RSS items, or the elements of a JSON
 *   array) are kept when they contain the query, ignoring case.
 * - GET /live/NAME is a live stream that never ends: a WAV tone sent at the pace it plays
 *   (8 kHz, 8 bit, mono), until the listener goes.
 * - POST is taken and kept, with every request, so a test can read what arrived (as text, and as bytes).
 * - failWith(code) makes every GET answer that status until failWith(0).
 * Run alone: java stubs/feed-server/feedserver/FeedServer.java [data folder] [port]
 */
public class FeedServer {

    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;
        /** The query string as sent, or null. */
        public String query;
        /** The body as it arrived (a binary one, e.g. protobuf, is not text). */
        public final byte[] bytes;

        Request(String method, String path, Map<String, String> headers, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.bytes = bytes;
        }
    }

    static final String APP_BACKEND = "http://localhost:8480";

    private final Path data;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile int failure;

    public FeedServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "feed-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public FeedServer(Path data) throws IOException {
        this(data, 0);
    }

    /** The server's address, e.g. http://127.0.0.1:40123 */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<Request> received() {
        List<Request> posts = new ArrayList<>();
        for (Request request : requests()) if (request.method.equals("POST")) posts.add(request);
        return posts;
    }

    public void failWith(int status) {
        failure = status;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
        Request request = new Request(method, path, headers, exchange.getRequestBody().readAllBytes());
        request.query = exchange.getRequestURI().getRawQuery();
        requests.add(request);
        try {
            if (method.equals("POST") || method.equals("PUT")) {
                send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            if (path.startsWith("/live/") && failure == 0) {
                live(exchange);
                return;
            }
            if (failure != 0) {
                send(exchange, failure, ("failing with " + failure).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Path file = data.resolve(path.substring(1)).normalize();
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            byte[] content = Files.readAllBytes(file);
            String type = contentType(file.toString());
            if (type.startsWith("text/") || type.contains("json") || type.contains("xml") || type.contains("mpegurl")
                    || type.contains("scpls")) {
                String text = times(new String(content, StandardCharsets.UTF_8).replace(APP_BACKEND, baseUrl()));
                String query = query(exchange.getRequestURI().getRawQuery());
                if (query != null) text = search(text, query);
                content = text.getBytes(StandardCharsets.UTF_8);
            }
            String etag = "\"" + hex(MessageDigest.getInstance("SHA-1").digest(content)) + "\"";
            SimpleDateFormat http = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.UK);
            http.setTimeZone(TimeZone.getTimeZone("GMT"));
            String lastModified = http.format(new Date(Files.getLastModifiedTime(file).toMillis() / 1000 * 1000));
            exchange.getResponseHeaders().set("ETag", etag);
            exchange.getResponseHeaders().set("Last-Modified", lastModified);
            if (etag.equals(headers.get("if-none-match")) || lastModified.equals(headers.get("if-modified-since"))) {
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
                return;
            }
            send(exchange, 200, content, type);
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void live(HttpExchange exchange) throws IOException {
        int rate = 8000;
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(-1).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(-1);
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, 0);
        byte[] chunk = new byte[rate / 10];
        long sample = 0;
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(header.array());
            while (true) {
                for (int i = 0; i < chunk.length; i++, sample++) {
                    chunk[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * sample / rate));
                }
                out.write(chunk);
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException listenerGone) {
            // the stream ends when its listener does
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        SimpleDateFormat http = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.UK);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Date", http.format(new Date()));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String times(String text) {
        Matcher now = Pattern.compile("\\{\\{now([+-]\\d+)}}").matcher(text);
        StringBuilder out = new StringBuilder();
        while (now.find()) {
            long seconds = Long.parseLong(now.group(1).replace("+", ""));
            now.appendReplacement(out, java.time.Instant.now().plusSeconds(seconds).toString().replaceAll("\\.\\d+", ""));
        }
        return now.appendTail(out).toString();
    }

    private static String query(String rawQuery) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            if (pair.startsWith("q=")) return URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Keeps the RSS items, or the JSON array's elements, that contain the query. */
    static String search(String text, String query) {
        String needle = query.toLowerCase(Locale.ROOT);
        if (text.contains("<item")) {
            Matcher items = Pattern.compile("<item[\\s>].*?</item>\\s*", Pattern.DOTALL).matcher(text);
            StringBuilder out = new StringBuilder();
            while (items.find()) {
                items.appendReplacement(out, items.group().toLowerCase(Locale.ROOT).contains(needle)
                        ? Matcher.quoteReplacement(items.group()) : "");
            }
            return items.appendTail(out).toString();
        }
        String trimmed = text.trim();
        if (!trimmed.startsWith("[")) return text;
        List<String> kept = new ArrayList<>();
        int depth = 0, start = -1;
        boolean inString = false;
        for (int i = 1; i < trimmed.length() - 1; i++) {
            char c = trimmed.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
                continue;
            }
            if (c == '"') inString = true;
            if ((c == '{' || c == '[') && depth++ == 0) start = i;
            if ((c == '}' || c == ']') && --depth == 0) {
                String element = trimmed.substring(start, i + 1);
                if (element.toLowerCase(Locale.ROOT).contains(needle)) kept.add(element);
            }
        }
        return "[" + String.join(",", kept) + "]";
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".xml") || name.endsWith(".rss")) return "application/rss+xml";
        if (name.endsWith(".m3u")) return "audio/x-mpegurl";
        if (name.endsWith(".pls")) return "audio/x-scpls";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".wav")) return "audio/wav";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".html")) return "text/html";
        return "text/plain";
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/feed-server/data").toAbsolutePath();
        FeedServer server = new FeedServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.baseUrl());
    }
}
