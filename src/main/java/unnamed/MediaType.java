/*
 * Image or video, each stored as a one-letter code that fromCode turns back into the constant.
 */
package unnamed;

public enum MediaType
{

    IMAGE("I"), VIDEO("V");
    private final String code;

    private MediaType(String code)
    {
        this.code = code;
    }

    public static MediaType fromCode(String code)
    {
        MediaType amediatype[] = values();
        int j = amediatype.length;
        for (int i = 0; i < j; i++)
        {
            MediaType mediatype = amediatype[i];
            if (mediatype.code.equals(code))
            {
                return mediatype;
            }
        }

        // Unmatched or null codes count as IMAGE.
        return IMAGE;
    }

    public final String getCode()
    {
        return code;
    }

}
