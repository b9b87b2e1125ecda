/*
 * Input filter that removes every carriage return and line feed from inserted text, so the name
 * stays on one line.
 */
package com.linecorp.conference.activity.profile;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NewLineフィルタの処理
 */
final class NewlineStrippingFilter implements InputFilter {
	final ProfileInputFilters owner;
	Pattern p;

	NewlineStrippingFilter(ProfileInputFilters owner) {
		this.owner = owner;
		p = Pattern.compile("(\n|\r)");
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
	                                 Spanned dest, int dstart, int dend) {
		// If nothing matches, the source comes back unchanged with its spans. Otherwise a plain
		// string with the breaks removed replaces it.
		Matcher m = p.matcher(source);
		if (m.find()) {
			return m.replaceAll("");
		} else {
			return source;
		}
	}
}
