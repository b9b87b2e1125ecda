/*
 * InviteSource for adding people to an existing room. The room id and current members come from
 * the "room_id" and "members" intent extras, and either is null if that extra is absent. request
 * sends the chosen ids to that room.
 */
package com.linecorp.conference.activity.invite;

import android.content.Intent;

import unnamed.ApiRequestManager;
import unnamed.RequestType;
import unnamed.ResultCallback;

/**
 * Provides {@link InviteSource} for the member inviting.
 */
public final class InviteMemberSource implements InviteSource {
    private String[] members;
    private String roomId;

    public InviteMemberSource(Intent intent) {
        // init members
        roomId = intent.getStringExtra("room_id");
        members = intent.getStringArrayExtra("members");
    }

    @Override
    public final InviteType getType() {
        return InviteType.INVITE_MEMBER;
    }

    @Override
    public final String getRoomId() {
        return roomId;
    }

    @Override
    public final RequestType request(String[] ids, SourceCallback callback) {
        // executes invite API only.
        ResultCallback inviteCallback = new InviteMemberCallback(this, callback);

        // The returned RequestType is what InviteCancelListener uses to cancel this request.
        return ApiRequestManager.inviteToRoom(inviteCallback, roomId, ids);
    }

    @Override
    public final String[] getExistingMembers() {
        // The length of this array lowers the selection limit in InviteSearchListener.onItemClick.
        return members;
    }
}
