/*
 * Adapts the API result of a member invite to the SourceCallback given to
 * InviteMemberSource.request; a null callback means the result is ignored.
 */
package com.linecorp.conference.activity.invite;

import unnamed.ActionResult;
import unnamed.ResultCallback;

final class InviteMemberCallback implements ResultCallback {
    final InviteMemberSource parent;
    final SourceCallback callback;

    InviteMemberCallback(InviteMemberSource parent, SourceCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void onResult(ActionResult result) {
        if (result.isSuccess()) {
            // success, notify to the caller
            if (callback != null) {
                // No room id is passed on success, because the INVITE_MEMBER branch of
                // inviteAndFinish does not use one.
                callback.onSuccess(null);
            }

        } else {
            // error, implements individual error handler
            if (callback != null) {
                callback.onError(result.getRequestType(), result.getStatusCode());
            }
        }
    }
}
