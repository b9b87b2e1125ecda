package unnamed;

public enum EditMode
{

    FILTER_MODE("F"), MENU_MODE("M"), PHOTO_MODE("P");
    private final String code;

    private EditMode(String s)
    {
        code = s;
    }

    /**
     * Unknown or null codes fall back to FILTER_MODE.
     */
    public static EditMode fromCode(String s)
    {
        EditMode aeditmode[] = values();
        int j = aeditmode.length;
        for (int i = 0; i < j; i++)
        {
            EditMode editmode = aeditmode[i];
            if (editmode.code.equals(s))
            {
                return editmode;
            }
        }

        return FILTER_MODE;
    }

    public final String getCode()
    {
        return code;
    }

}
