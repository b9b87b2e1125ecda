package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A themed colour of a view (ThemeItemInfo$ResourceInfo).
 */
public class ThemeMetaLoader$ColorInfo implements Parcelable
{
    final int color;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        @Override
        public Object createFromParcel(Parcel in)
        {
            return new ThemeMetaLoader$ColorInfo(in.readInt());
        }

        @Override
        public Object[] newArray(int size)
        {
            return new ThemeMetaLoader$ColorInfo[size];
        }
    };

    public ThemeMetaLoader$ColorInfo(int color)
    {
        this.color = color;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(color);
    }

    @Override
    public String toString()
    {
        return "color=#" + Integer.toHexString(color);
    }
}
