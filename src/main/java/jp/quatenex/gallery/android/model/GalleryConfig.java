/*
 * Mutable gallery settings that travel between Android components as a Parcelable. Fresh instances
 * take their defaults from reset, the Parcel constructor reads each field in exactly the order
 * writeToParcel writes it, and exceedsLimit checks a file size against the limit for the current
 * media type. Adding a field means adding it at the same position in both the constructor and
 * writeToParcel, or every later field is read from the wrong bytes.
 */
package jp.quatenex.gallery.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import jp.quatenex.gallery.android.media.ByteFlag;

import unnamed.MediaType;
import unnamed.ShareTargetType;

public class GalleryConfig implements Parcelable {

	/**
	 * Android finds this static field by name when it rebuilds the object, and both methods
	 * delegate to the Parcel constructor.
	 */
	public static final Parcelable.Creator<GalleryConfig> CREATOR = new Creator<GalleryConfig>() {
		@Override
		public GalleryConfig createFromParcel(Parcel source) {
			return new GalleryConfig(source);
		}

		@Override
		public GalleryConfig[] newArray(int size) {
			return new GalleryConfig[size];
		}
	};
	
	/**
	 * reset sets both maxWidth and maxHeight to Integer.MAX_VALUE.
	 */
	public int maxWidth;
	
	public int maxHeight;
	
	public String titleText;
	
	public String subTitle;
	
	public ShareTargetType galleryType;
	
	public MediaType mediaType;
	
	public boolean enabled;
	
	public boolean multiSelect;
	
	public long durationLimit;
	
	public int maxSelectCount;
	
	public String caption;
	
	public String hint;
	
	/**
	 * A value of 0 or less makes exceedsLimit report no limit for images; vidSelSzLimit works the
	 * same way for videos.
	 */
	public long imgSelSzLimit = 0;
	
	public long vidSelSzLimit = 0;
	
	public int startIndex;
	
	public int pageSize;
	
	public int columns;
	
	public String label;
	
	public boolean cropEnabled;
	
	/**
	 * Written with writeParcelable, so the concrete class must itself be parcelable; a null value
	 * is written and read back as null.
	 */
	public FileAddCallback fileAddCallback;

	/**
	 * reset sets this to Integer.MAX_VALUE, unlike maxSelectCount, which it sets to 0.
	 */
	public int limitSelectCount;

	public String groupId;

	public int chatType;

	public int sendType;

	public String szLimitErrMsg;

	public String path;

	public GalleryConfig() {
		this.reset();
	}
	
	/**
	 * Reads in the same order writeToParcel writes; booleans come back from single bytes through
	 * ByteFlag, and the two enums come back from their code strings.
	 */
	public GalleryConfig(Parcel source) {
		maxWidth = source.readInt();
        maxHeight = source.readInt();
        titleText = source.readString();
        subTitle = source.readString();
        galleryType = ShareTargetType.fromCode(source.readString());
        mediaType = MediaType.fromCode(source.readString());
        enabled = ByteFlag.fromByte(source.readByte());
        multiSelect = ByteFlag.fromByte(source.readByte());
        durationLimit = source.readLong();
        maxSelectCount = source.readInt();
        caption = source.readString();
        hint = source.readString();
        startIndex = source.readInt();
        pageSize = source.readInt();
        columns = source.readInt();
        cropEnabled = ByteFlag.fromByte(source.readByte());
        // The interface's class loader is used to load whatever concrete callback class was
        // written.
        fileAddCallback = (FileAddCallback) source.readParcelable(FileAddCallback.class.getClassLoader());
        limitSelectCount = source.readInt();
        groupId = source.readString();
        chatType = source.readInt();
        sendType = source.readInt();
        szLimitErrMsg = source.readString();
        path = source.readString();
        // The two size limits are the last values written, so they are read last as well.
        imgSelSzLimit = source.readLong();
        vidSelSzLimit = source.readLong();
	}
	
	/**
	 * Being final, subclasses cannot change what the constructor calls. hint and path are not
	 * assigned here, so a reset keeps their earlier values, and a new instance keeps null.
	 */
	public final void reset() {
		this.maxWidth = Integer.MAX_VALUE;
		this.maxHeight = Integer.MAX_VALUE;
		this.titleText = "";
		this.subTitle = "";
		this.galleryType = ShareTargetType.MESSAGE;
		this.mediaType = MediaType.IMAGE;
		this.enabled = true;
		this.multiSelect = false;
		this.durationLimit = 0;
		this.maxSelectCount = 0;
		this.caption = "";
		this.startIndex = 0;
		this.pageSize = 0;
		this.columns = 0;
		this.cropEnabled = false;
		this.fileAddCallback = null;
		this.limitSelectCount = Integer.MAX_VALUE;
		this.groupId = null;
		this.chatType = 0;
		this.sendType = 0;
		this.szLimitErrMsg = null;
		this.imgSelSzLimit = 0;
		this.vidSelSzLimit = 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.maxWidth);
        dest.writeInt(this.maxHeight);
        dest.writeString(this.titleText);
        dest.writeString(this.subTitle);
        // galleryType and mediaType must be non-null here, because getCode is called on them.
        dest.writeString(galleryType.getCode());
        dest.writeString(mediaType.getCode());
        dest.writeByte(ByteFlag.toByte(enabled));
        dest.writeByte(ByteFlag.toByte(multiSelect));
        dest.writeLong(durationLimit);
        dest.writeInt(maxSelectCount);
        dest.writeString(caption);
        dest.writeString(hint);
        dest.writeInt(startIndex);
        dest.writeInt(pageSize);
        dest.writeInt(columns);
        dest.writeByte(ByteFlag.toByte(cropEnabled));
        // The class name is written together with the object so that readParcelable can recreate
        // it.
        dest.writeParcelable(fileAddCallback, 0);
        dest.writeInt(limitSelectCount);
        dest.writeString(groupId);
        dest.writeInt(chatType);
        dest.writeInt(sendType);
        dest.writeString(szLimitErrMsg);
        dest.writeString(path);
        dest.writeLong(imgSelSzLimit);
        dest.writeLong(vidSelSzLimit);
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Returns true only when the limit for the media type is positive and size is above it. A
	 * limit of 0, or a type other than IMAGE and VIDEO, means no limit. With imgSelSzLimit 1000,
	 * a size of 1001 exceeds it and 1000 does not.
	 */
	public static boolean exceedsLimit(GalleryConfig config, long size) {
	    // Stays 0 for any media type other than IMAGE and VIDEO, and a switch on a null mediaType
	    // throws NullPointerException.
	    long limit = 0;
	    switch (config.mediaType) {
	    case IMAGE:
	        limit = config.imgSelSzLimit;
	        break;
	    case VIDEO:
	        limit = config.vidSelSzLimit;
	        break;
	    }
	    
	    return limit > 0 && size > limit;
	}
}
