/*
 * Handles the splash screen's room load result. On success it stores the room, launches it right
 * away only if the splash delay has already elapsed, and clears the loading flag. On failure it
 * shows a non-cancelable error dialog whose button opens the active room or, if none, the main
 * screen.
 */
package com.linecorp.conference.activity.intro;

import android.text.TextUtils;
import android.view.View;

import unnamed.ApiListener;
import unnamed.ApiResult;
import unnamed.DialogFactory;
import unnamed.OnAirController;
import unnamed.PopupDialog;
import unnamed.Room;

/**
 * 로딩 후 처리용 리스너.
 */
final class SplashLoadListener implements ApiListener {

    final SplashActivity activity;

    SplashLoadListener(SplashActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            activity.roomInfo = (Room) result.getData();
            // If the delay has not elapsed, only roomInfo and loading change here.
            if (activity.delayElapsed) {
                activity.launchScheme(activity.roomInfo.getId());
            }

            activity.loading = false;
        } else {
            // Drops any queued handler message with what code 1000 before the dialog appears.
            activity.handler.removeMessages(1000);

            PopupDialog dialog = DialogFactory.createErrorDialog(activity, result.getError(), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String roomId = OnAirController.getInstance().getActiveRoomId();
                    // A null or empty active room id falls back to the main screen.
                    if (TextUtils.isEmpty(roomId)) {
                        activity.launchMain();
                    }
                    else {
                        activity.launchScheme(roomId);
                    }
                }
            });
            // Back and outside taps cannot dismiss it, leaving the button handler as the way out.
            dialog.setCancelable(false);
            dialog.show();
            // Unlike the success path, loading is left true after a failure.
            activity.loading = true;
        }
    }
}
