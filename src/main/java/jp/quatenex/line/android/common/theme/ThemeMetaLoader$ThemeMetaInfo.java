package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The theme's entry for one view in a ThemeMetaInfoMap: its ThemeItemInfo.
 */
public class ThemeMetaLoader$ThemeMetaInfo implements Parcelable
{
    final ThemeItemInfo itemInfo;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        @Override
        public Object createFromParcel(Parcel in)
        {
            return new ThemeMetaLoader$ThemeMetaInfo(new ThemeItemInfo(in));
        }

        @Override
        public Object[] newArray(int size)
        {
            return new ThemeMetaLoader$ThemeMetaInfo[size];
        }
    };

    public ThemeMetaLoader$ThemeMetaInfo(ThemeItemInfo itemInfo)
    {
        this.itemInfo = itemInfo;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        itemInfo.writeToParcel(dest, flags);
    }

    @Override
    public String toString()
    {
        return itemInfo.toString();
    }
}
