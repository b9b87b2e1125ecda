/*
 * Reads debug overrides for the CSCF endpoint, the mix endpoint and the call token from the
 * DEBUG_HELPER preference group. Host and token getters return null when the key is absent, and
 * port getters return 0, so callers can read null or 0 as no override.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class DebugPrefs {

	public static String getCscfHost(Context context) {
		SharedPreferences prefs = GroupCallPreferences.getPreferences(context, PrefsGroup.DEBUG_HELPER);
		return prefs.getString("CSCFHOST", null);
	}

	public static int getCscfPort(Context context) {
		SharedPreferences prefs = GroupCallPreferences.getPreferences(context, PrefsGroup.DEBUG_HELPER);
		// contains guards getInt so that an absent key yields 0; a stored 0 reads the same, so 0
		// cannot be told apart from unset.
		return prefs.contains("CSCFPORT")? prefs.getInt("CSCFPORT", 0) : 0;
	}

	public static String getMixHost(Context context) {
		SharedPreferences prefs = GroupCallPreferences.getPreferences(context, PrefsGroup.DEBUG_HELPER);
		return prefs.getString("MIXHOST", null);
	}

	public static int getMixPort(Context context) {
		SharedPreferences prefs = GroupCallPreferences.getPreferences(context, PrefsGroup.DEBUG_HELPER);
		return prefs.contains("MIXPORT")? prefs.getInt("MIXPORT", 0) : 0;
	}

	public static String getCallToken(Context context) {
		SharedPreferences prefs = GroupCallPreferences.getPreferences(context, PrefsGroup.DEBUG_HELPER);
		return prefs.getString("CALL_TOKEN", null);
	}
}
