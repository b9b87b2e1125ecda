package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unmarshals ResourceInfo entries; ThemeItemInfo uses it when reading its typed list.
 */
final class ResourceInfoCreator implements Parcelable.Creator
{

    ResourceInfoCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new ThemeItemInfo$ResourceInfo(paramParcel);
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        // Sized array for batched unmarshalling; its slots start out null.
        return new ThemeItemInfo$ResourceInfo[paramInt];
    }
}
