/*
 * One theme resource entry: a resource type with an optional colour and image description, written
 * to and read from a Parcel in a fixed order.
 */
package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeItemInfo$ResourceInfo implements Parcelable
{
    final ThemeMetaLoader$ColorInfo colorInfo;
    final ThemeMetaLoader$ImageInfo imageInfo;
    final ThemeResourceType type;

    public static final Parcelable.Creator CREATOR = new ResourceInfoCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(colorInfo, flags);
        dest.writeParcelable(imageInfo, flags);
        // The type travels as its ordinal, so type must be non-null here and both sides must share
        // the same enum order.
        dest.writeInt(type.ordinal());
    }

    public ThemeItemInfo$ResourceInfo(Parcel in)
    {
        ClassLoader classLoader = getClass().getClassLoader();
        colorInfo = (ThemeMetaLoader$ColorInfo)in.readParcelable(classLoader);
        imageInfo = (ThemeMetaLoader$ImageInfo)in.readParcelable(classLoader);
        // fromOrdinal returns null for an ordinal outside the enum, leaving type null.
        type = ThemeResourceType.fromOrdinal(in.readInt());
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Type=").append(type);
        // Only present parts are appended; with just an image the result reads Type=BG_DRAWABLE,
        // imageInfo=[...].
        if (imageInfo != null)
        {
            builder.append(", imageInfo=[").append(imageInfo.toString()).append("]");
        }
        if (colorInfo != null)
        {
            builder.append(", colorInfo=[").append(colorInfo.toString()).append("]");
        }
        return builder.toString();
    }
}
