/*
 * Holds the app's single MQTT push connection and feeds its messages into a PushEventQueue, which
 * orders them before they reach the registered RoomRequestListener. connect builds a new
 * MqttAndroidClient and starts an asynchronous connect; ConnectListener then subscribes to the
 * topic, and SubscribeListener clears the connecting flag and asks the callback to refresh. A lost
 * connection, or a failed connect or subscribe, leads back to reconnectIfNeeded either directly or
 * after a five-second main-thread message. pause closes the client and marks a reconnect for the
 * next reconnect call, while release closes it and drops the callback. The client, topic,
 * serverUri and connecting flag are shared with both listeners through package access.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import java.util.Date;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttTraceHandler;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import com.linecorp.conference.AppConfig;
import com.linecorp.conference.common.TextDecoder;
import jp.quatenex.line.android.common.AppContextProvider;

import static unnamed.LogCategory.PUSH;

public class PushClient {

    /**
     * volatile so that the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile PushClient instance = null;

    /**
     * Replaced on each connect and set to null by closeClient; ConnectListener compares tokens
     * against it to ignore stale clients.
     */
    MqttAndroidClient client;

    String topic;

    String serverUri;

    RoomRequestListener callback;

    private String clientId;

    /**
     * True from the start of connect until the subscribe succeeds or a step fails; while it is
     * true reconnectIfNeeded does nothing, so retries do not overlap.
     */
    boolean connecting = false;

    /**
     * Set by pause and consumed by reconnect, so reconnect acts only after a pause.
     */
    private boolean reconnectPending;

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void messageArrived(String topic, MqttMessage payload) {
            // Each payload is decoded, parsed into a TimedRoom and pushed to the queue; any
            // failure is only logged, and that message is dropped.
            if (payload != null) {
                try {
                    String decompressed = TextDecoder.decode(payload.getPayload());
                    JSONObject jsonObject = new JSONObject(decompressed);
                    TimedRoom message = ConferenceJson.parseEnvelope(jsonObject);
                    eventQueue.push(message);
                    Logger.debug(PUSH, "", "Message : seq[" + message.getEndTime()
                            + "], ts[" + message.getStartTime() + "]");
                } catch (Exception e) {
                    Logger.warn(PUSH, e, e.getMessage());
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }

        @Override
        public void connectionLost(Throwable cause) {
            // Reset first, because reconnectIfNeeded does nothing while connecting is true.
            connecting = false;
            reconnectIfNeeded();
        }
    };

    private MqttTraceHandler traceHandler = new MqttTraceHandler() {

        @Override
        public void traceException(String tag, String message, Exception e) {
            Logger.error(PUSH, tag, message, e);
        }

        @Override
        public void traceError(String tag, String message) {
            Logger.warn(PUSH, tag, message);
        }

        @Override
        public void traceDebug(String tag, String message) {
            Logger.debug(PUSH, tag, message);
        }
    };

    private static final long RECONNECT_WAIT_MILLIS = 5000; // 5 seconds

    private static final int RECONNECT = 1000;

    /**
     * Forwards queue output to the current callback; after release the callback is null and events
     * are dropped.
     */
    private PushEventListener eventListener = new PushEventListener() {
        @Override
        public void onEvent(TimedRoom payload) {
            if (callback != null) {
                callback.onEvent(payload);
            }
        }

        @Override
        public void onQueueStopped(long lastTimeStamp) {
            if (callback != null) {
                callback.onDelay(lastTimeStamp);
            }
        }
    };

    /**
     * Bound to the main looper, so delayed reconnects run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RECONNECT:
                    reconnectIfNeeded();
                    break;
            }
            return false;
        }
    });

    PushEventQueue eventQueue = new PushEventQueue();

    ConnectListener connectListener;
    SubscribeListener subscribeListener;

    /**
     * The queue listener is set here, before any message can be pushed.
     */
    private PushClient() {
        eventQueue.setListener(eventListener);
        connectListener = new ConnectListener(this);
        subscribeListener = new SubscribeListener(this);
    }

    public static PushClient getInstance() {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    /**
     * Does not close an existing client; reconnectIfNeeded calls closeClient before it, and
     * reconnect only connects once client is null.
     */
    public void connect(Context context, String serverUri, String topic) {
        try {
            connecting = true;
            this.serverUri = serverUri;
            this.topic = topic;

            MqttConnectOptions options = new MqttConnectOptions();
            connectListener.setTopic(topic);

            // android id
            if (clientId == null) {
                // The id is the current epoch millis followed by the device string, cut to 22
                // characters; for example, 13 digits of millis leave 9 characters of the device
                // string. It is built once and reused for later connects.
                clientId = new Date().getTime() + "";
                clientId += Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (clientId.length() > 22) {
                    clientId = clientId.substring(0, 22);
                }
            }

            MemoryPersistence persistence = new MemoryPersistence();
            client = new MqttAndroidClient(context, serverUri, clientId, persistence);
            client.setCallback(mqttCallback);
            client.setTraceCallback(traceHandler);
            // Trace output reaches traceHandler only in the test environment.
            client.setTraceEnabled(AppConfig.isTestEnvironment());
            client.connect(options, null, connectListener);

        } catch (MqttException e) {
            // Reset so that a later reconnectIfNeeded is not blocked; no retry is scheduled from
            // here.
            connecting = false;
            Logger.error(PUSH, getClass().getCanonicalName(), "MqttException Occured", e);
        }
    }

    public void reconnect() {
        if (reconnectPending) {
            reconnectPending = false;
            // Connects only if an earlier connect set the target and the client is null; otherwise
            // the pending flag is simply cleared.
            if (serverUri != null && topic != null && client == null) {
                Context context = AppContextProvider.getApplication();
                connect(context, serverUri, topic);
            }
        }
    }

    public void pause() {
        closeClient();
        // Set after closing so that the next reconnect call reopens the connection.
        reconnectPending = true;
    }

    void scheduleReconnect() {
        // Removing first keeps at most one reconnect queued, so repeated failures restart the
        // five-second wait instead of stacking.
        handler.removeMessages(RECONNECT);
        handler.sendEmptyMessageDelayed(RECONNECT, RECONNECT_WAIT_MILLIS);
    }

    final void reconnectIfNeeded() {
        if (serverUri != null && topic != null && !connecting) {
            closeClient();
            Context context = AppContextProvider.getApplication();
            connect(context, serverUri, topic);
        }
    }

    private void closeClient() {
        if (client != null) {
            try {
                client.unregisterResources();
                client.close();
            } catch (Exception e) {
                // failures while closing are ignored
            } finally {
                // The reference is dropped in finally even when closing throws, so reconnect sees
                // no client afterwards.
                client = null;
            }
        }
    }

    /**
     * Does not set reconnectPending, so a later reconnect does nothing unless pause has marked
     * one.
     */
    public void release() {
        closeClient();
        callback = null;
    }

    public void setCallback(RoomRequestListener callback) {
        this.callback = callback;
    }

    /**
     * After stopping, pushed events are only buffered until the queue is started again.
     */
    public void stopEventQueue() {
        eventQueue.stop();
    }
}
