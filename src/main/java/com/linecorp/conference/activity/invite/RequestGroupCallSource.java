package com.linecorp.conference.activity.invite;

import android.content.Intent;

import unnamed.ApiRequestManager;
import unnamed.RequestType;
import unnamed.ResultCallback;

/**
 * Provides {@link InviteSource} for the group call requests.
 */
public final class RequestGroupCallSource implements InviteSource {
    String roomId;
    private String[] members;

    /**
     * Room id and members come from the same intent extras as the member-invite source and may be
     * null.
     */
    public RequestGroupCallSource(Intent intent) {
        // init roomId and members
        roomId = intent.getStringExtra("room_id");
        members = intent.getStringArrayExtra("members");
    }

    @Override
    public final InviteType getType() {
        return InviteType.REQUEST_GROUP_CALL;
    }

    @Override
    public final RequestType request(String[] ids, SourceCallback callback) {
        // sends the group call request.
        ResultCallback inviteCallback = new RequestGroupCallCallback(this, callback);

        // The returned request type lets the progress dialog cancel this call request.
        return ApiRequestManager.requestGroupCall(inviteCallback, roomId, ids);
    }

    @Override
    public final String[] getExistingMembers() {
        return members;
    }

    /** Returns the roomId for this instance. */
    @Override
    public final String getRoomId() {
        return roomId;
    }
}
