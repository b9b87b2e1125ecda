/*
 * Keeps the name field's counter, alignment and save button in step with its text, and handles
 * clicks on the name field, reset and save views. The constructor installs the profile input
 * filters on the activity's name field, so that field must already exist when this is built. Both
 * text changes and clicks act directly on the activity's shared view fields.
 */
package com.linecorp.conference.activity.profile;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.linecorp.conference.R;

import unnamed.ClickHandlerBase;

/**
 * 名前テキストのウォッチ
 */
final class NameFieldWatcher extends ClickHandlerBase implements TextWatcher {
	private InputMethodManager inputMethodManager;
	final CreateProfileActivity activity;

	public NameFieldWatcher(CreateProfileActivity activity, Context context) {
		super();
		this.activity = activity;
		this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		ProfileInputFilters filters = new ProfileInputFilters();
		filters.applyFilters(activity.nameField);
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Null text counts as length 0, which takes the empty-text branch below.
		int textLength = 0;
		if (null != s) {
			textLength = s.length();
		}

		// update counter
		activity.nameCountView.setText(String.format("%d/%d", textLength, 20));
		// Non-empty text centers the field and enables saving, while empty text left-aligns it and
		// disables save, so an empty name can't be saved from this button.
		if (textLength > 0) {
			activity.nameField.setGravity(Gravity.CENTER);
			activity.saveButton.setEnabled(true);

		} else {
			activity.nameField.setGravity(Gravity.LEFT);
			activity.saveButton.setEnabled(false);
		}
	}

	@Override
	public final void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.common_profile_name:
				// make field focusable and show IME
				activity.nameField.setFocusableInTouchMode(true);
				// Touch focus is enabled and focus requested before the soft keyboard is shown, so
				// typing goes into the name field.
				activity.nameField.requestFocus();
				activity.nameField.setFocusable(true);
				inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				break;
			case R.id.common_profile_reset:
				// clear
				activity.nameField.setText("");
				break;
			case R.id.header_save:
				// save
				activity.saveProfile();
				break;
		}
	}
}
