package com.nhncorp.nelo2.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhncorp.nelo2.android.NetworkPolicy;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class NetworkUtil {

	private static NetworkInfo getActiveNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm != null ? cm.getActiveNetworkInfo() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Nothing is sent without a connection; ALL allows any connection, the ONLY_WIFI policies
	 * only Wi-Fi.
	 */
	public static boolean isAllowed(Context context, NetworkPolicy policy) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return false;
		}
		return policy == null || policy == NetworkPolicy.ALL || info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * "WIFI", "MOBILE" and so on, or "-" without a connection.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null) {
			return "-";
		}
		return StringUtil.orDefault(info.getTypeName(), "-");
	}

	/**
	 * The first address of this device that is not a loopback address, or "-".
	 */
	public static String getHostAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no address
		}
		return "-";
	}
}
