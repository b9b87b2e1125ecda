/*
 * Holds network-related settings, either as built-in defaults or parsed from a JSON object's
 * "settings" array. The JSON constructor keeps every value in a local and lets each object in the
 * array overwrite those locals in turn. Only then does it copy them into the final fields,
 * clamping several numbers to fixed ranges. While parsing, each settings object also pushes its
 * host_ip and alt_dns_server entries to the HostResolver singleton, so building an instance has
 * that side effect. The helper readers fall back to a default when a key is missing or, for
 * integers, unparsable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetworkSettings
{
    public final int typingPingCycle;
    /**
     * 0 for "disabled", 1 for "off", 2 for "on".
     */
    public final int autoResend;
    public final int autoResendTimeLimit;
    public final int autoResendMaxRetry;
    /**
     * Five values, from fetch_level1 through fetch_level5.
     */
    public final int[] fetchLevels;
    public final int bigPingSize;
    public final int bgPingCycleMobile;
    public final int bgPingCycleWifi;
    public final boolean bgDeflate;
    public final String pushPriority;
    public final String pushPriorityBackup;
    public final boolean pushNotiAfterFetch;
    /** null: gcm, otherwise whether polling is "on" */
    public Boolean bgPolling;
    @Deprecated
    public final boolean encryption;
    @Deprecated
    public final boolean encryptionWifi;
    /**
     * -1 until a "transfer_quality" of low, medium or high sets it to 0, 1 or 2.
     */
    public final int transferQuality;
    /**
     * Three thresholds read from transfer_quality_low, transfer_quality_medium and
     * transfer_quality_high, in that order.
     */
    public final int[] transferQualityThresholds;
    public final int preferredLpv;
    public final int fetchopsProtocol;
    public final boolean largeVoiceButton;
    /**
     * 0 for "send", 1 for "voice", 2 for "call".
     */
    public final int sendButtonDefault;
    public final boolean neloEnabled;
    public final boolean gcmUpstream;
    public final int deflateSize;
    public final boolean fetchopsQueue;
    public final boolean serverSidePing;
    public final boolean tsSend;
    public final int tsIntervalMul;
    public final boolean tsShow;
    public final int fetchopsCount;
    public final boolean obs3gTls;
    public final int encryptionRekeyingInterval;
    public final int bgInactiveThreshold;
    public final int dnsCacheExpire;
    public final int portScanTimeout;
    public final boolean legyProxyObs;
    public final boolean legyProxyCobs;
    public final boolean legyProxyCstk;
    public final boolean legyProxyCprf;
    public final boolean legyProxyCshp;
    public final boolean legyProxyPcdn;
    public boolean serverpushIe;
    public final boolean httpDnsCache;
    /**
     * 0 when unset, 1 for "wifi", 2 for "on".
     */
    public final int bgPrefetch;
    public final String encryptionVersion;
    public final boolean bgService;
    public final boolean httpAltDns;
    /**
     * Keys are the channel_web strings; every value is an empty string.
     */
    public final Map channelWeb;

    /**
     * Built-in defaults. These differ from the JSON constructor when it reads no settings object:
     * there pushPriority and pushPriorityBackup stay null, bigPingSize is 0, bgPingCycleWifi
     * equals the mobile cycle and bgDeflate is true.
     */
    public NetworkSettings()
    {
        this(new int[]{100, 5, 5, 5, 5}, "GOOGLE_GCM", "NHN_NNI", new int[]{20, 20, 20}, "5", new HashMap());
    }

    private NetworkSettings(int[] fetchLevel, String pushPriority, String pushPriorityBackup, int[] transferQuality, String encryptionVersion, Map channelWeb)
    {
        this.typingPingCycle = 3000;
        this.autoResend = 2;
        this.autoResendTimeLimit = 3600;
        this.autoResendMaxRetry = 5;
        this.fetchLevels = fetchLevel;
        this.bigPingSize = 0x100;
        this.bgPingCycleMobile = 0x66720;
        this.bgPingCycleWifi = 0x30d40;
        this.bgDeflate = false;
        this.pushPriority = pushPriority;
        this.pushPriorityBackup = pushPriorityBackup;
        this.pushNotiAfterFetch = true;
        this.bgPolling = null;
        this.encryption = true;
        this.encryptionWifi = true;
        this.transferQuality = -1;
        this.transferQualityThresholds = transferQuality;
        // These clamps on constants give 0, 4, 15, 1800, 0 and 5, the same values the JSON path
        // reaches from its own defaults.
        this.preferredLpv = Math.min(3, 0);
        this.fetchopsProtocol = Math.min(5, 4);
        this.largeVoiceButton = false;
        this.sendButtonDefault = 0;
        this.neloEnabled = false;
        this.gcmUpstream = false;
        this.deflateSize = 0;
        this.fetchopsQueue = false;
        this.serverSidePing = false;
        this.tsSend = false;
        this.tsIntervalMul = 4;
        this.tsShow = false;
        this.fetchopsCount = Math.min(500, Math.max(15, 15));
        this.obs3gTls = false;
        this.encryptionRekeyingInterval = Math.min(10800, Math.max(1800, 1800));
        this.bgInactiveThreshold = 0;
        this.dnsCacheExpire = Math.min(259200, 0);
        this.portScanTimeout = Math.min(300, Math.max(5, 5));
        this.legyProxyObs = false;
        this.legyProxyCobs = false;
        this.legyProxyCstk = false;
        this.legyProxyCprf = false;
        this.legyProxyCshp = false;
        this.legyProxyPcdn = false;
        this.serverpushIe = false;
        this.httpDnsCache = false;
        this.bgPrefetch = 0;
        this.encryptionVersion = encryptionVersion;
        this.bgService = false;
        this.httpAltDns = false;
        this.channelWeb = channelWeb;
    }

    public NetworkSettings(JSONObject data)
    {
        // These starting values survive only when no settings object is read. Each object read
        // resets keys that have literal fallbacks, so one object lacking big_ping_size gives 0x100
        // rather than 0.
        int[] levels = { 100, 5, 5, 5, 5 };
        int _fetchopsProtocol = 4;
        int _sendButtonDefault = 0;
        String _pushPriority = null;
        String _pushPriorityBackup = null;
        Boolean _bgPolling = null;
        boolean _encryption = true;
        boolean _encryptionWifi = true;
        boolean _gcmUpstream = false;
        int _deflateSize = 0;
        boolean _fetchopsQueue = false;
        boolean _serverSidePing = false;
        boolean _tsSend = false;
        int _tsIntervalMul = 4;
        boolean _tsShow = false;
        int _fetchopsCount = 15;
        boolean _obs3gTls = false;
        boolean _legyProxyObs = false;
        boolean _legyProxyCobs = false;
        boolean _legyProxyCstk = false;
        boolean _legyProxyCprf = false;
        boolean _legyProxyCshp = false;
        boolean _legyProxyCpcdn = false;
        boolean _serverpushIe = false;
        int _bgInactiveThreshold = 0;
        boolean _bgService = false;
        int _encryptionRekeyingInterval = 1800;
        int _bgPrefetch = 0;
        int _autoResendTimeLimit = 3600;
        int _typingPingCycleMs = 3000;
        int _bgPingCycleMobile = 0x66720;
        int _bgPingCycleWifi = 0x66720;
        int _autoResendMaxRetry = 5;
        int _preferredLpv = 0;
        boolean _neloEnabled = false;
        boolean _largeVoiceButton = false;
        int _bigPingSize = 0;
        int _autoResend = 2;
        boolean _httpDnsCache = false;
        int _dnsCacheExpire = 0;
        String _encryptionVersion = "5";
        boolean _pushNotiAfterFetch = true;
        boolean _httpAltDns = false;
        int _portScanTimeout = 5;
        int _transferQuality = -1;
        Map _channelWeb = new HashMap();
        int[] transferQualityThresholds = {20, 20, 20};
        boolean _bgDeflate = true;
        // optJSONArray gives null when "settings" is absent or not an array, and then the loop is
        // skipped. Entries that are not objects are skipped inside it.
        JSONArray settings = data.optJSONArray("settings");
        Map channelWeb = _channelWeb;
        if (settings != null)
        {
            // Objects are applied in order, so the last one decides. Keys read with a literal
            // fallback, such as the fetch levels, ping sizes and on/off switches, return to that
            // fallback when a later object omits them. Keys read with the running value as
            // fallback, such as typing_ping_cycle or auto_resend, keep the earlier object's value.
            for (int i = 0; i < settings.length(); ++i)
            {
                JSONObject setting = settings.optJSONObject(i);
                if (setting != null)
                {
                    String v;

                    _typingPingCycleMs = getIntSetting(setting, "typing_ping_cycle", _typingPingCycleMs);

                    v = setting.optString("auto_resend", null);
                    // Unknown strings keep the previous value, so "paused" leaves autoResend as it
                    // was.
                    _autoResend = (v == null) ? _autoResend : ("disabled".equals(v) ? 0 : ("off".equals(v) ? 1 : ("on".equals(v) ? 2 : _autoResend)));

                    _autoResendTimeLimit = getIntSetting(setting, "auto_resend_time_limit", _autoResendTimeLimit);
                    _autoResendMaxRetry = getIntSetting(setting, "auto_resend_max_retry_count", _autoResendMaxRetry);

                    levels[0] = getIntSetting(setting, "fetch_level1", 100);
                    levels[1] = getIntSetting(setting, "fetch_level2", 5);
                    levels[2] = getIntSetting(setting, "fetch_level3", 5);
                    levels[3] = getIntSetting(setting, "fetch_level4", 5);
                    levels[4] = getIntSetting(setting, "fetch_level5", 5);
                    _bigPingSize = getIntSetting(setting, "big_ping_size", 0x100);
                    _bgPingCycleMobile = getIntSetting(setting, "bg_ping_cycle_mobile", 0x66720);
                    _bgPingCycleWifi = getIntSetting(setting, "bg_ping_cycle_wifi", 0x30d40);

                    // Each on/off switch below is true only for the exact string "on"; "ON" or
                    // "yes" count as off.
                    v = setting.optString("bg_deflate_fin", "on");
                    _bgDeflate = "on".equals(v);

                    _pushPriority = getStringSetting(setting, "push_priority", "GOOGLE_GCM");
                    _pushPriorityBackup = getStringSetting(setting, "push_priority_backup", "NHN_NNI");

                    v = setting.optString("push_noti_after_fetch", "on");
                    _pushNotiAfterFetch = "on".equals(v);

                    v = setting.optString("bg_polling", "gcm");
                    // Three states: a missing key or "gcm" gives null, "on" gives TRUE, and any
                    // other string gives FALSE.
                    _bgPolling = ("gcm".equals(v)) ? null : ("on".equals(v));

                    v = setting.optString("encryption", "on");
                    _encryption = "on".equals(v);

                    v = setting.optString("encryption_wifi", "on");
                    _encryptionWifi = "on".equals(v);

                    v = setting.optString("transfer_quality", null);
                    // Unrecognised values keep the current value, so "ultra" after "high" leaves
                    // 2.
                    _transferQuality = (v == null) ? _transferQuality : ("low".equals(v) ? 0 : ("medium".equals(v) ? 1 : ("high".equals(v) ? 2 : _transferQuality)));

                    // All three thresholds reset to 20 whenever an object omits them.
                    transferQualityThresholds[0] = getIntSetting(setting, "transfer_quality_low", 20);
                    transferQualityThresholds[1] = getIntSetting(setting, "transfer_quality_medium", 20);
                    transferQualityThresholds[2] = getIntSetting(setting, "transfer_quality_high", 20);

                    _preferredLpv = getIntSetting(setting, "preferred_lpv", 0);
                    _fetchopsProtocol = getIntSetting(setting, "fetchops_protocol", 4);
                    // Only the number 1 means large; 2 or a non-integer give false.
                    _largeVoiceButton = (getIntSetting(setting, "voice_button_size", 0) == 1);

                    v = getStringSetting(setting, "send_button_default", "send");
                    // A missing key reads as "send" and resets to 0. An unknown word such as
                    // "sticker" keeps the previous choice.
                    _sendButtonDefault = (v == null) ? _sendButtonDefault : ("send".equals(v) ? 0 : ("voice".equals(v) ? 1 : ("call".equals(v) ? 2 : _sendButtonDefault)));

                    v = getStringSetting(setting, "nelo_enable", null);
                    // Only "on" changes this, and only to true, so once an object enables it no
                    // later object can turn it off.
                    _neloEnabled = (v == null || !"on".equals(v)) ? _neloEnabled : true;

                    v = setting.optString("gcm_upstream", "off");
                    _gcmUpstream = "on".equals(v);
                    _deflateSize = getIntSetting(setting, "deflate_size", 0);

                    v = setting.optString("fetchops_queue", "off");
                    _fetchopsQueue = "on".equals(v);

                    v = setting.optString("server_side_ping", "off");
                    _serverSidePing = "on".equals(v);

                    v = setting.optString("ts_send", "off");
                    _tsSend = "on".equals(v);

                    _tsIntervalMul = getIntSetting(setting, "ts_interval_mul", 4);

                    v = setting.optString("ts_show", "off");
                    _tsShow = "on".equals(v);

                    _fetchopsCount = getIntSetting(setting, "fetchops_count", 15);

                    v = setting.optString("obs_3g_tls", "off");
                    _obs3gTls = "on".equals(v);

                    _encryptionRekeyingInterval = getIntSetting(setting, "encryption_rekeying_interval", 1800);
                    _bgInactiveThreshold = getIntSetting(setting, "bg_inactive_threshold", 0);
                    _dnsCacheExpire = getIntSetting(setting, "dns_cache_expire", 0);
                    _portScanTimeout = getIntSetting(setting, "port_scan_timeout", 5);

                    v = setting.optString("legy_proxy_obs", "off");
                    _legyProxyObs = "on".equals(v);

                    v = setting.optString("legy_proxy_cobs", "off");
                    _legyProxyCobs = "on".equals(v);

                    v = setting.optString("legy_proxy_cstk", "off");
                    _legyProxyCstk = "on".equals(v);

                    v = setting.optString("legy_proxy_cprf", "off");
                    _legyProxyCprf = "on".equals(v);

                    v = setting.optString("legy_proxy_cshp", "off");
                    _legyProxyCshp = "on".equals(v);

                    v = setting.optString("legy_proxy_pcdn", "off");
                    _legyProxyCpcdn = "on".equals(v);

                    v = setting.optString("serverpush_ie", "off");
                    _serverpushIe = "on".equals(v);

                    v = setting.optString("http_dns_cache", "off");
                    _httpDnsCache = "on".equals(v);

                    v = getStringSetting(setting, "bg_prefetch", null);
                    // Anything other than "on" or "wifi", including a missing key, keeps the
                    // previous level.
                    _bgPrefetch = (v == null) ? _bgPrefetch : ("on".equals(v) ? 2 : ("wifi".equals(v) ? 1 : _bgPrefetch));

                    // The fallback resets this to "5" whenever an object omits encryption_version.
                    _encryptionVersion = setting.optString("encryption_version", "5");

                    v = setting.optString("bg_service", "off");
                    _bgService = "on".equals(v);

                    v = setting.optString("http_alt_dns", "off");
                    _httpAltDns = "on".equals(v);

                    // Applied per settings object as it is read, so HostResolver receives entries
                    // from every object, not just the last.
                    applyHostIps(setting);
                    applyAltDns(setting);

                    // Replaced wholesale by each object. An object without channel_web yields an
                    // empty map and drops the earlier entries.
                    channelWeb = parseChannelWeb(setting);
                }
            }
        }

        this.typingPingCycle = _typingPingCycleMs;
        this.autoResend = _autoResend;
        this.autoResendTimeLimit = _autoResendTimeLimit;
        this.autoResendMaxRetry = _autoResendMaxRetry;
        // levels and transferQualityThresholds are the same arrays that were filled in the loop.
        this.fetchLevels = levels;
        this.bigPingSize = _bigPingSize;
        this.bgPingCycleMobile = _bgPingCycleMobile;
        this.bgPingCycleWifi = _bgPingCycleWifi;
        this.bgDeflate = _bgDeflate;
        this.pushPriority = _pushPriority;
        this.pushPriorityBackup = _pushPriorityBackup;
        this.pushNotiAfterFetch = _pushNotiAfterFetch;
        this.bgPolling = _bgPolling;
        this.encryption = _encryption;
        this.encryptionWifi = _encryptionWifi;
        this.transferQuality = _transferQuality;
        this.transferQualityThresholds = transferQualityThresholds;
        // Upper bound only: preferred_lpv 7 becomes 3, while -2 stays -2.
        this.preferredLpv = Math.min(3, _preferredLpv);
        this.fetchopsProtocol = Math.min(5, _fetchopsProtocol);
        this.largeVoiceButton = _largeVoiceButton;
        this.sendButtonDefault = _sendButtonDefault;
        this.neloEnabled = _neloEnabled;
        this.gcmUpstream = _gcmUpstream;
        this.deflateSize = _deflateSize;
        this.fetchopsQueue = _fetchopsQueue;
        this.serverSidePing = _serverSidePing;
        this.tsSend = _tsSend;
        this.tsIntervalMul = _tsIntervalMul;
        this.tsShow = _tsShow;
        // Clamped to 15..500, so fetchops_count 3 gives 15 and 1000 gives 500.
        this.fetchopsCount = Math.min(500, Math.max(15, _fetchopsCount));
        this.obs3gTls = _obs3gTls;
        // Clamped to 1800..10800, so 600 gives 1800.
        this.encryptionRekeyingInterval = Math.min(10800, Math.max(1800, _encryptionRekeyingInterval));
        this.bgInactiveThreshold = _bgInactiveThreshold;
        // Upper bound only, at 259200.
        this.dnsCacheExpire = Math.min(259200, _dnsCacheExpire);
        // Clamped to 5..300.
        this.portScanTimeout = Math.min(300, Math.max(5, _portScanTimeout));
        this.legyProxyObs = _legyProxyObs;
        this.legyProxyCobs = _legyProxyCobs;
        this.legyProxyCstk = _legyProxyCstk;
        this.legyProxyCprf = _legyProxyCprf;
        this.legyProxyCshp = _legyProxyCshp;
        this.legyProxyPcdn = _legyProxyCpcdn;
        this.serverpushIe = _serverpushIe;
        this.httpDnsCache = _httpDnsCache;
        this.bgPrefetch = _bgPrefetch;
        this.encryptionVersion = _encryptionVersion;
        this.bgService = _bgService;
        this.httpAltDns = _httpAltDns;
        this.channelWeb = channelWeb;
    }

    private static Map parseChannelWeb(JSONObject setting)
    {
        // Each string in channel_web becomes a key with an empty value, so duplicates collapse
        // into one entry.
        Map channels2 = new HashMap();

        JSONArray channelWebArray = setting.optJSONArray("channel_web");
        if (channelWebArray != null) {
            if (channelWebArray.length() > 0)
            {
                int idx = 0;
                while (idx < channelWebArray.length())
                {
                    channels2.put(channelWebArray.optString(idx, null), "");
                    idx++;
                }
            }
        }
        
        return channels2;
    }

    private static void applyHostIps(JSONObject data)
    {
        // host_ip maps a host name to an array of address strings. Empty names and empty or
        // non-array values are skipped.
        JSONObject hostIpsObj = data.optJSONObject("host_ip");
        if (hostIpsObj != null)
        {
            Iterator keys = hostIpsObj.keys();
            while (keys.hasNext())
            {
                String host = (String)keys.next();
                if (StringUtils.isEmpty(host) == false)
                {
                    JSONArray ips = hostIpsObj.optJSONArray(host);
                    if (ips != null && ips.length() > 0)
                    {
                        String[] addresses = new String[ips.length()];
                        for (int idx = 0; idx < ips.length(); idx++)
                        {
                            addresses[idx] = ips.optString(idx, null);
                        }
                        // The strings are passed as read, in array order.
                        HostResolver.getInstance().resolveAsync(host, addresses);
                    }
                }
            }
        }
    }

    private static void applyAltDns(JSONObject data)
    {
        // alt_dns_timeout is clamped to 1..60 with a default of 60: 0 gives 1, 120 gives 60, and a
        // non-integer gives 60.
        int altDnsTtlSec = Math.max(1, Math.min(60, getIntSetting(data, "alt_dns_timeout", 60)));
        List altDnsServers = new ArrayList();

        JSONArray dnsServers = data.optJSONArray("alt_dns_server");
        if (dnsServers != null && dnsServers.length() > 0)
        {
            for (int idx = 0; idx < dnsServers.length(); idx++) {
                altDnsServers.add(dnsServers.optString(idx, null));
            }
        }
        // applyEntries is called only when at least one server string is present, so an absent or
        // empty alt_dns_server list leaves HostResolver untouched.
        if (altDnsServers.size() > 0) {
            HostResolver.getInstance().applyEntries(altDnsServers, altDnsTtlSec);
        }
    }

    private static String getStringSetting(JSONObject data, String settingName, String defaultValue)
    {
        // Any string present under the key is returned; only a missing key falls back to
        // defaultValue.
        String tmp = data.optString(settingName, null);
        return tmp == null ? defaultValue : tmp;
    }

    private static int getIntSetting(JSONObject data, String settingName, int defaultValue)
    {
        int value = defaultValue;
        // Reading through optString accepts both 30 and "30". A value that is not a whole int,
        // such as "30.5" or "abc", leaves defaultValue because the parse error is caught.
        String tmp = data.optString(settingName, null);
        if (tmp != null) {
            try {
                value = Integer.parseInt(tmp);
            } catch (Exception ignore) { }
        }
        return value;
    }
}
