/*
 * Holds a device photo's or video's media-store data together with its selection and edit state,
 * and can be sent in a Parcel. Placeholder items start with id 0 (hasNoId) and are filled in
 * later. reset, copyFrom and applyEdit each clear or copy a subset of the fields. getCacheKey and
 * getUniqueKey turn uri, path, file time, id and rotation into string keys.
 */
package jp.quatenex.gallery.android.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import jp.quatenex.gallery.android.model.AspectRatio;
import unnamed.FilterType;

/**
 * 디바이스의 이미지 혹은 동영상에 대한 정보를 저장하기 위한 구조체 클래스.
 */
public final class MediaItem implements Parcelable {
	public long id = 0;
	public String title = "";
	public String uri;
	public String editedUri = "";
	public String mimeType;
	public String folderName;
	/**
	 * -1 means not yet known; getMediaType derives the value from mimeType on its first call.
	 */
	private int mediaType = -1;
	public long fileSize;
	public double latitude;
	public double longitude;
	public long dateAdded = 0;
	public long dateModified = 0;
	public long dateTaken = 0;
	public int orientation;
	public float angle;
	public float rotation;
	public String path = "";
	public long position = -1;

	public boolean edited = false;
	public boolean isChecked = false;
	public boolean isFavorite = false;
	public boolean isSelected = false;
	public boolean isHidden = false;
	public int aspectX = 0;
	public int aspectY = 0;
	/**
	 * Changes only when updateRatioType runs, so it goes stale if aspectX or aspectY change
	 * without that call.
	 */
	private AspectRatio ratioType = AspectRatio.ONE_TO_ONE;

	public FilterType filterType = FilterType.ORIGINAL;

	public long bucketId;
	public int duration;
	public float originalRotation;
	public float degree;
	public boolean useDegree = false;
	public boolean fixedOrientation = false;
	public boolean modified = false;
	public boolean saved = false;
	public String savedUri = "";
	public boolean decorated = false;
	public boolean albumSelected = false;
	public boolean editDisabled = false;
	public boolean isRemote = false;
	public String remoteUrl;

	public MediaItem() {
	}

	/**
	 * Reads in the exact order writeToParcel writes. Booleans travel as single bytes through
	 * ByteFlag, and filterType travels as its filterId. ratioType and position are not carried, so
	 * they come back as ONE_TO_ONE and -1.
	 */
	public MediaItem(Parcel source) {
		id = source.readLong();
		title = source.readString();
		uri = source.readString();
		editedUri = source.readString();
		mimeType = source.readString();
		folderName = source.readString();
		mediaType = source.readInt();
		fileSize = source.readLong();
		latitude = source.readDouble();
		longitude = source.readDouble();
		dateAdded = source.readLong();
		dateModified = source.readLong();
		dateTaken = source.readLong();
		orientation = source.readInt();
		angle = source.readFloat();
		rotation = source.readFloat();
		path = source.readString();
		edited = ByteFlag.fromByte(source.readByte());
		isChecked = ByteFlag.fromByte(source.readByte());
		isFavorite = ByteFlag.fromByte(source.readByte());
		isSelected = ByteFlag.fromByte(source.readByte());
		isHidden = ByteFlag.fromByte(source.readByte());
		filterType = FilterType.fromId(source.readInt());
		aspectX = source.readInt();
		aspectY = source.readInt();
		bucketId = source.readLong();
		duration = source.readInt();
		originalRotation = source.readFloat();
		degree = source.readFloat();
		useDegree = ByteFlag.fromByte(source.readByte());
		fixedOrientation = ByteFlag.fromByte(source.readByte());
		modified = ByteFlag.fromByte(source.readByte());
		saved = ByteFlag.fromByte(source.readByte());
		savedUri = source.readString();
		decorated = ByteFlag.fromByte(source.readByte());
		albumSelected = ByteFlag.fromByte(source.readByte());
		editDisabled = ByteFlag.fromByte(source.readByte());
		isRemote = ByteFlag.fromByte(source.readByte());
		remoteUrl = source.readString();
	}

	/**
	 * Copies only part of the fields. isFavorite, bucketId, duration, originalRotation, degree,
	 * the saved and decoration state, remoteUrl and the other later fields stay as they were.
	 */
	public final void copyFrom(MediaItem src) {
		id = src.id;
		title = src.title;
		uri = src.uri;
		editedUri = src.editedUri;
		mimeType = src.mimeType;
		mediaType = src.mediaType;
		folderName = src.folderName;
		fileSize = src.fileSize;
		latitude = src.latitude;
		longitude = src.longitude;
		dateAdded = src.dateAdded;
		dateModified = src.dateModified;
		dateTaken = src.dateTaken;
		orientation = src.orientation;
		angle = src.angle;
		path = src.path;
		edited = src.edited;
		isChecked = src.isChecked;
		isSelected = src.isSelected;
		isHidden = src.isHidden;
		rotation = src.rotation;
		filterType = src.filterType;
		aspectX = src.aspectX;
		aspectY = src.aspectY;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	/**
	 * Any field added here must be read at the same point in the Parcel constructor; otherwise
	 * every later field is read from the wrong bytes.
	 */
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(uri);
		dest.writeString(editedUri);
		dest.writeString(mimeType);
		dest.writeString(folderName);
		dest.writeInt(mediaType);
		dest.writeLong(fileSize);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeLong(dateAdded);
		dest.writeLong(dateModified);
		dest.writeLong(dateTaken);
		dest.writeInt(orientation);
		dest.writeFloat(angle);
		dest.writeFloat(rotation);
		dest.writeString(path);
		dest.writeByte(ByteFlag.toByte(edited));
		dest.writeByte(ByteFlag.toByte(isChecked));
		dest.writeByte(ByteFlag.toByte(isFavorite));
		dest.writeByte(ByteFlag.toByte(isSelected));
		dest.writeByte(ByteFlag.toByte(isHidden));
		dest.writeInt(filterType.filterId);
		dest.writeInt(aspectX);
		dest.writeInt(aspectY);
		dest.writeLong(bucketId);
		dest.writeInt(duration);
		dest.writeFloat(originalRotation);
		dest.writeFloat(degree);
		dest.writeByte(ByteFlag.toByte(useDegree));
		dest.writeByte(ByteFlag.toByte(fixedOrientation));
		dest.writeByte(ByteFlag.toByte(modified));
		dest.writeByte(ByteFlag.toByte(saved));
		dest.writeString(savedUri);
		dest.writeByte(ByteFlag.toByte(decorated));
		dest.writeByte(ByteFlag.toByte(albumSelected));
		dest.writeByte(ByteFlag.toByte(editDisabled));
		dest.writeByte(ByteFlag.toByte(isRemote));
		dest.writeString(remoteUrl);
	}

	@Override
	public final String toString() {
		return title;
	}

	/**
	 * Id 0 marks a placeholder whose media-store row has not been read yet (see MediaSet.getItem).
	 */
	public final boolean hasNoId() {
		return id == 0;
	}

	// 1 for video, 0 for image
	public final int getMediaType() {
		if (mediaType == -1) {
			// A mimeType of "video/mp4" gives 1, and a null or any other mimeType gives 0. The
			// result is stored, so a later change to mimeType has no effect unless markAsVideo
			// sets the value.
			mediaType = (mimeType != null && mimeType.startsWith("video/")) ? 1 : 0;
		}
		return mediaType;
	}

	public final void markAsVideo() {
		mediaType = 1;
	}

	/**
	 * Fields are joined with "~/." so the key changes whenever the file's modification time,
	 * angle or path changes.
	 */
	public final String getCacheKey() {
		// With uri "u", file time 1000, id 5, angle 90.0 and path "p", this gives
		// u~/.1000~/.0~/.5~/.90.0~/.p.
		return uri + "~/." + getFileLastModified() + "~/." + 0 + "~/." + id + "~/."
				+ angle + "~/." + path;
	}

	/**
	 * Uses editedUri for edited items so an edit gets a key distinct from the original; the fixed
	 * 2 separates these keys from getCacheKey's 0.
	 */
	public final String getUniqueKey() {
		if (edited) {
			// Uses rotation where getCacheKey uses angle, so rotating an item changes this key but
			// not the cache key.
			return editedUri + "~/." + getFileLastModified() + "~/." + 2 + "~/." + id
					+ "~/." + rotation + "~/." + path;
		} else {
			return uri + "~/." + getFileLastModified() + "~/." + 2 + "~/." + id
					+ "~/." + rotation + "~/." + path;
		}
	}

	/**
	 * File.lastModified returns 0 for a missing file, so that case yields 0, not dateModified. The
	 * fallback applies only when building the File throws, as it does for a null path.
	 */
	private long getFileLastModified() {
		try {
			File file = new File(path);
			return file.lastModified();
		} catch (Exception e) {
			return dateModified;
		}
	}

	/** The key the thumbnail loader decodes the item from (see getCacheKey). */
	public final String getThumbnailPath() {
		return getCacheKey();
	}

	/** Back to a blank item, before a cursor row is read into it. */
	public final void reset() {
		// The blank copy, the explicit lines and applyEdit cover most fields. degree, useDegree,
		// fixedOrientation, albumSelected, editDisabled, isRemote, remoteUrl, position and
		// ratioType keep their old values.
		copyFrom(new MediaItem());
		isFavorite = false;
		bucketId = 0;
		duration = 0;
		originalRotation = 0;
		applyEdit(new MediaItem());
	}

	/** Takes over the edit state (filter, rotation, saved or externally edited file) of another item. */
	public final void applyEdit(MediaItem edit) {
		filterType = edit.filterType;
		rotation = edit.rotation;
		modified = edit.modified;
		edited = edit.edited;
		editedUri = edit.editedUri;
		saved = edit.saved;
		savedUri = edit.savedUri;
		decorated = edit.decorated;
	}

	public final void updateRatioType() {
		// Recomputes the ratio from the current aspectX and aspectY, so call it after setting
		// them.
		ratioType = AspectRatio.fromRatio(aspectX, aspectY);
	}

	public final AspectRatio getRatioType() {
		return ratioType;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public MediaItem createFromParcel(Parcel source) {
			return new MediaItem(source);
		}

		@Override
		public MediaItem[] newArray(int size) {
			return new MediaItem[size];
		}
	};
}
