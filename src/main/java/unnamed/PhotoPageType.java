/*
 * Screens of the photo flow, each with a one- or two-letter code. fromCode needs an exact match,
 * so "A" and "AC" never clash.
 */
package unnamed;

public enum PhotoPageType
{

    DETAIL("D"), SELECTED("S"), EXTERNAL_GALLERY("E"), CROP("C"), WRITE_POST("W"), ALBUM_END("A"), ALBUM_CAMERA_END("AC");
    private final String code;

    private PhotoPageType(String code)
    {
        this.code = code;
    }

    public static PhotoPageType fromCode(String code)
    {
        if (code != null)
        {
            PhotoPageType aphotopagetype[] = values();
            int j = aphotopagetype.length;
            for (int i = 0; i < j; i++)
            {
                PhotoPageType photopagetype = aphotopagetype[i];
                if (photopagetype.code.equals(code))
                {
                    return photopagetype;
                }
            }

        }
        // Null or unknown codes give DETAIL.
        return DETAIL;
    }

    public final String getCode()
    {
        return code;
    }

}
