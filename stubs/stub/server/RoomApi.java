// Replacement conference server, endpoint group: the user's rooms and their changes (stands in for
// those endpoints of the conference server): the room list, the rooms changed since a time,
// leaving (deleting) a room, and the room events that go to the members' MQTT topics
// (PushBroker) and into the room's history. The room operations of other members (create with
// invitations, leave) are here too, for the endpoints that make them and for tests.
package stub.server;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

public final class RoomApi {
    private RoomApi() {
    }

    static void register(ConferenceServer s) {
        PushBroker.start();
        s.route("GET", "/v1/rooms", call -> {
            String mid = call.caller();
            JSONArray rooms = new JSONArray();
            for (ServerState.Room r : call.state().roomsOf(mid)) {
                if (active(r.members.get(mid))) {
                    rooms.put(r.toJson());
                }
            }
            return new JSONObject().put("rooms", rooms).put("count", rooms.length()).put("ts", System.currentTimeMillis());
        });
        s.route("GET", "/v1/change_rooms_and_members", call -> {
            String mid = call.caller();
            long since = Long.parseLong(call.query.getOrDefault("ts", "0"));
            JSONArray rooms = new JSONArray();
            for (ServerState.Room r : call.state().roomsOf(mid)) {
                if (r.updated >= since) {
                    rooms.put(r.toJson());
                }
            }
            return new JSONObject().put("rooms", rooms).put("ts", System.currentTimeMillis());
        });
        s.route("DELETE", "/v1/room/([^/]+)", call -> {
            String mid = call.caller();
            ServerState.Room r = call.state().rooms.get(call.arg(1));
            if (r == null) {
                throw ConferenceServer.fail(404, 404);
            }
            if (!active(r.members.get(mid))) {
                throw ConferenceServer.fail(403, 403);
            }
            return leave(call.state(), r.id, mid).toJson();
        });
    }

    static boolean active(ServerState.Member m) {
        return m != null && !"left".equals(m.status) && !"kicked".equals(m.status);
    }

    /** A member makes a room, joins it and invites the others (they get an INVITE event). */
    public static ServerState.Room createRoom(ServerState state, String ownerMid, String name, String... invited) {
        synchronized (state) {
            long now = System.currentTimeMillis();
            ServerState.Room r = new ServerState.Room(ServerState.newId("r"), name, now);
            r.members.put(ownerMid, new ServerState.Member(ownerMid, null, "accepted", now));
            for (String mid : invited) {
                r.members.put(mid, new ServerState.Member(mid, ownerMid, "invited", now));
            }
            state.rooms.put(r.id, r);
            state.record(r.id, "INVITE", ownerMid, List.of(invited), null);
            return r;
        }
    }

    /** A member leaves the room (LEAVE event). */
    static ServerState.Room leave(ServerState state, String roomId, String mid) {
        ServerState.Room r = state.rooms.get(roomId);
        ServerState.Member m = r.members.get(mid);
        m.status = "left";
        m.statusUpdated = System.currentTimeMillis();
        r.updated = m.statusUpdated;
        state.record(r.id, "LEAVE", mid, null, null);
        return r;
    }

    /**
     * Sends a recorded room event to the room's members, the member who made it and its targets
     * (ServerState.record calls this).
     */
    static void publish(ServerState state, String roomId, JSONObject event) {
        Set<String> to = new LinkedHashSet<>();
        JSONArray targets = event.optJSONArray("toMids");
        for (int i = 0; targets != null && i < targets.length(); i++) {
            to.add(targets.optString(i));
        }
        ServerState.Room room = state.rooms.get(roomId);
        for (ServerState.Member m : room == null ? List.<ServerState.Member>of() : room.members.values()) {
            if (active(m)) {
                to.add(m.mid);
            }
        }
        to.add(event.optString("fromMid"));
        for (String mid : to) {
            PushBroker.publish(mid, event);
        }
    }
}
