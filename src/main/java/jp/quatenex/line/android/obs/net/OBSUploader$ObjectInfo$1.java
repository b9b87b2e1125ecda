package jp.quatenex.line.android.obs.net;

import android.os.Parcel;
import android.os.Parcelable;

final class OBSUploader$ObjectInfo$1 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new OBSUploader$ObjectInfo(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new OBSUploader$ObjectInfo[size];
    }
}
