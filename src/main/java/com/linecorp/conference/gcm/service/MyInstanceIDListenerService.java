/*
 * Starts RegistrationIntentService whenever the instance ID token is refreshed, so the new token
 * is fetched and sent to the server.
 */
package com.linecorp.conference.gcm.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public final void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
