/*
 * Builds the one-line text for a history record. It looks up the record's actor id and participant
 * ids as contacts in CacheManager and uses the localized unknown label for any id not found. It
 * then fills the event type's string resource with those names. With html true the names are
 * escaped and bolded and the result is parsed with Html.fromHtml into styled text; otherwise the
 * plain formatted string is returned.
 */
package com.linecorp.conference.activity.history;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.linecorp.conference.R;

import unnamed.CacheManager;
import unnamed.CallRecord;
import unnamed.CallRecordWithNickname;
import unnamed.ChatInfo;

public final class HistoryFormatter {

	public static CharSequence format(Context app, CallRecord history, boolean html) {
		// The actor id is read from getRoomName and looked up as a contact.
		String adming = history.getRoomName();
		String unknown = app.getString(R.string.conf_user_unknown);
		ChatInfo user = CacheManager.getInstance().getContact(adming);
		if (user != null) {
			adming = user.getName();
		} else {
			adming = unknown;
		}
		String[] participants = history.getParticipantIds();
		String members = null;
		// For ids ["a","b"] where only "a" is cached as Ann, members becomes "Ann,<unknown
		// label>", joined by a comma with no space. A null or empty array gives the unknown label
		// alone.
		if (participants != null && participants.length > 0) {
			String[] array = new String[participants.length];
			int index = 0;
			for (String userId : participants) {
				user = CacheManager.getInstance().getContact(userId);
				if (user != null) {
					array[index] = user.getName();
				} else {
					array[index] = unknown;
				}
				++index;
			}
			members = TextUtils.join(",", array);
		} else {
			members = unknown;
		}

		String message = null;
		// Names are escaped and then bolded before formatting, so markup inside a name is
		// shown as plain text.
		if (html) {
			adming = wrapBold(TextUtils.htmlEncode(String.valueOf(adming)));
			members = wrapBold(TextUtils.htmlEncode(members));
		}
		HistoryEventType eventType = history.getHistory();
		switch (eventType) {
		case INVITE:
			message = String.format(app.getString(R.string.conf_history_invite), adming, members);
			break;
		case CONNECT:
			message = String.format(app.getString(R.string.conf_history_attend), adming);
			break;
		case DISCONNECT:
			message = String.format(app.getString(R.string.conf_history_leave_conf), adming);
			break;
		case KICK:
			message = String.format(app.getString(R.string.conf_history_delete_member), adming, members);
			break;
		case LEAVE:
			message = String.format(app.getString(R.string.conf_history_delete_conf), adming);
			break;
		case UPDATE_ROOM_NAME:
			String title = null;
			// Only records of the nickname subtype carry a new title, and a missing or empty one
			// falls back to the unknown label.
			if (history instanceof CallRecordWithNickname) {
				title = ((CallRecordWithNickname) history).getNickname();
			}
			if (TextUtils.isEmpty(title)) {
				title = unknown;
			}
			// The title is escaped but, unlike the names, not bolded.
			if (html) {
				title = TextUtils.htmlEncode(title);
			}
			message = String.format(app.getString(R.string.conf_history_rename_title), adming, title);
			break;
		case UPDATE_ROOM_PICTURE:
			message = String.format(app.getString(R.string.conf_history_edit_confimage), adming);
			break;
		case REQ_GRP_CALL:
			message = String.format(app.getString(R.string.conf_room_status_request_call), adming);
			break;
		// For DECLINE, ACCEPT, TIMEOUT and NOVALUE, message stays null.
		default:
			// Otherwise, we don't show UI.
			break;
		}
		return html ? Html.fromHtml(message) : message;
	}

	/**
	 * For example, "Ann" becomes "<b>Ann</b>". Callers escape the text first, so only these tags
	 * act as markup.
	 */
	private static String wrapBold(String text) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<b>").append(text).append("</b>");
		return buffer.toString();
	}
}
