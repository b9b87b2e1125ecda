/*
 * Outcome of InviteSource.request: room id, or failing request type and code.
 */
package com.linecorp.conference.activity.invite;

import unnamed.RequestType;

public interface SourceCallback {
	
	void onSuccess(String roomId);
	
	void onError(RequestType requestType, int errorCode);
}
