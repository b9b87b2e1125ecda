/*
 * Reacts to the outcome of the MQTT connect that PushClient.connect starts. On success it
 * subscribes the current client to the stored topic at QoS 1 and hands the result to PushClient's
 * subscribeListener; on failure it clears PushClient's connecting flag and schedules a delayed
 * reconnect.
 */
package unnamed;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

import static unnamed.LogCategory.PUSH;

final class ConnectListener implements IMqttActionListener {

    private String topic;
    final PushClient pushClient;

    ConnectListener(PushClient pushClient) {
        this.pushClient = pushClient;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // Subscribes only when the token belongs to the current, still connected client, so a late
        // success from a replaced or closed client is ignored.
        if (topic != null && pushClient.client != null && asyncActionToken != null
                && asyncActionToken.getClient() == pushClient.client && pushClient.client.isConnected()) {
            try {
                pushClient.client.subscribe(topic, 1, null, pushClient.subscribeListener);
            } catch (MqttSecurityException e) {
                Logger.warn(PUSH, e, e.getMessage());
            } catch (MqttException e) {
                Logger.warn(PUSH, e, e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // Clearing the flag first lets reconnectIfNeeded proceed when the delayed message fires.
        pushClient.connecting = false;
        pushClient.scheduleReconnect();
    }
}
