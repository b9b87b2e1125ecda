package com.nhncorp.nelo2.android.util;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public final class DeviceInfo {

	/**
	 * True when an su binary is present in one of the usual places.
	 */
	public static boolean isRooted() {
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	public static String getLocale() {
		return Locale.getDefault().toString();
	}

	/**
	 * Country of the mobile network, upper-cased, or "Unknown".
	 */
	public static String getCountryCode(TelephonyManager tm) {
		String iso = tm.getNetworkCountryIso();
		if (TextUtils.isEmpty(iso)) {
			iso = tm.getSimCountryIso();
		}
		return TextUtils.isEmpty(iso) ? "Unknown" : iso.toUpperCase(Locale.US);
	}
}
