/*
 * Supplies the two input filters for the profile name field: a 20-character cap and the removal of
 * carriage returns and newlines.
 */
package com.linecorp.conference.activity.profile;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProfileInputFilters {

	private InputFilter[] filters;

	public ProfileInputFilters() {
		this.filters = new InputFilter[2];
		this.filters[0] = new InputFilter.LengthFilter(20);
		// Filters run in array order, so the length cap is applied before line breaks are
		// stripped.
		this.filters[1] = new LineBreakFilter(this);
	}

	public final void applyFilters(TextView textView) {
		textView.setFilters(this.filters);
	}

	/** Strips line breaks from the entered text. */
	private static final class LineBreakFilter implements InputFilter {

		final ProfileInputFilters owner;
		Pattern pattern;

		LineBreakFilter(ProfileInputFilters handler) {
			owner = handler;
			pattern = Pattern.compile("(\n|\r)"); // return, new line
		}

		@Override
		public final CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			Matcher m = pattern.matcher(source);
			// Text without a break is accepted as typed. Otherwise the whole source is returned
			// with all breaks removed.
			if (m.find()) {
				return m.replaceAll("");
			}

			return source;
		}
	}
}
