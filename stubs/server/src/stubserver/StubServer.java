/*
 * Stand-in for the app's backend (the real server cannot be had): a small HTTP server on the
 * loopback interface that answers every URL of res-templates/api.xml and the Retrofit APIService
 * under /api/, computing its replies from the data set stubs/server/data/catalog.json and keeping
 * per-token state (accounts, bookmarks, likes, comments, dialogs, requests, counters) in memory.
 * Used by the tests (StubServer.ensureStarted(8089)) and by the start command (main, port arg).
 * Data file: system property stubserver.data, default stubs/server/data/catalog.json.
 * Seeded accounts: owner@example.ru / owner123 (owns franchises 101 and 109),
 * ivan@example.ru / ivan123, maria@example.ru / maria123.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StubServer {
    private static boolean started;
    private static byte[] png;
    private static final byte[] SVG = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\" viewBox=\"0 0 48 48\">"
            + "<rect width=\"48\" height=\"48\" rx=\"8\" fill=\"#4CAF50\"/></svg>").getBytes(StandardCharsets.UTF_8);

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/api/");
        new CountDownLatch(1).await();
    }

    /** Starts the server once per JVM; a port already bound (e.g. by another class loader) counts as started. */
    public static synchronized void ensureStarted(int port) {
        if (started) return;
        try {
            start(port);
        } catch (BindException e) {
            // already served on this port
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        started = true;
    }

    private static void start(int port) throws IOException, InterruptedException {
        Backend backend = new Backend(Path.of(System.getProperty("stubserver.data", "stubs/server/data/catalog.json")));
        png = makePng();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ex -> {
            try {
                handle(ex, backend);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", new byte[0]);
            } finally {
                ex.close();
            }
        });
        // The dispatcher thread inherits daemon status from the thread that starts it.
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        t.join();
    }

    private static void handle(HttpExchange ex, Backend backend) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
        if (!path.startsWith("/api/")) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (path.startsWith("/api/img/")) {
            boolean svg = path.endsWith(".svg");
            send(ex, 200, svg ? "image/svg+xml" : "image/png", svg ? SVG : png);
        } else if (path.startsWith("/api/site/")) {
            String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>Каталог франшиз</title></head><body><h1>"
                    + (path.contains("password-remind") ? "Восстановление пароля" : path.contains("/pro") ? "PRO для франчайзеров" : "Каталог франшиз")
                    + "</h1><p>Страница тестового сервера: " + path.substring(10).replace("<", "") + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            String name = path.substring(5).replaceAll("/+$", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/api/";
            String json = backend.call(name, p, base);
            if (json == null) send(ex, 404, "application/json; charset=utf-8", "{\"error\":\"not_found\"}".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** key=value&... ; a key without '=' gets ""; the last value of a repeated key wins. */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            into.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
    }

    /** Lenient form decoding: '+' is a space, valid %XX are bytes, anything else is kept; chars up to 0xFF are taken as raw bytes. */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                b.write(' ');
            } else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c < 0x100) {
                b.write(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
                b.writeBytes(s.substring(i, end).getBytes(StandardCharsets.UTF_8));
                i = end - 1;
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    private static byte[] makePng() throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE0E0E0));
        g.fillRect(0, 0, 48, 48);
        g.setColor(new Color(0x4CAF50));
        g.fillRect(12, 12, 24, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
