/*
 * Receives the results of the invitation requests started by SplashActivity.routeByScheme and
 * turns them into navigation on that activity. On success, a room found from an invitation is
 * opened with goToHome, and a guest-invitation inquiry goes to handleGuestInvitation.
 */
package com.linecorp.conference.activity.intro;

import android.text.TextUtils;
import android.view.View;

import unnamed.ActionResult;
import unnamed.ChatRoom;
import unnamed.ContactGroup;
import unnamed.CallEngine;
import unnamed.DialogFactory;
import unnamed.ResultCallback;

import com.linecorp.conference.common.ui.ActivityDialog;

final class SplashResultListener implements ResultCallback {

    final SplashActivity activity;

    SplashResultListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ActionResult result) {
        if (result.isSuccess()) {
            // Other request types lead to no navigation.
            switch (result.getRequestType()) {
                case ROOM_BY_INVITATION:
                    ChatRoom room = (ChatRoom) result.getData();
                    activity.goToHome(room.getId());
                    break;

                case INQUIRY_GUEST_INVITATION:
                    ContactGroup cg = (ContactGroup)result.getData();
                    activity.handleGuestInvitation(cg);
                    break;
            }

        } else {
            // On failure a non-cancelable error dialog appears. Its button falls back to the same
            // choice routeByScheme makes without scheme data: the current room if there is one,
            // otherwise the room list.
            final SplashActivity splashActivity = activity;
            ActivityDialog dialog = DialogFactory.createErrorDialog(splashActivity, result.getStatusCode(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String roomId = CallEngine.getInstance().getCurrentRoomId();
                    if (TextUtils.isEmpty(roomId)) {
                        splashActivity.goToLogin();

                    } else {
                        splashActivity.goToHome(roomId);
                    }
                }

            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
