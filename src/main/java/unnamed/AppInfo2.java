/*
 * Builds and caches identification strings for the running app: a tab-separated user agent made
 * from the name given to setAppName, the package version name and the Android release, and a
 * "Conference/"-prefixed version string. Both read the package info of the application context
 * from AppContextProvider and keep the result in static fields for later calls, so setAppName must
 * run before the first getUserAgent call for the name to appear. It also reports the SIM country
 * code in upper case and whether the device has the camera feature.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import jp.quatenex.line.android.common.AppContextProvider;

import static unnamed.LogCategory.SERVER;

public class AppInfo2 {

    /**
     * Assigned only inside buildUserAgent, once, and then reused for every later call.
     */
    private static String userAgent = null;

    private static String appName = null;

    private static String packageVersion = null;

    private AppInfo2() {
    }

    /**
     * Has no effect on the user agent once it has been built, because the cached string is not
     * rebuilt.
     */
    public static final void setAppName(String appName) {
        AppInfo2.appName = appName;
    }

    public static String getUserAgent() {
        Context context = AppContextProvider.getApplication();
        return buildUserAgent(context);
    }

    private static String buildUserAgent(Context context) {
        // The outer check skips the lock once the string exists; the inner one stops two threads
        // that both saw null from building it twice.
        if (userAgent == null) {
            synchronized (AppInfo2.class) {
                if (userAgent == null) {
                    // Kept when the package lookup fails, so the user agent still gets a version
                    // field.
                    String versionName = "unknown";
                    try {
                        final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        versionName = info.versionName;
                    } catch (final PackageManager.NameNotFoundException e) {
                        Logger.error(SERVER, AppInfo2.class, "unknown version name...", e);
                    }
                    StringBuilder sb = new StringBuilder();
                    // With app name "App", version "1.2" and release "10" this gives
                    // "App\t1.2\tAndroid OS\t10". Tabs are stripped from the release so it cannot
                    // add fields, and a null name appends as "null".
                    sb.append(appName)
                            .append("\t")
                            .append(versionName)
                            .append("\tAndroid OS\t")
                            .append(Build.VERSION.RELEASE.replace("\t", ""));
                    userAgent = sb.toString();
                }
            }
        }
        return userAgent;
    }

    public static String getConferenceVersion() {
        // The fallback value is cached too, so a failed lookup is not retried on later calls.
        if (packageVersion == null) {
            Context context = AppContextProvider.getApplication();
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("Conference/");
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                sb.append(pinfo.versionName);
                packageVersion = sb.toString();
            } catch (Exception e) {
                Logger.warn(SERVER, AppInfo2.class, "getting PackageVersion error: ");
                packageVersion = "LA/UK";
            }
        }
        return packageVersion;
    }

    public static final String getSimCountryCode() {
        // Returns null when there is no telephony service or no ISO code; otherwise, for example,
        // "jp" becomes "JP".
        TelephonyManager tmgr = (TelephonyManager) AppContextProvider.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        if (tmgr != null) {
            String code = tmgr.getSimCountryIso();
            if (code != null) {
                return code.toUpperCase();
            }
        }
        return null;
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
