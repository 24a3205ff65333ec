/*
 * Stand-in for the app's backend (the real one is not available here). It speaks the app's protocol:
 * one POST address (the manifest's serverURL) taking a 3DES text of {head, mobileBody, mobileParam:
 * {funCode}} and answering the gzipped 3DES text of {returnCode, result}. Each funCode is answered
 * from the request and the in-memory state, which starts from backend-data.json. It also takes
 * multipart uploads at /upload, serves the files it hands out or was given at /files/, and pages at
 * /pages/. Run on its own: main(); tests start it in-process with ensureStarted().
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.master.framework.util.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class BackendServer {

    /** A funCode's work: the request body in, the result out; a Remark answers returnCode "1". */
    public interface Api {
        JsonElement handle(JsonObject body) throws Remark;
    }

    /** A remark for the user: answered as returnCode "1" with resultRemark. */
    public static class Remark extends Exception {
        public Remark(String message) {
            super(message);
        }
    }

    public static final String MANIFEST = "src/main/AndroidManifest.xml";
    private static BackendServer running;

    /** The whole state: the data file's sections, and the records calls add to them. */
    public final JsonObject data;
    public final String base;
    private final String path;
    private final Map<String, Api> apis = new HashMap<String, Api>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final HttpServer server;
    private int fileCount;

    public BackendServer(String serverUrl) throws IOException {
        URI uri = URI.create(serverUrl);
        base = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
        path = uri.getPath();
        data = JsonParser.parseString(resource("backend-data.json", true).replace("{host}", base)).getAsJsonObject();
        CommonApi.register(this);
        HomeApi.register(this);
        LoginApi.register(this);
        PromotionApi.register(this);
        CharacteristicServiceApi.register(this);
        OrderApi.register(this);
        StoreApi.register(this);
        FriendsApi.register(this);
        MeApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext(path, this::mobile);
        server.createContext("/upload", this::upload);
        server.createContext("/files/", exchange -> serve(exchange, "files/"));
        server.createContext("/pages/", exchange -> serve(exchange, "pages/"));
        // Addresses the app names on the backend's host: the user agreement and the logo it shares.
        server.createContext("/interfaces/notify!softwareLicense", exchange -> serve(exchange, "pages/agreement.html", "text/html; charset=utf-8"));
        server.createContext("/car/carsystem/imagepublic!getImage", exchange -> serve(exchange, "files/logo.png", "image/png"));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer(serverUrlFromManifest());
        backend.server.start();
        log("listening at " + backend.base + backend.path);
        Thread.currentThread().join();
    }

    /** The in-process stand-in, started once per JVM at the manifest's serverURL. */
    public static synchronized BackendServer ensureStarted() throws IOException {
        if (running == null) {
            BackendServer backend = new BackendServer(serverUrlFromManifest());
            backend.server.start();
            running = backend;
        }
        return running;
    }

    public static String serverUrlFromManifest() throws IOException {
        String manifest = new String(Files.readAllBytes(new File(MANIFEST).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("android:name=\"serverURL\"\\s+android:value=\"([^\"]+)\"").matcher(manifest);
        if (!m.find()) {
            throw new IOException("no serverURL meta-data in " + MANIFEST);
        }
        return m.group(1);
    }

    /** Sets the funCode's work; answers the work it replaces, if any. */
    public Api register(String funCode, Api api) {
        return apis.put(funCode, api);
    }

    public static void log(String message) {
        System.out.println("[backend] " + message);
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    public String keepFile(String name, byte[] bytes) {
        String kept;
        synchronized (this) {
            kept = "u" + (++fileCount) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        }
        files.put(kept, bytes);
        return base + "/files/" + kept;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    private void mobile(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            String plain = EncryptUtil.decryptThreeDESECB(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JsonObject request = JsonParser.parseString(plain).getAsJsonObject();
            String funCode = request.getAsJsonObject("mobileParam").get("funCode").getAsString();
            JsonObject body = request.has("mobileBody") ? request.getAsJsonObject("mobileBody") : new JsonObject();
            Api api = apis.get(funCode);
            if (api == null) {
                throw new Remark("未知的接口：" + funCode);
            }
            JsonElement result;
            synchronized (this) {
                result = api.handle(body);
            }
            reply.addProperty("returnCode", "0");
            reply.add("result", result);
        } catch (Remark remark) {
            reply.addProperty("returnCode", "1");
            reply.add("result", Json.remark(remark.getMessage()));
        } catch (Exception e) {
            log("bad request: " + e);
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] encrypted;
        try {
            encrypted = EncryptUtil.encryptThreeDESECB(reply.toString()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(encrypted);
        }
        // Raw gzip bytes: no Content-Encoding (the client unzips itself) and no charset, no cache headers.
        send(exchange, 200, "application/octet-stream", zipped.toByteArray());
    }

    /** multipart/form-data: each file is kept and served; the answer is plain JSON. */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!"POST".equals(exchange.getRequestMethod()) || !m.find()) {
            send(exchange, 400, "text/plain", "multipart/form-data expected".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject fields = new JsonObject();
        JsonObject urls = new JsonObject();
        for (Multipart.Part part : Multipart.parse(readAll(exchange.getRequestBody()), m.group(1))) {
            if (part.fileName != null) {
                urls.addProperty(part.name, keepFile(part.fileName, part.body));
            } else {
                fields.addProperty(part.name, new String(part.body, StandardCharsets.UTF_8));
            }
        }
        JsonObject answer = Json.remark("上传成功");
        answer.add("fileUrls", urls);
        answer.add("fields", fields);
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange exchange, String folder) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(folder.length() + 1);
        byte[] body = find(folder, name);
        if (body == null) {
            // A picture's thumbnail name (the "_min" before the extension) serves the picture.
            body = find(folder, name.replace("_min.", "."));
        }
        if (body == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(exchange, 200, type, body);
    }

    private static void serve(HttpExchange exchange, String resource, String type) throws IOException {
        send(exchange, 200, type, readAll(BackendServer.class.getResourceAsStream("/" + resource)));
    }

    private byte[] find(String folder, String name) throws IOException {
        byte[] body = files.get(name);
        if (body == null && !name.contains("..")) {
            InputStream in = BackendServer.class.getResourceAsStream("/" + folder + name);
            if (in != null) {
                body = readAll(in);
            }
        }
        return body;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static String resource(String name, boolean required) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            if (required) {
                throw new IOException("missing " + name);
            }
            return null;
        }
        return new String(readAll(in), StandardCharsets.UTF_8);
    }
}
