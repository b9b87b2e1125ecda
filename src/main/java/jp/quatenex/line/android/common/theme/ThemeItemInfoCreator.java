/*
 * Parcelable factory for ThemeItemInfo: createFromParcel runs the Parcel constructor and newArray
 * builds a typed ThemeItemInfo array.
 */
package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeItemInfoCreator implements Parcelable.Creator
{

    ThemeItemInfoCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ThemeItemInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ThemeItemInfo[size];
    }
}
