/*
 * Handles finished room requests for a RoomActivity, dispatching on each result's request type. A
 * successful join reads mixer and CSCF session info from the summary and, in test builds, may
 * override hosts, ports and the call token from debug preferences. It then resets the call engine
 * and starts a call whose events go to a new CallStateListener. Other successes bind the room,
 * accept or decline an invitation, or just close the progress dialog. Any failure closes the
 * progress dialog, clears the engine's joined flag for joins and shows an error dialog whose
 * button finishes the activity.
 */
package com.linecorp.conference.activity.room;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import jp.quatenex.amp.android.constant.AmpKitServiceParam;
import jp.quatenex.amp.android.constant.AmpKitUserInfo;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

import com.linecorp.conference.AppConfig;
import com.linecorp.conference.common.ui.ActivityDialog;

import unnamed.ActionResult;
import unnamed.CallEngine;
import unnamed.CallParamFactory;
import unnamed.ChatRoom;
import unnamed.DebugPrefs;
import unnamed.DialogFactory;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.RoomData;
import unnamed.RoomSummary;
import unnamed.SessionInfo;

final class RoomEventHandler implements ResultCallback {

    final RoomActivity activity;

    public RoomEventHandler(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ActionResult result) {
        final RequestType requestType = result.getRequestType();
        if (result.isSuccess()) {
            final Object data = result.getData();
            switch (requestType) {
                case ROOM_INFO:
                    if (data instanceof RoomData) {
                        ChatRoom room = (ChatRoom) data;
                        activity.bindRoom(room);
                    }
                    break;

                case JOIN_ROOM:
                    if (data instanceof RoomSummary) {
                        RoomSummary room = (RoomSummary) data;
                        // The summary's title, owner and host carry the call token, the mixer info
                        // and the CSCF info.
                        String callToken = room.getTitle();
                        SessionInfo mixer = room.getOwner();
                        SessionInfo cscf = room.getHost();

                        // Each override applies only when set: an empty host or a zero port keeps
                        // the value from the server.
                        if (AppConfig.isTestEnvironment()) {
                            String host = DebugPrefs.getCscfHost(activity);
                            if (!TextUtils.isEmpty(host)) {
                                cscf.setLabel(host);
                            }

                            int port = DebugPrefs.getCscfPort(activity);
                            if (port != 0) {
                                cscf.setCount(port);
                            }

                            host = DebugPrefs.getMixHost(activity);
                            if (!TextUtils.isEmpty(host)) {
                                mixer.setLabel(host);
                            }

                            port = DebugPrefs.getMixPort(activity);
                            if (port != 0) {
                                mixer.setCount(port);
                            }

                            // The host variable is reused to read the call token override.
                            host = DebugPrefs.getCallToken(activity);
                            if (!TextUtils.isEmpty(host)) {
                                callToken = host;
                            }
                        }

                        CallEngine engine = CallEngine.getInstance();
                        // The reset comes before the parameters are built, so earlier engine state
                        // is cleared even when building them then fails.
                        engine.reset();
                        AmpKitUserInfo userInfo = CallParamFactory.createUserInfo(
                                callToken, mixer, cscf);
                        AmpKitServiceParam serviceParam = CallParamFactory.createServiceParam(
                                activity.roomId, mixer);

                        // If either parameter object could not be built, no call is started, the
                        // progress dialog is dismissed and a no-response error is shown.
                        if (userInfo != null && serviceParam != null) {
                            Pair<Boolean, AmpTerminationCallT> callResult = engine.startCall(
                                    activity, activity.roomId, userInfo, serviceParam,
                                    new CallStateListener(activity));
                            if (!callResult.first) {
                                activity.dismissProgressDialog();
                                final AmpTerminationCallT errorCode = callResult.second;
                                // Any failure other than the audio device error is reported as no
                                // response, so only that one engine code reaches the user
                                // unchanged.
                                activity.showTerminationError(
                                        errorCode == AmpTerminationCallT.AMP_TERM_CALL_ERROR_AUDIO_DEV_FAIL
                                                ? errorCode : AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_RESPONSE);
                            }
                        } else {
                            activity.dismissProgressDialog();
                            activity.showTerminationError(
                                    AmpTerminationCallT.AMP_TERM_CALL_ERROR_NO_RESPONSE);
                        }
                    }
                    break;

                case ACCEPT_INVITATION:
                    activity.dismissProgressDialog();
                    // joinRoom is called only after the progress dialog from the accept request is
                    // closed.
                    activity.joinRoom();
                    break;

                case DECLINE_INVITATION:
                    activity.dismissProgressDialog();

                    // The activity finishes only when the decline returns a ChatRoom; otherwise it
                    // stays open with the dialog closed.
                    if (data instanceof ChatRoom) {
                        activity.finish();
                    }
                    break;

                default:
                    activity.dismissProgressDialog();
                    break;
            }
        } else {
            // dismiss progress dialog
            activity.dismissProgressDialog();

            // if joining failed, let the call engine know
            if (requestType == RequestType.JOIN_ROOM) {
                // Only JOIN_ROOM failures clear the engine's joined flag; other failed requests
                // leave it unchanged.
                CallEngine.getInstance().setJoined(false);
            }

            final int errorCode = result.getStatusCode();
            // Every error dialog finishes the activity when its button is clicked, whatever the
            // status code.
            final ActivityDialog dialog = DialogFactory.createErrorDialog(
                    activity,
                    errorCode,
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            activity.finish();
                        }
                    });
            if (errorCode == 431) {
                // Do not allow dismiss when this error is posted.
                dialog.setCancelable(false);
            }
            dialog.show();
        }

        // Cleared after every result, success or failure, including request types that fall to the
        // default branch.
        activity.pendingRequest = null;
    }
}
