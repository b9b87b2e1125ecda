/*
 * Opens an action sheet of profile photo choices on click, with labels and tap handling both from
 * the activity's photo options listener.
 */
package com.linecorp.conference.activity.settings;

import android.view.View;

import unnamed.ActionSheetBuilder;
import unnamed.ActionSheetDialog;

final class ProfileEditDialogClickListener implements View.OnClickListener {

    final SettingProfileActivity activity;

    ProfileEditDialogClickListener(SettingProfileActivity settingProfileActivity) {
        activity = settingProfileActivity;
    }

    public final void onClick(View v) {
        ActionSheetBuilder actionSheetBuilder = new ActionSheetBuilder(activity);
        // Labels are rebuilt on each click, so tapped indexes match the option list just refilled.
        actionSheetBuilder.setItems(activity.photoOptionsListener.getOptionLabels(), activity.photoOptionsListener);
        ActionSheetDialog actionSheetDialog = actionSheetBuilder.build();
        actionSheetDialog.setCanceledOnTouchOutside(true);
        actionSheetDialog.show();
    }
}
