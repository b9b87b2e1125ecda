/*
 * Lists the event kinds a history record can have. parse returns the constant with exactly the
 * given name, or NOVALUE for null or unknown text.
 */
package com.linecorp.conference.activity.history;

public enum HistoryEventType {

	INVITE, DECLINE, ACCEPT, CONNECT, DISCONNECT, TIMEOUT, LEAVE, KICK, UPDATE_ROOM_NAME, UPDATE_ROOM_PICTURE, REQ_GRP_CALL, NOVALUE;

	public static HistoryEventType parse(String val) {
		try {
			return HistoryEventType.valueOf(val);
		} catch (Exception e) {
			return HistoryEventType.NOVALUE;
		}
	}

}
