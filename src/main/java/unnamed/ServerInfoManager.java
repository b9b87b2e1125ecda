/*
 * Provides the conference service's server-info settings to BaseServerInfoManager: the app
 * version, device name, platform name, preferences store and service type. init gets the single
 * instance, gives it the config from ServerConfigProvider and registers it with
 * ServerInfoRegistry, so init must run before the registry is used.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ServerInfoManager extends BaseServerInfoManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ServerInfoManager instance;
    private String versionName;

    public ServerInfoManager() {
        Context context = jp.quatenex.line.android.common.ApplicationHolder.getContext().getApplicationContext();
        try {
            // The version is read once at construction, which needs the application context to be
            // available already.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // If the package is not found, the version becomes unknown instead of null.
            versionName = "unknown";
            Log2.error(LogType.SERVER, ServerInfoManager.class, "Failed to get package version name", ex);
        }
    }

    public static ServerInfoManager getInstance() {
        if (instance == null) {
            synchronized(ServerInfoManager.class) {
                if (instance == null) {
                    instance = new ServerInfoManager();
                }
            }
        }
        return instance;
    }

    public static void init() {
        ServerInfoManager settings = getInstance();
        settings.setServerConfig(ServerConfigProvider.getInstance().getConfig());
        ServerInfoRegistry.register(settings);
    }

    @Override
    public final SharedPreferences getPreferences() {
        return PreferenceUtil.getPreferences(jp.quatenex.line.android.common.ApplicationHolder.getContext().getApplicationContext(), PreferenceType.SERVER_INFO_MANAGER);
    }

    @Override
    protected final String getAppVersion() {
        return versionName;
    }

    @Override
    public final String getDeviceName() {
        return DeviceInfo.getDeviceName();
    }

    @Override
    public final ServiceType getServiceType(String str) {
        // A null or empty string gives null. Any other string maps to CONFERENCE.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return ServiceType.CONFERENCE;
    }

    @Override
    public final String getPlatformName() {
        return "LCF_Android_OS";
    }
}
