/*
 * Stand-in for the app's backend (the real server cannot be had): a small HTTP server on the
 * loopback interface that answers every URL of res-templates/api.xml and the Retrofit APIService
 * under /api/, computing its replies from the data set stubs/server/data/catalog.json and keeping
 * per-token state (accounts, bookmarks, likes, comments, dialogs, requests, counters) in memory.
 * Every image path gets a placeholder PNG, gallery and review photos one of a photo's size: /api/img/...
 * (video thumbnails under img/youtube/) and /api/site/img/... (covers, which rows give as /img/...
 * paths under the site root /api/site).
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
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StubServer {
    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?im)^content-length:\\s*(\\d+)");
    private static boolean started;
    private static byte[] png;
    private static byte[] photo;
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

    /*
     * The app puts values into URLs without encoding them, and the JDK client then sends raw UTF-8
     * bytes (e.g. a Cyrillic keyword) in the request line, which HttpServer rejects with 400. So the
     * public port is a small relay that percent-encodes such bytes in each request line and passes
     * the connection on to the HttpServer, which listens on an ephemeral loopback port.
     */
    private static void start(int port) throws IOException, InterruptedException {
        ServerSocket front = new ServerSocket();
        front.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Backend backend;
        try {
            backend = new Backend(Path.of(System.getProperty("stubserver.data", "stubs/server/data/catalog.json")));
            png = makePng(48, 48);
            photo = makePng(1200, 800);
        } catch (IOException | RuntimeException e) {
            front.close();
            throw e;
        }
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(pool);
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
        int inner = server.getAddress().getPort();
        pool.execute(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    pool.execute(() -> relay(client, inner, pool));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void relay(Socket client, int inner, ExecutorService pool) {
        try {
            Socket back = new Socket(InetAddress.getLoopbackAddress(), inner);
            pool.execute(() -> {
                try {
                    back.getInputStream().transferTo(client.getOutputStream());
                } catch (IOException ignored) {
                    // connection closed
                } finally {
                    closeQuietly(client);
                    closeQuietly(back);
                }
            });
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = back.getOutputStream();
            while (true) {
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                int c, last = 0;
                while ((c = in.read()) != -1) {
                    head.write(c);
                    last = last << 8 | c;
                    if (last == 0x0D0A0D0A) break;
                }
                if (c == -1) break;
                // -Dstubserver.offline=true (or the same system property set at run time) makes the
                // backend drop every request, kept-alive connections too, as an unreachable server would.
                if (Boolean.getBoolean("stubserver.offline")) {
                    closeQuietly(client);
                    closeQuietly(back);
                    return;
                }
                String text = head.toString(StandardCharsets.ISO_8859_1);
                int eol = text.indexOf("\r\n");
                String line = text.substring(0, eol);
                int a = line.indexOf(' '), b = line.lastIndexOf(' ');
                if (a > 0 && b > a) line = line.substring(0, a + 1) + escape(line.substring(a + 1, b)) + line.substring(b);
                Matcher m = CONTENT_LENGTH.matcher(text);
                int length = m.find() ? Integer.parseInt(m.group(1)) : 0;
                out.write((line + text.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
                out.write(in.readNBytes(length));
                out.flush();
            }
            back.shutdownOutput();
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    /** Percent-encodes what java.net.URI refuses in a request target: raw bytes above 0x7E, controls, spaces, a stray '%'. */
    static String escape(String target) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            boolean escaped = c == '%' && i + 2 < target.length() && hex(target.charAt(i + 1)) >= 0 && hex(target.charAt(i + 2)) >= 0;
            if (c > 0x7e || c <= 0x20 || "\"<>\\^`{|}".indexOf(c) >= 0 || (c == '%' && !escaped)) sb.append(String.format("%%%02X", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void handle(HttpExchange ex, Backend backend) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) parseForm(new String(body, StandardCharsets.ISO_8859_1), p);
        if (!path.startsWith("/api/")) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (path.startsWith("/api/img/") || path.startsWith("/api/site/img/")) {
            boolean svg = path.endsWith(".svg");
            // Gallery and review photos come at a photo's size, so a viewer fits them as it would real ones.
            send(ex, 200, svg ? "image/svg+xml" : "image/png", svg ? SVG : path.matches(".*/(photos|reviews)/.*") ? photo : png);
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

    private static byte[] makePng(int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE0E0E0));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x4CAF50));
        g.fillRect(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
