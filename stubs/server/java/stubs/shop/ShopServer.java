/*
 * Stand-in for the shop's backend server: the HTTP API behind com.velrezo.api.ApiInterfaceMy
 * (User/*, Order/*, Product/*, Dashboard/*, Message/*), which cannot be had. A small working
 * replacement on the JDK's com.sun.net.httpserver, no framework: it listens on 127.0.0.1 only,
 * keeps its state in memory (seeded from stubs/server/shop-data.json) and answers every endpoint in
 * the JSON shape of the app's response classes. Image URLs in the data are served here as plain
 * placeholder PNGs. Tests and the start run it in-process; ApiClient reaches it through the System
 * property "velrezo.api.url", which start() sets.
 */
package stubs.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The shop server: start/stop, request parsing (form and multipart), dispatch and images. */
public final class ShopServer {

    /** Default data file, relative to the working directory (the project root). */
    public static final String DATA_FILE = "stubs/server/shop-data.json";

    private static HttpServer server;
    private static ExecutorService executor;
    private static int port;
    private static Shop shop;

    private ShopServer() {
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = any free port), seeds its state from the data file
     * and points the app at it through System property "velrezo.api.url". Calling it again while
     * it runs returns the running port.
     */
    public static synchronized int start(int requestedPort) {
        if (server != null) return port;
        try {
            Shop s = new Shop(loadData());
            HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
            ExecutorService ex = Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "shop-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            srv.setExecutor(ex);
            srv.createContext("/", new Handler());
            startDaemon(srv);
            shop = s;
            server = srv;
            executor = ex;
            port = srv.getAddress().getPort();
            s.baseUrl = "http://127.0.0.1:" + port + "/";
            System.setProperty("velrezo.api.url", s.baseUrl);
            return port;
        } catch (IOException e) {
            throw new IllegalStateException("shop server could not start: " + e.getMessage(), e);
        }
    }

    /**
     * Starts the server from a daemon thread, so its dispatcher thread (which inherits that) never
     * keeps the JVM alive after a test or the start forgets stop().
     */
    private static void startDaemon(final HttpServer srv) {
        final RuntimeException[] failure = new RuntimeException[1];
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    srv.start();
                } catch (RuntimeException e) {
                    failure[0] = e;
                }
            }
        }, "shop-server-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw failure[0];
    }

    /** Stops the server and drops its state; the next start seeds afresh. */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
        shop = null;
        port = 0;
    }

    /** The running port, or 0. */
    public static synchronized int port() {
        return port;
    }

    /** The last OTP code sent to a phone number (User/sendOTP), or null. */
    public static String lastOtp(String phone) {
        Shop s = shop;
        if (s == null) return null;
        synchronized (s) {
            return s.otps.get(Shop.normPhone(phone));
        }
    }

    /** The last mail the shop "sent" to an address (forgot password, contact form), or null. */
    public static String lastMail(String email) {
        Shop s = shop;
        if (s == null) return null;
        synchronized (s) {
            return email == null ? null : s.outbox.get(email.trim().toLowerCase());
        }
    }

    /** The push token the shop keeps for an account (sent at log-in and sign-up), or null. */
    public static String deviceToken(String email) {
        Shop s = shop;
        if (s == null) return null;
        synchronized (s) {
            return s.deviceToken(email);
        }
    }

    // ---------------------------------------------------------------- data file

    private static JsonObject loadData() throws IOException {
        String prop = System.getProperty("velrezo.shop.data");
        File f = null;
        if (prop != null && prop.length() > 0) {
            f = new File(prop);
        } else {
            File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
            while (dir != null) {
                File c = new File(dir, DATA_FILE);
                if (c.isFile()) {
                    f = c;
                    break;
                }
                dir = dir.getParentFile();
            }
        }
        if (f == null || !f.isFile()) {
            throw new IOException("data file not found: " + (prop != null ? prop : DATA_FILE)
                    + " (set System property velrezo.shop.data)");
        }
        try (Reader r = new InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** One parsed request: path, headers, text fields and uploaded files. */
    static final class Request {
        String path;
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();
        String authorization;

        /** A field's value, or "" when it was not sent. */
        String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return fields.containsKey(name);
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath();
                while (path.startsWith("/")) path = path.substring(1);
                if (path.startsWith("img/")) {
                    Shop s = shop;
                    byte[] up = null;
                    if (s != null) {
                        synchronized (s) {
                            up = s.upload(path);
                        }
                    }
                    if (up != null) {
                        boolean jpeg = up.length > 2 && (up[0] & 0xff) == 0xff && (up[1] & 0xff) == 0xd8;
                        send(ex, 200, jpeg ? "image/jpeg" : "image/png", up);
                    } else {
                        send(ex, 200, "image/png", Images.png(path));
                    }
                    return;
                }
                Request req = new Request();
                req.path = path;
                req.authorization = authHeader(ex);
                parseQuery(ex.getRequestURI().getRawQuery(), req.fields);
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                parseBody(type, body, req);
                Shop s = shop;
                JsonObject out;
                int status = 200;
                if (s == null) {
                    out = Shop.fail("Server stopped");
                    status = 503;
                } else {
                    synchronized (s) {
                        out = s.handle(req);
                    }
                    if (out == null) {
                        out = Shop.fail("Unknown endpoint: " + path);
                        status = 404;
                    }
                }
                send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                JsonObject o = Shop.fail("Server error: " + e);
                send(ex, 500, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        }
    }

    /** The token header ApiClient sends ("token"; an Authorization header also works, "Bearer " stripped). */
    private static String authHeader(HttpExchange ex) {
        String[] names = {"token", "Authorization"};
        for (String n : names) {
            String v = ex.getRequestHeaders().getFirst(n);
            if (v != null && v.trim().length() > 0) {
                v = v.trim();
                if (v.regionMatches(true, 0, "Bearer ", 0, 7)) v = v.substring(7).trim();
                return v;
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    // ---------------------------------------------------------------- form and multipart parsing

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void parseBody(String type, byte[] body, Request req) {
        if (body.length == 0) return;
        String t = type == null ? "" : type.toLowerCase();
        if (t.startsWith("multipart/")) {
            Matcher m = BOUNDARY.matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), req);
        } else if (t.startsWith("application/json")) {
            try {
                JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet()) {
                    req.fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (RuntimeException ignored) {
                // not a JSON object: no fields
            }
        } else {
            parseQuery(new String(body, StandardCharsets.ISO_8859_1), req.fields);
        }
    }

    /** Splits a multipart body at its boundary; parts with a filename go to files, others to fields. */
    static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipCrlf(body, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) break;
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) disposition = line;
            }
            Matcher nm = NAME.matcher(disposition);
            if (nm.find()) {
                String name = nm.group(1);
                int q = name.indexOf("%22"); // a client that escaped the quotes of a name="x\"; filename=..." trick
                if (q >= 0) name = name.substring(0, q);
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                Matcher fm = FILENAME.matcher(disposition);
                if (fm.find()) {
                    req.files.put(name, data);
                    req.fileNames.put(name, fm.group(1));
                } else {
                    req.fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- placeholder images

    /** Plain solid PNGs made in code; the colour comes from the image name's hash. */
    static final class Images {
        private static final Map<String, byte[]> CACHE = new LinkedHashMap<>();

        static synchronized byte[] png(String path) {
            byte[] b = CACHE.get(path);
            if (b == null) {
                int h = path.hashCode();
                int r = 64 + ((h >> 16) & 0x7f), g = 64 + ((h >> 8) & 0x7f), bl = 64 + (h & 0x7f);
                b = solidPng(64, 64, r, g, bl);
                if (CACHE.size() > 500) CACHE.clear();
                CACHE.put(path, b);
            }
            return b;
        }

        static byte[] solidPng(int w, int h, int r, int g, int b) {
            byte[] raw = new byte[h * (1 + w * 3)];
            int i = 0;
            for (int y = 0; y < h; y++) {
                raw[i++] = 0; // filter: none
                for (int x = 0; x < w; x++) {
                    raw[i++] = (byte) r;
                    raw[i++] = (byte) g;
                    raw[i++] = (byte) b;
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            d.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x89);
            out.write('P');
            out.write('N');
            out.write('G');
            out.write(0x0D);
            out.write(0x0A);
            out.write(0x1A);
            out.write(0x0A);
            byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            putInt(ihdr, 0, w);
            putInt(ihdr, 4, h);
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        private static void putInt(byte[] b, int at, int v) {
            b[at] = (byte) (v >>> 24);
            b[at + 1] = (byte) (v >>> 16);
            b[at + 2] = (byte) (v >>> 8);
            b[at + 3] = (byte) v;
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
            byte[] len = new byte[4];
            putInt(len, 0, data.length);
            out.write(len, 0, 4);
            byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
            out.write(t, 0, 4);
            out.write(data, 0, data.length);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            byte[] c = new byte[4];
            putInt(c, 0, (int) crc.getValue());
            out.write(c, 0, 4);
        }
    }
}
