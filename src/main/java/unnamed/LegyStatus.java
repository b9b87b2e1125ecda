/*
 * Keeps connection settings in static volatile caches, filled lazily from the LEGY_STATUS
 * preference file. A getter reloads when its cache holds zero or less. Setters commit to
 * preferences first and then update the cache. Setters turn out-of-range input into a sentinel: 30
 * for the foreground ping interval, -1 for the others. GCM availability is resolved from app
 * settings on the first call, and in the unchecked state from a stored server-info entry.
 * Denied-app info saves the installed version code with the current time, and reads them back only
 * when both are positive.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import jp.quatenex.line.android.common.AppContextProvider;

public final class LegyStatus
{
    /**
     * Starts Unset, and isGcmAvailable replaces it once with Unchecked, Disabled or Enabled from
     * app settings; nothing shown resets it, so later settings changes are not seen.
     */
    private static volatile int gcmStatus = GcmAvailabilityState.Unset;
    /**
     * Null until a stored GcmAvailable entry is found; the shown code only ever sets it to true.
     */
    private static volatile Boolean gcmAvailable;
    /**
     * These caches treat zero or less as not loaded, so a cached -1 or 0 makes every getter call
     * read preferences again.
     */
    private static volatile long lastSpdySuccessTime;
    private static volatile int pingInterval;
    private static volatile int bgMobilePingInterval;
    private static volatile int bgWifiPingInterval;
    private static volatile long connectionWarmupInfoPingInterval;
    private static volatile long spdyWarmupPingInterval;
    private static volatile int pingCount;

    /**
     * Synchronized so the one-time resolution of gcmStatus cannot run twice at once; Enabled
     * returns true and Disabled returns false without touching preferences.
     */
    public static synchronized boolean isGcmAvailable()
    {
        // Resolve the GCM state once from the app settings
        if (gcmStatus == GcmAvailabilityState.Unset)
        {
            Boolean gcmEnabled = AppConfig.getInstance().settings.gcmEnabled;
            if (gcmEnabled == null)
            {
                gcmStatus = GcmAvailabilityState.Unchecked;
            }
            else if (Boolean.FALSE.equals(gcmEnabled))
            {
                gcmStatus = GcmAvailabilityState.Disabled;
            }
            else
            {
                gcmStatus = GcmAvailabilityState.Enabled;
            }
        }

        int status = gcmStatus;
        if (status == GcmAvailabilityState.Enabled)
        {
            return true;
        }
        else if (status == GcmAvailabilityState.Unchecked)
        {
            // Any non-null string counts as available, whatever its content; while none is stored,
            // every call looks it up again.
            if ((gcmAvailable == null) && (PreferencesRegistry.getPreferences(PreferenceFile.SERVER_INFO_MANAGER).getString("GcmAvailable", null) != null))
            {
                gcmAvailable = true;
            }
            if (gcmAvailable != null)
            {
                return gcmAvailable;
            }
        }
        // Reached for Disabled, and for Unchecked when no GcmAvailable entry exists.
        return false;
    }

    public static final long getLastSpdySuccessTime()
    {
        // The default is 0, so until a success time has been stored each call rereads preferences.
        if (lastSpdySuccessTime <= 0)
        {
            SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
            lastSpdySuccessTime = pref.getLong("lastSPDYSuccessTime", 0);
        }
        return lastSpdySuccessTime;
    }

    public static final void setLastSpdySuccessTime(long lastSuccessTime)
    {
        SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("lastSPDYSuccessTime", lastSuccessTime);
        // commit writes synchronously, so the value is persisted before the cache changes.
        editor.commit();
        lastSpdySuccessTime = lastSuccessTime;
    }

    public static final int getPingInterval()
    {
        if (pingInterval <= 0)
        {
            SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
            pingInterval = pref.getInt("pingInterval", 30);
            // A stored value of zero or less falls back to 30, so this getter's result is always
            // positive.
            if (pingInterval <= 0)
            {
                pingInterval = 30;
            }
        }
        return pingInterval;
    }

    public static final void setPingInterval(int interval)
    {
        // Non-positive input is stored as 30, matching the getter's fallback.
        if (interval <= 0)
        {
            interval = 30;
        }
        SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("pingInterval", interval);
        editor.commit();
        pingInterval = interval;
    }

    public static final long getBackgroundPingInterval(boolean isWifi)
    {
        int pingInterval;
        if (isWifi)
        {
            if (bgWifiPingInterval <= 0)
            {
                SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
                bgWifiPingInterval = pref.getInt("bgWifiPingInterval", -1);
            }
            pingInterval = bgWifiPingInterval;
        }
        else
        {
            if (bgMobilePingInterval <= 0)
            {
                SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
                bgMobilePingInterval = pref.getInt("bgMobilePingInterval", -1);
            }
            pingInterval = bgMobilePingInterval;
        }
        // A positive stored value is scaled by 1000, e.g. 60 becomes 60000; the product is
        // computed in int before widening, so stored values above 2147483 wrap.
        if (pingInterval > 0)
        {
            return pingInterval * 1000;
        }

        // With no positive stored value, the app-settings default is returned as is, without
        // scaling.
        if (isWifi)
        {
            return AppConfig.getInstance().settings.defaultBgWifiPingInterval;
        }
        else
        {
            return AppConfig.getInstance().settings.defaultBgMobilePingInterval;
        }
    }

    public static final void setBgMobilePingInterval(int interval)
    {
        // Stores -1 for zero or less, which makes getBackgroundPingInterval fall back to the
        // mobile default.
        if (interval <= 0)
        {
            interval = -1;
        }
        SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bgMobilePingInterval", interval);
        editor.commit();
        bgMobilePingInterval = interval;
    }

    public static final void setBgWifiPingInterval(int interval)
    {
        // Stores -1 for zero or less, which makes getBackgroundPingInterval fall back to the Wi-Fi
        // default.
        if (interval <= 0)
        {
            interval = -1;
        }
        SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bgWifiPingInterval", interval);
        editor.commit();
        bgWifiPingInterval = interval;
    }

    public static final long getConnectionWarmupInfoPingInterval()
    {
        if (connectionWarmupInfoPingInterval <= 0)
        {
            SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
            // Returns -1 when nothing is stored, and then rereads on every call.
            connectionWarmupInfoPingInterval = pref.getLong("connectionWarmupPingInterval.connectionInfo", -1);
        }
        return connectionWarmupInfoPingInterval;
    }

    public static final long getSpdyWarmupPingInterval()
    {
        if (spdyWarmupPingInterval <= 0)
        {
            SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
            spdyWarmupPingInterval = pref.getLong("connectionWarmupPingInterval.spdySetting", -1);
        }
        return spdyWarmupPingInterval;
    }

    public static final void setSpdyWarmupPingInterval(long interval)
    {
        // Only negative input becomes -1; 0 is stored as is, but the getter treats it as not
        // loaded and rereads it each time.
        if (interval < 0)
        {
            interval = -1;
        }
        SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("connectionWarmupPingInterval.spdySetting", interval);
        editor.commit();
        spdyWarmupPingInterval = interval;

        // Runs after the cache update, so anything it reads through getSpdyWarmupPingInterval sees
        // the new value.
        TimeoutConfig.getInstance().refreshTimeout();
    }

    public static final int getPingCount()
    {
        if (pingCount <= 0)
        {
            SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
            // Callers get -1 when no count is stored.
            pingCount = pref.getInt("pingCount", -1);
        }
        return pingCount;
    }

    public static final void setPingCount(int count)
    {
        if (count <= 0)
        {
            count = -1;
        }

        SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("pingCount", count);
        editor.commit();
        pingCount = count;
    }

    public static final void saveDeniedAppInfo()
    {
        try
        {
            // The version code comes from the package's own PackageInfo; both values go into a
            // single commit, so they are written together.
            Application application = AppContextProvider.getApplication();
            int deniedAppVerCode =
                application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_META_DATA).versionCode;
            long deniedTime = System.currentTimeMillis();
            SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("deniedAppVerCode", deniedAppVerCode);
            editor.putLong("deniedTime", deniedTime);
            editor.commit();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // When the package lookup fails, nothing is written and any earlier denied info stays;
            // the failure is only logged.
            NetworkStatsLogger.createNetworkLog(LogCode.Net_Error_UnExpected_Exception.getCode())
                              .putString(LogCode.Api_Param_Source_Location.getCode(), "LS::deniedLegy")
                              .put(LogCode.Net_Param_Exception.getCode(), e)
                              .send();

            Log.d("LegyStatus", "", e);
        }
    }

    public static final DeniedAppInfo getDeniedAppInfo()
    {
        SharedPreferences pref = PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
        int deniedAppVerCode = pref.getInt("deniedAppVerCode", -1);
        long deniedTime = pref.getLong("deniedTime", -1);
        // Null unless both values were stored and are positive; a missing key reads as -1 and
        // fails the check.
        if (deniedAppVerCode > 0 && deniedTime > 0)
        {
            return new DeniedAppInfo(deniedAppVerCode, deniedTime);
        }

        return null;
    }
}
