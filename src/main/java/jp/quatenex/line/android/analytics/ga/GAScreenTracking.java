/*
 * Reads the screen-tracking switch from the GA settings preferences; it is off when the key was
 * never stored.
 */
package jp.quatenex.line.android.analytics.ga;

import unnamed.PreferenceFile;
import unnamed.PreferencesRegistry;

public final class GAScreenTracking {

    public static boolean isScreenTrackingEnabled() {
        return PreferencesRegistry.getPreferences(PreferenceFile.GA_SETTINGS).getBoolean("ga_screen_tracking_enabled", false);
    }

}
