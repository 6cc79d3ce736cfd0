// Part of the stand-in for the live-class SDK's servers: the class message channel
// (MsgChannelManager), a socket.io server (netty-socketio) on its own port, started when the chat
// address is first asked for. It authenticates, keeps rooms with their online counts, answers
// history and cache requests, relays the class messages it is sent and lets a test speak for the
// teacher.
package server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The namespace is the chat path plus "/control". Messages sent to the teacher or the room are
 * kept, in order, under the data's "liveClassMessages" ({room, from, to, message}).
 */
public final class ChatServer {

    private final StubServer server;
    private final SocketIOServer io;
    private final SocketIONamespace namespace;
    private final int port;

    ChatServer(StubServer server, String path) throws IOException {
        this.server = server;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        io = new SocketIOServer(config);
        namespace = io.addNamespace("/" + path + "/control");
        namespace.addEventListener("authenticate", Map.class, (client, data, ack) -> authenticate(client, data));
        namespace.addEventListener("join_room", Map.class, this::joinRoom);
        namespace.addEventListener("leave_room", Map.class, (client, data, ack) -> {
            leave(client, "leave_room");
            ack.sendAckData(result(new HashMap<>()));
        });
        namespace.addEventListener("history_message", Map.class, (client, data, ack) -> {
            Map<String, Object> history = new HashMap<>();
            history.put("history_list", new String[0]);
            ack.sendAckData(result(history));
        });
        namespace.addEventListener("cache_message", Map.class, (client, data, ack) -> ack.sendAckData(result(new HashMap<>())));
        namespace.addEventListener("stream", Map.class, this::stream);
        namespace.addDisconnectListener(client -> leave(client, "offline"));
        io.start();
    }

    /** The address the chat-channel call answers. */
    String address(String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }

    void stop() {
        io.stop();
    }

    /** The teacher's side: a stream message ({"api": ...}) to everyone in the room. */
    public void say(String room, String message) {
        namespace.getRoomOperations(room).sendEvent("stream", streamMessage(message, "stream"));
    }

    /** Sends a user out of the class: the notice, then the channel closes. */
    public void forceExit(String userId) {
        for (SocketIOClient client : namespace.getAllClients()) {
            if (userId.equals(client.get("userid"))) {
                client.sendEvent("force_exit", new HashMap<>());
                leave(client, "offline");
                client.disconnect();
            }
        }
    }

    private void authenticate(SocketIOClient client, Map<?, ?> data) {
        boolean known = server.accountWithToken(String.valueOf(data.get("token"))) != null;
        client.sendEvent(known ? "authenticated" : "unauthenticated");
    }

    private void joinRoom(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        String room = String.valueOf(data.get("room"));
        client.set("room", room);
        client.set("userid", String.valueOf(data.get("userid")));
        client.joinRoom(room);
        Map<String, Object> joined = new HashMap<>();
        joined.put("unixtime", System.currentTimeMillis() / 1000);
        joined.put("onlinecounts", count(room));
        ack.sendAckData(result(joined));
        namespace.getRoomOperations(room).sendEvent("join_room", client, presence(client, room));
    }

    private void leave(SocketIOClient client, String event) {
        String room = client.get("room");
        if (room == null) {
            return;
        }
        client.leaveRoom(room);
        client.del("room");
        namespace.getRoomOperations(room).sendEvent(event, presence(client, room));
    }

    /** A student's message: kept, answered, and passed on to the room or to its one addressee. */
    private void stream(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        String room = client.get("room");
        String to = data.get("targetid") == null ? "" : String.valueOf(data.get("targetid"));
        JsonObject kept = new JsonObject();
        kept.addProperty("room", room);
        kept.addProperty("from", (String) client.get("userid"));
        kept.addProperty("to", to);
        kept.addProperty("message", String.valueOf(data.get("message")));
        synchronized (server.data()) {
            if (!server.data().has("liveClassMessages")) {
                server.data().add("liveClassMessages", new JsonArray());
            }
            server.data().getAsJsonArray("liveClassMessages").add(kept);
        }
        Map<String, Object> relayed = new HashMap<>(streamMessage(String.valueOf(data.get("message")), String.valueOf(data.get("mtype"))));
        relayed.put("uuid", data.get("uuid"));
        relayed.put("index", data.get("index"));
        if (room != null) {
            for (SocketIOClient other : namespace.getRoomOperations(room).getClients()) {
                if (other != client && (to.isEmpty() || to.equals(other.get("userid")))) {
                    other.sendEvent("stream", relayed);
                }
            }
        }
        ack.sendAckData(result(new HashMap<>()));
    }

    private Map<String, Object> streamMessage(String message, String mtype) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("uuid", UUID.randomUUID().toString());
        msg.put("mtype", mtype);
        msg.put("message", message);
        msg.put("unixtime", String.valueOf(System.currentTimeMillis()));
        return msg;
    }

    private Map<String, Object> presence(SocketIOClient client, String room) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("userid", client.get("userid"));
        msg.put("onlinecounts", count(room));
        return msg;
    }

    private int count(String room) {
        return namespace.getRoomOperations(room).getClients().size();
    }

    private static Map<String, Object> result(Map<String, Object> data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", 0);
        result.put("data", data);
        return result;
    }
}
