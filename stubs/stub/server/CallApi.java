// Replacement conference server, endpoint group: one room and its call (stands in for those
// endpoints of the conference server): read a room, accept or decline an invitation to it, and
// join its call, which hands out the call token and the media mixer and signalling (cscf)
// addresses that the call engine connects to; and the media mixer, which learns of the member's
// connection to the call and of its hang-up.
package stub.server;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
            startMixer(call.state());
            String token = ServerState.newId("ct");
            call.state().callTokens.put(token, new String[] {seat.room.id, seat.member.mid});
            return new JSONObject().put("room", seat.room.toJson())
                    .put("token", token)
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

    private static ServerSocket mixer;

    /**
     * The media mixer on MIX_HOST:MIX_PORT (once per class loader; one that another Robolectric
     * sandbox left is closed first). The call engine connects to it and sends one line
     * "TOKEN MID ROOM_ID" (the token of that member's join of that room); the mixer answers "OK"
     * and the member is connected until the engine closes the connection, or answers "NO".
     */
    private static synchronized void startMixer(ServerState state) throws IOException {
        String key = "stub.server.mix." + MIX_PORT;
        if (mixer != null && System.getProperties().get(key) == mixer) {
            return;
        }
        Object stale = System.getProperties().get(key);
        if (stale instanceof Closeable) {
            ((Closeable) stale).close();
        }
        ServerSocket socket = new ServerSocket(MIX_PORT);
        System.getProperties().put(key, socket);
        mixer = socket;
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    daemon(() -> mix(state, c));
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "mixer");
        t.setDaemon(true);
        t.start();
    }

    /** One member's connection to the mixer, from the engine's first line until it hangs up. */
    private static void mix(ServerState state, Socket c) {
        Seat seat = null;
        try (Socket in = c) {
            String[] hello = readLine(in.getInputStream()).split(" ");
            synchronized (state) {
                String[] owner = hello.length == 3 ? state.callTokens.remove(hello[0]) : null;
                if (owner != null && owner[0].equals(hello[2]) && owner[1].equals(hello[1])) {
                    ServerState.Room room = state.rooms.get(owner[0]);
                    seat = new Seat(room, room.members.get(owner[1]));
                    connected(state, seat, true);
                }
            }
            in.getOutputStream().write((seat != null ? "OK\n" : "NO\n").getBytes(StandardCharsets.UTF_8));
            while (seat != null && in.getInputStream().read() >= 0) {
                // the call runs
            }
        } catch (IOException e) {
            // the connection is gone: the member has hung up
        } finally {
            if (seat != null) {
                synchronized (state) {
                    connected(state, seat, false);
                }
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            line.append((char) b);
        }
        return line.toString();
    }

    /**
     * A member connects to the room's call or leaves it: its status (a member that has left the
     * room meanwhile keeps its status), the room's online count, the call's start and end times,
     * and the CONNECT or DISCONNECT event with them.
     */
    private static void connected(ServerState state, Seat seat, boolean on) {
        ServerState.Room room = seat.room;
        room.online += on ? 1 : -1;
        if (on || "connected".equals(seat.member.status)) {
            seat.set(on ? "connected" : "disconnected");
        }
        long now = System.currentTimeMillis();
        if (on && room.started <= room.ended) {
            room.started = now;
        } else if (!on && room.online == 0) {
            room.ended = now;
        }
        room.updated = now;
        try {
            state.record(room.id, on ? "CONNECT" : "DISCONNECT", seat.member.mid, null,
                    new JSONObject().put("started", room.started).put("ended", room.ended));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject address(String host, int port) throws org.json.JSONException {
        return new JSONObject().put("host", host).put("port", port).put("zone", "default");
    }
}
