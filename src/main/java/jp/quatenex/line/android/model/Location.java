package jp.quatenex.line.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place attached to a chat message (ChatHistoryToNoteInfo), carried as a parcelable.
 */
public class Location implements Parcelable {
    public final double latitude;
    public final double longitude;

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in.readDouble(), in.readDouble());
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
