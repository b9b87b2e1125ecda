/*
 * Handles clicks and text changes on the profile-name screen, reading and updating the activity's
 * nameEdit, nameSizeView and saveButton. The constructor also installs the name filters, so
 * nameEdit must already exist when this object is created. Typing updates a character counter, and
 * save is enabled only while the name is non-empty.
 */
package com.linecorp.conference.activity.profile;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.linecorp.conference.R;

import unnamed.ClickHandler;

final class ProfileTextWatcher extends ClickHandler implements TextWatcher
{
    final CreateProfileActivity activity;
    private InputMethodManager inputMethodManager;

    public ProfileTextWatcher(CreateProfileActivity activity, Context context)
    {
        this.activity = activity;
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        new ProfileInputFilters().applyFilters(this.activity.nameEdit);
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.common_profile_reset:
            this.activity.nameEdit.setText("");
            return;

        // The field becomes focusable only when tapped, and then the soft keyboard is requested.
        case R.id.common_profile_name:
            this.activity.nameEdit.setFocusableInTouchMode(true);
            this.activity.nameEdit.requestFocus();
            this.activity.nameEdit.setFocusable(true);

            if (this.inputMethodManager != null)
                this.inputMethodManager.showSoftInput(view, 1);

            return;

        // Falls out of the switch to reach onSubmit; every other case returns first.
        case R.id.header_save:
        }

        this.activity.onSubmit();
    }

    @Override
    public final void afterTextChanged(Editable text)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
    	
        int len = 0;
        
        if (text == null)
            len = 0;
        else 
            len = text.length();
        
        // The 20 matches the LengthFilter cap, so a three-character name shows as 3/20.
        this.activity.nameSizeView.setText(String.format("%d/%d", Integer.valueOf(len), Integer.valueOf(20)));

        // An empty name left-aligns the field and disables save, so an empty name cannot be
        // submitted through saveButton.
        if (len > 0)
        {
        	this.activity.nameEdit.setGravity(Gravity.CENTER);
        	this.activity.saveButton.setEnabled(true);
        }
        else
        {
        	this.activity.nameEdit.setGravity(Gravity.LEFT);
        	this.activity.saveButton.setEnabled(false);
        }
    }
}
