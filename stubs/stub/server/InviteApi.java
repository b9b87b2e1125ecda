// Replacement conference server, endpoint group: making rooms and bringing people into them (stands
// in for those endpoints of the conference server): create a room with invitees, invite members,
// ask members to join the call, make an invitation link to a room (popcorn://invitation/{code}/use),
// look an invitation up and come into its room by it. Each records its room event.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class InviteApi {
    private InviteApi() {
    }

    static void register(ConferenceServer s) {
        s.route("POST", "/v1/room", call -> {
            String mid = call.caller();
            JSONObject body = call.json();
            long now = System.currentTimeMillis();
            ServerState.Room room = new ServerState.Room(ServerState.newId("r"), body.optString("name", null), now);
            room.members.put(mid, new ServerState.Member(mid, null, "accepted", now));
            call.state().rooms.put(room.id, room);
            invite(call.state(), room, mid, body.optJSONArray("members"));
            return room.toJson();
        });
        s.route("POST", "/v1/room/([^/]+)/invite", call -> {
            ServerState.Room room = roomOf(call);
            invite(call.state(), room, call.caller(), call.json().optJSONArray("members"));
            return room.toJson();
        });
        s.route("POST", "/v1/room/([^/]+)/request_group_call", call -> {
            ServerState.Room room = roomOf(call);
            List<String> asked = mids(call.json().optJSONArray("members"));
            if (asked.isEmpty()) {
                throw ConferenceServer.fail(400, 400);
            }
            for (String m : asked) {
                if (!room.members.containsKey(m)) {
                    throw ConferenceServer.fail(400, 400);
                }
            }
            call.state().record(room.id, "REQ_GRP_CALL", call.caller(), asked, null);
            PushSender.send(call.state(), room, call.caller(), asked, "RGC");
            return GuestApi.success();
        });
        s.route("POST", "/v1/invitation/url", call -> {
            ServerState.Room room = call.state().rooms.get(call.json().optString("roomId"));
            if (room == null) {
                throw ConferenceServer.fail(404, 404);
            }
            seated(room, call.caller());
            ServerState.Invitation ivt = new ServerState.Invitation(ServerState.newId("i"), room.id, call.caller());
            call.state().invitations.put(ivt.code, ivt);
            return new JSONObject().put("url", LINK_SCHEME + "://invitation/" + ivt.code + "/use");
        });
        s.route("GET", "/v1/invitation/([^/]+)", call -> {
            call.caller();
            ServerState.Invitation ivt = invitation(call);
            ServerState.Room room = call.state().rooms.get(ivt.roomId);
            ServerState.User host = call.state().users.get(ivt.hostMid);
            JSONArray members = new JSONArray();
            int count = 0;
            for (ServerState.Member m : room.members.values()) {
                members.put(m.toJson());
                count += RoomApi.active(m) ? 1 : 0;
            }
            return new JSONObject().put("invitationId", ivt.code).put("roomId", room.id)
                    .put("roomName", room.name == null ? "" : room.name).put("roomMembers", members)
                    .put("roomParticipants", count).put("hostDisplayName", host == null ? "" : host.displayName)
                    .put("hostPictureUrl", host == null ? "" : host.pictureUrl);
        });
        s.route("GET", "/v1/invitation/ivt_room/([^/]+)/accept", call -> {
            String mid = call.caller();
            ServerState.Invitation ivt = invitation(call);
            ServerState.Room room = call.state().rooms.get(ivt.roomId);
            ServerState.Member m = room.members.get(mid);
            if (m == null || "left".equals(m.status) || "kicked".equals(m.status) || "invited".equals(m.status)) {
                room.members.put(mid, new ServerState.Member(mid, ivt.hostMid, "accepted", System.currentTimeMillis()));
                call.state().record(room.id, "ACCEPT", mid, null, null);
            }
            return room.toJson();
        });
        s.route("GET", "/v1/invitation/room/([^/]+)", call -> roomOf(call).toJson());
    }

    /** The scheme of the app's links (the service name): LINK_SCHEME://invitation/{code}/use. */
    static final String LINK_SCHEME = "popcorn";

    /** The invitation of the path's code, while its room exists; else 404. */
    private static ServerState.Invitation invitation(ConferenceServer.Call call) throws ConferenceServer.Fail {
        ServerState.Invitation ivt = call.state().invitations.get(call.arg(1));
        if (ivt == null || !call.state().rooms.containsKey(ivt.roomId)) {
            throw ConferenceServer.fail(404, 404);
        }
        return ivt;
    }

    /** Adds the invitees (known users, not yet in the room) as invited and records the invite. */
    private static void invite(ServerState state, ServerState.Room room, String by, JSONArray members)
            throws ConferenceServer.Fail {
        List<String> invited = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String m : mids(members)) {
            if (!state.users.containsKey(m)) {
                throw ConferenceServer.fail(400, 400);
            }
            ServerState.Member was = room.members.get(m);
            if (was == null || "left".equals(was.status) || "kicked".equals(was.status)) {
                room.members.put(m, new ServerState.Member(m, by, "invited", now));
                invited.add(m);
            }
        }
        if (!invited.isEmpty()) {
            room.updated = now;
            state.record(room.id, "INVITE", by, invited, null);
            PushSender.send(state, room, by, invited, "IVT");
        }
    }

    /** The room of the path, when the caller is a member who has come into it; else 404 or 403. */
    static ServerState.Room roomOf(ConferenceServer.Call call) throws ConferenceServer.Fail {
        ServerState.Room room = call.state().rooms.get(call.arg(1));
        if (room == null) {
            throw ConferenceServer.fail(404, 404);
        }
        seated(room, call.caller());
        return room;
    }

    private static void seated(ServerState.Room room, String mid) throws ConferenceServer.Fail {
        ServerState.Member m = room.members.get(mid);
        if (m == null || "invited".equals(m.status) || "left".equals(m.status) || "kicked".equals(m.status)) {
            throw ConferenceServer.fail(403, 403);
        }
    }

    private static List<String> mids(JSONArray members) {
        List<String> out = new ArrayList<>();
        for (int i = 0; members != null && i < members.length(); i++) {
            out.add(members.optString(i));
        }
        return out;
    }
}
