/*
 * Three editor modes, each tied to a one-letter code; fromCode maps a code back to its mode.
 */
package unnamed;

public enum EditMode
{

    FILTER_MODE("F"), MENU_MODE("M"), PHOTO_MODE("P");
    private final String code;

    private EditMode(String code)
    {
        this.code = code;
    }

    public static EditMode fromCode(String code)
    {
        EditMode aeditmode[] = values();
        int j = aeditmode.length;
        for (int i = 0; i < j; i++)
        {
            EditMode editmode = aeditmode[i];
            if (editmode.code.equals(code))
            {
                return editmode;
            }
        }

        // Unknown or null codes fall back to FILTER_MODE.
        return FILTER_MODE;
    }

    public final String getCode()
    {
        return code;
    }

}
