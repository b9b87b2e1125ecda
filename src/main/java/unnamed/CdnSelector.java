package unnamed;

import java.util.concurrent.Executor;

import android.content.SharedPreferences;

/**
 * Base of the app's server-info provider (AppInfo): the app and device details it supplies, the
 * executor it works on, and the one instance registered at start.
 */
public abstract class CdnSelector {
    private static volatile CdnSelector registered;

    private Executor executor;

    public static void register(CdnSelector selector) {
        registered = selector;
    }

    static CdnSelector getRegistered() {
        return registered;
    }

    /**
     * The endpoint the registered selector assigns to the API host, or null when none is
     * registered.
     */
    public static LegyEndpoint getCurrentEndpoint() {
        CdnSelector selector = registered;
        return selector == null ? null : selector.getServiceType(AppConfig.getInstance().getApiHost());
    }

    public final void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public final Executor getExecutor() {
        return executor;
    }

    public abstract SharedPreferences getPreferences();

    protected abstract String getVersionName();

    public abstract String getDeviceId();

    public abstract LegyEndpoint getServiceType(String host);

    public abstract String getPlatformName();
}
