package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unmarshals ThemeMetaInfoMap through its Parcel constructor.
 */
final class ThemeMetaInfoMapCreator implements Parcelable.Creator
{

    ThemeMetaInfoMapCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new ThemeMetaInfoMap(paramParcel);
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        // Sized array for batched unmarshalling; its slots start out null.
        return new ThemeMetaInfoMap[paramInt];
    }
}
