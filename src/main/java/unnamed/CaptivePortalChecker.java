package unnamed;

import android.net.wifi.WifiInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.quatenex.line.android.common.AppContextProvider;

/**
 * Detects Wi-Fi that is connected but does not reach the server, such as a captive portal, by
 * expecting an HTTP 204 reply.
 */
public final class CaptivePortalChecker {

	ZombieWifiListener zombieListener;
	WifiInfo wifiInfo = null;
	AtomicBoolean checking = new AtomicBoolean(false);

	long lastCheckTime = 0;

	/**
	 * Every refresh raises the multiplier, stretching the 3-minute interval: at multiplier 3 a
	 * check needs more than 540000 ms since the last one.
	 */
	int backoffMultiplier = 1;

	// resets the back-off once Wi-Fi is connected
	WifiListener wifiListener = new WifiListener(){
		@Override
		public final void onWifiStateChanged(WifiState wifiInfo) {
			if(wifiInfo.isConnected()){
				lastCheckTime = 0;
				backoffMultiplier = 1;
			}
		}
		@Override
		public final void onWifiStateUpdated(WifiState wifiInfo) {
			onWifiStateChanged(wifiInfo);
		}
	};

	private void refreshWifiInfo(){
		// The flag is set here and never cleared in this class, so later checks are skipped until
		// something else resets it.
		if(zombieListener != null && checking.compareAndSet(false, true)){
			backoffMultiplier++;

 	        WifiState info = WifiStateMonitor.getInstance().getWifiState(AppContextProvider.getContext());

	        if(info != null && info.isWifi() && info.isConnected())
				wifiInfo = info.wifiInfo;
			else
				wifiInfo = null;
		}
	}

	public final void checkCaptivePortal(ConnectionType connection) {
		// lastCheckTime is set when a check ends; with the multiplier and the checking flag it
		// limits how often this runs.
		if (!checking.get() && ((System.currentTimeMillis() - lastCheckTime) > 180000 * backoffMultiplier) && zombieListener != null &&
			WifiStateMonitor.getInstance().isWifiConnected(AppContextProvider.getContext())){
			Socket socket = null;

			try {
				socket = new Socket();

				InetAddress address = HostResolver.getInstance().resolve(
													connection.getHost());
				socket.connect(
						(address != null) ? new InetSocketAddress(
								address, connection.getPort())
								: new InetSocketAddress(connection.getHost(),
										connection.getPort()), 5000);

				if (socket.isConnected()) { // when success connected
					socket.setSoTimeout(5000);
					socket.setTcpNoDelay(true);

					byte[] request = String.format(
								"GET /204 HTTP/1.1\r\nHost: %s\r\n\r\n",
							connection.getHost()).getBytes();

					socket.getOutputStream().write(request, 0, request.length);
					socket.getOutputStream().flush();

					byte[] result = new byte[13];
					InputStream in = socket.getInputStream();
					int pos = 0;
					int len;
					while (((len = in.read(result, pos, result.length - pos)) != -1)) {
						pos += len;
						if (pos >= 12)
							break;
					}
					// Any reply other than a 204 status line, such as a portal redirect, is
					// treated as a captive portal.
					if ((pos >= 12)
							&& startsWith(result, "HTTP/1.1 204".getBytes())) {

						wifiInfo = null;
						HostResolver.getInstance();
					} else {
						RequestManager.getInstance().getCache().onCaptivePortalDetected();
						String strResult = new String(result, "UTF-8");
						NetworkStatsLogger
								.createNetworkLog(LogCode.Net_Scan_Detected_Zombie_Wifi.getCode())
								.put(LogCode.Net_Param_Scan_Captive_Portal.getCode(),
										"yes:" + strResult).send();
					}
				}
			} catch (Exception e) {
		        // Plain I/O failures such as timeouts are not taken as a portal; any other
		        // exception is.
		        if(!(e instanceof IOException)) {
					 RequestManager.getInstance().getCache().onCaptivePortalDetected();
						NetworkStatsLogger
								.createNetworkLog(LogCode.Net_Scan_Detected_Zombie_Wifi.getCode())
								.put(LogCode.Net_Param_Scan_Captive_Portal.getCode(), e.toString()).send();
		        }
			} finally {
				final CaptivePortalChecker cache = RequestManager.getInstance().getCache();
				cache.lastCheckTime = System.currentTimeMillis();

				if (socket != null) {
					try {
						socket.close();
					} catch (Exception ignore) {
					}
				}

			}
		}
	}

	/**
	 * A portal was seen: the Wi-Fi info is taken and the listener told.
	 */
	final void onCaptivePortalDetected() {
		refreshWifiInfo();
		if (zombieListener != null) {
			zombieListener.onZombieWifiDetected(wifiInfo);
		}
	}

	/**
	 * No server of a scan answered: checks whether the Wi-Fi is behind a portal.
	 */
	final void onScanFailed(ConnectionType connection) {
		checkCaptivePortal(connection);
	}

	private static boolean startsWith(byte[] src, byte[] pattern) {
		boolean ret = false;
		// The bound 13 equals the result buffer size; a pattern longer than the source would
		// overrun it.
		for (int i = 0; (i < pattern.length) && (i < 13); i++) {
			if (src[i] != pattern[i]) return ret;
		}
		ret = true;
		return ret;
	}
}
