package unnamed;

import java.util.ArrayList;
import java.util.List;

import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Network settings of the transport: the tunable values, the server's network settings, the API
 * host and its endpoint, and the connection types to try. Unlike com.linecorp.conference.AppConfig,
 * which holds the app's server paths, this is reached through getInstance().
 */
public final class AppConfig {
    private static AppConfig instance;

    /** Tunable transport values, with their defaults. */
    public final Settings settings = new Settings();

    /** The server's network settings; the defaults until the server sends others. */
    public NetworkSettings networkSettings = new NetworkSettings();

    /** The last X-LCR response header value. */
    private volatile String lcr;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * The CDN selector registered at start (AppInfo), or null before that.
     */
    public static CdnSelector getCdnSelector() {
        return CdnSelector.getRegistered();
    }

    /**
     * Host of the conference API server, or null before the app config is initialized.
     */
    public final String getApiHost() {
        String serverUrl = com.linecorp.conference.AppConfig.getServerUrl();
        return serverUrl == null ? null : Uri.parse(serverUrl).getHost();
    }

    /**
     * The endpoint configured for a host: the API host is the conference endpoint; other hosts have
     * none (null).
     */
    public final LegyEndpoint getEndpoint(String host) {
        if (host != null && host.equals(getApiHost())) {
            return LegyEndpoint.CONFERENCE;
        }
        return null;
    }

    /**
     * The settings are held in memory, so there is nothing to reload.
     */
    public final void refresh() {
    }

    /**
     * The connection types to try: the http types for long polling, the spdy types otherwise.
     */
    public final List getConnectionTypes(boolean longPolling) {
        ConnectionTypes types = ConnectionType.getConnectionTypes();
        List list = new ArrayList();
        if (longPolling) {
            list.add(types.httpEnc);
            list.add(types.httpTls);
        } else {
            list.addAll(types.encryptedTypes);
            list.addAll(types.tlsTypes);
        }
        return list;
    }

    public final void saveConnectionIndex(int index) {
        getPreferences().edit().putInt("connectionIndex", index).apply();
    }

    public final String getLcr() {
        return lcr;
    }

    public final void setLcr(String lcr) {
        this.lcr = lcr;
    }

    private static SharedPreferences getPreferences() {
        return PreferencesRegistry.getPreferences(PreferenceFile.LEGY_STATUS);
    }

    /**
     * Tunable transport values.
     */
    public static final class Settings {
        /** Idle seconds after which a connection's open flag is cleared; below 1800 never. */
        public int sessionTimeoutSeconds = 0;
        public boolean customDnsEnabled = false;
        /** null: not decided by the settings. */
        public Boolean gcmEnabled = null;
        /** Background ping intervals in milliseconds. */
        public int defaultBgWifiPingInterval = 200000;
        public int defaultBgMobilePingInterval = 420000;
        public boolean neloLoggingEnabled = false;
        /** Bodies of at least this many bytes are compressed. */
        public int compressThreshold = 1024;
        public int longPollVersion = 4;
        public boolean lapEnabled = false;
        public boolean lapExtended = false;
        public boolean forceHttps = false;
        public boolean pingDisabledWithPush = false;
        /** Connect timeout of the server probe, in seconds. */
        public int connectTimeout = 20;
        public boolean backgroundFlagEnabled = false;
        public int initialWindowSize = 65536;
    }
}
