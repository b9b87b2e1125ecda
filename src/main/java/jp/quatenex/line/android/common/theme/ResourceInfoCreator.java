/*
 * Parcelable factory for ThemeItemInfo$ResourceInfo, used by ThemeItemInfo when reading its typed
 * list; it calls the Parcel constructor and makes typed arrays.
 */
package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;

final class ResourceInfoCreator implements Parcelable.Creator
{

    ResourceInfoCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ThemeItemInfo$ResourceInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ThemeItemInfo$ResourceInfo[size];
    }
}
