/*
 * Image model carrying a thumbnail URL, an original URL and an optional Bitmap across a Parcel;
 * CREATOR rebuilds it through the Parcel constructor.
 */
package jp.quatenex.line.android.common.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import jp.quatenex.line.android.common.lib.model.AbstractBaseModel;

public class ImageModel extends AbstractBaseModel
{
    private static final long serialVersionUID = 1597087548756924449L;

    public static final Parcelable.Creator CREATOR = new ImageModelCreator();

    private final String thumbnailUrl;
    private final String originalUrl;
    
    /**
     * transient, so Java serialization leaves the bitmap out, while the Parcel path does carry it.
     */
    private transient Bitmap bitmap;

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(thumbnailUrl);
        dest.writeString(originalUrl);
        dest.writeParcelable(bitmap, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: thumbnail, original, bitmap.
     */
    public ImageModel(Parcel in)
    {
        thumbnailUrl = in.readString();
        originalUrl = in.readString();
        bitmap = in.readParcelable(getClass().getClassLoader());
    }
}
