package jp.quatenex.line.android.common.access;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What another service (Keep, a share target) needs to copy a chat message's stored object instead
 * of uploading it again: the message, its service, and the local file when there is one.
 */
public class OBSCopyInfo implements Parcelable {
    public static final String EXTRA = "jp.quatenex.line.android.common.access.OBSCopyInfo";

    public final String messageId;
    public final ServiceType serviceType;
    public final ObsContentType contentType;
    public final String path;
    public final String thumbnailPath;
    public final String name;
    public final long size;

    public static final Parcelable.Creator<OBSCopyInfo> CREATOR = new Parcelable.Creator<OBSCopyInfo>() {
        @Override
        public OBSCopyInfo createFromParcel(Parcel in) {
            String messageId = in.readString();
            ServiceType serviceType = ServiceType.values()[in.readInt()];
            int type = in.readInt();
            return new OBSCopyInfo(messageId, serviceType, type < 0 ? null : ObsContentType.values()[type], in.readString(),
                    in.readString(), in.readString(), in.readLong());
        }

        @Override
        public OBSCopyInfo[] newArray(int size) {
            return new OBSCopyInfo[size];
        }
    };

    public OBSCopyInfo(String messageId, ServiceType serviceType) {
        this(messageId, serviceType, null, null, null, null, 0);
    }

    public OBSCopyInfo(String messageId, ServiceType serviceType, ObsContentType contentType, String path, String thumbnailPath, String name, long size) {
        this.messageId = messageId;
        this.serviceType = serviceType;
        this.contentType = contentType;
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.name = name;
        this.size = size;
    }

    /** Puts the copy info on an intent for the receiving app; nothing when there is none. */
    public static void attachToIntent(Intent intent, OBSCopyInfo info) {
        if (info != null) {
            intent.putExtra(EXTRA, info);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeInt(serviceType.ordinal());
        dest.writeInt(contentType == null ? -1 : contentType.ordinal());
        dest.writeString(path);
        dest.writeString(thumbnailPath);
        dest.writeString(name);
        dest.writeLong(size);
    }

    @Override
    public String toString() {
        return "{messageId: " + messageId + ", service: " + serviceType + ", path: " + path + "}";
    }
}
