/*
 * Receives a room request's outcome: a room id, or failure type and code.
 */
package com.linecorp.conference.activity.invite;

import unnamed.RoomRequestType;

public interface InviteCallback {
    void onSuccess(String roomId);
    void onFailure(RoomRequestType type, int errorcode);
}
