package com.linecorp.conference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.server.ConferenceServer;
import stub.server.ServerState;

/**
 * Another user of the conference service, acting through the replacement server's API as that
 * user's app would (the steps "invite NAME ROOM" and "call NAME" of the start command).
 */
final class OtherUser {
    final String mid;
    private final String token;
    String roomId;

    private OtherUser(String mid, String token) {
        this.mid = mid;
        this.token = token;
    }

    /** The server's user of that name (made when there is none), signed in anew. */
    static OtherUser named(String name) {
        ServerState state = ConferenceServer.state();
        synchronized (state) {
            ServerState.User user = null;
            for (ServerState.User u : state.users.values()) {
                if (name.equals(u.displayName)) {
                    user = u;
                }
            }
            if (user == null) {
                user = state.addUser(false, name);
            }
            return new OtherUser(user.mid, state.issueToken(user.mid).accessToken);
        }
    }

    /** Makes a room of that name (none: unnamed) and invites the members into it. */
    String invite(String roomName, String... members) throws Exception {
        JSONObject body = new JSONObject().put("members", new JSONArray(members));
        if (roomName != null) {
            body.put("name", roomName);
        }
        roomId = post("/v1/room", body).getString("id");
        return roomId;
    }

    /** Asks the members to join the call of this user's last room. */
    void requestCall(String... members) throws Exception {
        post("/v1/room/" + roomId + "/request_group_call", new JSONObject().put("members", new JSONArray(members)));
    }

    /** Makes an invitation link of this user's last room (a new room of that name when none). */
    String share(String roomName) throws Exception {
        if (roomId == null) {
            invite(roomName);
        }
        return post("/v1/invitation/url", new JSONObject().put("roomId", roomId)).getString("url");
    }

    private JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:" + ConferenceServer.PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty(ConferenceServer.TOKEN_HEADER, token);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException(path + ": " + c.getResponseCode());
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(buf);
        }
        return new JSONObject(buf.toString(StandardCharsets.UTF_8));
    }
}
