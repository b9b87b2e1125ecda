package jp.quatenex.line.android.common.access.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact as the remote access service hands it out (getContacts): its mid and display name.
 */
public class SimpleContactDto implements Parcelable
{
    public final String mid;
    public final String displayName;

    public static final Parcelable.Creator<SimpleContactDto> CREATOR = new Parcelable.Creator<SimpleContactDto>()
    {
        @Override
        public SimpleContactDto createFromParcel(Parcel in)
        {
            return new SimpleContactDto(in.readString(), in.readString());
        }

        @Override
        public SimpleContactDto[] newArray(int size)
        {
            return new SimpleContactDto[size];
        }
    };

    public SimpleContactDto(String mid, String displayName)
    {
        this.mid = mid;
        this.displayName = displayName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mid);
        dest.writeString(displayName);
    }
}
