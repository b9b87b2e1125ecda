// In-memory state of the replacement conference server (stands in for the server's store):
// users (guests and messenger accounts), tokens, rooms, members, invitations, room history,
// notification settings, push tokens, call tokens and the service metadata.
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerState {
    /** Lifetime of an access token, in milliseconds. */
    public static final long TOKEN_LIFETIME = 24L * 60 * 60 * 1000;

    public static final class User {
        public final String mid;
        public final boolean guest;
        public String displayName;
        public String pictureUrl = "";
        public String pictureObsHash = "";
        public String regionCode;

        User(String mid, boolean guest, String displayName) {
            this.mid = mid;
            this.guest = guest;
            this.displayName = displayName;
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("mid", mid).put("displayName", displayName)
                    .put("pictureUrl", pictureUrl).put("pictureObsHash", pictureObsHash);
        }
    }

    public static final class Token {
        public final String mid;
        public final String accessToken;
        public final String refreshToken;
        public long expire;

        Token(String mid, String accessToken, String refreshToken, long expire) {
            this.mid = mid;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expire = expire;
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("mid", mid).put("accessToken", accessToken)
                    .put("expire", expire).put("refreshToken", refreshToken);
        }
    }

    public static final class Member {
        public final String mid;
        public String invitedBy;
        public String status;
        public long statusUpdated;

        public Member(String mid, String invitedBy, String status, long statusUpdated) {
            this.mid = mid;
            this.invitedBy = invitedBy;
            this.status = status;
            this.statusUpdated = statusUpdated;
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("mid", mid).put("invitedBy", invitedBy == null ? JSONObject.NULL : invitedBy)
                    .put("status", status).put("statusUpdated", statusUpdated);
        }
    }

    public static final class Room {
        public final String id;
        public String name;
        public int online;
        public final long created;
        public long updated;
        public long started;
        public long ended;
        public String pictureObsHash = "";
        public String pictureUrl = "";
        public final Map<String, Member> members = new LinkedHashMap<>();

        public Room(String id, String name, long created) {
            this.id = id;
            this.name = name;
            this.created = created;
            this.updated = created;
        }

        public JSONObject toJson() throws JSONException {
            JSONArray ms = new JSONArray();
            for (Member m : members.values()) {
                ms.put(m.toJson());
            }
            return new JSONObject().put("id", id).put("name", name == null ? JSONObject.NULL : name)
                    .put("online", online).put("created", created).put("updated", updated)
                    .put("started", started).put("ended", ended).put("pictureObsHash", pictureObsHash)
                    .put("pictureUrl", pictureUrl).put("members", ms);
        }
    }

    public static final class Invitation {
        public final String code;
        public final String roomId;
        public final String hostMid;

        public Invitation(String code, String roomId, String hostMid) {
            this.code = code;
            this.roomId = roomId;
            this.hostMid = hostMid;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Access token -> token record. */
    public final Map<String, Token> tokens = new HashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Invitation code -> invitation. */
    public final Map<String, Invitation> invitations = new HashMap<>();
    /** Room id -> its history events ({action, complement?, seq, timestamp, roomId, fromMid, toMids?}). */
    public final Map<String, List<JSONObject>> history = new HashMap<>();
    /** Mid -> notification settings {ntebl, gcr, rmivt}. */
    public final Map<String, JSONObject> settings = new HashMap<>();
    /** Messenger account mid -> the mids of its messenger friends (the sign-in SDK stand-in reads them). */
    public final Map<String, List<String>> friends = new HashMap<>();
    /** Call token handed out by a join -> {room id, mid}, until the call engine connects with it. */
    public final Map<String, String[]> callTokens = new HashMap<>();
    /** Mid -> registered push token. */
    public final Map<String, String> pushTokens = new HashMap<>();
    private long seq;

    public static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    public long nextSeq() {
        return ++seq;
    }

    public User addUser(boolean guest, String displayName) {
        User u = new User(newId(guest ? "g" : "u"), guest, displayName);
        users.put(u.mid, u);
        return u;
    }

    /** A messenger account that the sign-in service vouches for: its token is accepted as is. */
    public synchronized User addMessengerAccount(String mid, String displayName, String accessToken) {
        User u = users.get(mid);
        if (u == null) {
            u = new User(mid, false, displayName);
            users.put(mid, u);
        }
        tokens.put(accessToken, new Token(mid, accessToken, null, System.currentTimeMillis() + TOKEN_LIFETIME));
        return u;
    }

    public Token issueToken(String mid) {
        Token t = new Token(mid, newId("at"), newId("rt"), System.currentTimeMillis() + TOKEN_LIFETIME);
        tokens.put(t.accessToken, t);
        return t;
    }

    /** Lets every access token run out (the next request answers 456). */
    public synchronized void expireTokens() {
        for (Token t : tokens.values()) {
            t.expire = 0;
        }
    }

    /**
     * The mid a token belongs to: no token 401, unknown token 454 (session lost), expired 456 (a
     * guest token, renewed with its refresh token) or 401 (a messenger token, renewed at the
     * sign-in service).
     */
    public String callerOf(String accessToken) throws ConferenceServer.Fail {
        if (accessToken == null || accessToken.isEmpty()) {
            throw ConferenceServer.fail(401, 401);
        }
        Token t = tokens.get(accessToken);
        if (t == null || !users.containsKey(t.mid)) {
            throw ConferenceServer.fail(454, 454);
        }
        if (t.expire < System.currentTimeMillis()) {
            throw t.refreshToken == null ? ConferenceServer.fail(401, 401) : ConferenceServer.fail(456, 456);
        }
        return t.mid;
    }

    /** Removes a user and every token of it. */
    public void removeUser(String mid) {
        users.remove(mid);
        tokens.values().removeIf(t -> t.mid.equals(mid));
        settings.remove(mid);
        pushTokens.remove(mid);
    }

    /**
     * Records a room event in the room's history (newest last), as the request that caused it is
     * served: action is a history type (INVITE, KICK, LEAVE, CONNECT, DISCONNECT, UPDATE_ROOM_NAME,
     * UPDATE_ROOM_PICTURE, REQ_GRP_CALL...), toMids the members it concerns (or null), complement
     * the action's details (roomName; pictureUrl and pictureObsHash; started and ended) or null.
     * The event also goes to the members' MQTT topics (RoomApi.publish).
     */
    public JSONObject record(String roomId, String action, String fromMid, List<String> toMids, JSONObject complement) {
        try {
            JSONObject e = new JSONObject().put("action", action).put("seq", nextSeq())
                    .put("timestamp", System.currentTimeMillis()).put("roomId", roomId).put("fromMid", fromMid);
            if (toMids != null) {
                e.put("toMids", new JSONArray(toMids));
            }
            if (complement != null) {
                e.put("complement", complement);
            }
            history.computeIfAbsent(roomId, k -> new ArrayList<>()).add(e);
            RoomApi.publish(this, roomId, e);
            return e;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Room> roomsOf(String mid) {
        List<Room> out = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.members.containsKey(mid)) {
                out.add(r);
            }
        }
        return out;
    }
}
