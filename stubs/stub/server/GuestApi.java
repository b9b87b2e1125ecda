// Replacement conference server, endpoint group: guests, tokens, profiles, metadata,
// notification settings and push tokens (stands in for those endpoints of the conference server).
package stub.server;

import java.security.SecureRandom;
import java.util.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

final class GuestApi {
    private GuestApi() {
    }

    static void register(ConferenceServer s) {
        s.route("POST", "/v1/guest", call -> {
            String name = call.json().optString("displayName", "");
            if (name.isEmpty()) {
                throw ConferenceServer.fail(400, 400);
            }
            ServerState.User u = call.state().addUser(true, name);
            u.regionCode = call.json().optString("regionCode", null);
            return call.state().issueToken(u.mid).toJson();
        });
        s.route("POST", "/v1/guest/access_token/refresh", call -> {
            String refresh = call.json().optString("refreshToken", "");
            ServerState.Token old = null;
            for (ServerState.Token t : call.state().tokens.values()) {
                if (refresh.equals(t.refreshToken)) {
                    old = t;
                }
            }
            if (old == null || !call.state().users.containsKey(old.mid)) {
                throw ConferenceServer.fail(454, 454);
            }
            call.state().tokens.remove(old.accessToken);
            return call.state().issueToken(old.mid).toJson();
        });
        s.route("GET", "/v1/guest/profile", call -> user(call).toJson());
        s.route("PUT", "/v1/guest/profile/display_name", call -> {
            ServerState.User u = user(call);
            JSONObject body = call.json();
            JSONArray names = body.optJSONArray("members");
            String name = names != null ? names.optString(0, "") : body.optString("displayName", "");
            if (name.isEmpty()) {
                throw ConferenceServer.fail(400, 400);
            }
            u.displayName = name;
            return u.toJson();
        });
        s.route("POST", "/v1/profiles", call -> {
            call.caller();
            JSONArray mids = call.json().optJSONArray("members");
            JSONArray contacts = new JSONArray();
            for (int i = 0; mids != null && i < mids.length(); i++) {
                ServerState.User u = call.state().users.get(mids.optString(i));
                if (u != null) {
                    contacts.put(new JSONObject().put("mid", u.mid).put("displayName", u.displayName)
                            .put("pictureUrl", u.pictureUrl));
                }
            }
            String n = String.valueOf(contacts.length());
            return new JSONObject().put("count", n).put("total", n).put("start", "0").put("display", n)
                    .put("contacts", contacts);
        });
        s.route("DELETE", "/v1/guest", call -> {
            call.state().removeUser(guest(call).mid);
            return success();
        });
        s.route("POST", "/v1/guest/delete", call -> {
            call.caller();
            call.state().removeUser(namedGuest(call));
            return success();
        });
        s.route("POST", "/v1/migrate_from_guest", call -> {
            String mid = call.caller();
            String guestMid = namedGuest(call);
            for (ServerState.Room r : call.state().roomsOf(guestMid)) {
                ServerState.Member m = r.members.remove(guestMid);
                if (!r.members.containsKey(mid)) {
                    r.members.put(mid, new ServerState.Member(mid, m.invitedBy, m.status, m.statusUpdated));
                }
            }
            call.state().removeUser(guestMid);
            return success();
        });
        s.route("GET", "/v1/settings/notification", call -> settings(call));
        s.route("POST", "/v1/settings/notification", call -> {
            JSONObject now = settings(call);
            JSONObject body = call.json();
            for (String key : new String[] {"ntebl", "gcr", "rmivt"}) {
                if (body.has(key)) {
                    now.put(key, body.getBoolean(key));
                }
            }
            return now;
        });
        s.route("POST", "/v1/push_token/register", call -> {
            String mid = call.caller();
            String token = call.json().optString("pushToken", "");
            if (token.isEmpty()) {
                throw ConferenceServer.fail(400, 400);
            }
            call.state().pushTokens.put(mid, token);
            return success();
        });
        s.route("POST", "/v1/push_token/deregister", call -> {
            call.state().pushTokens.remove(call.caller());
            return success();
        });
        s.route("GET", "/v1/metadata", call -> {
            ServerState.User u = user(call);
            long now = System.currentTimeMillis();
            JSONObject cipher = new JSONObject().put("algorithm", "AES").put("mode", "CBC")
                    .put("padding", "PKCS5Padding").put("key", METADATA_KEY).put("iv", METADATA_IV);
            JSONObject mqtt = new JSONObject().put("host", "mqtt.example").put("port", 1883)
                    .put("topic", "conference/" + u.mid);
            return new JSONObject().put("cipherSpec", cipher).put("mqtt", mqtt)
                    .put("maxParticipantsInRoom", MAX_PARTICIPANTS).put("obsCdnBaseUrl", "https://storage.example")
                    .put("created", STARTED).put("updated", now)
                    .put("regionCode", u.regionCode == null ? "US" : u.regionCode);
        });
    }

    static final int MAX_PARTICIPANTS = 200;
    static final long STARTED = System.currentTimeMillis();
    static final String METADATA_KEY = randomBase64();
    static final String METADATA_IV = randomBase64();

    private static String randomBase64() {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }

    static JSONObject success() throws org.json.JSONException {
        return new JSONObject().put("success", "true");
    }

    private static ServerState.User user(ConferenceServer.Call call) throws ConferenceServer.Fail {
        return call.state().users.get(call.caller());
    }

    private static ServerState.User guest(ConferenceServer.Call call) throws ConferenceServer.Fail {
        ServerState.User u = user(call);
        if (!u.guest) {
            throw ConferenceServer.fail(410, 410);
        }
        return u;
    }

    /** The mid of the guest that the body's accessToken (a guest's token or mid) names; 410 when it is no guest. */
    private static String namedGuest(ConferenceServer.Call call) throws Exception {
        String target = call.json().optString("accessToken", "");
        ServerState.Token t = call.state().tokens.get(target);
        String mid = t != null ? t.mid : target;
        ServerState.User u = call.state().users.get(mid);
        if (u == null || !u.guest) {
            throw ConferenceServer.fail(410, 410);
        }
        return mid;
    }

    private static JSONObject settings(ConferenceServer.Call call) throws Exception {
        String mid = call.caller();
        JSONObject s = call.state().settings.get(mid);
        if (s == null) {
            s = new JSONObject().put("ntebl", true).put("gcr", true).put("rmivt", true);
            call.state().settings.put(mid, s);
        }
        return s;
    }
}
