/*
 * Completes PushClient's connect sequence once the topic subscription resolves. Success clears the
 * connecting flag and asks the callback to refresh; failure clears the flag and schedules a
 * delayed reconnect.
 */
package unnamed;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

final class SubscribeListener implements IMqttActionListener {

    final PushClient pushClient;

    SubscribeListener(PushClient pushClient) {
        this.pushClient = pushClient;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        pushClient.connecting = false;
        if (pushClient.callback != null) {
            pushClient.callback.onRefresh();
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        pushClient.connecting = false;

        pushClient.scheduleReconnect();
    }
}
