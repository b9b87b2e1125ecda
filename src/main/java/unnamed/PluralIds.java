/*
 * Names plural resource ids as compile-time int constants, which javac copies into each class that
 * reads them. The eight values span 2131165185 to 2131165193, leave 2131165192 unused and are
 * declared out of numeric order.
 */
package unnamed;

/**
 * Constant resource id identifier (ID only)
 */
public final class PluralIds
{
    // Constant resource ids
    public static final int minutes_ago_p = 2131165193;
    public static final int hours_ago_p = 2131165191;
    public static final int gallery_do_you_launch_camera_p = 2131165188;
    public static final int gallery_do_you_launch_apps_p = 2131165187;
    public static final int gallery_alert_photos_saved_failed = 2131165186;
    public static final int gallery_alert_exceed_max_selectable_count_p = 2131165185;

    public static final int gallery_video_count_p = 2131165190;
    public static final int gallery_photo_count_p = 2131165189;
}
