// Replacement conference server, push messages (stands in for the server's sending to GCM): when a
// user invites members to a room (IVT) or asks members to join the room's call (RGC), each of them
// that has a push token registered (POST /v1/push_token/register) and has these notifications on
// (settings ntebl, and rmivt for IVT or gcr for RGC) gets a message through the device push
// service stand-in (DevicePushService) with the data fi (the sender's mid), ri (the room id),
// loc_key (IVT or RGC) and loc_args (a JSON array: the sender's display name, the room's name).
package stub.server;

import com.google.android.gms.gcm.DevicePushService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class PushSender {
    private PushSender() {
    }

    static void send(ServerState state, ServerState.Room room, String from, List<String> to, String locKey) {
        ServerState.User sender = state.users.get(from);
        for (String mid : to) {
            String token = state.pushTokens.get(mid);
            JSONObject settings = state.settings.get(mid);
            if (token == null || mid.equals(from) || (settings != null && (!settings.optBoolean("ntebl", true)
                    || !settings.optBoolean("IVT".equals(locKey) ? "rmivt" : "gcr", true)))) {
                continue;
            }
            Map<String, String> data = new HashMap<>();
            data.put("fi", from);
            data.put("ri", room.id);
            data.put("loc_key", locKey);
            data.put("loc_args", new JSONArray().put(sender == null ? "" : sender.displayName)
                    .put(roomName(state, room, mid)).toString());
            if (!DevicePushService.send(token, data)) {
                state.pushTokens.remove(mid); // the device no longer holds this token
            }
        }
    }

    /** The room's name, or for a room without one the names of its other members. */
    private static String roomName(ServerState state, ServerState.Room room, String receiver) {
        if (room.name != null && !room.name.isEmpty()) {
            return room.name;
        }
        List<String> names = new ArrayList<>();
        for (String mid : room.members.keySet()) {
            ServerState.User u = state.users.get(mid);
            if (!mid.equals(receiver) && u != null) {
                names.add(u.displayName);
            }
        }
        return String.join(", ", names);
    }
}
