/*
 * Handles input for EditView's name field. The constructor limits the field to 20 characters. The
 * text callbacks keep a length counter and the save button's enabled state current. A click on the
 * profile name or on the reset control focuses the field and asks for the soft keyboard, and the
 * keyboard's Done action clears focus and hides it. A single instance implements all three
 * listener interfaces.
 */
package com.linecorp.conference.activity.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.linecorp.conference.R;

final class EditViewListener implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

	final EditView editView;

	private InputMethodManager inputMethodManager;

	public EditViewListener(EditView editView, Context context) {
		this.editView = editView;
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// setFilters replaces any filters already on the field. The limit of 20 matches the
		// denominator that onTextChanged prints.
		InputFilter.LengthFilter filter = new InputFilter.LengthFilter(20);
		InputFilter[] array = { filter };
		editView.nameEdit.setFilters(array);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Done is consumed by returning true, and any other action returns false so the
		// default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			editView.nameEdit.clearFocus();
			// The input method service may be unavailable, so every keyboard call checks for null
			// first.
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_profile_name:
			editView.nameEdit.setFocusableInTouchMode(true);
			editView.nameEdit.requestFocus();
			editView.nameEdit.setFocusable(true);
			if (inputMethodManager != null) {
				inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
			break;
		case R.id.common_profile_reset:
			// Clearing the text leaves the name empty, and when this object watches the field,
			// onTextChanged then shows 0/20 and disables save.
			editView.nameEdit.setText("");
			editView.nameEdit.requestFocus();
			if (inputMethodManager != null) {
				inputMethodManager.showSoftInput(editView.nameEdit, InputMethodManager.SHOW_IMPLICIT);
			}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A null sequence counts as length 0. For example, "Team" gives 4, so the counter reads
		// 4/20 and save is enabled, while an empty field disables save.
		int length = (s == null ? 0 : s.length());
		editView.attendeeCount.setText(String.format("%d/%d", length, 20));
		editView.saveButton.setEnabled(length > 0);
	}

}
