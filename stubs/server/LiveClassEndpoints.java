// Part of the stand-in for the live-class SDK's servers (com.cytato.liveclass, UrlConfig HOST +
// "liveclass/", served on the app's stand-in server): player SDK info, chat channel address (of
// the ChatServer), join class, beacons, encrypted reports, the STS token for the class-log upload
// and the OSS bucket the log goes to; and the QA site's classrooms (AppiumActivity's test hosts):
// a new classroom for a student and its room page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK info and chat address come from the data file's "liveClass"; joins, beacons and reports
 * are kept in order under "liveClassReports", issued upload tokens under "liveClassOssTokens" and
 * uploaded logs (object key to size) under "liveClassLogs". Volley posts its parameters as a form.
 */
final class LiveClassEndpoints {

    /** The app id and key the SDK signs its token request with (LogFileUpLoadService). */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";

    /** A 1x1 transparent GIF, the beacons' answer. */
    private static final byte[] PIXEL = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

    private LiveClassEndpoints() {
    }

    static void register(StubServer server) {
        for (String base : new String[]{"liveclass/", "liveclass-test/"}) {
            server.register(base + "api/institution/info", LiveClassEndpoints::sdkInfo);
            server.register(base + "api/chat/channel", LiveClassEndpoints::chatChannel);
            server.register(base + "api/joinclass", LiveClassEndpoints::joinClass);
            server.register(base + "api/tool/sts/gettoken/", LiveClassEndpoints::ossToken);
            server.register(base + "report/*", LiveClassEndpoints::beacon);
            server.register(base + "xuedun/", LiveClassEndpoints::xuedunReport);
        }
        server.register("client_log/*", LiveClassEndpoints::putLog);
        server.register("mstudent/classroom/*", (request, s) ->
                StubServer.Response.bytes(CLASSROOM_PAGE.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
        server.register("app/createClass/s/*", LiveClassEndpoints::createClass);
        server.register("room/*", LiveClassEndpoints::room);
    }

    /**
     * The classroom page (LiveClassRoomActivity's WebFragment): it drives the native media SDK over the RPC channel
     * (ClassApp.request/response to the app, MediaSdk.request/response/onUncaughtException from it) and shows the answers.
     */
    private static final String CLASSROOM_PAGE = "<html><body><h1>Classroom</h1><pre id=\"log\"></pre><script>\n"
            + "var seq = 0, waiting = {};\n"
            + "function log(t) { document.getElementById('log').textContent += t + '\\n'; }\n"
            + "function call(method, params) { return new Promise(function (done) { var id = 'page-' + (++seq);\n"
            + "  waiting[id] = done; ClassApp.request(JSON.stringify({id: id, method: method, params: params})); }); }\n"
            + "window.MediaSdk = {\n"
            + "  response: function (r) { log('answer ' + JSON.stringify(r)); var done = waiting[r.id]; delete waiting[r.id]; if (done) done(r); },\n"
            + "  request: function (r) { log('event ' + JSON.stringify(r)); ClassApp.response(JSON.stringify({id: r.id, result: 'ok'})); },\n"
            + "  onUncaughtException: function (e) { log('error ' + JSON.stringify(e)); } };\n"
            + "call('init', {type: 'mediasoup'})\n"
            + "  .then(function () { return call('createOffer', {audio: true, video: true}); })\n"
            + "  .then(function (offer) { return call('setRemoteDescription', {type: 'answer', sdp: offer.result ? offer.result.sdp : ''}); })\n"
            + "  .then(function () { return call('stats', {}); })\n"
            + "  .then(function () { return call('getDeviceStatus', {type: 1}); });\n"
            + "window.onbeforeunload = function () { call('release', {}); };\n"
            + "</script></body></html>";

    /** The player SDK and lines of an institution's lesson; a lesson needs a user and a token. */
    private static StubServer.Response sdkInfo(StubServer.Request request, StubServer server) {
        Map<String, String> form = form(request);
        JsonObject info = new JsonObject();
        if (isEmpty(form.get("user_id")) || isEmpty(form.get("third_token")) || isEmpty(form.get("lesson_id"))) {
            info.addProperty("status", 0);
            info.addProperty("message", "missing user, token or lesson");
            return StubServer.Response.ok(info);
        }
        info.addProperty("status", 1);
        info.addProperty("message", "");
        info.add("data", liveClass(server).get("sdk"));
        return StubServer.Response.ok(info);
    }

    /** The class's chat channel address (status 1), or status 0 for a request without a class. */
    private static StubServer.Response chatChannel(StubServer.Request request, StubServer server) {
        JsonObject config = new JsonObject();
        if (isEmpty(request.query.get("i")) || isEmpty(request.query.get("l"))) {
            config.addProperty("status", 0);
            config.addProperty("message", "missing institution or lesson");
            return StubServer.Response.ok(config);
        }
        config.addProperty("status", 1);
        config.addProperty("message", "");
        String path = liveClass(server).get("chatPath").getAsString();
        try {
            config.addProperty("data", server.chat(path).address(path));
        } catch (java.io.IOException e) {
            return StubServer.Response.fail(500, e.getMessage());
        }
        return StubServer.Response.ok(config);
    }

    private static StubServer.Response joinClass(StubServer.Request request, StubServer server) {
        Map<String, String> form = form(request);
        JsonObject result = new JsonObject();
        if (isEmpty(form.get("user_id"))) {
            result.addProperty("status", 0);
            result.addProperty("message", "missing user");
            return StubServer.Response.ok(result);
        }
        record(server, "joinclass", form);
        result.addProperty("status", 1);
        result.addProperty("message", "");
        return StubServer.Response.ok(result);
    }

    /** Beacons (device.gif, critical.gif, ...): kept with their query, answered with a pixel. */
    private static StubServer.Response beacon(StubServer.Request request, StubServer server) {
        record(server, request.path.substring(request.path.lastIndexOf('/') + 1), request.query);
        return StubServer.Response.bytes(PIXEL, "image/gif");
    }

    /** An encrypted report (JSON: cmd_id, uid, data, ...), kept as it came. */
    private static StubServer.Response xuedunReport(StubServer.Request request, StubServer server) {
        JsonObject report = request.json();
        report.addProperty("kind", "xuedun");
        reports(server).add(report);
        JsonObject result = new JsonObject();
        result.addProperty("status", 1);
        return StubServer.Response.ok(result);
    }

    /**
     * An STS token for the log upload when appid and appsign (MD5 of "appuniqid=..&appkey=..")
     * are right; the OSS endpoint is this server.
     */
    private static StubServer.Response ossToken(StubServer.Request request, StubServer server) throws Exception {
        Map<String, String> form = form(request);
        String uniqId = form.get("appuniqid");
        String sign = request.header("appsign");
        if (!APP_ID.equals(request.header("appid")) || isEmpty(uniqId)
                || !md5("appuniqid=" + uniqId + "&appkey=" + APP_KEY).equals(sign)) {
            return StubServer.Response.status(403, StubServer.error(403, "bad app sign"));
        }
        JsonObject auth = new JsonObject();
        // By name: the OSS client puts an IP endpoint's objects at "//key", which reads as a host.
        auth.addProperty("ossServer", "http://localhost:" + server.port() + "/");
        auth.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        auth.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        auth.addProperty("securityToken", UUID.randomUUID().toString());
        auth.add("ossBucket", liveClass(server).get("ossBucket"));
        JsonObject tokens = server.data().getAsJsonObject("liveClassOssTokens");
        if (tokens == null) {
            tokens = new JsonObject();
            server.data().add("liveClassOssTokens", tokens);
        }
        tokens.add(auth.get("securityToken").getAsString(), auth);
        return StubServer.Response.ok(auth);
    }

    /** OSS PutObject of a class log: accepted with a token this server issued. */
    private static StubServer.Response putLog(StubServer.Request request, StubServer server) {
        JsonObject tokens = server.data().getAsJsonObject("liveClassOssTokens");
        String token = request.header("x-oss-security-token");
        // Only the security token is checked here, and the Authorization header's signature is
        // ignored, unlike Alibaba Cloud OSS, which rejects a PutObject whose signature does not
        // match the issued AccessKeySecret.
        if (!"PUT".equals(request.method) || tokens == null || token == null || !tokens.has(token)) {
            return StubServer.Response.status(403, StubServer.error(403, "AccessDenied"));
        }
        JsonObject logs = server.data().getAsJsonObject("liveClassLogs");
        if (logs == null) {
            logs = new JsonObject();
            server.data().add("liveClassLogs", logs);
        }
        String key = request.path.replaceAll("^/+", "");
        logs.addProperty(key, request.body.getBytes(StandardCharsets.UTF_8).length);
        return StubServer.Response.bytes(new byte[0], "application/xml");
    }

    /** A new classroom (under "testClassrooms", id to student) for the student app/createClass/s/{id} names: its id. */
    private static StubServer.Response createClass(StubServer.Request request, StubServer server) {
        String student = request.path.substring(request.path.lastIndexOf('/') + 1);
        boolean known = false;
        for (JsonElement e : server.data().getAsJsonArray("accounts")) {
            known |= student.equals(StubServer.str(e.getAsJsonObject(), "id"));
        }
        if (!known) {
            return StubServer.Response.status(404, StubServer.error(404, "no such student: " + student));
        }
        JsonObject rooms = server.data().getAsJsonObject("testClassrooms");
        if (rooms == null) {
            rooms = new JsonObject();
            server.data().add("testClassrooms", rooms);
        }
        String id = String.valueOf(7001 + rooms.size());
        rooms.addProperty(id, student);
        return StubServer.Response.bytes(id.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** The room page, room/{id}/s/mobile/android, of a classroom created here. */
    private static StubServer.Response room(StubServer.Request request, StubServer server) {
        String[] parts = request.path.replaceAll("^/+", "").split("/");
        JsonObject rooms = server.data().getAsJsonObject("testClassrooms");
        if (parts.length < 2 || rooms == null || !rooms.has(parts[1])) {
            return StubServer.Response.status(404, StubServer.error(404, "no such classroom"));
        }
        return StubServer.Response.bytes(CLASSROOM_PAGE.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static JsonObject liveClass(StubServer server) {
        return server.data().getAsJsonObject("liveClass");
    }

    private static JsonArray reports(StubServer server) {
        JsonArray reports = server.data().getAsJsonArray("liveClassReports");
        if (reports == null) {
            reports = new JsonArray();
            server.data().add("liveClassReports", reports);
        }
        return reports;
    }

    private static void record(StubServer server, String kind, Map<String, String> params) {
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        params.forEach(entry::addProperty);
        reports(server).add(entry);
    }

    /** The form-encoded body's fields (Volley and Retrofit @FormUrlEncoded posts). */
    private static Map<String, String> form(StubServer.Request request) {
        Map<String, String> form = new LinkedHashMap<>(request.query);
        if (request.body.isEmpty() || request.body.trim().startsWith("{")) {
            return form;
        }
        try {
            for (String pair : request.body.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                form.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return form;
        }
        return form;
    }

    private static String md5(String s) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
