/*
 * Opens SharedPreferences files by PreferenceFile and caches one CachedPreferences per file, so
 * callers share its pending in-memory writes.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.SparseArray;

import jp.quatenex.line.android.common.AppContextProvider;

public final class PreferencesRegistry {

    // CachedPreferences instances keyed by PreferenceFile ordinal
    private static SparseArray cache = new SparseArray();

    public static final SharedPreferences getPreferences(PreferenceFile preferenceFile) {
        SharedPreferences prefs = null;
        try {
            // Mode 0 is private mode; any exception is swallowed and null is returned.
            prefs = AppContextProvider.getApplication().getSharedPreferences(preferenceFile.preferenceName, 0);
        } catch (Exception e) {}
        return prefs;
    }

    public static final CachedPreferences getCachedPreferences(PreferenceFile preferenceFile) {
        CachedPreferences res = null;
        if (preferenceFile != null) {
            synchronized (cache) {
                res = (CachedPreferences) cache.get(preferenceFile.ordinal());
            }
            // A null PreferenceFile or a failed open returns null and caches nothing, so the next
            // call tries again.
            if (res == null) {
                SharedPreferences sp = getPreferences(preferenceFile);
                if (sp != null) {
                    res = new CachedPreferences(sp);
                    synchronized (cache) {
                        cache.put(preferenceFile.ordinal(), res);
                    }
                }
            }
        }
        return res;
    }

}
