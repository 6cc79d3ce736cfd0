// Stand-in for the app's servers (API, upload and web domains), which cannot be had: a small HTTP
// server on 127.0.0.1 that answers the app's endpoints from the data file it ships
// (stubs/server/stub-data.json) and keeps state while it runs.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server: a path -> handler map over JDK's HttpServer. Areas add their endpoints with
 * {@link #register(String, Handler)}; {@link StartEndpoints} holds those the app's start calls.
 *
 * <p>Answers follow the app's envelopes: a v1 call ({@code v1/...}) answers 200 with the result
 * object itself, a failed one 500 with {@code {code, message}} and a refused session 401 with
 * {@code {message}} (see RpcResponseInterceptor); a v2 call answers {@code {code: 0, message, data}}
 * (see V2Response / V2Function).
 */
public final class StubServer {

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request, StubServer server) throws Exception;
    }

    /** The data file shipped beside this class; {@code -Dstub.server.data=path} picks another. */
    public static final String DATA_FILE = "stubs/server/stub-data.json";

    /** The app's manifest, whose apiDomain says where the app looks for its server. */
    public static final String MANIFEST = "src/main/AndroidManifest.xml";

    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final JsonObject data;
    private final Gson gson = new Gson();
    private ChatServer chat;

    private StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        TalentShowEndpoints.register(this);
        ReservationEndpoints.register(this);
        NotificationEndpoints.register(this);
        LiveClassEndpoints.register(this);
        StartEndpoints.register(this);
        StaticEndpoints.register(this);
        MainEndpoints.register(this);
        AccountEndpoints.register(this);
        OralEndpoints.register(this);
        AudioBookEndpoints.register(this);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the shipped data file. */
    public static StubServer start(int port) throws IOException {
        return start(port, loadData());
    }

    /**
     * Starts the server where the app looks for it: on the port of the apiDomain the app's manifest
     * names (its InitContentProvider meta-data, e.g. http://127.0.0.1:8080/).
     */
    public static StubServer startAtAppDomain() throws IOException {
        return start(appDomainPort(new File(System.getProperty("stub.server.manifest", MANIFEST))));
    }

    /** The port of the manifest's apiDomain meta-data. */
    static int appDomainPort(File manifest) throws IOException {
        String xml = new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("android:name=\"apiDomain\"\\s+android:value=\"([^\"]+)\"").matcher(xml);
        if (!m.find()) {
            throw new IOException("no apiDomain meta-data in " + manifest);
        }
        URI uri = URI.create(m.group(1));
        return uri.getPort() != -1 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
    }

    public static StubServer start(int port, JsonObject data) throws IOException {
        StubServer server = new StubServer(port, data);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = args.length > 0 ? start(Integer.parseInt(args[0])) : startAtAppDomain();
        System.out.println("stub server at " + server.baseUrl());
    }

    public void stop() {
        http.stop(0);
        if (chat != null) {
            chat.stop();
        }
    }

    /** The class message channel, started on the first chat-address call (null before). */
    public ChatServer chat() {
        return chat;
    }

    synchronized ChatServer chat(String path) throws IOException {
        if (chat == null) {
            chat = new ChatServer(this, path);
        }
        return chat;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The domain the app's settings should name, e.g. {@code http://127.0.0.1:8080/}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * A copy of the tree whose links under these keys are full addresses on this server where they are
     * relative: the app opens them as they come.
     */
    public JsonElement onServer(JsonElement tree, String... keys) {
        JsonElement copy = tree == null ? null : tree.deepCopy();
        linksOnServer(copy, Arrays.asList(keys));
        return copy;
    }

    private void linksOnServer(JsonElement e, List<String> keys) {
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(item -> linksOnServer(item, keys));
        } else if (e != null && e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : e.getAsJsonObject().entrySet()) {
                JsonElement value = member.getValue();
                if (!keys.contains(member.getKey()) || !value.isJsonPrimitive()) {
                    linksOnServer(value, keys);
                } else if (!value.getAsString().isEmpty() && !value.getAsString().contains("://")) {
                    member.setValue(new JsonPrimitive(baseUrl() + value.getAsString()));
                }
            }
        }
    }

    /** The server's state: the data file's object, changed by the calls. */
    public JsonObject data() {
        return data;
    }

    public Gson gson() {
        return gson;
    }

    /**
     * Adds or replaces the handler of a path (without leading slash, e.g. "v1/common.appVersion.get");
     * "static/*" answers every path under static/.
     */
    public StubServer register(String path, Handler handler) {
        handlers.put(normalize(path), handler);
        return this;
    }

    /** The account whose token the request carries (header "authorization"), or null. */
    public JsonObject accountOf(Request request) {
        return accountWithToken(request.header("authorization"));
    }

    /** The account that holds this token, or null. */
    public JsonObject accountWithToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (token.equals(str(account, "token"))) {
                return account;
            }
        }
        return null;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = Request.read(exchange);
            Handler handler = find(normalize(request.path));
            if (handler == null) {
                response = Response.status(404, error(404, "no such endpoint: " + request.path));
            } else {
                synchronized (data) {
                    response = handler.handle(request, this);
                }
            }
        } catch (Exception e) {
            response = Response.status(500, error(500, String.valueOf(e)));
        }
        byte[] body = response.body;
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The handler of the path, else of the longest "prefix/*" registered before it. */
    private Handler find(String path) {
        Handler handler = handlers.get(path);
        String prefix = path;
        while (handler == null && prefix.contains("/")) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = handlers.get(prefix + "/*");
        }
        return handler;
    }

    private static String normalize(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    static JsonObject error(long code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject loadData() throws IOException {
        String path = System.getProperty("stub.server.data");
        File file = new File(path != null ? path : DATA_FILE);
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        InputStream in = StubServer.class.getResourceAsStream("/server/stub-data.json");
        if (in == null) {
            throw new IOException("stub server data not found: " + file.getAbsolutePath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A request: method, path, query, headers and body (JSON bodies parsed). */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        private Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        static Request read(HttpExchange exchange) throws IOException {
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
            }
            return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()), headers,
                    new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        }

        private static Map<String, String> parseQuery(String raw) throws IOException {
            Map<String, String> query = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return query;
            }
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                query.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            return query;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The JSON body as an object (empty when there is none or it is not JSON). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A parameter from the JSON body or, failing that, the query string. */
        public String param(String name) {
            String value = str(json(), name);
            return value != null ? value : query.get(name);
        }
    }

    /** An answer: status, body and its type. */
    public static final class Response {
        final int status;
        final byte[] body;
        final String contentType;

        private Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Response status(int status, JsonElement body) {
            return new Response(status, (body == null ? "" : body.toString()).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        }

        /** Any other content, e.g. a picture. */
        public static Response bytes(byte[] body, String contentType) {
            return new Response(200, body, contentType);
        }

        /** A v1 result: the object itself. */
        public static Response ok(JsonElement result) {
            return status(200, result == null ? new JsonObject() : result);
        }

        /** A v1 failure as RpcResponseInterceptor reads it. */
        public static Response fail(long code, String message) {
            return status(500, error(code, message));
        }

        /** A refused session (HTTP 401). */
        public static Response unauthorized(String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            return status(401, o);
        }

        /** A v2 result in its envelope. */
        public static Response v2(JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("message", "");
            o.add("data", data == null ? JsonNull.INSTANCE : data);
            return status(200, o);
        }

        /** A v2 failure in its envelope. */
        public static Response v2Fail(long code, String message) {
            return status(200, error(code, message));
        }
    }
}
