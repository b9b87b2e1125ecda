package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.eclipse.paho.android.service.MqttService;

/**
 * Binds the app's push connection service (the MQTT service that carries the room events) for a
 * screen that opens a room from outside the app, such as the lock-screen push dialog; connect calls
 * back once the service is bound, release unbinds it.
 */
public final class ServiceConnector {
    private static ServiceConnector instance;

    private ServiceConnection connection;

    public static synchronized ServiceConnector getInstance() {
        if (instance == null) {
            instance = new ServiceConnector();
        }
        return instance;
    }

    public synchronized void connect(Context context, final Callback callback) {
        release(context);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                callback.onComplete();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        context.bindService(new Intent(context, MqttService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public synchronized void release(Context context) {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
    }
}
