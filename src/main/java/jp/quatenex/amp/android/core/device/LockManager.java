/*
 * Holds, as a singleton, at most one partial wake lock and at most one Wi-Fi lock. updateLocks,
 * called through AmpDeviceManager.applyNetworkType on each network-type change, acquires the wake
 * lock on its first call and then acquires or releases the Wi-Fi lock to follow whether the active
 * connected network is Wi-Fi. releaseLocks drops both locks. Both locks are set to
 * non-reference-counted, so a single release frees each one however many times acquire ran.
 */
package jp.quatenex.amp.android.core.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import jp.quatenex.amp.android.core.AmpKitLog;

/**
 * ロックを管理するクラス。
 */
public class LockManager
{
    private static volatile LockManager instance;

    /**
     * A null field means the lock is not held; every acquire and release path keeps the field in
     * step with that.
     */
    private PowerManager.WakeLock wakeLock  = null;
    private WifiManager.WifiLock  wifiLock  = null;

    public static LockManager getInstance() {
        if (instance == null) {
            synchronized(LockManager.class){
                if (instance == null) {
                    instance = new LockManager();
                }
            }
        }
        return instance;
    }

    private LockManager() {
    }

    /**
     * 各種ロックの更新をする。
     * @see #releaseLocks()
     */
    public final void updateLocks(Context context) {
        // WakeLock
        if (wakeLock == null) {
            // The wake lock is created and acquired only while the field is null, so later calls
            // leave it held until releaseLocks.
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AmpWakeLock");
            if (wakeLock != null) {
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            } else {
                Log.d("AmpLockManager", "fail to get wakelock");
            }
            AmpKitLog.info("AmpLockManager", "wake-lock acquired");
        }

        // WiFiLock
        final ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active connected network, the Wi-Fi lock is left as it is; for example, a held
        // lock survives a brief disconnect.
        if (manager != null) {
            final NetworkInfo info = manager.getActiveNetworkInfo();

            if (info != null && info.isConnected()) { // ネットワーク有効の場合
                // A connected Wi-Fi network with no lock held acquires one, while a connected
                // non-Wi-Fi network with a lock held releases it.
                if (wifiLock == null &&
                        info.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifi = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    wifiLock = wifi.createWifiLock("AmpWiFiLock");
                    if (wifiLock != null) {
                        wifiLock.setReferenceCounted(false);
                        wifiLock.acquire();
                        AmpKitLog.info("AmpLockManager", "wifi-lock acquired");
                    }
                } else if(wifiLock != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
                    wifiLock.release();
                    wifiLock = null;
                    AmpKitLog.info("AmpLockManager", "wifi-lock released");
                }
            } else {
                AmpKitLog.info("AmpLockManager", "network is unavailable");
            }
        }
    }

    /**
     * 各種ロックの解放をする。
     * @see #updateLocks(Context)
     */
    public final void releaseLocks() {
        // WakeLock
        if (wakeLock != null) {
            // Clearing the fields lets a later updateLocks call create and acquire fresh locks.
            wakeLock.release();
            wakeLock = null;
            AmpKitLog.info("AmpLockManager", "wake-lock released");
        }

        // WiFiLock
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
            AmpKitLog.info("AmpLockManager", "wifi-lock released");
        }
    }
}
