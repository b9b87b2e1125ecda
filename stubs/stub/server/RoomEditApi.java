// Replacement conference server, endpoint group: editing a room (stands in for the conference
// server's rename and member-removal endpoints); each change goes into the room's history and to
// the members (UPDATE_ROOM_NAME, KICK).
package stub.server;

import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

final class RoomEditApi {
    private RoomEditApi() {
    }

    static void register(ConferenceServer s) {
        s.route("PUT", "/v1/room/([^/]+)/name", call -> {
            ServerState.Room room = room(call);
            String name = call.json().optString("name", "");
            if (name.isEmpty()) {
                throw ConferenceServer.fail(400, 400);
            }
            room.name = name;
            room.updated = System.currentTimeMillis();
            call.state().record(room.id, "UPDATE_ROOM_NAME", call.caller(), null, new JSONObject().put("roomName", name));
            return room.toJson();
        });
        s.route("DELETE", "/v1/room/([^/]+)/members", call -> {
            ServerState.Room room = room(call);
            List<String> removed = Arrays.asList(call.query.getOrDefault("members", "").split(","));
            room.members.keySet().removeAll(removed);
            room.updated = System.currentTimeMillis();
            call.state().record(room.id, "KICK", call.caller(), removed, null);
            return room.toJson();
        });
    }

    /** The room of path group 1, when the caller is one of its members. */
    private static ServerState.Room room(ConferenceServer.Call call) throws ConferenceServer.Fail {
        String mid = call.caller();
        ServerState.Room room = call.state().rooms.get(call.arg(1));
        if (room == null || !room.members.containsKey(mid)) {
            throw ConferenceServer.fail(404, 404);
        }
        return room;
    }
}
