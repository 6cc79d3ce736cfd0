// Part of the stand-in for the app's servers (see StubServer): the endpoints of push and the
// notification centre (binding a device's push token, the message types with their unread counts,
// the signed-in student's messages of a type, marking them read).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Messages are the data file's "notifications" by account id, newest first, their "time" in
 * seconds; msg_type picks the messages of one type (their "msgType"). The types are the data
 * file's "notificationTypes", each with its count of the student's unread ("is_read" 0) messages.
 * A bound device is kept in the student's "pushDevices" (provider and device_id), once.
 */
final class NotificationEndpoints {

    private NotificationEndpoints() {
    }

    static void register(StubServer server) {
        server.register("v1/student.push.msgList1", NotificationEndpoints::messageList);
        server.register("v1/student.push.msgType1", NotificationEndpoints::typeList);
        server.register("v1/student.push.markAsRead2", NotificationEndpoints::markAsRead);
        server.register("v1/student.push.deviceBind", NotificationEndpoints::bindDevice);
    }

    private static StubServer.Response bindDevice(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String deviceId = request.param("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            return StubServer.Response.fail(1004, "参数错误");
        }
        JsonObject device = new JsonObject();
        device.addProperty("provider", request.param("provider"));
        device.addProperty("device_id", deviceId);
        if (!account.has("pushDevices")) {
            account.add("pushDevices", new JsonArray());
        }
        if (!account.getAsJsonArray("pushDevices").contains(device)) {
            account.getAsJsonArray("pushDevices").add(device);
        }
        return StubServer.Response.ok(new JsonObject());
    }

    private static JsonArray messagesOf(JsonObject account, StubServer server) {
        JsonElement own = server.data().getAsJsonObject("notifications").get(String.valueOf(account.get("id").getAsInt()));
        return own != null ? own.getAsJsonArray() : new JsonArray();
    }

    private static StubServer.Response typeList(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonArray types = server.data().getAsJsonArray("notificationTypes").deepCopy();
        for (JsonElement type : types) {
            int unread = 0;
            for (JsonElement e : messagesOf(account, server)) {
                JsonObject message = e.getAsJsonObject();
                if (message.get("msgType").getAsInt() == type.getAsJsonObject().get("msgType").getAsInt()
                        && message.get("is_read").getAsInt() == 0) {
                    unread++;
                }
            }
            type.getAsJsonObject().addProperty("unreadNum", unread);
        }
        return StubServer.Response.ok(types);
    }

    /** Marks the message msg_id read, or all the student's messages for msg_id 0. */
    private static StubServer.Response markAsRead(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String msgId = request.param("msg_id");
        if (msgId == null) {
            return StubServer.Response.fail(1004, "参数错误");
        }
        long id = (long) Double.parseDouble(msgId);
        boolean found = false;
        for (JsonElement e : messagesOf(account, server)) {
            JsonObject message = e.getAsJsonObject();
            if (id == 0 || message.get("id").getAsLong() == id) {
                message.addProperty("is_read", 1);
                found = true;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", found);
        return StubServer.Response.ok(result);
    }

    private static StubServer.Response messageList(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String type = request.param("msg_type");
        JsonArray list = new JsonArray();
        for (JsonElement e : messagesOf(account, server)) {
            JsonElement msgType = e.getAsJsonObject().get("msgType");
            if (type == null || msgType.getAsInt() == (int) Double.parseDouble(type)) {
                list.add(e);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.Response.ok(result);
    }
}
