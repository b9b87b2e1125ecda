/*
 * Runnable that resends a push token to the server with a given callback; the registration
 * callback schedules it for each retry.
 */
package com.linecorp.conference.gcm.service;

import unnamed.ApiRequestManager;
import unnamed.ResultCallback;

final class TokenCallbackTask implements Runnable {
    private ResultCallback callback;
    private String token;

    public TokenCallbackTask(ResultCallback callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        ApiRequestManager.registerPushToken(callback, token);
    }
}
