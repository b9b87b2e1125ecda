// Stand-in for Google Play services' com.google.android.gms.iid.InstanceID (GCM registration
// tokens). With no GCM here, the token is a random id made once per process (and anew when the
// device push service stand-in, DevicePushService, refreshes it); it is bound there to the app, so
// that pushes sent to it reach the app.
package com.google.android.gms.iid;

import android.content.Context;

import com.google.android.gms.gcm.DevicePushService;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;
    private String token = UUID.randomUUID().toString();
    private Context context;

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        DevicePushService.bind(token, context);
        return token;
    }

    /** A new token (DevicePushService.refreshToken). */
    public synchronized void renew() {
        token = UUID.randomUUID().toString();
    }
}
