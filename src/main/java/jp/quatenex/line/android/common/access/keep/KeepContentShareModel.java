/*
 * Parcelable holder for one piece of content shared to Keep: its type plus optional OBS copy info,
 * local URI, text, mid and OBS object info. Models come from KeepContentShareModelBuilder or from
 * a Parcel through CREATOR. writeToParcel and the Parcel constructor must keep the same field
 * order, or every later field is read back shifted.
 */
package jp.quatenex.line.android.common.access.keep;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import jp.quatenex.line.android.common.access.OBSCopyInfo;
import jp.quatenex.line.android.obs.net.OBSUploader$ObjectInfo;

public class KeepContentShareModel implements Parcelable {

    /**
     * Android uses this to unparcel models; newArray gives typed arrays for parcelled collections.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new KeepContentShareModel(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new KeepContentShareModel[size];
        }
    };

    KeepContentType contentType;
    OBSCopyInfo obsCopyInfo;
    Uri localUri;
    String text;
    String mid;
    OBSUploader$ObjectInfo objectInfo;
    @Deprecated
    long legacyValue;

    /**
     * Lets the builder in this package create an empty model through the private constructor; the
     * byte argument is not read.
     */
    KeepContentShareModel(byte ignored) {
        this();
    }

    @Override
    public String toString() {
        return "{\n" +
                "contentType : " + contentType.name() + "\n" +
                "localUri    : " + localUri + "\n" +
                "text        : " + text + "\n" +
                "mid         : " + mid + "\n" +
                "obsCopyInfo : " + obsCopyInfo + "\n" +
                "objectInfo  : " + objectInfo + "\n" +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // contentType must be non-null here and in toString. It travels as its ordinal, so
        // reordering KeepContentType changes what parcels decode to; for example IMAGE is written
        // as 1 and read back as values()[1].
        parcel.writeInt(this.contentType.ordinal());
        parcel.writeParcelable(this.obsCopyInfo, flags);
        parcel.writeParcelable(this.localUri, flags);
        parcel.writeString(this.text);
        parcel.writeString(this.mid);
        parcel.writeParcelable(this.objectInfo, flags);
    }

    public KeepContentShareModel(Parcel parcel) {
        // An ordinal outside the enum's range makes this throw ArrayIndexOutOfBoundsException.
        this.contentType = KeepContentType.values()[parcel.readInt()];
        this.obsCopyInfo = ((OBSCopyInfo) parcel.readParcelable(OBSUploader$ObjectInfo.class.getClassLoader()));
        this.localUri = ((Uri) parcel.readParcelable(Uri.class.getClassLoader()));
        this.text = parcel.readString();
        this.mid = parcel.readString();
        this.objectInfo = ((OBSUploader$ObjectInfo) parcel.readParcelable(OBSUploader$ObjectInfo.class.getClassLoader()));
    }

    private KeepContentShareModel() {}
}
