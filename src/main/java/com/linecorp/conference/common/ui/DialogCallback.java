package com.linecorp.conference.common.ui;

import android.support.annotation.StringRes;

/**
 * Outcome of consuming an invitation; onError receives a string resource id for the message.
 */
public interface DialogCallback {
    void onConsumed();
    void onError(@StringRes int msgId);
}
