/*
 * Per-mode strategy InviteActivity uses for the mode, existing members and final request.
 */
package com.linecorp.conference.activity.invite;

import unnamed.RequestType;

public interface InviteSource {
	
	InviteType getType();
	
	String getRoomId();
	
	String[] getExistingMembers();
	
	RequestType request(String[] selectedIds, SourceCallback callback);
}
