/*
 * Converts org.json objects from server responses into model objects, and builds request body
 * strings from plain values. Most parsers catch JSONException, print the stack trace and return
 * null, so callers test for null instead of catching. When a nested parser fails, the outcome
 * depends on the outer method: some keep a null field or array slot and survive, and parseRoomList
 * gives up entirely. Every builder returns the JSONObject's text, which is "{}" when nothing was
 * put.
 */
package unnamed;

import android.text.TextUtils;

import com.linecorp.conference.activity.history.HistoryEventType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConferenceJson {

	/**
	 * All four string fields are required; one missing key makes the result null, never a partly
	 * filled profile.
	 */
	public static ProfileData parseUserProfile(JSONObject jsonObject) {
		ProfileData data = null;

		try {
			data = new ProfileData();
			data.setMid(jsonObject.getString("mid"));
			data.setDisplayName(jsonObject.getString("displayName"));
			data.setPictureUrl(jsonObject.getString("pictureUrl"));
			data.setPictureObsHash(jsonObject.getString("pictureObsHash"));
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}

		return data;
	}

	public static UserPage parseContactPage(JSONObject jsonObject) {
		UserPage page = null;

		try {
			// The four counts arrive as strings and go through Integer.valueOf, so a non-numeric
			// value throws NumberFormatException, caught below. Keys map to setters as read here:
			// "count" to setOffset, "total" to setLimit, "start" to setTotal and "display" to
			// setPage.
			int offset = Integer.valueOf(jsonObject.getString("count"));
			int limit = Integer.valueOf(jsonObject.getString("total"));
			int total = Integer.valueOf(jsonObject.getString("start"));
			int itemCount = Integer.valueOf(jsonObject.getString("display"));
			JSONArray jsonArray = jsonObject.getJSONArray("contacts");

			// A JSON null entry, or a contact that parseContact could not read, stays null, so the
			// array keeps one slot per JSON element.
			UserData[] contacts = new UserData[jsonArray.length()];
			for (int i = 0; i < contacts.length; i++) {
				if (jsonArray.isNull(i)) {
					contacts[i] = null;
					continue;
				}
				UserData data = parseContact(jsonArray.getJSONObject(i));
				contacts[i] = data;
			}

			// The page is built only after every read succeeds, so any failure above returns null
			// rather than a partial page.
			page = new UserPage();
			page.setOffset(offset);
			page.setLimit(limit);
			page.setTotal(total);
			page.setPage(itemCount);
			page.setUsers(contacts);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return page;
	}

	/**
	 * Same all-or-nothing reading as parseUserProfile, without pictureObsHash.
	 */
	private static UserData parseContact(JSONObject jsonObject) {
		UserData contact = null;

		try {
			contact = new UserData();
			contact.setMid(jsonObject.getString("mid"));
			contact.setDisplayName(jsonObject.getString("displayName"));
			contact.setPictureUrl(jsonObject.getString("pictureUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
			contact = null;
		}

		return contact;
	}

	/**
	 * mid, invitedBy and status are required. isNull is also true for a missing key, so setJoined
	 * is skipped when statusUpdated is absent or JSON null.
	 */
	private static MemberData parseMember(JSONObject jsonObject) {
		MemberData member = null;

		try {
			member = new MemberData();
			member.setId(jsonObject.getString("mid"));
			member.setInviteBy(jsonObject.getString("invitedBy"));
			member.setStatus(MemberStatus.fromString(jsonObject.getString("status")));
			if (!jsonObject.isNull("statusUpdated")) {
				member.setJoined(jsonObject.getLong("statusUpdated"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			member = null;
		}

		return member;
	}

	public static RoomData parseRoom(JSONObject jsonObject) {
		RoomData room = null;

		try {
			room = new RoomData();
			room.setId(jsonObject.getString("id"));
			// name may be absent or JSON null and is then stored as null; every other field here
			// is required.
			room.setName(jsonObject.isNull("name") ? null : jsonObject.getString("name"));
			room.setType(jsonObject.getInt("online"));
			room.setCreatedAt(jsonObject.getLong("created"));
			room.setLastRead(jsonObject.getLong("updated"));
			room.setUpdatedAt(jsonObject.getLong("started"));
			room.setSyncedAt(jsonObject.getLong("ended"));
			room.setThumbnail(jsonObject.getString("pictureObsHash"));
			room.setDescription(jsonObject.getString("pictureUrl"));

			// Entries are not checked with isNull, so a JSON null element makes getJSONObject
			// throw and the whole room becomes null. A member that parseMember rejects only leaves
			// a null slot.
			JSONArray members = jsonObject.getJSONArray("members");
			MemberData[] memberArray = new MemberData[members.length()];
			for (int i = 0; i < memberArray.length; i++) {
				memberArray[i] = parseMember(members.getJSONObject(i));
			}
			room.addMembers(memberArray);
		} catch (JSONException e) {
			e.printStackTrace();
			room = null;
		}

		return room;
	}

	public static RoomList parseRoomList(JSONObject jsonObject) {
		RoomList list = null;

		try {
			list = new RoomList();
			JSONArray jsonArray = jsonObject.getJSONArray("rooms");
			RoomData[] rooms = new RoomData[jsonArray.length()];
			// The first room that fails to parse returns null for the whole list, discarding rooms
			// already read. An empty rooms array gives an empty list, though "ts" is still
			// required.
			for (int i = 0; i < rooms.length; i++) {
				RoomData data = parseRoom(jsonArray.getJSONObject(i));
				if (data == null) {
					return null;
				}
				rooms[i] = data;
			}
			list.setRooms(rooms);
			list.setTimestamp(jsonObject.getLong("ts"));
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	/**
	 * Returns null, not zero, when count is missing or not an integer, so callers can tell the two
	 * apart.
	 */
	public static Integer parseCount(JSONObject jsonObject) {
		Integer count = null;

		try {
			count = jsonObject.getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return count;
	}

	public static RoomSummary parseJoinInfo(JSONObject jsonObject) {
		RoomSummary info = null;

		try {
			info = new RoomSummary();
			// The nested parsers report failure by returning null, so a bad room or server address
			// leaves that field null while info survives. Only a missing room, mix or cscf object,
			// or a missing token, makes info null.
			info.setRoom(parseRoom(jsonObject.getJSONObject("room")));
			info.setTitle(jsonObject.getString("token"));
			info.setOwner(parseServerAddress(jsonObject.getJSONObject("mix")));
			info.setHost(parseServerAddress(jsonObject.getJSONObject("cscf")));
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}

		return info;
	}

	private static SessionInfo parseServerAddress(JSONObject jsonObject) {
		SessionInfo address = null;

		try {
			address = new SessionInfo();
			address.setLabel(jsonObject.getString("host"));
			address.setCount(jsonObject.getInt("port"));
			address.setTag(jsonObject.getString("zone"));
		} catch (JSONException e) {
			e.printStackTrace();
			address = null;
		}

		return address;
	}

	public static ChunkHolder parseRoomEvents(JSONObject jsonObject) {
		ChunkHolder holder = null;

		try {
			holder = new ChunkHolder();
			JSONArray jsonArray = jsonObject.getJSONArray("roomEvents");
			CallRecord[] chunks = new CallRecord[jsonArray.length()];
			// Null entries and events that parseRoomEvent cannot read are both stored as null;
			// hasMore is still required.
			for (int i = 0; i < chunks.length; i++) {
				if (jsonArray.isNull(i)) {
					chunks[i] = null;
					continue;
				}
				CallRecord record = parseRoomEvent(jsonArray.getJSONObject(i));
				chunks[i] = record;
			}
			holder.setChunks(chunks);
			holder.setReady(jsonObject.getBoolean("hasMore"));
		} catch (JSONException e) {
			e.printStackTrace();
			holder = null;
		}

		return holder;
	}

	public static AuthToken parseAuthToken(JSONObject jsonObject) {
		AuthToken token = null;

		// All four fields are read before the constructor runs, so a missing one yields null and
		// never a token with gaps.
		try {
			String userId = jsonObject.getString("mid");
			String accessToken = jsonObject.getString("accessToken");
			long expirationTime = jsonObject.getLong("expire");
			String refreshToken = jsonObject.getString("refreshToken");

			token = new AuthToken(userId, accessToken, expirationTime,
					refreshToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return token;
	}

	public static String parseSuccess(JSONObject jsonObject) {
		String result = null;

		try {
			result = jsonObject.getString("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	private static CallRecord parseRoomEvent(JSONObject jsonObject) {
		CallRecord record = null;

		try {
			// When complement is present and not null, the action picks a record subclass that
			// carries extra fields. Without it, or for an action that reaches default, a plain
			// CallRecord is used.
			String eventTypeString = jsonObject.getString("action");
			if (!jsonObject.isNull("complement")) {
				HistoryEventType eventType = HistoryEventType.parse(eventTypeString);
				JSONObject complementObj = jsonObject.getJSONObject("complement");
				// For example, an action that parses to CONNECT with complement {"started": 10,
				// "ended": 20} yields a CallRecordWithTimes with joinedAt 10 and leftAt 20.
				switch (eventType) {
				case UPDATE_ROOM_NAME:
					CallRecordWithNickname nicknameRecord = new CallRecordWithNickname();
					nicknameRecord.setNickname(complementObj.getString("roomName"));
					record = nicknameRecord;
					break;
				case UPDATE_ROOM_PICTURE:
					CallRecordWithLinks shareRecord = new CallRecordWithLinks();
					shareRecord.setShareUrl(complementObj.getString("pictureUrl"));
					shareRecord.setJoinUrl(complementObj.getString("pictureObsHash"));
					record = shareRecord;
					break;
				case CONNECT:
				case DISCONNECT:
				case TIMEOUT:
					CallRecordWithTimes timeRecord = new CallRecordWithTimes();
					timeRecord.setJoinedAt(complementObj.getLong("started"));
					timeRecord.setLeftAt(complementObj.getLong("ended"));
					record = timeRecord;
					break;
				default:
					break;
				}
			}

			// This check catches both the no-complement case and the default case, so each path
			// has a record before the shared fields are set.
			if (record == null) {
				record = new CallRecord();
			}

			// These shared fields are required for every event, and a missing one discards the
			// subclass fields above through the catch. Pairing as read: seq to setStartedAt,
			// timestamp to setEndedAt, roomId to setTitle, fromMid to setRoomName.
			record.setHistory(HistoryEventType.parse(jsonObject.getString("action")));
			record.setStartedAt(jsonObject.getLong("seq"));
			record.setEndedAt(jsonObject.getLong("timestamp"));
			record.setTitle(jsonObject.getString("roomId"));
			record.setRoomName(jsonObject.getString("fromMid"));

			// toMids is optional; when present, each JSON null element stays null, so
			// participantIds has the JSON array's length.
			if (!jsonObject.isNull("toMids")) {
				JSONArray jsonArray = jsonObject.getJSONArray("toMids");
				String[] participantIds = new String[jsonArray.length()];
				for (int i = 0; i < participantIds.length; i++) {
					if (jsonArray.isNull(i)) {
						participantIds[i] = null;
						continue;
					}
					String chatId = jsonArray.getString(i);
					participantIds[i] = chatId;
				}
				record.setParticipantIds(participantIds);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			record = null;
		}

		return record;
	}

	public static MessageData parseServiceConfig(JSONObject jsonObject) {
		MessageData message = null;

		try {
			message = new MessageData();
			// A bad cipherSpec or mqtt object leaves that field null through the nested parser. A
			// missing object throws here instead and returns null for the whole config.
			message.setState(parseCipherSpec(jsonObject.getJSONObject("cipherSpec")));
			message.setInfo(parseMqttConfig(jsonObject.getJSONObject("mqtt")));
			message.setKind(jsonObject.getInt("maxParticipantsInRoom"));
			message.setTitle(jsonObject.getString("obsCdnBaseUrl"));
			message.setStartTime(jsonObject.getLong("created"));
			message.setEndTime(jsonObject.getLong("updated"));
			message.setDescription(jsonObject.getString("regionCode"));
		} catch (JSONException e) {
			e.printStackTrace();
			message = null;
		}

		return message;
	}

	private static ProfileInfo parseCipherSpec(JSONObject jsonObject) {
		ProfileInfo profile = null;

		try {
			profile = new ProfileInfo();
			profile.setId(jsonObject.getString("algorithm"));
			profile.setName(jsonObject.getString("mode"));
			profile.setIconUrl(jsonObject.getString("padding"));
			profile.setNote(jsonObject.getString("key"));
			profile.setStatus(jsonObject.getString("iv"));
		} catch (JSONException e) {
			e.printStackTrace();
			profile = null;
		}

		return profile;
	}

	public static TimedRoom parseEnvelope(JSONObject jsonObject) {
		TimedRoom record = null;

		try {
			int messageType = jsonObject.getInt("type");
			// Only envelopes whose type equals RoomType.ROOM_TYPE's value carry a room event; any
			// other type returns null without reading body.
			if (messageType == RoomType.ROOM_TYPE.getValue()) {
				JSONObject body = jsonObject.getJSONObject("body");
				record = parseRoomEvent(body);
			}
			// Envelope seq goes to setEndTime and ts to setStartTime, apart from the body's own
			// seq and timestamp. An event that failed inside parseRoomEvent is returned as null
			// without them.
			if (record != null) {
				record.setEndTime(jsonObject.getLong("seq"));
				record.setStartTime(jsonObject.getLong("ts"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			record = null;
		}

		return record;
	}

	private static ContentInfo parseMqttConfig(JSONObject jsonObject) {
		ContentInfo mqtt = null;

		try {
			mqtt = new ContentInfo();
			mqtt.setName(jsonObject.getString("host"));
			mqtt.setVersion(jsonObject.getInt("port"));
			mqtt.setUrl(jsonObject.getString("topic"));
		} catch (JSONException e) {
			e.printStackTrace();
			mqtt = null;
		}

		return mqtt;
	}

	/**
	 * The url becomes the key and appCustomUrl the value; both are required.
	 */
	public static KeyValuePair parseUrls(JSONObject jsonObject) {
		KeyValuePair pair = null;

		try {
			pair = new KeyValuePair();
			pair.setKey(jsonObject.getString("url"));
			pair.setValue(jsonObject.getString("appCustomUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
			pair = null;
		}

		return pair;
	}

	public static ContactGroup parseInvitation(JSONObject jsonObject) {
		ContactGroup invite = null;

		try {
			invite = new ContactGroup();
			invite.setMid(jsonObject.getString("invitationId"));
			invite.setDisplayName(jsonObject.getString("roomId"));
			invite.setPictureUrl(jsonObject.getString("roomName"));

			// Same slot handling as parseContactPage: JSON null entries and members that
			// parseMember rejects both become null.
			JSONArray jsonArray = jsonObject.getJSONArray("roomMembers");
			ChatMember[] members = new ChatMember[jsonArray.length()];
			for (int i = 0; i < members.length; i++) {
				if (jsonArray.isNull(i)) {
					members[i] = null;
					continue;
				}
				ChatMember member = parseMember(jsonArray.getJSONObject(i));
				members[i] = member;
			}
			invite.setMembers(members);
			invite.setPosition(jsonObject.getInt("roomParticipants"));
			invite.setCode(jsonObject.getString("hostDisplayName"));
			invite.setLabel(jsonObject.getString("hostPictureUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
			invite = null;
		}

		return invite;
	}

	/**
	 * Reads the same three short keys that buildNotificationSettingsJson writes, so the two agree
	 * on names.
	 */
	public static FlagSettings parseNotificationSettings(JSONObject jsonObject) {
		FlagSettings settings = null;

		try {
			settings = new FlagSettings();
			settings.setEnabled(jsonObject.getBoolean("ntebl"));
			settings.setVisible(jsonObject.getBoolean("gcr"));
			settings.setMuted(jsonObject.getBoolean("rmivt"));
		} catch (JSONException e) {
			e.printStackTrace();
			settings = null;
		}

		return settings;
	}

	public static String parseUrl(JSONObject jsonObject) {
		String url = null;

		try {
			url = jsonObject.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * True only for a status of exactly "error"; a missing status prints the trace and counts as
	 * not an error.
	 */
	private static boolean isErrorStatus(JSONObject jsonObject) {
		boolean errorStatus = false;

		try {
			String statusString = jsonObject.getString("status");
			if (TextUtils.equals(statusString, "error")) {
				errorStatus = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return errorStatus;
	}

	/**
	 * Returns -1 both when the status is not "error" and when an error response has no integer
	 * code.
	 */
	public static int parseErrorCode(JSONObject jsonObject) {
		int errorCode = -1;

		if (isErrorStatus(jsonObject)) {
			try {
				errorCode = jsonObject.getInt("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return errorCode;
	}

	public static String buildProfileJson(String displayName, String regionCode) {
		JSONObject json = new JSONObject();

		// An empty or null displayName produces "{}" and drops regionCode as well. Otherwise a
		// null regionCode is left out, since JSONObject.put with a null value removes the key.
		if (!TextUtils.isEmpty(displayName)) {
			try {
				json.put("displayName", displayName);
				json.put("regionCode", regionCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return json.toString();
	}

	/**
	 * Both keys are optional. buildRoomJson("Team") gives {"name":"Team"}, and buildRoomJson(null)
	 * gives "{}", because an empty name and a null or empty member list are skipped.
	 */
	public static String buildRoomJson(String name, String... memberIds) {
		JSONObject json = new JSONObject();

		try {
			if (!TextUtils.isEmpty(name)) {
				json.put("name", name);
			}
			if (memberIds != null && memberIds.length > 0) {
				JSONArray jsonArray = new JSONArray();
				for (String id : memberIds) {
					jsonArray.put(id);
				}
				json.put("members", jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * Unlike buildRoomJson, members is always written, as [] when memberIds is null or empty.
	 */
	public static String buildMembersJson(String... memberIds) {
		JSONObject json = new JSONObject();

		try {
			JSONArray memberArray = new JSONArray();
			if (memberIds != null) {
				for (String memberId : memberIds) {
					memberArray.put(memberId);
				}
			}
			json.put("members", memberArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * A null name yields "{}", since put with null removes the key; the same holds for the other
	 * single-field builders that follow.
	 */
	public static String buildNameJson(String name) {
		JSONObject json = new JSONObject();

		try {
			json.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public static String buildDisplayNameJson(String displayName) {
		JSONObject json = new JSONObject();

		try {
			json.put("displayName", displayName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public static String buildRoomIdJson(String chatId) {
		JSONObject json = new JSONObject();

		try {
			json.put("roomId", chatId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public static String buildRefreshTokenJson(String refreshToken) {
		JSONObject json = new JSONObject();

		try {
			json.put("refreshToken", refreshToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * Produces the same body as buildMembersJson for the same ids.
	 */
	public static String buildMemberListJson(String... members) {
		JSONObject json = new JSONObject();

		try {
			JSONArray arr = new JSONArray();
			if (members != null) {
				for (String member : members) {
					arr.put(member);
				}
			}
			json.put("members", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public static String buildAccessTokenJson(String accessToken) {
		JSONObject json = new JSONObject();

		try {
			json.put("accessToken", accessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * pushPlatform is fixed to "gcm"; only the token varies.
	 */
	public static String buildPushTokenJson(String pushToken) {
		JSONObject json = new JSONObject();

		try {
			json.put("pushPlatform", "gcm");
			json.put("pushToken", pushToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public static String buildNotificationSettingsJson(boolean notiEbl, boolean gcr, boolean rmivt) {
		JSONObject json = new JSONObject();

		try {
			json.put("ntebl", notiEbl);
			json.put("gcr", gcr);
			json.put("rmivt", rmivt);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}
}
