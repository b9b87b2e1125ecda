package com.nhncorp.nelo2.android.util;

import android.text.TextUtils;

public final class StringUtil {

	/**
	 * The object's text, or def when the object is null or its text is empty.
	 */
	public static String toStringOrDefault(Object obj, String def) {
		if (obj == null) {
			return def;
		}
		String text = obj.toString();
		return TextUtils.isEmpty(text) ? def : text;
	}

	public static String orDefault(String text, String def) {
		return TextUtils.isEmpty(text) ? def : text;
	}

	/**
	 * ASCII letters and digits only.
	 */
	public static boolean isAlphaNumeric(char ch) {
		return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9');
	}
}
