// Replacement conference server, endpoint group: a room's history (stands in for that endpoint of
// the conference server). The events are those ServerState.record kept as requests were served;
// pages run newest first, each older than the last_seen sequence number the app sends (0: newest).
package stub.server;

import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class HistoryApi {
    private HistoryApi() {
    }

    static void register(ConferenceServer s) {
        s.route("GET", "/v1/room/history/([^/]+)", call -> {
            String mid = call.caller();
            ServerState.Room room = call.state().rooms.get(call.arg(1));
            if (room == null) {
                throw ConferenceServer.fail(404, 404);
            }
            if (!room.members.containsKey(mid)) {
                throw ConferenceServer.fail(403, 403);
            }
            int size = Integer.parseInt(call.query.getOrDefault("size", "20"));
            long lastSeen = Long.parseLong(call.query.getOrDefault("last_seen", "0"));
            List<JSONObject> events = call.state().history.getOrDefault(room.id, Collections.emptyList());
            JSONArray page = new JSONArray();
            boolean hasMore = false;
            for (int i = events.size() - 1; i >= 0; i--) {
                JSONObject e = events.get(i);
                if (lastSeen > 0 && e.getLong("seq") >= lastSeen) {
                    continue;
                }
                if (page.length() == size) {
                    hasMore = true;
                    break;
                }
                page.put(e);
            }
            return new JSONObject().put("roomEvents", page).put("hasMore", hasMore);
        });
    }
}
