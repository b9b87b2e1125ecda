/*
 * Opens a new TitleDialog on each click, listing the entries built by activity.imageState and
 * passing imageState itself as the item listener; touching outside the dialog dismisses it.
 */
package com.linecorp.conference.activity.settings;

import android.view.View;

import unnamed.TitleDialog;
import unnamed.TitleDialogBuilder;

final class ShowProfileDialogListener implements View.OnClickListener
{
    final SettingProfileActivity activity;

    ShowProfileDialogListener(SettingProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        TitleDialogBuilder dialogBuilder = new TitleDialogBuilder(activity);
        TitleDialog dialog = dialogBuilder.setItems(activity.imageState.buildItems(), activity.imageState).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
