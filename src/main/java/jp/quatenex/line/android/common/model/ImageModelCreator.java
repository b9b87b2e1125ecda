/*
 * Parcelable factory for ImageModel: createFromParcel calls the Parcel constructor and newArray
 * makes a typed ImageModel array.
 */
package jp.quatenex.line.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageModelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel source)
    {
        return new ImageModel(source);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ImageModel[size];
    }
}
