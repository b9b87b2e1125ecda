/*
 * Member item for the local user: it always reports itself as local and returns the SELF role, so
 * MemberListAdapter draws it at full opacity.
 */
package com.linecorp.conference.activity.room;

import unnamed.ParticipantRole;
import unnamed.MemberItem;
import unnamed.ChatMember;

public final class SelfMemberItem extends MemberItem {

    public SelfMemberItem(String roomId, ChatMember member) {
        super(roomId, member);
    }

    @Override
    public final boolean isLocalUser() {
        return true;
    }

    @Override
    public final int getRole() {
        return ParticipantRole.SELF;
    }
}
