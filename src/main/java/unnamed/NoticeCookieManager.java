/*
 * Wraps the WebView cookie store: setCookies writes secure cookies for a host and then flushes
 * them through CookieSyncManager, which is created on demand with the configured context. The
 * CookieManager instance is cached in a static field between calls. removeExpiredCookies clears
 * that cache, so the next setCookies fetches the instance again and re-enables cookie acceptance.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Map;

public final class NoticeCookieManager {

    private static CookieManager cookieManager;

    public static void removeExpiredCookies() {
        if (cookieManager != null) {
            cookieManager.removeExpiredCookie();
        }

        cookieManager = null;
    }

    public static boolean createCookieSyncManager(final Context context) {
        // Creation is skipped when the cache database check fails, and any exception from
        // createInstance is logged and reported as false.
        if (isWebViewCorrupt(context)) {
            return false;
        }

        try {
            CookieSyncManager.createInstance(context);
            return true;
        } catch (final Exception e) {
            AppLogger.LOG.error("createCookieSyncManager createInstance", e);
            return false;
        }
    }

    public static CookieSyncManager getCookieSyncManager() {
        CookieSyncManager cookieSyncManager = null;

        try {
            // getInstance throws when createInstance has not run; the manager is then created from
            // LineConfig's context and fetched again, and null is returned if that fails.
            cookieSyncManager = CookieSyncManager.getInstance();
        } catch (final Exception e) {
            if (createCookieSyncManager(LineConfig.getContext())) {
                cookieSyncManager = CookieSyncManager.getInstance();
            }
        }

        return cookieSyncManager;
    }

    public static void setCookies(final String host, final Map<String, String> cookies) {
        if (cookieManager == null) {
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        }

        final CookieManager cm = cookieManager;
        for (final String key : cookies.keySet()) {
            final String cookie = key + "=" + cookies.get(key);
            // The secure attribute limits each cookie to https requests; e.g. the entry
            // LANUSERINFO=v becomes "LANUSERINFO=v; secure".
            cm.setCookie(host, cookie + "; secure");
        }

        final CookieSyncManager cookieSyncManager = getCookieSyncManager();
        if (cookieSyncManager != null) {
            cookieSyncManager.sync();
        }
    }

    // only checked below API 16; a missing or unopenable cache db counts as corrupt
    private static boolean isWebViewCorrupt(final Context context) {
        if (Build.VERSION.SDK_INT < 16) {
            try {
                final SQLiteDatabase database = context.openOrCreateDatabase("webviewCache.db", 0, null);
                if (database == null) {
                    return true;
                }

                database.close();
            } catch (final Throwable e) {
                AppLogger.LOG.error("NoticeCookieManager isWebViewProbablyCorrupt", e);
                return true;
            }
        }

        return false;
    }
}
