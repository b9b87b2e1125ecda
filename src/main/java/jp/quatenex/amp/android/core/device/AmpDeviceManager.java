/*
 * Tracks the device's network type, local IP, wired and Bluetooth headset state and phone-call
 * state as a singleton broadcast receiver. It forwards changes to the native layer through
 * AmpJNIWrapper and to AmpAudioManager. setContext must run before start, because start,
 * getCurrentNetwork, applyNetworkType and the Wi-Fi SSID lookup all use the stored context. start
 * seeds networkType and localIp and then registers this receiver; onReceive compares each new
 * reading with those cached fields and pushes only the changes. applyNetworkType is the only place
 * networkType is assigned, and each call also refreshes the wake and Wi-Fi locks through
 * LockManager.
 */
package jp.quatenex.amp.android.core.device;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import jp.quatenex.amp.android.core.AmpKitLog;
import jp.quatenex.amp.android.core.audio.AmpAudioManager;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpAccessNetT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

/**
 * 端末のネットワーク、ビデオサポートなどをバックグラウンドで管理するクラス
 */
public class AmpDeviceManager extends BroadcastReceiver
{
    /**
     * Lazily created singleton; the field is volatile for the double-checked lock in
     * getInstance.
     */
    private static volatile AmpDeviceManager instance;

    /**
     * Context stored by setContext and used for receiver registration and system-service lookups;
     * it stays null until setContext is called.
     */
    private Context                context;
    /**
     * Last value passed to applyNetworkType; it is null until start runs, and onReceive ignores
     * connectivity broadcasts while it is null.
     */
    private AmpAccessNetT networkType;
    /**
     * Last local IP pushed to the native layer, or the empty string if the JNI lookup failed; it
     * is null until start runs.
     */
    private String                 localIp;
    /**
     * Cached wired-headset state, so that only plug or unplug transitions reach AmpAudioManager.
     */
    private boolean                headsetPlugged;
    /**
     * Cached Bluetooth headset state; both the profile broadcasts and an SCO audio disconnect can
     * change it.
     */
    private boolean                bluetoothHeadsetConnected;

    /**
     * Double-checked locking: the unsynchronized null check avoids taking the lock once the
     * instance exists, and the second check stops two racing threads from each creating one.
     */
    public static AmpDeviceManager getInstance() {
        if (instance == null) {
            synchronized(AmpDeviceManager.class){
                if (instance == null) {
                    instance = new AmpDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that the only way to get an instance is through getInstance.
     */
    private AmpDeviceManager() {
    }

    /**
     * Context を変数にセットする
     * @param context コンテキスト
     */
    public final void setContext(final Context context) {
        this.context = context;
    }

    /**
     * AmpDeviceManager を開始する。ネットワークの監視等を開始する。
     */
    public final void start() {
        // Each start step has its own try block, so a failure in one step, such as a missing
        // context, does not skip the steps after it.
        try {
            applyNetworkType(getCurrentNetwork());
        } catch (Exception e) {
            AmpKitLog.verbose("AmpDeviceManager", "exception in start :"
                    + e.getMessage());
        }

        try {
            localIp = getLocalHostIp();
        } catch (Exception e) {
            AmpKitLog.verbose("AmpDeviceManager", "exception in start :"
                    + e.getMessage());
        }

        try {
            // Every action is registered on this same receiver, so the single unregisterReceiver
            // call in stop removes all of them.
            context.registerReceiver(this, new IntentFilter(
                    "android.intent.action.HEADSET_PLUG"));
            context.registerReceiver(this, new IntentFilter(
                    "android.net.conn.CONNECTIVITY_CHANGE"));
            context.registerReceiver(this, new IntentFilter(
                    "android.media.RINGER_MODE_CHANGED"));
            context.registerReceiver(this,
                    new IntentFilter("android.intent.action.PHONE_STATE"));

            // The Bluetooth headset action is chosen by API level: the profile action on 3.0 and
            // later, the older headset action on 2.2 to 2.3, and none below 2.2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 3.0
                final String actionName = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";
                context.registerReceiver(this, new IntentFilter(actionName));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { // 2.2
                final String actionName = "android.bluetooth.headset.action.STATE_CHANGED";
                context.registerReceiver(this, new IntentFilter(actionName));
            }

            // The SCO audio action is chosen the same way: the UPDATED action on 4.0 and later,
            // the older CHANGED action on 2.2 to 3.x.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 4.0
                final String actionName = "android.media.ACTION_SCO_AUDIO_STATE_UPDATED";
                context.registerReceiver(this, new IntentFilter(actionName));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { // 2.2
                final String actionName = "android.media.SCO_AUDIO_STATE_CHANGED";
                context.registerReceiver(this, new IntentFilter(actionName));
            }
        } catch (Exception e) {
            AmpKitLog.verbose("AmpDeviceManager", "exception in start :"
                    + e.getMessage());
        }

        AmpKitLog.info("AmpDeviceManager",
                "started: net=" + networkType + ", ip=" + localIp);
    }

    /**
     * AmpDeviceManager を停止する。ネットワークの監視等を終了する。
     */
    public final void stop() {
        // unregisterReceiver throws IllegalArgumentException when this receiver is not registered,
        // for example when stop runs before start or runs twice, so that case is ignored.
        if (context != null) {
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                // nop
            }
        }
    }

    /**
     * ビデオがサポートされているかを判断する。
     * @return true : ビデオがサポートされている false : ビデオがサポートされていない
     */
    public final boolean isVideoSupported() {
        // The device check is delegated to AmpDeviceUtil with the stored context.
        return AmpDeviceUtil.isDeviceVideoSupported(context);
    }

    /**
     * 現在のネットワークの状態を取得する。
     * @return ネットワーク状態
     * @see AmpAccessNetT
     */
    public final AmpAccessNetT getCurrentNetwork() {
        // UNDEF is returned only when the service lookup throws, for example with no context; when
        // there is no active network, toAccessNetwork(null) yields DISCONNECT instead.
        AmpAccessNetT ret = AmpAccessNetT.AMP_ACCESS_NET_UNDEF;

        try {
            final ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                final NetworkInfo info = manager.getActiveNetworkInfo();
                ret = toAccessNetwork(info);
            }
        } catch (Exception e) {
            AmpKitLog.verbose("AmpDeviceManager",
                    "getCurrentNetwork exception in start :" + e.getMessage());
        }

        return ret;
    }

    /**
     * Maps a NetworkInfo to an access type: null or unavailable gives DISCONNECT, connected goes
     * through the LTE, Wi-Fi and subtype checks, and available but not connected keeps WIFI only
     * in the case below; an exception leaves the result at DISCONNECT.
     */
    private AmpAccessNetT toAccessNetwork(final NetworkInfo info) {
        AmpAccessNetT net = AmpAccessNetT.AMP_ACCESS_NET_DISCONNECT;

        if (info != null) {
            try {
                AmpKitLog.info("AmpDeviceManager",
                        "Network Info: " + info.getDetailedState());
                if (info.isAvailable()) {
                    final int type = info.getType();

                    if (info.isConnected()) {
                        // The LTE subtype-name test comes before the Wi-Fi test, so any connected
                        // network whose subtype name is LTE counts as 4G.
                        if (info.getSubtypeName().equalsIgnoreCase("LTE")) {
                            net = AmpAccessNetT.AMP_ACCESS_NET_4G;
                        } else if (type == ConnectivityManager.TYPE_WIFI) {
                            net = AmpAccessNetT.AMP_ACCESS_NET_WIFI;
                        } else {
                            // Other connected networks are classed by telephony subtype; for
                            // example HSPA gives 3G, EDGE gives 2G and LTE gives 4G.
                            switch (info.getSubtype()) {
                                case TelephonyManager.NETWORK_TYPE_GPRS:     // fall through
                                case TelephonyManager.NETWORK_TYPE_EDGE:     // fall through
                                case TelephonyManager.NETWORK_TYPE_IDEN:     // fall through
                                case TelephonyManager.NETWORK_TYPE_CDMA:     // fall through
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                    net = AmpAccessNetT.AMP_ACCESS_NET_2G;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS:    // fall through
                                case TelephonyManager.NETWORK_TYPE_HSDPA:   // fall through
                                case TelephonyManager.NETWORK_TYPE_HSUPA:   // fall through
                                case TelephonyManager.NETWORK_TYPE_HSPA:    // fall through
                                case TelephonyManager.NETWORK_TYPE_EHRPD:   // fall through
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    net = AmpAccessNetT.AMP_ACCESS_NET_3G;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:   // fall through
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:   // fall through
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    net = AmpAccessNetT.AMP_ACCESS_NET_3G;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    net = AmpAccessNetT.AMP_ACCESS_NET_4G;
                                    break;
                                // Subtypes not listed, including newer ones, are treated as 3G.
                                default:
                                    net = AmpAccessNetT.AMP_ACCESS_NET_3G;
                                    break;
                            }
                        }
                    } else {
                        // Example: when networkType is WIFI and the broadcast reports a mobile
                        // network that is not connected, WIFI is kept; when it reports the Wi-Fi
                        // network itself as not connected, the result stays DISCONNECT.
                        if (networkType != null &&
                              networkType == AmpAccessNetT.AMP_ACCESS_NET_WIFI &&
                              type != ConnectivityManager.TYPE_WIFI) {
                            net = AmpAccessNetT.AMP_ACCESS_NET_WIFI;
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("AmpDeviceManager", "exception in getcn :" + e.getMessage());
            }
        }

        return net;
    }

    /**
     * Returns the empty string when the native call throws any Exception or Error, such as a
     * linkage error; the Error catch keeps that from escaping into start or onReceive.
     */
    private static String getLocalHostIp() {
        String ip = "";
        try {
            ip = AmpJNIWrapper.ampKitGetLocalHostIP();
        } catch (Exception e) {
            Log.d("AmpDeviceManager", "exception in getcli :" + e.getMessage());
        } catch (Error e) {
            Log.d("AmpDeviceManager", "error in getcli :" + e.getMessage());
        }

        return ip;
    }

    /**
     * The native layer gets the network name first, then the cached type changes, then the locks
     * are updated, so the Wi-Fi lock follows each network-type change.
     */
    private void applyNetworkType(final AmpAccessNetT networkType) {
        AmpJNIWrapper.ampKitSetAccessNetworkName(AmpJNIWrapper.ampKitGetAccessNetworkName(networkType));
        this.networkType = networkType;
        LockManager.getInstance().updateLocks(context); // ロックの更新
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action != null) {
            if (action.compareTo("android.net.conn.CONNECTIVITY_CHANGE") == 0) {
                // The extra describes the network the broadcast concerns, which may differ from
                // the currently active network.
                final NetworkInfo info = (NetworkInfo) intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                AmpAccessNetT net = toAccessNetwork(info);
                final String ip = getLocalHostIp();

                // Connectivity broadcasts that arrive before start has seeded networkType and
                // localIp are ignored entirely.
                if (net != null && ip != null &&
                      localIp != null && networkType != null) {
                    // A loopback address means no usable interface, so the state is forced to
                    // DISCONNECT even if the NetworkInfo reported a connection.
                    if (ip.compareTo("127.0.0.1") == 0) {
                        net = AmpAccessNetT.AMP_ACCESS_NET_DISCONNECT;
                    }

                    AmpKitLog.info("AmpDeviceManager",
                            "has received connectivity action: "
                            + "net=" + networkType + ", ip=" + localIp
                            + " --> net=" + net + ", ip=" + ip);

                    // Going from connected to DISCONNECT applies it, and DISCONNECT to DISCONNECT
                    // does nothing. A connected result is applied only when the type differs, and
                    // the IP is pushed only when it is non-empty and new. Because localIp is not
                    // cleared on disconnect, reconnecting with the same IP does not call
                    // ampKitSetIPChanged.
                    if (networkType.compareTo(AmpAccessNetT.AMP_ACCESS_NET_DISCONNECT) != 0 &&
                           net.compareTo(AmpAccessNetT.AMP_ACCESS_NET_DISCONNECT) == 0) {
                        applyNetworkType(net);
                    } else if (net.compareTo(AmpAccessNetT.AMP_ACCESS_NET_DISCONNECT) != 0) {
                        if (net.compareTo(networkType) != 0) {
                            applyNetworkType(net);
                        }

                        if (ip.length() > 0 &&
                              localIp.compareTo(ip) != 0) {
                            AmpJNIWrapper.ampKitSetIPChanged(ip);
                            localIp = ip;
                        }
                    }

                    // The SSID step runs for every connected Wi-Fi broadcast, whether or not the
                    // type or IP changed, and uses the context from setContext rather than the
                    // broadcast's context.
                    if (info != null && info.isConnected() &&
                            info.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = null;

                        if (wifi != null) {
                            wifiInfo = wifi.getConnectionInfo();
                        }

                        if (wifiInfo != null &&
                              wifiInfo.getSSID() != null &&
                              wifiInfo.getSSID().length() > 0) {
                            String ssid = wifiInfo.getSSID();
                            // The SSID is percent-encoded before it is passed to the native layer.
                            String encodedSsid = Uri.encode(ssid);
                            AmpJNIWrapper.ampKitSetWifiSsid(encodedSsid);
                            AmpKitLog.info("AmpDeviceManager",
                                    "WiFi SSID is obtained. ssid=" + ssid + " encoded=" + encodedSsid);
                        }
                    }
                }
            } else if (action.compareTo("android.intent.action.HEADSET_PLUG") == 0) {
                // A missing state extra defaults to 0, which is read as unplugged.
                boolean onThis = (intent.getIntExtra("state", 0) > 0) ? true
                        : false;
                AmpKitLog.info("AmpDeviceManager", "has received plug: curr="
                        + headsetPlugged + ", now=" + onThis);

                // Only transitions are forwarded, so a repeated broadcast with the same state is
                // ignored.
                if (onThis != headsetPlugged) {
                    // イヤホンの抜き差しがあった場合
                    headsetPlugged = onThis;
                    AmpAudioManager.getInstance().onChangedHeadsetMode(headsetPlugged);
                }
            } else if (action.compareTo("android.media.RINGER_MODE_CHANGED") == 0) {
                AmpKitLog.info("AmpDeviceManager", "has received ringer mode changed");

                // Ringer changes have no cached state, so every broadcast is forwarded.
                AmpAudioManager.getInstance().onChangedRingerMode();
            } else if (action.compareTo("android.intent.action.PHONE_STATE") == 0) {
                final String state = intent
                        .getStringExtra(TelephonyManager.EXTRA_STATE);
                if (state != null) {
                    AmpKitLog.info("AmpDeviceManager",
                            "has received phone state changed: " + state);

                    // Off-hook or ringing makes the native layer try to end all calls with the
                    // phone-call reason; the idle state is ignored.
                    if (state.compareTo(TelephonyManager.EXTRA_STATE_OFFHOOK) == 0 ||
                         state.compareTo(TelephonyManager.EXTRA_STATE_RINGING) == 0) {
                        disconnectOnPhoneCall();
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && //3.0
                    action.compareTo("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED") == 0) {
                // A missing extra defaults to disconnected, and intermediate states such as
                // connecting also count as not connected, so they can clear a connected flag.
                final int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", BluetoothProfile.STATE_DISCONNECTED);
                AmpKitLog.info("AmpDeviceManager", "has received bluetooth state changed(1): "
                        + state + ", curr=" + bluetoothHeadsetConnected);

                if ((state == BluetoothProfile.STATE_CONNECTED) != bluetoothHeadsetConnected) {
                    bluetoothHeadsetConnected = (state == BluetoothProfile.STATE_CONNECTED);
                    AmpAudioManager.getInstance().onChangedBluetoothHeadsetState(bluetoothHeadsetConnected);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && //2.2
                    action.compareTo("android.bluetooth.headset.action.STATE_CHANGED") == 0) {
                // Same transition logic as the profile action, using the older headset action's
                // extra and constants.
                final int state = intent.getIntExtra("android.bluetooth.headset.extra.STATE", BluetoothHeadset.STATE_DISCONNECTED);
                AmpKitLog.info("AmpDeviceManager", "has received bluetooth state changed(2): "
                        + state + ", curr=" + bluetoothHeadsetConnected);

                if ((state == BluetoothHeadset.STATE_CONNECTED) != bluetoothHeadsetConnected) {
                    bluetoothHeadsetConnected = (state == BluetoothHeadset.STATE_CONNECTED);
                    AmpAudioManager.getInstance().onChangedBluetoothHeadsetState(bluetoothHeadsetConnected);
                }
            } else
            // 4.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                      action.compareTo("android.media.ACTION_SCO_AUDIO_STATE_UPDATED") == 0
                    // 2.2
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO &&
                      action.compareTo("android.media.SCO_AUDIO_STATE_CHANGED") == 0) {
                // The default of -1 matches neither branch, so a missing extra, like any other
                // state value, changes nothing.
                final int state = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
                AmpKitLog.info("AmpDeviceManager", "has received bluetooth audio state changed(3): "
                        + state + ", curr=" + bluetoothHeadsetConnected);

                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    AmpAudioManager.getInstance().onChangedBluetoothScoAudioState(true);
                } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    AmpAudioManager.getInstance().onChangedBluetoothScoAudioState(false);

                    // Losing SCO audio also clears the headset-connected flag and notifies
                    // AmpAudioManager, even without a profile disconnect broadcast.
                    if (bluetoothHeadsetConnected) {
                        bluetoothHeadsetConnected = false;
                        AmpAudioManager.getInstance().onChangedBluetoothHeadsetState(bluetoothHeadsetConnected);
                    }
                }
            }
        }
    }

    // 通話による切断
    private synchronized void disconnectOnPhoneCall() {
        // Asks the native layer to terminate every call, tagging the termination as caused by a
        // phone call on this device.
        AmpJNIWrapper.ampKitTryDisconnectAll(AmpTerminationCallT.AMP_TERM_CALL_THIS_PHONECALL_EVT);
    }
}
