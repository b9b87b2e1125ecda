/*
 * Represents the local user's row: it always reports being joined, so getView never dims it, and
 * reports SELF as its type.
 */
package com.linecorp.conference.activity.room;

import unnamed.ConnectionStatus;
import unnamed.RemoteParticipant;
import unnamed.RoomMember;

public final class SelfListItem extends RemoteParticipant
{
    public SelfListItem(String roomKey, RoomMember roomMember)
    {
        super(roomKey, roomMember);
    }

    @Override
    public final boolean isJoined()
    {
        return true;
    }

	@Override
	public final int getType()
	{
		return ConnectionStatus.SELF;
	}
}
