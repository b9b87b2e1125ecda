/*
 * A Parcelable bundle of text, a list of OBSCopyInfo entries and a Location. They are written and
 * read in that order: a string, a parcelable array, then a single parcelable. The reading
 * constructor and writeToParcel must keep that order in step. A null text is written as an empty
 * string and comes back as "", while a null list is written as a null array and comes back as
 * null.
 */
package jp.quatenex.line.android.common.access;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.line.android.model.Location;

public class ChatHistoryToNoteInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public final Object createFromParcel(Parcel parcel) {
            return new ChatHistoryToNoteInfo(parcel);
        }

        public final Object[] newArray(int i) {
            return new ChatHistoryToNoteInfo[i];
        }
    };
    private static String extraKey = "jp.quatenex.line.android.intent.extras.CHATHISTORYTONOTEINFO";
    public final String text;
    public final List obsCopyInfos;
    public final Location location;

    public ChatHistoryToNoteInfo(Parcel parcel) {
        // The class's own loader is used to rebuild both the array elements and the Location.
        ClassLoader classLoader = getClass().getClassLoader();
        this.text = parcel.readString();
        Parcelable parcelables[] = parcel.readParcelableArray(classLoader);
        if (parcelables != null) {
            obsCopyInfos = new ArrayList();
            int i = 0;
            for (int j = parcelables.length; i < j; i++) {
                // Each element is cast to OBSCopyInfo, and an element of another type throws
                // ClassCastException.
                obsCopyInfos.add((OBSCopyInfo) parcelables[i]);
            }

        } else {
            obsCopyInfos = null;
        }
        location = (Location) parcel.readParcelable(classLoader);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(text == null ? "" : text);
        if (obsCopyInfos != null) {
            // The list is copied into an OBSCopyInfo array, so every entry must be an OBSCopyInfo
            // or toArray throws ArrayStoreException.
            parcel.writeParcelableArray((Parcelable[]) obsCopyInfos.toArray(new OBSCopyInfo[obsCopyInfos.size()]), flags);
        } else {
            parcel.writeParcelableArray(null, flags);
        }
        parcel.writeParcelable(location, flags);
    }

    public String toString() {
        return (new StringBuilder("text=")).append(text).append(" obsCopyInfos=").append(obsCopyInfos).append(" location=").append(location).toString();
    }
}
