/*
 * Drives the profile name editor: on creation it requests the soft keyboard and applies input
 * filters to the activity's name field. Clicks on the name field give it focus and show the
 * keyboard, while the header save view triggers saving. Each text change updates the length
 * counter, the field's alignment and whether the save button is enabled.
 */
package com.linecorp.conference.activity.settings;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.linecorp.conference.R;
import com.linecorp.conference.activity.profile.ProfileInputFilters;

import unnamed.ClickHandlerBase;

final class ProfileNameWatcher extends ClickHandlerBase implements TextWatcher {

    final SettingProfileActivity activity;

    private InputMethodManager inputMethodManager;

    public ProfileNameWatcher(SettingProfileActivity settingProfileActivity, Context context) {

        activity = settingProfileActivity;

        inputMethodManager = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(activity.getWindow().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);

        ProfileInputFilters filters = new ProfileInputFilters();
        filters.applyFilters(activity.nameEdit);
    }

    @Override
    public final void handleClick(View view) {

        switch (view.getId()) {

        case R.id.common_profile_name:
            // Focusable-in-touch-mode is set before requestFocus, since a view that cannot take
            // focus ignores the request.
            activity.nameEdit.setFocusableInTouchMode(true);
            activity.nameEdit.requestFocus();
            activity.nameEdit.setFocusable(true);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);

            break;

        case R.id.header_save:
            activity.saveProfile();
            break;
        }
    }

    public final void afterTextChanged(Editable s) {
        // no-op
    }

    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // A null sequence counts as zero, giving "0/20" and a disabled save button.
        int checked = s == null ? 0 : s.length();

        // The counter shows the current length over a fixed 20, e.g. five characters gives "5/20".
        activity.nameCounter.setText(String.format("%d/%d", Integer.valueOf(checked), Integer.valueOf(20)));

        if (checked > 0) {
            activity.nameEdit.setGravity(Gravity.CENTER);
            activity.saveButton.setEnabled(true);

        } else {
            activity.nameEdit.setGravity(Gravity.LEFT);
            activity.saveButton.setEnabled(false);
        }
    }
}
