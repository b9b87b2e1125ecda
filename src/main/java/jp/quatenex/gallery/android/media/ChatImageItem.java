/*
 * Describes one image posted in a chat and works out where its full image and thumbnail sit in the
 * local cache. An item is built either from the current row of a chat-history cursor through
 * fromCursor, or from a Parcel. resolveFile maps chatId and fileId to a path under the access temp
 * directory. getImageFile and getThumbnailFile keep that path in imageFile and thumbnailFile after
 * first use. isExpired judges the cache age, and getCacheInfo says whether to load from the local
 * file or from downloadUrl.
 */
package jp.quatenex.gallery.android.media;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.quatenex.line.android.common.access.AccessInfo;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.common.access.AccessModeFlags;
import jp.quatenex.line.android.common.access.ChatHistoryQueries;
import jp.quatenex.line.android.common.access.ChatImageColumns;

/**
 * 채팅방에서 등록된 이미지
 */
public class ChatImageItem implements Parcelable, Serializable {
	private static final long serialVersionUID = 7217622275469871232L;
	public String chatId = "";
	public String ownerId = "";
	public long fileId = 0L;
	public String contentType = "";
	/**
	 * Cache age limit in milliseconds: 1000*60*60*24*14 = 1,209,600,000, which fits in an int
	 * before it widens to long. The field is static, so changing it affects every item.
	 */
	public static long cacheLifetime = 1000 * 60 * 60 * 24 * 14; // 14 days
	public String downloadUrl = "";
	public Date createdDate = new Date();
	public String previewUrl = "";
	public boolean saved = false;
	public File imageFile;
	public File thumbnailFile;
	public String extra = "";
	/** The chat message's id on the messenger's server; empty for an image not sent yet. */
	public String serverMsgId = "";

	public ChatImageItem() {
		super();
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. saved, imageFile and
	 * thumbnailFile are not carried, so they come back as false, null and null, and the files are
	 * resolved again when asked for.
	 */
	public ChatImageItem(Parcel in) {
		chatId = in.readString();
		ownerId = in.readString();
		fileId = in.readLong();
		contentType = in.readString();
		downloadUrl = in.readString();
		createdDate = new Date(in.readLong());
		previewUrl = in.readString();
		extra = in.readString();
		serverMsgId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(chatId);
		dest.writeString(ownerId);
		dest.writeLong(fileId);
		dest.writeString(contentType);
		dest.writeString(downloadUrl);
		dest.writeLong(createdDate.getTime());
		dest.writeString(previewUrl);
		dest.writeString(extra);
		dest.writeString(serverMsgId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public ChatImageItem createFromParcel(Parcel in) {
			return new ChatImageItem(in);
		}

		@Override
		public ChatImageItem[] newArray(int size) {
			return new ChatImageItem[size];
		}
	};

	/**
	 * An item is expired only when the full image is not on disk and the age limit has passed.
	 * With createdDate at 0 ms, the item is expired from 1,209,600,001 ms on, while an item whose
	 * file is cached never expires.
	 */
	public final boolean isExpired() {
		return (!hasImageFile() && System.currentTimeMillis() > (createdDate.getTime() + cacheLifetime));
	}

	public final File getImageFile() {
		if (imageFile == null) {
			imageFile = resolveFile(false);
		}
		return imageFile;
	}

	public final File getThumbnailFile() {
		if (thumbnailFile == null) {
			thumbnailFile = resolveFile(true);
		}
		return thumbnailFile;
	}

	/**
	 * Checks the real file on every call, though the path itself is resolved once and kept in
	 * imageFile.
	 */
	public final boolean hasImageFile() {
		if (imageFile == null) {
			imageFile = resolveFile(false);
		}
		return imageFile != null && imageFile.exists();
	}

	private static String toFileUri(String path) {
		return "file://" + path;
	}

	public final String getThumbnailUri() {
		File file = getFile(true);
		if (file == null) {
			return "";
		} else {
			return toFileUri(file.getAbsolutePath());
		}
	}

	public final Pair<String, Map<String, String>> getCacheInfo() {
		File file = resolveFile(false);
		if (file == null) {
			return null;
		} else {
			Pair pair;
			if (file.exists()) {
				pair = new Pair(toFileUri(file.getAbsolutePath()), new HashMap());
			} else {
				AccessInfo accessInfo = AccessManager.getAccessInfo();
				int flag = AccessModeFlags.firstMode;
				String[] args = {ownerId, contentType, extra};
				pair = new Pair(downloadUrl, new HashMap());
			}

			// The image not in the cache downloads from its URL into the cache file.
			if (pair != null) {
				((Map) pair.second).put("cacheFolderPath", file.getParent());
				((Map) pair.second).put("cacheFilePath", file.getAbsolutePath());
				((Map) pair.second).put("fileName", String.valueOf(fileId));
			}

			return pair;
		}
	}

	public final File getFile(boolean isThumbnail) {
		return isThumbnail ? getThumbnailFile() : getImageFile();
	}

	/**
	 * Builds tempDir/chatId/fileId and adds .thumb for the thumbnail: chatId "c1" and fileId 42
	 * give c1/42.thumb under the temp directory. Only the path is built; the file may not exist.
	 */
	public final File resolveFile(boolean isThumbnail) {
		AccessInfo accessInfo = AccessManager.getAccessInfo();
		int flag;
		if (isThumbnail) {
			flag = AccessModeFlags.secondMode;
		} else {
			flag = AccessModeFlags.firstMode;
		}
		String[] args = {chatId, Long.toString(fileId)};
		return new File(new File(accessInfo.getTempDir(), args[0]), args[1] + (flag == AccessModeFlags.secondMode ? ".thumb" : ""));
	}

	/**
	 * Reads the cursor's current row without moving the cursor, and returns null for a null
	 * cursor. ownerId comes from ChatHistoryQueries.getPayloadText() rather than from the row. A
	 * column stored as NULL leaves the matching string field null.
	 */
	public static ChatImageItem fromCursor(String chatId, Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		ChatImageItem item = new ChatImageItem();
		item.chatId = chatId;
		item.ownerId = ChatHistoryQueries.getPayloadText();
		int fileIdColumn = ChatImageColumns.fileId;
		item.fileId = cursor.getLong(fileIdColumn);
		int contentTypeColumn = ChatImageColumns.contentType;
		item.contentType = cursor.getString(contentTypeColumn);
		int downloadUrlColumn = ChatImageColumns.downloadUrl;
		item.downloadUrl = cursor.getString(downloadUrlColumn);
		int createdDateColumn = ChatImageColumns.createdDate;
		item.createdDate = new Date(cursor.getLong(createdDateColumn));
		int previewUrlColumn = ChatImageColumns.previewUrl;
		item.previewUrl = cursor.getString(previewUrlColumn);
		int extraColumn = ChatImageColumns.extra;
		item.extra = cursor.getString(extraColumn);
		item.serverMsgId = cursor.getString(ChatImageColumns.serverMsgId);
		return item;
	}

	/** The signed-in account sent this image. */
	public final boolean isMine() {
		return ownerId != null && ownerId.equals(AccessManager.getInstance().getUserMid());
	}

	/** The image is in the messenger's group chat (the chat the library was opened from). */
	public final boolean isGroupChat() {
		return chatId != null && chatId.equals(AccessManager.getInstance().getGroupId());
	}

	/**
	 * Returns the same value that fromCursor stores as ownerId.
	 */
	public static String getCurrentUserId() {
		return ChatHistoryQueries.getPayloadText();
	}
}
