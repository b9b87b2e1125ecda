package com.linecorp.conference.common.ui;

/**
 * Outcome of consuming an invitation; onError receives the failed request's status code.
 */
public interface DialogCallback {
    void onConsumed();
    void onError(int errorCode);
}
