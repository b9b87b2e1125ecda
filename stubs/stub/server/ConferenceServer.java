// Replacement of the conference API server (the /v1/... endpoints that unnamed/ApiRequestManager
// calls), run on this machine: api.example:20200, and the app's transport reaches it through its
// gateway (gateway*.example:80: path prefix /cf, real method in X-LHM, server status in X-LC with
// HTTP 200); config/hosts (-Djdk.net.hosts.file) points these names here. Routes name the /v1 paths.
//
// Adding an endpoint group: write a class in this package with a `static void register(ConferenceServer s)`
// that calls s.route("GET", "/v1/thing/([^/]+)", call -> ...) for each endpoint, working on
// call.state(); a handler returns the reply (a JSONObject/JSONArray, sent with 200) or throws
// ConferenceServer.Fail (fail(status, code) replies {"status":"error","code":N}). call.caller()
// is the mid of the token in X-Line-ChannelToken (or fails with 401 when there is none).
// Then add one line `Xxx.register(this);` in the constructor below.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConferenceServer {
    public static final int PORT = 20200;
    /**
     * The app's transport sends every request through the gateway (gateway*.example, the http
     * connection type's port 80) with the conference endpoint's path prefix "/cf"; the gateway
     * hands it to this server.
     */
    public static final int GATEWAY_PORT = 80;
    private static final String GATEWAY_PREFIX = "/cf";
    public static final String TOKEN_HEADER = "X-Line-ChannelToken";

    private static ConferenceServer running;

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An error reply: HTTP status and the {"status":"error","code":N} body the parsers read. */
    public static final class Fail extends Exception {
        final int status;
        final int code;

        public Fail(int status, int code) {
            super(status + "/" + code);
            this.status = status;
            this.code = code;
        }
    }

    public static Fail fail(int status, int code) {
        return new Fail(status, code);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** One request as a handler sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String token;
        private final Matcher matcher;
        private final String body;
        private final ServerState state;
        final HttpExchange exchange;

        Call(HttpExchange exchange, String method, Matcher matcher, String path, Map<String, String> query, String body, ServerState state) {
            this.exchange = exchange;
            this.method = method;
            this.path = path;
            this.matcher = matcher;
            this.query = query;
            this.body = body;
            this.state = state;
            this.token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
        }

        /** The path regex's group n. */
        public String arg(int n) {
            return matcher.group(n);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String rawBody() {
            return body;
        }

        /** The request body as JSON ({} when empty); a body that is no JSON object answers 400. */
        public JSONObject json() throws Fail {
            if (body == null || body.trim().isEmpty()) {
                return new JSONObject();
            }
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                throw fail(400, 400);
            }
        }

        public ServerState state() {
            return state;
        }

        /** The caller's mid, from the token header; an unknown token is a lost session. */
        public String caller() throws Fail {
            return state.callerOf(token);
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final ServerState state = new ServerState();
    private HttpServer http;
    private HttpServer gateway;

    private ConferenceServer() {
        GuestApi.register(this);
        CallApi.register(this);
        RoomApi.register(this);
        InviteApi.register(this);
        HistoryApi.register(this);
        RoomEditApi.register(this);
        ImageStore.start();
    }

    /** Starts the server once per class loader (see listen). */
    public static synchronized ConferenceServer start() {
        if (running != null && System.getProperties().get("stub.server.http." + GATEWAY_PORT) != running.gateway) {
            running = null; // another sandbox took the port over
        }
        if (running == null) {
            ConferenceServer server = new ConferenceServer();
            server.http = listen(PORT);
            server.http.createContext("/", server::serve);
            server.http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "conference-server");
                t.setDaemon(true);
                return t;
            }));
            server.http.start();
            server.gateway = listen(GATEWAY_PORT);
            server.gateway.createContext("/", server::serve);
            server.gateway.setExecutor(server.http.getExecutor());
            server.gateway.start();
            LogCollector.start();
            running = server;
        }
        NoticeServer.start();
        return running;
    }

    /**
     * Binds a server socket for one of the replacement servers. Robolectric loads these classes
     * once per sandbox: a server of this port that another sandbox of this JVM left running is
     * stopped first (it is kept in a JVM-wide system property), and a port that another process
     * holds is waited for (up to 3 minutes).
     */
    public static HttpServer listen(int port) {
        String key = "stub.server.http." + port;
        Object stale = System.getProperties().get(key);
        if (stale instanceof HttpServer) {
            ((HttpServer) stale).stop(0);
        }
        long end = System.currentTimeMillis() + 180_000;
        while (true) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
                System.getProperties().put(key, http);
                return http;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("replacement server: port " + port + " stays taken", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.gateway.stop(0);
            System.getProperties().remove("stub.server.http." + PORT, running.http);
            System.getProperties().remove("stub.server.http." + GATEWAY_PORT, running.gateway);
            running = null;
        }
    }

    /** The state of the running server (tests read it). */
    public static ServerState state() {
        return start().state;
    }

    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.startsWith("storage")) {
            ImageStore.serve(ex); // the image store's plain http shares port 80 with the gateway
            return;
        }
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith(GATEWAY_PREFIX + "/")) {
            path = path.substring(GATEWAY_PREFIX.length());
        }
        // The gateway protocol sends every request as POST with the real method in X-LHM.
        String lhm = ex.getRequestHeaders().getFirst("X-LHM");
        String method = lhm != null ? lhm : ex.getRequestMethod();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String body = readBody(ex.getRequestBody());
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equalsIgnoreCase(method)) {
                continue;
            }
            try {
                Object reply;
                synchronized (state) {
                    reply = route.handler.handle(new Call(ex, method, m, path, query, body, state));
                }
                send(ex, 200, reply == null ? new JSONObject() : reply);
            } catch (Fail f) {
                send(ex, f.status, error(f.code));
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, error(500));
            }
            return;
        }
        send(ex, pathKnown ? 405 : 404, error(pathKnown ? 405 : 404));
    }

    /** Through the gateway the server's status travels in X-LC and the gateway answers 200. */
    private static void send(HttpExchange ex, int status, Object reply) throws IOException {
        if (ex.getLocalAddress().getPort() == GATEWAY_PORT) {
            ex.getResponseHeaders().set("X-LC", String.valueOf(status));
            status = 200;
        }
        sendPlain(ex, status, reply);
    }

    private static JSONObject error(int code) {
        JSONObject o = new JSONObject();
        try {
            o.put("status", "error");
            o.put("code", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static void sendPlain(HttpExchange ex, int status, Object reply) throws IOException {
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("conference server on port " + PORT);
        Thread.currentThread().join();
    }
}
