// Replacement conference server, endpoint group: one room and its call (stands in for those
// endpoints of the conference server): read a room, accept or decline an invitation to it, and
// join its call, which hands out the call token and the media mixer and signalling (cscf)
// addresses that the call engine connects to.
package stub.server;

import org.json.JSONObject;

final class CallApi {
    static final String MIX_HOST = "mix.example";
    static final String CSCF_HOST = "cscf.example";
    static final int MIX_PORT = 20210;
    static final int CSCF_PORT = 20211;

    private CallApi() {
    }

    static void register(ConferenceServer s) {
        s.route("GET", "/v1/room/([^/]+)", call -> member(call, false).room.toJson());
        s.route("GET", "/v1/room/([^/]+)/accept", call -> {
            Seat seat = member(call, false);
            if (!"invited".equals(seat.member.status)) {
                throw ConferenceServer.fail(403, 403);
            }
            seat.set("accepted");
            return seat.room.toJson();
        });
        s.route("GET", "/v1/room/([^/]+)/decline", call -> {
            Seat seat = member(call, false);
            if (!"invited".equals(seat.member.status)) {
                throw ConferenceServer.fail(403, 403);
            }
            return RoomApi.leave(call.state(), seat.room.id, seat.member.mid).toJson();
        });
        s.route("GET", "/v1/room/([^/]+)/join", call -> {
            Seat seat = member(call, true);
            if (!"connected".equals(seat.member.status)) {
                seat.room.online++;
                call.state().record(seat.room.id, "CONNECT", seat.member.mid, null, null);
            }
            seat.set("connected");
            if (seat.room.started <= seat.room.ended) {
                seat.room.started = seat.member.statusUpdated;
            }
            return new JSONObject().put("room", seat.room.toJson())
                    .put("token", ServerState.newId("ct"))
                    .put("mix", address(MIX_HOST, MIX_PORT))
                    .put("cscf", address(CSCF_HOST, CSCF_PORT));
        });
    }

    private static final class Seat {
        final ServerState.Room room;
        final ServerState.Member member;

        Seat(ServerState.Room room, ServerState.Member member) {
            this.room = room;
            this.member = member;
        }

        void set(String status) {
            member.status = status;
            member.statusUpdated = System.currentTimeMillis();
            room.updated = member.statusUpdated;
        }
    }

    /** The caller's place in the room of the path: 404 without the room, 403 when not (or no more) in it. */
    private static Seat member(ConferenceServer.Call call, boolean accepted) throws ConferenceServer.Fail {
        String mid = call.caller();
        ServerState.Room room = call.state().rooms.get(call.arg(1));
        if (room == null) {
            throw ConferenceServer.fail(404, 404);
        }
        ServerState.Member m = room.members.get(mid);
        if (m == null || "left".equals(m.status) || "kicked".equals(m.status)
                || (accepted && "invited".equals(m.status))) {
            throw ConferenceServer.fail(403, 403);
        }
        return new Seat(room, m);
    }

    private static JSONObject address(String host, int port) throws org.json.JSONException {
        return new JSONObject().put("host", host).put("port", port).put("zone", "default");
    }
}
