package com.linecorp.conference.activity.profile;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Input filters for the profile name: at most 20 characters and no line breaks.
 */
public final class ProfileInputFilters {

	private InputFilter[] filters;

	public ProfileInputFilters() {
		this.filters = new InputFilter[2];
		this.filters[0] = new InputFilter.LengthFilter(20);
		this.filters[1] = new ProfileInputFilters$1(this);
	}

	public final void applyFilters(TextView textView) {
		textView.setFilters(this.filters);
	}
}
