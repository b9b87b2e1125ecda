/*
 * Integer tables grouped by prefix. Each array (Header, ProgressWheel, PullToRefresh,
 * StrockTextView, TintImageView, optionmenu) is paired with constants named after it, and their
 * values run from 0 to the array's length minus one. A constant therefore picks one entry by
 * position. Within every array the values rise by one from entry to entry.
 */
package unnamed;

public final class AttrIds {
    /**
     * Values follow array position, not the alphabetical order of the declarations:
     * ProgressWheel_text is 0 and ProgressWheel_barLength is 12.
     */
    public static final int Header_default_theme = 1;
    public static final int Header_white = 0;
    public static final int ProgressWheel_barColor = 4;
    public static final int ProgressWheel_barLength = 12;
    public static final int ProgressWheel_barWidth = 11;
    public static final int ProgressWheel_circleColor = 9;
    public static final int ProgressWheel_delayMillis = 8;
    public static final int ProgressWheel_radius = 10;
    public static final int ProgressWheel_rimColor = 5;
    public static final int ProgressWheel_rimWidth = 6;
    public static final int ProgressWheel_spinSpeed = 7;
    public static final int ProgressWheel_text = 0;
    public static final int ProgressWheel_textColor = 1;
    public static final int ProgressWheel_textMarginBottom = 3;
    public static final int ProgressWheel_textSize = 2;
    public static final int PullToRefresh_applyTheme = 7;
    public static final int PullToRefresh_ptrAdapterViewBackground = 0;
    public static final int PullToRefresh_ptrDrawable = 6;
    public static final int PullToRefresh_ptrHeaderBackground = 1;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    public static final int PullToRefresh_ptrHeaderTextColor = 2;
    public static final int PullToRefresh_ptrMode = 4;
    public static final int PullToRefresh_ptrShowIndicator = 5;
    public static final int StrockTextView_textStroke = 0;
    public static final int StrockTextView_textStrokeColor = 2;
    public static final int StrockTextView_textStrokeWidth = 1;
    public static final int TintImageView_tintColor = 0;
    public static final int optionmenu_menu_alignParentBottom = 6;
    public static final int optionmenu_menu_alignParentRight = 5;
    public static final int optionmenu_menu_apply_theme = 7;
    public static final int optionmenu_menu_marginBottom = 4;
    public static final int optionmenu_menu_marginLeft = 2;
    public static final int optionmenu_menu_marginRight = 3;
    public static final int optionmenu_menu_marginTop = 1;
    public static final int optionmenu_menu_width = 0;
    /**
     * Reordering, inserting or removing an entry shifts the later positions and leaves the
     * matching index constants pointing at different values.
     */
    public static final int[] Header = { 2130771968, 2130771969 };
    /**
     * Thirteen entries, one for each ProgressWheel_ index from 0 to 12.
     */
    public static final int[] ProgressWheel = { 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985 };
    public static final int[] PullToRefresh = { 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993 };
    public static final int[] StrockTextView = { 2130771994, 2130771995, 2130771996 };
    public static final int[] TintImageView = { 2130771997 };
    public static final int[] optionmenu = { 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005 };
}
