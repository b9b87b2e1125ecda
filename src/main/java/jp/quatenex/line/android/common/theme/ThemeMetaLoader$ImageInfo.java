package jp.quatenex.line.android.common.theme;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * A themed image of a view: the image file of each state (normal, pressed, selected, disabled,
 * checked), overlay images with their gravities, and whether it tiles. ThemeDrawableCache keys
 * its drawables by it.
 */
public class ThemeMetaLoader$ImageInfo implements Parcelable
{
    final ThemeKey themeKey;
    final String[] stateImages;
    final String[] overlayImages;
    final int[] overlayGravities;
    final boolean tiled;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        @Override
        public Object createFromParcel(Parcel in)
        {
            return new ThemeMetaLoader$ImageInfo(ThemeKey.fromOrdinal(in.readInt()), in.createStringArray(),
                    in.createStringArray(), in.createIntArray(), in.readInt() != 0);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new ThemeMetaLoader$ImageInfo[size];
        }
    };

    public ThemeMetaLoader$ImageInfo(ThemeKey themeKey, String[] stateImages, String[] overlayImages, int[] overlayGravities, boolean tiled)
    {
        this.themeKey = themeKey;
        this.stateImages = stateImages;
        this.overlayImages = overlayImages;
        this.overlayGravities = overlayGravities;
        this.tiled = tiled;
    }

    public final ThemeKey getThemeKey()
    {
        return themeKey;
    }

    public final String getStateImage(int state)
    {
        return stateImages != null && state < stateImages.length ? stateImages[state] : null;
    }

    public final String[] getOverlayImages()
    {
        return overlayImages;
    }

    public final int[] getOverlayGravities()
    {
        return overlayGravities;
    }

    public final boolean isTiled()
    {
        return tiled;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(themeKey == null ? -1 : themeKey.ordinal());
        dest.writeStringArray(stateImages);
        dest.writeStringArray(overlayImages);
        dest.writeIntArray(overlayGravities);
        dest.writeInt(tiled ? 1 : 0);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ThemeMetaLoader$ImageInfo))
        {
            return false;
        }
        ThemeMetaLoader$ImageInfo other = (ThemeMetaLoader$ImageInfo) o;
        return themeKey == other.themeKey && tiled == other.tiled && Arrays.equals(stateImages, other.stateImages)
                && Arrays.equals(overlayImages, other.overlayImages) && Arrays.equals(overlayGravities, other.overlayGravities);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(stateImages) * 31 + Arrays.hashCode(overlayImages);
    }

    @Override
    public String toString()
    {
        return "key=" + themeKey + ", images=" + Arrays.toString(stateImages) + ", overlays=" + Arrays.toString(overlayImages);
    }
}
