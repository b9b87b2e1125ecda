/*
 * Static getters and setters for group-call notification settings, a friends validity time and the
 * push token. Everything is stored in the GROUP_CALL SharedPreferences file, opened in private
 * mode through the application context. Each write calls commit(), which writes synchronously on
 * the calling thread and returns a success flag that is ignored here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * For shared preference usages
 */
public final class GroupCallPreferences {
    public static void setFriendsValidTime(long validTime) {
        // getApplicationContext keeps any Activity passed in from being held.
        SharedPreferences.Editor editor = getPreferences(AppContextProvider.getContext().getApplicationContext(), PrefsGroup.GROUP_CALL).edit();
        editor.putLong("friends_valid_time", validTime);
        // commit blocks until the value is written to disk, unlike apply.
        editor.commit();
    }

    public static boolean isNotificationEnabled() {
        SharedPreferences pref = getPreferences(AppContextProvider.getContext().getApplicationContext(), PrefsGroup.GROUP_CALL);
        // Defaults to true when the setting was never stored.
        return pref.getBoolean("notification_setting", true);
    }

    public static void setNotificationEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getPreferences(AppContextProvider.getContext().getApplicationContext(), PrefsGroup.GROUP_CALL).edit();
        editor.putBoolean("notification_setting", enabled);
        editor.commit();
    }

    public static boolean isRequestJoinNotificationEnabled() {
        SharedPreferences pref = getPreferences(AppContextProvider.getContext().getApplicationContext(), PrefsGroup.GROUP_CALL);
        // Also defaults to true when the setting was never stored.
        return pref.getBoolean("notification_setting_request_join_group_calls", true);
    }

    public static void setRequestJoinNotificationEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getPreferences(AppContextProvider.getContext().getApplicationContext(), PrefsGroup.GROUP_CALL).edit();
        editor.putBoolean("notification_setting_request_join_group_calls", enabled);
        editor.commit();
    }

    public static boolean isNewGroupCallInvitationNotificationEnabled() {
        SharedPreferences pref = getPreferences(AppContextProvider.getContext().getApplicationContext(), PrefsGroup.GROUP_CALL);
        // Defaults to false, unlike the two other notification switches.
        return pref.getBoolean("notification_setting_new_group_call_invitations", false);
    }

    public static void setNewGroupCallInvitationNotificationEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getPreferences(AppContextProvider.getContext().getApplicationContext(), PrefsGroup.GROUP_CALL).edit();
        editor.putBoolean("notification_setting_new_group_call_invitations", enabled);
        editor.commit();
    }

    private static final String PREF_GCM_PUSH_TOKEN = "gcmPushToken";
    
    public static String getGcmPushToken() {
        SharedPreferences pref = getPreferences(AppContextProvider.getContext().getApplicationContext(), PrefsGroup.GROUP_CALL);
        // Returns null when no token was ever stored.
        return pref.getString(PREF_GCM_PUSH_TOKEN, null);
    }

    public static void setGcmPushToken(String token) {
        SharedPreferences.Editor editor = getPreferences(AppContextProvider.getContext().getApplicationContext(), PrefsGroup.GROUP_CALL).edit();
        editor.putString(PREF_GCM_PUSH_TOKEN, token);
        editor.commit();
    }

    // validation helper
    public static boolean hasGcmPushToken() {
        // False for both a missing token and an empty string.
        return !TextUtils.isEmpty(getGcmPushToken());
    }

    /**
     * The file name comes from the group's prefsName, so any PrefsGroup can be opened through this
     * method.
     */
    public static SharedPreferences getPreferences(Context context, PrefsGroup prefsGroup) {
        return context.getSharedPreferences(prefsGroup.prefsName, Context.MODE_PRIVATE);
    }
}
