// Part of the stand-in for the app's servers (see StubServer): the endpoint of the notification
// centre (the signed-in student's messages of a type).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Messages are the data file's "notifications" by account id, newest first; msg_type picks the
 * messages of one type (their "msgType").
 */
final class NotificationEndpoints {

    private NotificationEndpoints() {
    }

    static void register(StubServer server) {
        server.register("v1/student.push.msgList1", NotificationEndpoints::messageList);
    }

    private static StubServer.Response messageList(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String type = request.param("msg_type");
        JsonArray list = new JsonArray();
        JsonElement own = server.data().getAsJsonObject("notifications").get(String.valueOf(account.get("id").getAsInt()));
        if (own != null) {
            for (JsonElement e : own.getAsJsonArray()) {
                JsonElement msgType = e.getAsJsonObject().get("msgType");
                if (type == null || msgType.getAsInt() == (int) Double.parseDouble(type)) {
                    list.add(e);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.Response.ok(result);
    }
}
