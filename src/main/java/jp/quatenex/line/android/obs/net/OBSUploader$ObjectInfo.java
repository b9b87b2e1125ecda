/*
 * Parcelable record of an uploaded object's state: status, offset, oid, encode status, size and
 * encode size, plus a hash that toString also prints. CREATOR rebuilds instances through the
 * Parcel constructor, which must read the fields in the same order writeToParcel writes them.
 */
package jp.quatenex.line.android.obs.net;

import android.os.Parcel;
import android.os.Parcelable;

public final class OBSUploader$ObjectInfo implements Parcelable {
    /**
     * Android's Parcelable contract needs this static creator to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private String hash;
    private String status;
    private long offset;
    private String oid;
    private String encodeStatus;
    private long size;
    private long encodeSize;

    public OBSUploader$ObjectInfo() {
    }

    @Override
    public final String toString() {
        return "{status: " + this.status + ", offset: " + this.offset + ", oid: " + this.oid + ", encodeStatus:" + this.encodeStatus + ", hash: " + this.hash + ", size: " + this.size + ", encodeSize: " + this.encodeSize + "}";
    }

    /**
     * Reads in the exact order writeToParcel writes: status, offset, oid, encodeStatus, size,
     * encodeSize. Changing one side means changing the other.
     */
    public OBSUploader$ObjectInfo(Parcel parcel) {
        this.status = parcel.readString();
        this.offset = parcel.readLong();
        this.oid = parcel.readString();
        this.encodeStatus = parcel.readString();
        this.size = parcel.readLong();
        this.encodeSize = parcel.readLong();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // No file descriptors are stored, so no content flags are reported.
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.status);
        parcel.writeLong(this.offset);
        parcel.writeString(this.oid);
        parcel.writeString(this.encodeStatus);
        parcel.writeLong(this.size);
        parcel.writeLong(this.encodeSize);
    }

    private static final class ParcelCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new OBSUploader$ObjectInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new OBSUploader$ObjectInfo[size];
        }
    }
}
