/*
 * Kinds of themeable view resources; the ordinal is what ThemeItemInfo$ResourceInfo writes to a
 * Parcel.
 */
package jp.quatenex.line.android.common.theme;

public enum ThemeResourceType
{
    BG_DRAWABLE,
    BG_COLOR,
    IMAGE_DRAWABLE,
    TEXT_COLOR,
    TEXT_SHADOW_COLOR,
    TEXT_HINT_COLOR,
    TEXT_FONT,
    TINT_COLOR;

    /**
     * Linear search over values(); returns null for any ordinal outside 0 to 7, such as -1 or 8.
     */
    public static ThemeResourceType fromOrdinal(int ord)
    {
        ThemeResourceType types[] = values();
        int length = types.length;
        for (int i = 0; i < length; i++)
         {
            ThemeResourceType type = types[i];
            if (type.ordinal() == ord)
            {
                return type;
            }
        }
        return null;
    }
}
