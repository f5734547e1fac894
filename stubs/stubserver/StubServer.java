/*
 * Stand-in for the game's servers, which can't be had: the dispatcher, the business, economy,
 * activation, log and upload servers (HTTP, all on one loopback port) and the IM server (TCP line
 * protocol, see ImServer). A plain local program: state in memory, the catalogue from one JSON data
 * file, no payment, no SMS. Endpoints are added with on(path, route) in the *Routes classes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** One endpoint: its answer is written as JSON, or as is when it is a Raw. */
    public interface Route {
        Object answer(Req r) throws Exception;
    }

    /** An answer {code, msg} that ends a route early (e.g. 307 for an unknown session). */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body that is not JSON (a stored file, a 404). */
    public static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A file part of a multipart form. */
    public static class Part {
        public final String filename;
        public final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request: its query parameters and the user of its session. */
    public class Req {
        public final HttpExchange ex;
        final Map<String, String> params;

        Req(HttpExchange ex, Map<String, String> params) {
            this.ex = ex;
            this.params = params;
        }

        /** The query parameter, "" when absent. */
        public String q(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The user whose session the request names (header or query "sessionId"), or null. */
        public User userOrNull() {
            String sid = ex.getRequestHeaders().getFirst("sessionId");
            return sessions.get(sid == null || sid.isEmpty() ? q("sessionId") : sid);
        }

        /** The session's user; an unknown session answers 307, which the app treats as logged out. */
        public User user() {
            User u = userOrNull();
            if (u == null) throw new Fail(307, "sessionId is invalid");
            return u;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final JsonObject data;
    /** Folder of the data file; its files/ folder holds the catalogue's pictures. */
    public final File dataDir;
    public final String signSalt = System.getProperty("stub.signSalt", "<SIGN_SALT>");
    public final Map<String, User> users = new LinkedHashMap<>();     // by user id
    public final Map<String, User> sessions = new HashMap<>();        // by session id
    public final Map<String, String> smsCodes = new HashMap<>();      // phone -> code not yet used
    public final Map<String, String> wechatTokens = new HashMap<>();  // access token -> auth code
    public final Map<String, byte[]> files = new HashMap<>();         // uploaded files by key
    public final Set<String> activated = new HashSet<>();             // activated device ids
    public final Map<String, List<String>> roomChat = new HashMap<>(); // room id -> its group chat lines
    final Random random = new Random();
    final Map<String, Route> routes = new HashMap<>();
    final ImServer im;
    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool();
    private int serial;

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("stub.port", 8990));
        log("HTTP on " + s.base() + ", IM on 127.0.0.1:" + s.im.port() + ", data " + s.dataDir);
    }

    /** Starts the server on the given HTTP port (0: any free one); settings stub.imPort, stub.data. */
    public static StubServer start(int httpPort) throws IOException {
        File data = new File(System.getProperty("stub.data", "stubs/stubserver/data.json"));
        return new StubServer(httpPort, Integer.getInteger("stub.imPort", 8993), data);
    }

    StubServer(int httpPort, int imPort, File dataFile) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        StartRoutes.add(this);
        HomeRoutes.add(this);
        RoomRoutes.add(this);
        MeRoutes.add(this);
        OrderRoutes.add(this);
        on("upload", this::upload);
        im = new ImServer(this, imPort);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        im.close();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** Base URL of every HTTP server this stands in for. */
    public String base() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    /** URL a stored or catalogue file is served at. */
    public String fileUrl(String key) {
        return base() + "files/" + key;
    }

    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** The route that answers the path now (for a test that swaps one in for a while). */
    public Route route(String path) {
        return routes.get(path);
    }

    // ---- state ----

    /**
     * For tests only (the billing stand-ins never pay): the order is paid. A play's prizes are then
     * drawn and sent (see RoomRoutes.paid). False when there is no unpaid order of that number.
     */
    public synchronized boolean markPaid(String orderNum) {
        return RoomRoutes.paid(this, orderNum);
    }

    /**
     * For tests only (no operator acts here): the shipment waiting to be shipped is shipped by the
     * carrier (name and code, e.g. "顺丰速运", "SF") under the tracking number, and the user is told
     * over IM. False when there is no waiting shipment of that number.
     */
    public synchronized boolean shipOrder(String orderNo, String sendName, String sendCode, String sendId) {
        return OrderRoutes.ship(this, orderNo, sendName, sendCode, sendId);
    }

    /** For tests only: the server drops the user's IM connection. False when the user is not connected. */
    public synchronized boolean dropIm(User u) {
        return im.drop(u);
    }

    /** Pings the user's IM stream under the id; false when the user is not connected. */
    public synchronized boolean imPing(User u, String id) {
        return im.ping(u, id);
    }

    /** Whether the client answered the ping of the id. */
    public synchronized boolean imPonged(String id) {
        return im.pongs.contains(id);
    }

    /** The channel id of the user's open IM stream (null: not connected). */
    public synchronized String imChannel(User u) {
        return im.channel(u);
    }

    /** For tests only: a tracking step (e.g. "到达北京转运中心") of the shipped shipment. */
    public synchronized boolean trackOrder(String orderNo, String station) {
        return OrderRoutes.track(this, orderNo, station);
    }

    /** For tests only: the shipped shipment is received. */
    public synchronized boolean receiveOrder(String orderNo) {
        return OrderRoutes.receive(this, orderNo);
    }

    /** For tests only: the server forgets the user's sessions (as when it restarts) and closes its IM stream. */
    public synchronized void endSession(User u) {
        im.drop(u);
        sessions.values().removeIf(x -> x == u);
    }

    public synchronized User userWhere(Predicate<User> p) {
        for (User u : users.values()) {
            if (p.test(u)) return u;
        }
        return null;
    }

    /** The code sent to the phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized User newUser() {
        User u = new User(String.valueOf(100001 + users.size()), randomHex());
        users.put(u.id, u);
        JsonObject welcome = data.getAsJsonObject("welcomeMessage");
        if (welcome != null) {
            pushSystem(u, str(welcome, "subject"), str(welcome, "body"), null, null);
        }
        return u;
    }

    /**
     * Gives the user a new session. From another device the ones before end and the IM connection
     * is told accountConflict; from the same device they stay valid and the IM connection carries over.
     */
    synchronized void newSession(User u, String device) {
        String old = u.sid;
        boolean sameDevice = device.equals(u.device);
        if (!sameDevice) sessions.values().removeIf(x -> x == u);
        u.sid = randomHex();
        u.device = device;
        u.loginTime = System.currentTimeMillis();
        sessions.put(u.sid, u);
        if (old != null) im.sessionReplaced(old, u, sameDevice);
    }

    /**
     * Sends the user a system message over IM (now if connected, else when it connects) and keeps
     * it until the client's receipt comes back. Returns the message id.
     */
    public synchronized String pushSystem(User u, String subject, String body, String button, String url) {
        String id = "sys" + System.currentTimeMillis() + "_" + (++serial);
        String line = "<message id=\"" + id + "\" type=\"system\" from=\"system.mk\" to=\"" + u.id
                + "@mk\" at=\"" + System.currentTimeMillis() / 1000 + "\" systemMessageType=\"notification\">"
                + element("subject", subject) + element("body", body) + element("button", button)
                + element("url", url) + "</message>";
        u.pending.put(id, line);
        im.send(u, line);
        return id;
    }

    // ---- answers ----

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** {code: 200, msg, data}: the envelope (BaseEntity) every business answer has. */
    public static Map<String, Object> ok(Object data) {
        return map("code", 200, "msg", "success", "data", data);
    }

    public static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        String query = ex.getRequestURI().getRawQuery();
        log(ex.getRequestMethod() + " /" + path + (query == null ? "" : "?" + query));
        Object out;
        try {
            Route route = routes.get(path);
            if (route == null && path.startsWith("files/")) route = this::file;
            if (route == null) {
                out = new Raw(404, "text/plain", ("no endpoint /" + path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (this) {
                    out = route.answer(new Req(ex, parseQuery(query)));
                }
            }
        } catch (Fail f) {
            out = fail(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.bytes);
        }
    }

    /** GET files/KEY: an uploaded file, else one of the data file's files/ folder. */
    private Object file(Req r) throws IOException {
        String key = URLDecoder.decode(r.ex.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
        byte[] bytes = files.get(key);
        File f = new File(dataDir, "files/" + key);
        if (bytes == null && f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                bytes = readAll(in);
            }
        }
        if (bytes == null) return new Raw(404, "text/plain", ("no file " + key).getBytes(StandardCharsets.UTF_8));
        String type = URLConnection.guessContentTypeFromName(key);
        return new Raw(200, type == null ? "application/octet-stream" : type, bytes);
    }

    /**
     * POST upload, multipart with "key" and "file": keeps the file under the key (when none is
     * given, its MD5 and extension) and answers {"key"}; the file is then served at files/KEY.
     */
    private Object upload(Req r) throws IOException {
        Map<String, Object> form = multipart(r.ex);
        Object file = form.get("file");
        if (!(file instanceof Part)) throw new Fail(400, "no file");
        Part part = (Part) file;
        String key = (String) form.get("key");
        if (key == null || key.isEmpty()) {
            int dot = part.filename.lastIndexOf('.');
            key = md5(part.bytes) + (dot < 0 ? "" : part.filename.substring(dot));
        }
        files.put(key, part.bytes);
        log("stored " + key + " (" + part.bytes.length + " bytes)");
        return map("key", key);
    }

    // ---- helpers ----

    static void log(String line) {
        System.out.println("[stub] " + line);
    }

    String randomHex() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String element(String name, String text) {
        if (text == null || text.isEmpty()) return "";
        String esc = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        return "<" + name + ">" + esc + "</" + name + ">";
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A multipart/form-data body: text fields as Strings, file fields as Parts. */
    static Map<String, Object> multipart(HttpExchange ex) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!m.find()) throw new Fail(400, "not a multipart form");
        byte[] body = readAll(ex.getRequestBody());
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object> form = new HashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;   // after the delimiter's line end
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;                     // at the closing delimiter
            int head = indexOf(body, headEnd, start);
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + headEnd.length, next - 2);
            String name = headerAttr(headers, "name");
            String filename = headerAttr(headers, "filename");
            form.put(name, filename == null ? new String(content, StandardCharsets.UTF_8) : new Part(filename, content));
            at = next;
        }
        return form;
    }

    private static String headerAttr(String headers, String name) {
        Matcher m = Pattern.compile("(?<![\\w])" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
