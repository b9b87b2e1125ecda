// Replacement of the image store (OBS) the app uploads pictures to, run on this machine beside the
// conference server: storage.example reaches it through config/hosts (-Djdk.net.hosts.file).
// It speaks https, as the app upgrades its uploads to https off mobile data, with a self-signed
// certificate for the storage.example names that the pom makes (keytool) and the tests' JVM trusts
// (javax.net.ssl.trustStore in surefire's argLine), as a device trusts the real store's certificate.
// It listens on 443, where the app's https uploads go; its plain http (port 80) comes through the
// conference server, which shares that port as the gateway and hands storage.* hosts here.
// POST /r/cf/p/{roomId} (room picture) and /r/cf/g/{userId} (member picture) store the JPEG and
// answer 201 with its key in x-obs-hash; the room or user then points at that key (a room's change
// goes to its members as UPDATE_ROOM_PICTURE).
// DELETE /{key} removes it; GET /{key}/preview serves it (the metadata's obsCdnBaseUrl names this server).
// GET /r/talk/m/{key} serves a chat message's image that the messenger's side put in (putChatImage);
// the messenger's chats are no conference business, so it needs no conference token.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageStore {
    public static final int PORT = 443;

    private static final Pattern UPLOAD = Pattern.compile("/r/cf/([pg])/([^/]+)");
    private static final Pattern PREVIEW = Pattern.compile("/([^/]+)/preview");
    private static final Pattern OBJECT = Pattern.compile("/([^/]+)");
    private static final Pattern TALK = Pattern.compile("/r/talk/m/([^/]+)");

    /** Key (the x-obs-hash) -> stored JPEG bytes. */
    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private static final String PASSWORD = "image-store";
    /** How many pictures the store holds at most; an upload beyond it answers 507 (Insufficient Storage). */
    public static volatile int capacity = Integer.MAX_VALUE;
    private static HttpsServer http;

    private ImageStore() {
    }

    public static synchronized void start() {
        if (http != null && System.getProperties().get("stub.server.http." + PORT) == http) {
            return;
        }
        http = listen();
        http.createContext("/", ImageStore::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "image-store");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** As ConferenceServer.listen, for an https server. */
    private static HttpsServer listen() {
        String key = "stub.server.http." + PORT;
        Object stale = System.getProperties().get(key);
        if (stale instanceof HttpsServer) {
            ((HttpsServer) stale).stop(0);
        }
        for (long end = System.currentTimeMillis() + 180_000; ; ) {
            try {
                HttpsServer server = HttpsServer.create(new InetSocketAddress(PORT), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls()));
                System.getProperties().put(key, server);
                return server;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("image store: port " + PORT + " stays taken", e);
                }
                sleep();
            } catch (Exception e) {
                throw new IllegalStateException("image store: certificate", e);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException ie) {
            throw new IllegalStateException(ie);
        }
    }

    /** A TLS context with the store's certificate: the pom makes it, the JVM trusts it (javax.net.ssl.trustStore). */
    private static SSLContext tls() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Chat message images: key -> JPEG bytes. */
    private static final Map<String, byte[]> chatImages = new ConcurrentHashMap<>();

    /** Keeps a chat message's image under its key, as the messenger's server does; returns its path. */
    public static String putChatImage(String key, byte[] jpeg) {
        chatImages.put(key, jpeg);
        return "/r/talk/m/" + key;
    }

    /** The stored bytes under a key, or null (tests read it). */
    public static byte[] get(String key) {
        return key == null ? null : objects.get(key);
    }

    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        Matcher m;
        if (method.equals("GET") && (m = TALK.matcher(path)).matches()) {
            byte[] image = chatImages.get(m.group(1));
            if (image != null) {
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            }
            reply(ex, image != null ? 200 : 404, image);
            return;
        }
        ServerState state = ConferenceServer.state();
        synchronized (state) {
            String caller;
            try {
                caller = state.callerOf(ex.getRequestHeaders().getFirst(ConferenceServer.TOKEN_HEADER));
            } catch (ConferenceServer.Fail f) {
                reply(ex, f.status, null);
                return;
            }
            if (method.equals("POST") && (m = UPLOAD.matcher(path)).matches()) {
                if (body.length == 0) {
                    reply(ex, 400, null);
                    return;
                }
                if (objects.size() >= capacity) {
                    reply(ex, 507, null);
                    return;
                }
                String key = ServerState.newId("obs");
                if (m.group(1).equals("p")) {
                    ServerState.Room room = state.rooms.get(m.group(2));
                    if (room == null) {
                        reply(ex, 404, null);
                        return;
                    }
                    objects.remove(room.pictureObsHash);
                    objects.put(key, body);
                    room.pictureObsHash = key;
                    room.pictureUrl = key;
                    room.updated = System.currentTimeMillis();
                    pictureChanged(state, room, caller);
                } else {
                    ServerState.User user = state.users.get(m.group(2));
                    if (user == null) {
                        reply(ex, 404, null);
                        return;
                    }
                    objects.remove(user.pictureObsHash);
                    objects.put(key, body);
                    user.pictureObsHash = key;
                    user.pictureUrl = key;
                }
                ex.getResponseHeaders().set("x-obs-hash", key);
                reply(ex, 201, null);
            } else if (method.equals("GET") && (m = PREVIEW.matcher(path)).matches() && objects.containsKey(m.group(1))) {
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                reply(ex, 200, objects.get(m.group(1)));
            } else if (method.equals("DELETE") && (m = OBJECT.matcher(path)).matches() && objects.remove(m.group(1)) != null) {
                String key = m.group(1);
                for (ServerState.Room r : state.rooms.values()) {
                    if (key.equals(r.pictureObsHash)) {
                        r.pictureObsHash = "";
                        r.pictureUrl = "";
                        r.updated = System.currentTimeMillis();
                        pictureChanged(state, r, caller);
                    }
                }
                for (ServerState.User u : state.users.values()) {
                    if (key.equals(u.pictureObsHash)) {
                        u.pictureObsHash = "";
                        u.pictureUrl = "";
                    }
                }
                reply(ex, 200, null);
            } else {
                reply(ex, 404, null);
            }
        }
    }

    /** The conference server's record of a room's new (or removed) picture: UPDATE_ROOM_PICTURE to the members. */
    private static void pictureChanged(ServerState state, ServerState.Room room, String by) {
        try {
            state.record(room.id, "UPDATE_ROOM_PICTURE", by, null,
                    new JSONObject().put("pictureUrl", room.pictureUrl).put("pictureObsHash", room.pictureObsHash));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) {
                os.write(body);
            }
        }
    }
}
