/*
 * A Parcelable record of a sticker's ids, version, status, position, animation flag, size and
 * type. The Parcel constructor reads the fields in exactly the order writeToParcel writes them:
 * stickerId, packageId, version, status, position, the animated byte, width, height, then type. A
 * new field must go in the same place in both methods. The animated flag is sent as one byte
 * through ByteFlag.
 */
package jp.quatenex.line.android.common.access;

import android.os.Parcel;
import android.os.Parcelable;

import jp.quatenex.gallery.android.media.ByteFlag;

public class StickerInfo implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new StickerInfo(source);
        }

        @Override
        public final Object[] newArray(int size) {
            return new StickerInfo[size];
        }
    };
    private boolean isAnimated;
    private long packageId;
    private int position;
    private int status;
    private long stickerId;
    private long version;
    private int width;
    private int height;
    /**
     * Defaults to NONE, and the reading constructor keeps this value when reading the type fails.
     */
    private StickerType type = StickerType.NONE;

    public StickerInfo() {
    }

    public StickerInfo(Parcel source) {
        this.stickerId = source.readLong();
        this.packageId = source.readLong();
        this.version = source.readLong();
        this.status = source.readInt();
        this.position = source.readInt();
        this.isAnimated = ByteFlag.fromByte(source.readByte());
        this.width = source.readInt();
        this.height = source.readInt();
        try {
            // The type arrives as its ordinal, and fromId turns any out-of-range number into NONE.
            // Any exception here is swallowed, leaving type as NONE.
            this.type = StickerType.fromId(source.readInt());
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StickerInfo stickerId=").append(this.stickerId).append("packageId = ").append(this.packageId);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.stickerId);
        dest.writeLong(this.packageId);
        dest.writeLong(this.version);
        dest.writeInt(this.status);
        dest.writeInt(this.position);
        dest.writeByte(ByteFlag.toByte(this.isAnimated));
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        try {
            // The ordinal equals typeId for every constant (0 to 3), so fromId maps it back on the
            // reading side. A null type throws here, and the exception is swallowed, so the int is
            // not written.
            dest.writeInt(this.type.ordinal());
        } catch (Exception e) {
        }
    }
}
