/*
 * Fetches the instance ID token and registers it with the server, retrying failures on the
 * push-service scheduler after 10 seconds. A failed fetch reschedules this same task until three
 * attempts have run. A failed server registration resends the token through TokenCallbackTask with
 * the same callback, for up to three sends in all. A successful send stores the token in
 * GroupCallPreferences, and a final failure clears it.
 */
package com.linecorp.conference.gcm.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ActionResult;
import unnamed.ApiRequestManager;
import unnamed.ExecutorFactory;
import unnamed.GroupCallPreferences;
import unnamed.LogCategory;
import unnamed.Logger;
import unnamed.ResultCallback;
import unnamed.ThreadPoolType;

final class TokenRegistrationTask implements Runnable {
    private Context context;
    private int retryCount = 0;

    public TokenRegistrationTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // String literals are interned, so every run of this task in the process locks the same
        // object, and two runs never fetch a token at once.
        synchronized ("RegistrationIntentService") {
            try {
                // Counts attempts of this instance; a rescheduled run reuses the same instance, so
                // the count carries over.
                retryCount++;

                final InstanceID instanceID = InstanceID.getInstance(context);
                final String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM");

                // An empty or null token ends the task with no retry.
                if (!TextUtils.isEmpty(token)) {
                    ResultCallback resultCallback = new ResultCallback() {
                        // Counts the results seen by this callback, which is shared by the first
                        // send and every retry.
                        final AtomicInteger retryCounter = new AtomicInteger(0);

                        @Override
                        public void onResult(ActionResult r) {
                            retryCounter.incrementAndGet();
                            if (r.isSuccess()) {
                                GroupCallPreferences.setGcmPushToken(token);
                                Logger.log(LogCategory.PUSH, this, "registration to Server is succeed");
                            } else {

                                // Failures one and two schedule another send after 10 seconds; the
                                // third failure gives up.
                                if (retryCounter.get() < 3) {
                                    final TokenCallbackTask task =
                                            new TokenCallbackTask(this, token);
                                    ExecutorFactory.getScheduledExecutor(ThreadPoolType.PUSH_SERVICE)
                                            .schedule(task, 10 * 1000, TimeUnit.MILLISECONDS);
                                    Logger.log(LogCategory.PUSH, this,
                                            "registration to Server is failed, retryCount : "
                                                    + retryCounter.get());
                                    return;
                                }
                                GroupCallPreferences.setGcmPushToken(null);
                                Logger.log(LogCategory.PUSH, this, "registration to Server is failed");
                            }
                        }
                    };
                    ApiRequestManager.registerPushToken(resultCallback, token);
                    Logger.log(LogCategory.PUSH, this, "gcm token received");
                    return;
                }
            } catch (final Exception e) {
                // The first two failed attempts are rescheduled; the third is only logged.
                if (retryCount < 3) {
                    ExecutorFactory.getScheduledExecutor(ThreadPoolType.PUSH_SERVICE)
                            .schedule(TokenRegistrationTask.this, 10 * 1000,
                                    TimeUnit.MILLISECONDS);
                }
                Logger.error(LogCategory.PUSH, this, "Failed to complete token " + e.getMessage()
                        + ", retryCount : " + retryCount);
            }
        }
    }
}
