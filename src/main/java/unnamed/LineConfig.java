/*
 * Process-wide settings kept in static volatile fields: context, debug flag, phase, language,
 * country, market, app id, extras and timeouts. Language and country are filled lazily from
 * LocaleUtil when empty. Setting either one also writes it to PreferenceStore. Several setters
 * only forward timing values to NotificationScheduler, BoardConfig or CacheSettings. getContext
 * throws until init has received a non-null context, and until then language and country changes
 * stay in memory only.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.Map;

import jp.quatenex.common.android.notice.board.BoardManager;
import jp.quatenex.common.android.notice.board.BoardConfig;
import jp.quatenex.common.android.notice.notification.NotificationScheduler;

public class LineConfig {
    /**
     * Read by isDebug and written by setTestMode; both names refer to this one flag.
     */
    private static volatile boolean enabled = false;
    private static volatile ServerStage environment = ServerStage.REAL;
    private static volatile int mode = StateCodes.ENABLED;
    private static volatile String languageCode = "";
    private static volatile String language = "";
    private static volatile String country = "";
    private static volatile String store = "googleplay";

    private static volatile String serviceKey = "";

    private static volatile Map extras;

    private static volatile String appVersion = "";


    private static volatile boolean pending = false;
    private static volatile int timeoutMillis = 20000;
    private static volatile AppLinkHandler appLinkHandler = null;
    private static volatile String apiKey = "";
    private static volatile String resourcePath = "line_notice_resources/";
    private static volatile String propertiesFileName = "line.notice.properties";
    private static volatile Context appContext;
    private static volatile ResourceStreamProvider loader;

    public static final void init(Context context) {
        storeContext(context);
    }

    public static final synchronized Context getContext() {
        // Logs an error and throws when init was never called or was called only with null.
        if (appContext == null) {
            AppLogger.LOG.error("LineNoticeConfig context is null");
            throw new RuntimeException("LineNoticeConfig context is null");
        }
        return appContext;
    }

    private static synchronized void storeContext(Context context) {
        // A null argument is ignored, so a later init(null) keeps the stored context. The
        // application context is kept rather than the caller's own, e.g. an Activity.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static final AppLinkHandler getAppLinkHandler() {
        // Built on the first call; the default listener only writes a debug line for each link.
        if (appLinkHandler == null) {
            appLinkHandler = new DelegatingAppLinkHandler(new AppLinkListener() {
                @Override
                public final void onReceiveAppLink(String appLink) {
                    AppLogger.LOG.debug("onReceiveAppLink of module default listener");
                }
            });
        }
        return appLinkHandler;
    }

    public static final boolean isDebug() {
        return enabled;
    }

    public static final void setTestMode(boolean enabled) {
        LineConfig.enabled = enabled;
    }

    public static ServerStage getPhase() {
        return environment;
    }

    public static void setPhase(ServerStage phase) {
        environment = phase;
    }

    public static int getStateCode() {
        return mode;
    }

    public static void setStateCode(int stateCode) {
        mode = stateCode;
    }

    public static String getDefaultLanguage() {
        // The locale tag is cached in memory only, unlike getLanguage, which also saves it.
        // Setting "" or null makes the next call look it up again.
        if (StringUtils.isEmpty(languageCode)) {
            languageCode = LocaleUtil.getLanguageTag(null);
        }
        return languageCode;
    }

    public static void setDefaultLanguage(String languageTag) {
        languageCode = languageTag;
    }

    public static String getLanguage() {
        if (StringUtils.isEmpty(language)) {
            // Because this goes through setLanguage, the first read also saves the tag and may
            // clear notifications.
            setLanguage(LocaleUtil.getLanguageTag(null));
        }
        return language;
    }

    public static void setLanguage(String languageTag) {
        language = languageTag;
        savePref("pref_lang", languageTag);
    }

    public static String getCountry() {
        if (StringUtils.isEmpty(country)) {
            setCountry(LocaleUtil.getCountryCode(null));
        }
        return country;
    }

    public static void setCountry(String countryCode) {
        country = countryCode;
        savePref("pref_country", countryCode);
    }

    public static String getMarketCode() {
        return store;
    }

    public static void setMarketCode(String marketCode) {
        store = marketCode;
    }

    public static String getAppId() {
        return serviceKey;
    }

    public static void setAppId(String appId) {
        serviceKey = appId;
    }

    public static Map getExtraParams() {
        // Returns null until setExtras is called, since the field has no initial value.
        return extras;
    }

    public static void setExtras(Map extraParams) {
        extras = extraParams;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    private static void savePref(String key, String value) {
        try {
            // Without a stored context, getContext throws; the value then stays in memory only,
            // and nothing is saved or cleared.
            getContext();
        } catch (Exception e) {
            return;
        }
        String previousValue = PreferenceStore.getString(key, "");
        PreferenceStore.putString(key, value);
        // Clears only when an earlier non-empty value differs, ignoring case. Saved "ja" then "en"
        // clears; saved "" then "en", or "EN" then "en", does not.
        if ((StringUtils.isNotEmpty(previousValue)) && (!previousValue.equalsIgnoreCase(value))) {
            NoticeManager.clearNotifications();
        }
    }

    public static InputStream openResourceStream(String path) {
        ResourceStreamProvider provider = loader;
        // Lookup order is the provider, then the application context's class loader, then this
        // class's loader. openStream takes no argument, so path is unused on the provider branch.
        if (provider != null) {
            return provider.openStream();
        }
        Context context = appContext;
        if (context != null) {
            return context.getClassLoader().getResourceAsStream(path);
        }
        return LineConfig.class.getClassLoader().getResourceAsStream(path);
    }

    public static void setNotificationPolling(long intervalMinutes) {
        // Passed on with no lower bound, and Analytics.start later sets 60 again.
        NotificationScheduler.setInterval(intervalMinutes);
    }

    public static void refreshNotifications() {
        NotificationScheduler.refresh();
    }


    public static void setBoardInfo(BoardInfo info) {
        BoardManager.register(info);
    }

    public static void setNewCountCache(long cacheSeconds) {
        // Values below 1 are raised to 1, e.g. 0 or -5 becomes 1.
        BoardConfig.setTimeout(Math.max(1L, cacheSeconds));
    }

    public static void setAppInfoCache(long cacheSeconds) {
        // Same floor as setNewCountCache, but this method logs the correction.
        if (cacheSeconds < 1L) {
            AppLogger.LOG.debug("min interval 1");
            cacheSeconds = 1L;
        }
        CacheSettings.setCacheSeconds(cacheSeconds);
    }

    public static String getUserKey() {
        return apiKey;
    }

    public static void clearPending() {
        pending = false;
    }

    public static boolean isNewly() {
        return pending;
    }

    public static String getPropertiesFileName() {
        return propertiesFileName;
    }

    /**
     * Reads the host app's properties file again (app id, phase, market, intervals, boards).
     */
    public static void load() {
        LineNoticeConfigManager.loadConfig();
    }

    /**
     * Takes the settings into use: the device and app versions the requests carry are read again.
     * Notice polling is not started here; Analytics.start does that.
     */
    public static void apply() {
        DeviceInfo.init();
    }

    public static String getResourcePath() {
        return resourcePath;
    }

    public static int getConnectionTimeout() {
        return timeoutMillis;
    }


}
