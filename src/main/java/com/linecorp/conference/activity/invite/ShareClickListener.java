/*
 * Button handler for the upload-error dialog. If the source has a non-empty room id it continues
 * as after a successful request, through inviteAndFinish; otherwise it just closes the activity.
 */
package com.linecorp.conference.activity.invite;

import android.text.TextUtils;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final InviteActionCallback parent;

    ShareClickListener(InviteActionCallback callback) {
        parent = callback;
    }

    @Override
    public final void onClick(View v) {
        // finish if the roomId is not available.
        String roomId = parent.searchListener.activity.source.getRoomId();

        if (!TextUtils.isEmpty(roomId)) {
            parent.inviteAndFinish(roomId);
        } else {
            parent.searchListener.activity.finish();
        }
    }
}
