/*
 * Parcelable factory for ThemeMetaInfoMap: createFromParcel runs the Parcel constructor and
 * newArray builds a typed ThemeMetaInfoMap array.
 */
package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeMetaInfoMapCreator implements Parcelable.Creator
{

    ThemeMetaInfoMapCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ThemeMetaInfoMap(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ThemeMetaInfoMap[size];
    }
}
