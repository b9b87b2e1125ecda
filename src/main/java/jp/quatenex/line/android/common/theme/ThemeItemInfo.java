/*
 * Theming data for one view: its view id and a list of ThemeItemInfo$ResourceInfo entries, carried
 * over a Parcel as the id followed by a typed list.
 */
package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ViewIds;

public class ThemeItemInfo implements Parcelable
{
    final int viewId;
    final List resInfos;
    public static final Parcelable.Creator CREATOR = new ThemeItemInfoCreator();

    public ThemeItemInfo()
    {
        // The public no-argument form targets ViewIds.root_view_id with an empty list.
        this(ViewIds.root_view_id);
    }

    private ThemeItemInfo(int viewId)
    {
        this.viewId = viewId;
        resInfos = new ArrayList();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(viewId);
        // Must stay paired with readTypedList using ResourceInfo.CREATOR, so the list may hold
        // only ResourceInfo entries.
        dest.writeTypedList(resInfos);
    }

    public ThemeItemInfo(Parcel in)
    {
        viewId = in.readInt();
        resInfos = new ArrayList();
        in.readTypedList(resInfos, ThemeItemInfo$ResourceInfo.CREATOR);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("viewId=").append(viewId);
        builder.append("resInfos=[");
        ThemeItemInfo$ResourceInfo info;
        
        // Example: id 5 with entries A and B gives viewId=5resInfos=[ A B ], each entry preceded
        // by a space.
        for (Iterator iteratorinfo = resInfos.iterator(); iteratorinfo.hasNext();)
        {
            info = (ThemeItemInfo$ResourceInfo)iteratorinfo.next();
            builder.append(" ");
            builder.append(info.toString());
        }
        builder.append(" ]");
        return builder.toString();
    }

}
