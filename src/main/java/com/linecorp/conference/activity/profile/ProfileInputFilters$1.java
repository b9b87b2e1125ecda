package com.linecorp.conference.activity.profile;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Strips line breaks from the entered text. */
final class ProfileInputFilters$1 implements InputFilter {

	/**
	 * Removes both CR and LF, so a pasted multi-line name becomes one line.
	 */
	final ProfileInputFilters owner;
	Pattern pattern;

	ProfileInputFilters$1(ProfileInputFilters handler) {
		owner = handler;
		pattern = Pattern.compile("(\n|\r)"); // return, new line
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		Matcher m = pattern.matcher(source);
		// The unchanged source is returned when nothing matches, and any spans it holds are kept.
		if (m.find()) {
			return m.replaceAll("");
		}

		return source;
	}
}
