/*
 * Maps view ids to ThemeMetaLoader$ThemeMetaInfo in a SparseArray and sends it through a Parcel as
 * a count followed by id and value pairs.
 */
package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class ThemeMetaInfoMap implements Parcelable
{
    private final SparseArray infos;
    public static final Parcelable.Creator CREATOR = new ThemeMetaInfoMapCreator();

    public ThemeMetaInfoMap()
    {
        infos = new SparseArray();
    }

    public final ThemeMetaLoader$ThemeMetaInfo getInfo(int viewId)
    {
        // Returns null when no entry exists for the id.
        return (ThemeMetaLoader$ThemeMetaInfo)infos.get(viewId);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        if (infos == null)
        {
            // A count of -1 marks a missing array; the reader's loop needs a positive count, so it
            // rebuilds an empty map.
            dest.writeInt(-1);
        }
        else
        {
            int i = infos.size();
            dest.writeInt(i);
            for (int j = 0; j < i; j++)
            {
                dest.writeInt(infos.keyAt(j));
                // Values must be Parcelable for this cast; pairs go out in the SparseArray's
                // ascending key order.
                dest.writeParcelable((Parcelable)infos.valueAt(j), flags);
            }
        }
    }

    public ThemeMetaInfoMap(Parcel in)
    {
        this();
        int i = in.readInt();

        // Example: count 2 reads id, info, id, info; a repeated id replaces the earlier value.
        while(i > 0)
        {
            int viewId = in.readInt();
            ThemeMetaLoader$ThemeMetaInfo info = (ThemeMetaLoader$ThemeMetaInfo)in.readParcelable(this.getClass().getClassLoader());
            infos.put(viewId, info);
            i--;
        }

    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        int i = infos.size();
        for (int j = 0; j < i; j++)
        {
            int k = infos.keyAt(j);
            builder.append(((ThemeMetaLoader$ThemeMetaInfo)infos.get(k)).toString()).append("\n");
        }

        return builder.toString();
    }

}
