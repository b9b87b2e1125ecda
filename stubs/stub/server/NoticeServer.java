// Replacement of the notice server (LAN API) that the notice SDK calls (unnamed/ServerUrls: the
// lan3rd.* / lan.* hosts of each phase, which config/hosts points here). It shares the image
// store's https port 443 as the context /v1/ (the pom's certificate names these hosts too).
// GET /v1/{appId}/android/app/external: the latest app version; GET /v1/{appId}/android/count/{category}
// (newTerm, timestamp): how many board documents are newer than the request's timestamp; GET
// /v1/{appId}/android (notificationLocalRv, noticeTimestamp, noticeNewTerm): the sync, with the
// popup notices after the client's revision, the notice board's new count and the app info, each
// section {"result":...} or {"error":{errorCode, errorMessage, timestamp}}; POST /v1/log keeps the
// posted line. A request needs the SDK's User-Agent "LAN/{ver} ({appId}; ...)".
// Its state is set by an operator through the static methods below; it starts empty.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeServer {

    private static final Pattern APP = Pattern.compile("/v1/([^/]+)/android/app/external");
    private static final Pattern COUNT = Pattern.compile("/v1/([^/]+)/android/count/([^/]+)");
    private static final Pattern SYNC = Pattern.compile("/v1/([^/]+)/android");
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static HttpServer attached;

    /** The latest app version in the store, or null while none is published. */
    private static JSONObject appInfo;
    /** Board documents: category -> publication times. */
    private static final Map<String, List<Long>> documents = new HashMap<>();
    /** Popup notices, each at its latest revision. */
    private static final List<JSONObject> notices = new ArrayList<>();
    /** Lines posted to /v1/log. */
    public static final List<String> logs = new ArrayList<>();
    private static long revision;
    private static long lastId;

    private NoticeServer() {
    }

    /** Adds the /v1/ context to the image store's https server (once per server that holds port 443). */
    public static synchronized void start() {
        Object https = System.getProperties().get("stub.server.http." + ImageStore.PORT);
        if (https instanceof HttpServer && https != attached) {
            ((HttpServer) https).createContext("/v1/", NoticeServer::serve);
            attached = (HttpServer) https;
        }
    }

    /** Publishes a new app version: the store's links are built from the package name. */
    public static synchronized void publishVersion(String version, int versionCode, String packageName) throws JSONException {
        appInfo = new JSONObject().put("version", version).put("versionCode", String.valueOf(versionCode))
                .put("marketAppLink", "market://details?id=" + packageName)
                .put("marketBrowserLink", "https://play.google.com/store/apps/details?id=" + packageName)
                .put("marketShortUrl", "");
    }

    /** Posts a board document in a category (notice, help, ...) now. */
    public static synchronized void postDocument(String category) {
        documents.computeIfAbsent(category, c -> new ArrayList<>()).add(System.currentTimeMillis());
    }

    /**
     * Opens a popup notice of a type (page, update, system, forceupdate, maintenance), shown from
     * now for a day; the operator may add keys (btnType, linkUrl, contentUrl, immediately,
     * startupOnly, repeat, interval, targets) to the returned notice and then call update.
     */
    public static synchronized JSONObject openNotice(String type, String title, String body) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject n = new JSONObject().put("id", ++lastId).put("status", "OPENED").put("type", type)
                .put("title", title).put("body", body).put("format", 0).put("open", now - 1000).put("close", now + DAY);
        notices.add(n);
        return update(n);
    }

    /** Gives a changed notice a new revision, so clients that have the older one get it again. */
    public static synchronized JSONObject update(JSONObject notice) throws JSONException {
        return notice.put("revision", ++revision);
    }

    /** Closes a notice: clients get it once more, closed, and drop it. */
    public static synchronized void close(JSONObject notice) throws JSONException {
        update(notice.put("status", "CLOSED"));
    }

    /** Forgets all state (a new server). */
    public static synchronized void reset() {
        appInfo = null;
        documents.clear();
        notices.clear();
        logs.clear();
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String agent = ex.getRequestHeaders().getFirst("User-Agent");
        Object reply;
        int status = 200;
        synchronized (NoticeServer.class) {
            try {
                Matcher m;
                if (path.equals("/v1/log") && ex.getRequestMethod().equals("POST")) {
                    logs.add(body);
                    reply = new JSONObject().put("result", new JSONObject());
                } else if (!ex.getRequestMethod().equals("GET")) {
                    status = 405;
                    reply = error("405", "method not allowed");
                } else if ((m = match(APP, path)) != null && agentOf(agent, m.group(1))) {
                    reply = appSection();
                    status = appInfo == null ? 404 : 200;
                } else if ((m = match(COUNT, path)) != null && agentOf(agent, m.group(1))) {
                    reply = result(new JSONObject().put("newCount", newCount(m.group(2), q.get("timestamp"), q.get("newTerm"))));
                } else if ((m = match(SYNC, path)) != null && agentOf(agent, m.group(1))) {
                    JSONObject sync = new JSONObject().put("notifications", notifications(q.get("notificationLocalRv")))
                            .put("noticeNewCount", result(new JSONObject().put("newCount",
                                    newCount("notice", q.get("noticeTimestamp"), q.get("noticeNewTerm")))))
                            .put("app", appSection());
                    reply = result(sync);
                } else if (match(APP, path) != null || match(COUNT, path) != null || match(SYNC, path) != null) {
                    status = 400;
                    reply = error("400", "bad user agent");
                } else {
                    status = 404;
                    reply = error("404", "not found");
                }
            } catch (NumberFormatException | JSONException e) {
                status = 400;
                reply = error("400", "bad parameter");
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Matcher match(Pattern p, String path) {
        Matcher m = p.matcher(path);
        return m.matches() ? m : null;
    }

    /** The SDK's User-Agent: "LAN/{moduleVer} ({appId}; {appVer}; android; ...)". */
    private static boolean agentOf(String agent, String appId) {
        return agent != null && agent.startsWith("LAN/") && agent.contains("(" + appId + ";");
    }

    /** Documents of the category newer than the timestamp (and, with newTerm, than newTerm days ago). */
    private static int newCount(String category, String timestamp, String newTerm) {
        long since = timestamp == null ? 0 : Long.parseLong(timestamp);
        if (newTerm != null) {
            since = Math.max(since, System.currentTimeMillis() - Long.parseLong(newTerm) * DAY);
        }
        int n = 0;
        for (long t : documents.getOrDefault(category, new ArrayList<>())) {
            if (t > since) {
                n++;
            }
        }
        return n;
    }

    /** The notices changed after the client's revision. */
    private static JSONObject notifications(String localRv) throws JSONException {
        long after = localRv == null ? 0 : Long.parseLong(localRv);
        JSONArray list = new JSONArray();
        for (JSONObject n : notices) {
            if (n.getLong("revision") > after) {
                list.put(n);
            }
        }
        return result(new JSONObject().put("lastRv", revision).put("count", list.length())
                .put("timestamp", System.currentTimeMillis()).put("internal", false).put("notifications", list));
    }

    private static JSONObject appSection() throws JSONException {
        return appInfo == null ? error("404", "no version published") : result(appInfo);
    }

    private static JSONObject result(JSONObject o) throws JSONException {
        return new JSONObject().put("result", o);
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("errorCode", code)
                    .put("errorMessage", message).put("timestamp", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
