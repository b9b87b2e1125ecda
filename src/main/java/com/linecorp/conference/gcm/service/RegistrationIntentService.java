/*
 * Hands each incoming intent to a TokenRegistrationTask on the push-service executor, so
 * onHandleIntent returns at once while the token fetch and server registration run there.
 */
package com.linecorp.conference.gcm.service;

import android.app.IntentService;
import android.content.Intent;

import unnamed.ExecutorFactory;
import unnamed.ThreadPoolType;

public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final TokenRegistrationTask tokenTask = new TokenRegistrationTask(getApplicationContext());
        ExecutorFactory.getExecutor(ThreadPoolType.PUSH_SERVICE).execute(tokenTask);
    }
}
