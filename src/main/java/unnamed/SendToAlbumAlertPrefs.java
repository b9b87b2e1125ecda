/*
 * Stores and reads whether send-to-album alerts have been shown, as boolean flags in cached
 * preference files. The plain alert flag is written and read in NOTE_INFO, while the over-count
 * flag is only read here, from GALLERY_INFO.
 */
package unnamed;

public final class SendToAlbumAlertPrefs
{
    private static final String KEY_SEND_TO_ALBUM_ALERT_HAS_SHOWN = "KEY_SEND_TO_ALBUM_ALERT_HAS_SHOWN";
    private static final String KEY_SEND_TO_ALBUM_ALERT_FOR_OVER_CNT_HAS_SHOWN = "KEY_SEND_TO_ALBUM_ALERT_FOR_OVER_CNT_HAS_SHOWN";

    public static void setAlertShown()
    {
        // Written to NOTE_INFO, the same file isAlertShown reads, so the flag round-trips.
        PreferencesRegistry.getCachedPreferences(PreferenceFile.NOTE_INFO).put(KEY_SEND_TO_ALBUM_ALERT_HAS_SHOWN, true);
    }
    
    public static boolean isAlertShown()
    {
        return PreferencesRegistry.getCachedPreferences(PreferenceFile.NOTE_INFO).getBoolean(KEY_SEND_TO_ALBUM_ALERT_HAS_SHOWN);
    }

    public static boolean isOverCountAlertShown()
    {
        return PreferencesRegistry.getCachedPreferences(PreferenceFile.GALLERY_INFO).getBoolean(KEY_SEND_TO_ALBUM_ALERT_FOR_OVER_CNT_HAS_SHOWN);
    }
}
