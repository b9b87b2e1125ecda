/*
 * Caches four version and device strings in volatile static fields: the app version from the
 * package manager, the platform release and model from android.os.Build, and a fixed module
 * version. init fills them all at once. Each getter reloads its value while it is still empty, so
 * callers get a value even if init never ran.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class DeviceInfo {
    private static final LanLog logger = AppLogger.LOG;

    private static volatile String deviceModel = "";
    private static volatile String platformVersion = "";
    private static volatile String appVersion = "";
    private static volatile String moduleVersion = "";

    public static void init() {
        loadAppVersion();
        loadPlatformVersion();
        loadDeviceModel();

        moduleVersion = "1.0.0";
    }

    public static String getAppVersion() {
        if (StringUtils.isEmpty(appVersion) || appVersion.equals("0.0.0.0")) {
            loadAppVersion();
        }

        return appVersion;
    }

    private static void loadAppVersion() {
        try {
            final Context context = LineConfig.getContext();
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                setAppVersion(packageInfo.versionName);
            } catch (final PackageManager.NameNotFoundException nnfe) {
                setAppVersion("0.0.0.0");
                logger.error("setAppVer", nnfe);
            } catch (final Exception e) {
                setAppVersion("0.0.0.0");
                logger.error("setAppVer", e);
            }
        } catch (final Exception e) {
            setAppVersion("0.0.0.0");
            logger.error("setAppVer", e);
            return;
        }
    }

    private static void setAppVersion(final String version) {
        appVersion = version;
        logger.debug("setAppVer : " + appVersion);
    }

    public static String getModuleVersion() {
        if (StringUtils.isEmpty(moduleVersion)) {
            moduleVersion = "1.0.0";
        }

        return moduleVersion;
    }

    public static String getPlatformVersion() {
        if (StringUtils.isEmpty(platformVersion)) {
            loadPlatformVersion();
        }

        return platformVersion;
    }

    private static void loadPlatformVersion() {
        platformVersion = android.os.Build.VERSION.RELEASE;
        logger.debug("setPlatfromVer : " + platformVersion);
    }

    public static String getDeviceModel() {
        if (StringUtils.isEmpty(deviceModel)) {
            loadDeviceModel();
        }

        return deviceModel;
    }

    private static void loadDeviceModel() {
        deviceModel = android.os.Build.MODEL;
        logger.debug("setDevice : " + deviceModel);
    }
}
