/*
 * Where shared content goes (message, post or album), each stored as a one-letter code that
 * fromCode maps back.
 */
package unnamed;

public enum ShareTargetType
{

    MESSAGE("M"), POST("P"), ALBUM("A");
    private final String code;

    private ShareTargetType(String code)
    {
        this.code = code;
    }

    public static ShareTargetType fromCode(String code)
    {
        ShareTargetType ashareargettype[] = values();
        int j = ashareargettype.length;
        for (int i = 0; i < j; i++)
        {
            ShareTargetType sharetargettype = ashareargettype[i];
            if (sharetargettype.code.equals(code))
            {
                return sharetargettype;
            }
        }

        // MESSAGE is the answer for any unmatched or null code.
        return MESSAGE;
    }

    public final String getCode()
    {
        return code;
    }

}
