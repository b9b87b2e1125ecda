package jp.quatenex.line.android.common.access;

import java.io.File;

import unnamed.ServiceLocatorHolder;

public class AccessManager {
    private static volatile AccessInfo instance;

    private AccessManager() {
    }

    /**
     * Double-checked lazy lookup; volatile makes the published instance visible to other threads.
     */
    public static AccessInfo getAccessInfo() {
        if (instance == null) {
            synchronized (AccessManager.class) {
                if (instance == null) {
                    // Runs at most once per successful lookup; a null result is retried on the
                    // next call.
                    instance = (AccessInfo) ServiceLocatorHolder.getInstance().getService(AccessInfo.class);
                }
            }
        }
        return instance;
    }

    public static boolean isAccessEnabled() {
        return getAccessInfo().isAccessEnabled();
    }

    public static boolean isSecured() {
        return getAccessInfo().isSecured();
    }

    public static String getAccessToken() {
        return getAccessInfo().getAccessToken();
    }

    public static File getCacheDir() {
        return getAccessInfo().getCacheDir();
    }

    public static File getFilesDir() {
        return getAccessInfo().getFilesDir();
    }

    /**
     * Forces the lookup early so later calls skip the locator.
     */
    public static void preload() {
        getAccessInfo();
    }

    public static Exception getLastException() {
        return getAccessInfo().getLastException();
    }

    /**
     * Same effect as preload: only resolves and caches the instance.
     */
    public static void warmUp() {
        getAccessInfo();
    }

    public static boolean isReady() {
        return getAccessInfo().isReady();
    }

    public static String getAccountName() {
        return getAccessInfo().getAccountName();
    }

    public static boolean isLoggedIn() {
        return getAccessInfo().isLoggedIn();
    }
}
