// Replacement of the conference service's MQTT push: a Moquette broker run in process on this
// machine (mqtt.example through config/hosts; GET /v1/metadata hands out its host, port and the
// topic "conference/<mid>"), and the server's publisher of room events to each member's topic in
// the envelope unnamed/PushClient reads: gzip of {type:1, seq, ts, body: room event}.
package stub.server;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

public final class PushBroker {
    public static final String HOST = "mqtt.example";
    public static final int PORT = 1883;
    /** The room-event message type of the envelope (unnamed/RoomType.ROOM_TYPE). */
    private static final int ROOM_TYPE = 1;

    private static final String KEY = "stub.server.mqtt." + PORT;

    private static Server broker;
    private static Runnable stopper;
    private static MqttClient publisher;
    /** Mid -> the last sequence number sent on its topic (the client expects them one by one). */
    private static final Map<String, Long> sequences = new HashMap<>();

    private PushBroker() {
    }

    public static String topicOf(String mid) {
        return "conference/" + mid;
    }

    /**
     * Starts the broker unless this class loader's broker runs; one of another Robolectric sandbox
     * (registered JVM-wide under KEY) is stopped first, and a port still taken is waited for.
     */
    public static synchronized void start() {
        if (broker != null && System.getProperties().get(KEY) == stopper) {
            return;
        }
        stopPublisher();
        Object stale = System.getProperties().get(KEY);
        if (stale instanceof Runnable) {
            ((Runnable) stale).run();
        }
        Properties p = new Properties();
        p.setProperty("host", HOST);
        p.setProperty("port", String.valueOf(PORT));
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("immediate_buffer_flush", "true");
        long end = System.currentTimeMillis() + 180_000;
        while (true) {
            Server server = new Server();
            try {
                server.startServer(new MemoryConfig(p));
                broker = server;
                stopper = server::stopServer;
                System.getProperties().put(KEY, stopper);
                return;
            } catch (IOException | RuntimeException e) {
                try {
                    server.stopServer();
                } catch (RuntimeException half) {
                    // a half-started broker has less to stop
                }
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("mqtt broker: port " + PORT + " stays taken", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
    }

    private static void stopPublisher() {
        if (publisher != null) {
            try {
                publisher.disconnectForcibly(0, 1000);
                publisher.close();
            } catch (MqttException e) {
                // the connection is gone anyway
            }
            publisher = null;
        }
    }

    /** Sends one room event to the member's topic (lost when nobody listens, as MQTT does). */
    public static synchronized void publish(String mid, JSONObject event) {
        long seq = sequences.merge(mid, 1L, Long::sum);
        try {
            JSONObject envelope = new JSONObject().put("type", ROOM_TYPE).put("seq", seq)
                    .put("ts", System.currentTimeMillis()).put("body", event);
            if (publisher == null) {
                MqttClient client = new MqttClient("tcp://" + HOST + ":" + PORT, "conference-server", new MemoryPersistence());
                client.connect();
                publisher = client;
            }
            publisher.publish(topicOf(mid), gzip(envelope.toString()), 1, false);
        } catch (Exception e) {
            System.out.println("PUSH not sent to " + mid + ": " + e);
            stopPublisher();
        }
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
