// Stand-in for the device's push service (the part of Google Play services that keeps the GCM
// connection and hands the messages to the apps), in this process. InstanceID binds each token it
// hands out to its app here. send() delivers a message's data to the token's app as the device
// does: it starts the app's service for com.google.android.c2dm.intent.RECEIVE (its
// GcmListenerService) with the data as extras. refreshToken() replaces the app's token and starts
// the app's service for com.google.android.gms.iid.InstanceID (its InstanceIDListenerService).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DevicePushService {
    /** Token -> the application it was handed to. */
    private static final Map<String, Context> apps = new ConcurrentHashMap<>();

    private DevicePushService() {
    }

    public static void bind(String token, Context context) {
        apps.put(token, context.getApplicationContext());
    }

    /** Delivers a message; false when no app holds the token (GCM answers NotRegistered). */
    public static boolean send(String token, Map<String, String> data) {
        Context app = apps.get(token);
        if (app == null) {
            return false;
        }
        Intent intent = new Intent(GcmListenerService.ACTION_RECEIVE);
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        start(app, intent);
        return true;
    }

    /** Gives the app a new token: the old one is no longer delivered to. */
    public static void refreshToken(Context context) {
        Context app = context.getApplicationContext();
        apps.values().removeIf(held -> held == app);
        InstanceID.getInstance(app).renew();
        start(app, new Intent(InstanceIDListenerService.ACTION_TOKEN_REFRESH));
    }

    /** Starts the app's service that handles the intent's action, on the main thread. */
    private static void start(final Context app, final Intent intent) {
        new Handler(Looper.getMainLooper()).post(() -> {
            intent.setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
            if (!found.isEmpty()) {
                intent.setClassName(app, found.get(0).serviceInfo.name);
                app.startService(intent);
            }
        });
    }
}
