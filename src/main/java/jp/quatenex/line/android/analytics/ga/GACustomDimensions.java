/*
 * A sparse int-keyed map that can travel through a Parcel. writeToParcel hands the whole map to
 * writeSparseArray, and the Parcel constructor reads it back and copies each entry into the new
 * instance. CREATOR sends Parcel reading to that constructor.
 */
package jp.quatenex.line.android.analytics.ga;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import jp.quatenex.line.android.common.AppContextProvider;

public class GACustomDimensions extends SparseArray implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new GACustomDimensions(source);
        }

        @Override
        public final Object[] newArray(int size) {
            return new GACustomDimensions[size];
        }
    };

    public GACustomDimensions() {
    }

    public GACustomDimensions(Parcel source) {
        // The class loader comes from AppContextProvider.getApplication, which throws a
        // RuntimeException until init has stored an application, so unparceling needs init to have
        // run first.
        SparseArray array = source.readSparseArray(AppContextProvider.getApplication().getClassLoader());
        for (int i = 0; i < array.size(); i++) {
            this.put(array.keyAt(i), array.valueAt(i));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSparseArray(this);
    }

}
