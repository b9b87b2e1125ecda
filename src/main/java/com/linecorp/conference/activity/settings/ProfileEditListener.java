/*
 * Drives the profile-name editor of SettingProfileActivity as both a ClickHandler and a
 * TextWatcher. As a click handler it serves the save header and the name field. As a text watcher
 * it keeps the length counter, text alignment and save button in step with the name. The
 * constructor gets the input method service, asks it to show the keyboard for the focused view,
 * and installs ProfileInputFilters on activity.nameEdit, so nameEdit must already be set when this
 * listener is built. The listener reads and writes the activity's fields directly instead of
 * keeping copies.
 */
package com.linecorp.conference.activity.settings;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.linecorp.conference.R;

import unnamed.ClickHandler;

final class ProfileEditListener extends ClickHandler implements TextWatcher
{
    final SettingProfileActivity activity;
    /**
     * May be null if the service lookup returns nothing; every keyboard request is skipped in that
     * case.
     */
    private InputMethodManager inputMethodManager;

    public ProfileEditListener(SettingProfileActivity activity, Context context)
    {
        this.activity = activity;
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.inputMethodManager != null)
            this.inputMethodManager.showSoftInput(activity.getWindow().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        new com.linecorp.conference.activity.profile.ProfileInputFilters().applyFilters(activity.nameEdit);
    }

    /**
     * The save header calls activity.createTempImageUri(). Tapping the name field makes nameEdit
     * focusable in touch mode, moves focus into it and requests the soft keyboard for the tapped
     * view. Any other view id does nothing.
     */
    @Override
    public final void handleClick(View v)
    {
        switch (v.getId())
        {
          case R.id.header_save:
          {
              activity.createTempImageUri();
              break;
          }
          case R.id.common_profile_name:
          {
              activity.nameEdit.setFocusableInTouchMode(true);
              activity.nameEdit.requestFocus();
              activity.nameEdit.setFocusable(true);
              if (inputMethodManager != null)
                  inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
              break;
          }
          default:
              break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /**
     * The counter shows the current length over a fixed 20, so five characters read "5/20", and
     * null text counts as 0. A non-empty name is also centred, while an empty one is left-aligned.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        int length = 0;
        if (s != null)
        {
            length = s.length();
        }
        activity.nameSizeText.setText(String.format("%d/%d", length, 20));
        // Save is only possible with a non-empty name
        if (length > 0)
        {
            activity.nameEdit.setGravity(Gravity.CENTER);
            activity.saveButton.setEnabled(true);
        }
        else
        {
            activity.nameEdit.setGravity(Gravity.LEFT);
            activity.saveButton.setEnabled(false);
        }
    }
}
