package jp.quatenex.gallery.android.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import jp.quatenex.gallery.android.model.RatioType;
import unnamed.FilterType;

/**
 * 디바이스의 이미지 혹은 동영상에 대한 정보를 저장하기 위한 구조체 클래스.
 */
public final class MediaItem implements Parcelable {
	public long mediaId = 0;
	public String title = "";
	public String originalPath;
	public String editedPath = "";
	public String mimeType;
	public String folderName;
	private int mediaType = -1;
	public long fileSize;
	public double latitude;
	public double longitude;
	public long dateAdded = 0;
	public long dateModified = 0;
	public long dateTaken = 0;
	public int orientation;
	public float sharpness;
	public float rotation;
	public String filePath = "";
	public long position = -1;

	public boolean isEdited = false;
	public boolean isChecked = false;
	public boolean isFavorite = false;
	public boolean isSelected = false;
	public boolean isHidden = false;
	public int aspectX = 0;
	public int aspectY = 0;
	private RatioType ratioType = RatioType.ONE_TO_ONE;

	public FilterType resolution = FilterType.ORIGINAL;

	public MediaItem() {
	}

	/**
	 * Read order must match writeToParcel field for field; ratioType is not parcelled and resets
	 * to ONE_TO_ONE until updateRatioType is called.
	 */
	public MediaItem(Parcel source) {
		mediaId = source.readLong();
		title = source.readString();
		originalPath = source.readString();
		editedPath = source.readString();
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
		sharpness = source.readFloat();
		rotation = source.readFloat();
		filePath = source.readString();
		isEdited = ByteFlag.fromByte(source.readByte());
		isChecked = ByteFlag.fromByte(source.readByte());
		isFavorite = ByteFlag.fromByte(source.readByte());
		isSelected = ByteFlag.fromByte(source.readByte());
		isHidden = ByteFlag.fromByte(source.readByte());
		resolution = FilterType.fromId(source.readInt());
		aspectX = source.readInt();
		aspectY = source.readInt();
	}

	/**
	 * Copies every field except isFavorite and ratioType, which keep this object's values.
	 */
	public final void copyFrom(MediaItem src) {
		mediaId = src.mediaId;
		title = src.title;
		originalPath = src.originalPath;
		editedPath = src.editedPath;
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
		sharpness = src.sharpness;
		filePath = src.filePath;
		isEdited = src.isEdited;
		isChecked = src.isChecked;
		isSelected = src.isSelected;
		isHidden = src.isHidden;
		rotation = src.rotation;
		resolution = src.resolution;
		aspectX = src.aspectX;
		aspectY = src.aspectY;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mediaId);
		dest.writeString(title);
		dest.writeString(originalPath);
		dest.writeString(editedPath);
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
		dest.writeFloat(sharpness);
		dest.writeFloat(rotation);
		dest.writeString(filePath);
		dest.writeByte(ByteFlag.toByte(isEdited));
		dest.writeByte(ByteFlag.toByte(isChecked));
		dest.writeByte(ByteFlag.toByte(isFavorite));
		dest.writeByte(ByteFlag.toByte(isSelected));
		dest.writeByte(ByteFlag.toByte(isHidden));
		dest.writeInt(resolution.filterId);
		dest.writeInt(aspectX);
		dest.writeInt(aspectY);
	}

	@Override
	public final String toString() {
		return title;
	}

	public final boolean hasNoId() {
		return mediaId == 0;
	}

	// 1 for video, 0 for image
	public final int getMediaType() {
		if (mediaType == -1) {
			mediaType = (mimeType != null && mimeType.startsWith("video/")) ? 1 : 0;
		}
		return mediaType;
	}

	public final void markAsVideo() {
		mediaType = 1;
	}

	/**
	 * Fields are joined with "~/." so the key changes whenever the file's modification time,
	 * sharpness or path changes.
	 */
	public final String getCacheKey() {
		return originalPath + "~/." + getFileLastModified() + "~/." + 0 + "~/." + mediaId + "~/."
				+ sharpness + "~/." + filePath;
	}

	/**
	 * Uses editedPath for edited items so an edit gets a key distinct from the original; the fixed
	 * 2 separates these keys from getCacheKey's 0.
	 */
	public final String getUniqueKey() {
		if (isEdited) {
			return editedPath + "~/." + getFileLastModified() + "~/." + 2 + "~/." + mediaId
					+ "~/." + rotation + "~/." + filePath;
		} else {
			return originalPath + "~/." + getFileLastModified() + "~/." + 2 + "~/." + mediaId
					+ "~/." + rotation + "~/." + filePath;
		}
	}

	/**
	 * File.lastModified returns 0 for a missing file rather than throwing, so dateModified is used
	 * only if creating or reading the File throws.
	 */
	private long getFileLastModified() {
		try {
			File file = new File(filePath);
			return file.lastModified();
		} catch (Exception e) {
			return dateModified;
		}
	}

	public final void updateRatioType() {
		ratioType = RatioType.fromAspect(aspectX, aspectY);
	}

	public final RatioType getRatioType() {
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
