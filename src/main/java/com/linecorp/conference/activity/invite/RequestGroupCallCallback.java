/*
 * Adapts the API result of a group-call request to the SourceCallback given to
 * RequestGroupCallSource.request. On success it reports the source's room id; on failure it
 * reports the request type and status code.
 */
package com.linecorp.conference.activity.invite;

import unnamed.ActionResult;
import unnamed.ResultCallback;

final class RequestGroupCallCallback implements ResultCallback {
    final RequestGroupCallSource parent;
    final SourceCallback callback;

    RequestGroupCallCallback(RequestGroupCallSource parent, SourceCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void onResult(ActionResult result) {
        // A null callback means both outcomes are ignored.
        if (result.isSuccess()) {
            // success, notify to the caller
            if (callback != null) {
                callback.onSuccess(parent.getRoomId());
            }

        } else {
            // error, implements individual error handler
            if (callback != null) {
                callback.onError(result.getRequestType(), result.getStatusCode());
            }
        }
    }
}
