/*
 * Opens the profile-image options dialog on a tap, with the activity's photoState supplying both
 * the row labels and the row click handler.
 */
package com.linecorp.conference.activity.profile;

import android.view.View;

import unnamed.TitleDialog;
import unnamed.TitleDialogBuilder;

final class ProfileImageClickListener
    implements View.OnClickListener
{

    ProfileImageClickListener(CreateProfileActivity activity)
    {
        this.activity = activity;
        
    }

    @Override
    public final void onClick(View view)
    {
    	CreateProfileActivity createProfileActivity = this.activity;
    	TitleDialog titleDialog;
    	
    	// Labels are rebuilt on every tap, so the call and camera state are current and the row
    	// indices match photoState's list.
    	titleDialog = new TitleDialogBuilder(createProfileActivity).setItems(this.activity.photoState.buildOptionLabels(), this.activity.photoState).create();
    	
        titleDialog.setCanceledOnTouchOutside(true);
        titleDialog.show();
    }

    final CreateProfileActivity activity;
}
