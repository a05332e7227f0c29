// Stand-in for the jxqz backend (…/apiSafe2/ with app+class, …:1343/apicontrol/CvsSafe2/ with m+c,
// and the legacy …/api/, …/apicontrol/conv, …/apiSafe/ paths): a small HTTP server on 127.0.0.1 that
// decodes the app's requests with the app's own AES scheme and answers from its own state.
package stubserver;

import com.garteno.jxqz.utils.AesEncryptionUtil;
import com.garteno.jxqz.utils.MapUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Start: {@code mvn -q test-compile exec:java -Dexec.args=8089} (port; optional second argument: seed
 * file, default stubs/server/seed.json), then run the app with -Djxqz.api.server=http://127.0.0.1:8089.
 * Tests: {@code StubServer.start(0)}, {@code port()}, {@code stop()}.
 */
public class StubServer {

    /** The one character DataManager drops before decrypting an answer. */
    private static final String LEAD = "J";
    private static final String[] KEY_IV = keyAndIv();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private static final byte[] EMPTY_ZIP = {0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private final ExecutorService pool;
    private final State state;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Path uploadDir;
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(int port, State state) throws IOException {
        this.state = state;
        this.uploadDir = Files.createTempDirectory("jxqz-stub-uploads");
        StartApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        ShopApi.register(this);
        OrderApi.register(this);
        PromoApi.register(this);
        LifeApi.register(this);
        CreditApi.register(this);
        WalletApi.register(this);
        SocialApi.register(this);
        CommunityApi.register(this);
        YjblApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path seed = args.length > 1 ? Paths.get(args[1]) : defaultSeed();
        StubServer server = new StubServer(port, State.load(seed));
        System.out.println("jxqz 服务端替身: http://127.0.0.1:" + server.port() + " (seed " + seed + ")");
        Thread.currentThread().join();
    }

    /** Starts on the port (0 = a free one) with the default seed file. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, State.load(defaultSeed()));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public State state() {
        return state;
    }

    /** Registers a call: "App/Class" for …/apiSafe2/ (and the legacy paths), "m=M,c=C" for CvsSafe2. */
    public void on(String call, Handler handler) {
        handlers.put(call, handler);
    }

    private static Path defaultSeed() {
        return Paths.get(System.getProperty("jxqz.stub.seed", "stubs/server/seed.json"));
    }

    /** The app's key and iv: the private constants AES_KEY / AES_IV of core.http.DataManager. */
    private static String[] keyAndIv() {
        try {
            Class<?> dm = Class.forName("core.http.DataManager", false, StubServer.class.getClassLoader());
            Field key = dm.getDeclaredField("AES_KEY");
            Field iv = dm.getDeclaredField("AES_IV");
            key.setAccessible(true);
            iv.setAccessible(true);
            return new String[]{(String) key.get(null), (String) iv.get(null)};
        } catch (Throwable e) {
            // Same values as in core/http/DataManager.java.
            return new String[]{"YOUR_AES_KEY", "YOUR_AES_IV"};
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.matches("/article/\\d+\\.html")) {
                String page = SocialApi.articlePage(state, path.replaceAll("\\D", ""));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        String.valueOf(page).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/") && !path.contains("..")) {
                Path file = uploadDir.resolve(path.substring("/uploads/".length()));
                if (Files.isRegularFile(file)) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
                } else if (path.endsWith(".apk")) {
                    // The app's installation package (config app_version.url): a placeholder, an empty zip.
                    send(ex, 200, "application/vnd.android.package-archive", EMPTY_ZIP);
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 200, "text/plain; charset=utf-8", call(ex, path, base).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Decodes the request, runs its handler and encodes the answer the way its caller reads it. */
    private String call(HttpExchange ex, String path, String base) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), form);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        List<Request.Upload> files = new ArrayList<>();
        boolean multipart = type.toLowerCase().startsWith("multipart/");
        if (multipart) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), form, files);
            }
        } else if (type.contains("json") && body.length > 0 && body[0] == '{') {
            putAll(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), form);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), form);
        }

        // Requests made by DataManager.handleMap carry everything AES-encrypted in "json" and read
        // the answer encrypted after one leading character. The exception is postMultipartFile
        // (its file parts are typed application/json), whose caller reads the plain answer. Image
        // uploads without handleMap (ViseHttp.UPLOAD) read it encrypted too. Other plain requests
        // (Volley) get plain answers.
        boolean encrypted = form.containsKey("json");
        boolean encryptReply = encrypted;
        if (multipart) {
            encryptReply = false;
            for (Request.Upload f : files) {
                encryptReply |= !f.contentType.toLowerCase().startsWith("application/json");
            }
        }
        Map<String, String> params = new TreeMap<>();
        JsonObject out = new JsonObject();
        String callName = "?";
        try {
            if (encrypted) {
                String plain = AesEncryptionUtil.decrypt(form.get("json").replace(' ', '+'), KEY_IV[0], KEY_IV[1]);
                if (plain == null) {
                    throw new ApiError(1, "请求解密失败");
                }
                putAll(JsonParser.parseString(plain).getAsJsonObject(), params);
                // Same check as the app's signing: MapUtils.getWithTokenSign over every parameter
                // but "sign".
                if (!MapUtils.getWithTokenSign(new TreeMap<>(params)).equals(params.get("sign"))) {
                    throw new ApiError(1, "签名错误");
                }
            } else {
                params.putAll(form);
            }
            Request req = new Request(path, params, state);
            req.files.addAll(files);
            boolean cvs = params.containsKey("m") && params.containsKey("c")
                    && (path.contains("CvsSafe2") || !params.containsKey("app"));
            callName = cvs ? "m=" + params.get("m") + ",c=" + params.get("c")
                    : params.get("app") + "/" + params.get("class");
            Handler handler = handlers.get(callName);
            Object data;
            synchronized (state) {
                storeUploads(req);
                if (handler == null) {
                    throw new ApiError(1, "接口不存在: " + callName);
                }
                data = handler.handle(req, state);
            }
            out.addProperty("status", 0);
            out.addProperty("msg", "成功");
            out.add("data", toJson(data));
        } catch (ApiError e) {
            out.addProperty("status", e.status);
            out.addProperty("msg", e.getMessage());
            out.add("data", toJson(e.data));
        }
        absolutize(out, base);
        String text = GSON.toJson(out);
        System.out.println(path + " " + callName + " -> status " + out.get("status").getAsInt());
        if ("JXQZ".equals(ex.getRequestHeaders().getFirst("AppName")) && !encrypted) {
            // The app's Volley requests (http.KeJRequerst) send plain fields and read the whole answer encrypted.
            return AesEncryptionUtil.encrypt(text, KEY_IV[0], KEY_IV[1]);
        }
        return encryptReply ? LEAD + AesEncryptionUtil.encrypt(text, KEY_IV[0], KEY_IV[1]) : text;
    }

    private static JsonElement toJson(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        if (data instanceof Number) {
            return new JsonPrimitive((Number) data);
        }
        return new JsonPrimitive(String.valueOf(data));
    }

    /** Paths the server serves itself ("/img/…", "/uploads/…") become full URLs of this server. */
    private static void absolutize(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (isLocalPath(v)) {
                    en.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    absolutize(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isLocalPath(a.get(i))) {
                    a.set(i, new JsonPrimitive(base + a.get(i).getAsString()));
                } else {
                    absolutize(a.get(i), base);
                }
            }
        }
    }

    private static boolean isLocalPath(JsonElement v) {
        if (v == null || !v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) {
            return false;
        }
        String s = v.getAsString();
        return s.startsWith("/img/") || s.startsWith("/uploads/") || s.startsWith("/article/");
    }

    private static void putAll(JsonObject o, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            into.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form,
                                       List<Request.Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            Matcher ct = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$").matcher(head);
            if (filename != null) {
                files.add(new Request.Upload(name, filename,
                        ct.find() ? ct.group(1) : "application/octet-stream", content));
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Keeps every uploaded file under the upload folder and records it in the "uploads" table. */
    private void storeUploads(Request req) throws IOException {
        for (Request.Upload f : req.files) {
            String safe = f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
            JsonObject row = new JsonObject();
            row.addProperty("field", f.field);
            row.addProperty("filename", f.filename);
            row.addProperty("size", f.bytes.length);
            state.insert("uploads", "upload_id", row);
            String name = State.str(row, "upload_id", "0") + "_" + safe;
            Files.write(uploadDir.resolve(name), f.bytes);
            f.url = "/uploads/" + name;
            row.addProperty("url", f.url);
            row.addProperty("userid", req.get("userid"));
        }
    }

    /** A plain placeholder PNG: one solid colour, chosen from the name so images tell apart. */
    private synchronized byte[] image(String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            float hue = (path.hashCode() & 0xffff) / 65536f;
            int rgb = Color.HSBtoRGB(hue, 0.35f, 0.9f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        return png;
    }
}
