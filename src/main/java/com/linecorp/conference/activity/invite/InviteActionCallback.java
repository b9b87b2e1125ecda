/*
 * Turns the outcome of an invite-screen request into what the screen does next. Success goes
 * through inviteAndFinish, which acts on the source's invite type and then records up to six of
 * the sent ids. An image-upload failure shows a dialog whose button (ShareClickListener) can still
 * run inviteAndFinish, and any other failure shows a generic error dialog.
 */
package com.linecorp.conference.activity.invite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.linecorp.conference.common.BaseActivity;
import com.linecorp.conference.common.ui.ActivityDialog;

import java.util.Arrays;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.DialogFactory;
import unnamed.IntentFactory;
import unnamed.RequestType;
import unnamed.RoomDataStore;

final class InviteActionCallback implements SourceCallback {
    final InviteSearchListener searchListener;
    /**
     * The ids that were sent with the request, kept so inviteAndFinish can record them once the
     * request succeeds.
     */
    final String[] selectedIds;

    InviteActionCallback(InviteSearchListener listener, String[] selectedIds) {
        searchListener = listener;
        this.selectedIds = selectedIds;
    }

    @Override
    public final void onSuccess(String roomId) {
        inviteAndFinish(roomId);
    }

    @Override
    public final void onError(RequestType type, int errorCode) {
        // error handling
        ActivityDialog errorDialog;

        // Only upload-image failures get a dialog with a follow-up action; every other request
        // type gets a plain error dialog with no click listener.
        if (type == RequestType.UPLOAD_IMAGE) {
            // show error alert
            errorDialog = DialogFactory.createUploadErrorDialog(
                    searchListener.activity,
                    new ShareClickListener(this)
            );

        } else {
            // default error dialog
            errorDialog = DialogFactory.createErrorDialog(
                    (BaseActivity) searchListener.activity,
                    errorCode,
                    (View.OnClickListener) null
            );
        }

        // show error dialog
        errorDialog.show();
    }

    final void inviteAndFinish(String roomId) {
        // handling in activity in both way
        InviteType inviteType = searchListener.activity.source.getType();

        // roomId is read only by CREATE_ROOM; InviteMemberCallback reports success with a null
        // roomId, which the INVITE_MEMBER branch never reads.
        switch (inviteType) {
            case CREATE_ROOM:
                // invite succeeded, open the room
                Intent intent = IntentFactory.createRoomIntent(searchListener.activity, roomId);

                searchListener.activity.startActivity(intent);
                AnalyticsHelper.sendEvent(AnalyticsEvent.NewGroupCall_LINEUser_DoneInviteLINEFriends);
                break;

            case INVITE_MEMBER:
                searchListener.activity.setResult(Activity.RESULT_OK);
                searchListener.activity.finish();
                AnalyticsHelper.sendEvent(AnalyticsEvent.LINEUser_InviteMembers_DoneInviteMembers);
                break;

            // Returns instead of breaking, so group-call requests never reach the invite recording
            // below.
            case REQUEST_GROUP_CALL:
                searchListener.activity.finish();

                AnalyticsHelper.sendEvent(AnalyticsEvent.InGroupCall_SendRequestCall);
                return;

            default:
                break;
        }

        String[] removeIds = null;

        if (selectedIds != null) {
            // pass at most the first six selected ids
            final int max = 6;

            int size = selectedIds.length;
            // Caps the count at six: 9 selected ids give a copy of ids 0 to 5, while 4 selected
            // ids are all kept.
            size = size > max ? max : size;

            removeIds = Arrays.copyOfRange(selectedIds, 0, size);
            RoomDataStore.getInstance().recordInvites(removeIds);
        }
    }
}
