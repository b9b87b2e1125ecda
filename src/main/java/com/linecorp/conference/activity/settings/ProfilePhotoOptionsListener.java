/*
 * Builds the list of photo actions shown in the profile edit sheet and dispatches the chosen one
 * to the activity. getOptionLabels must run before onClick: it refills the shared options list of
 * string ids, and onClick maps the tapped index back through that same list. Every in-range pick
 * is also reported as an analytics event.
 */
package com.linecorp.conference.activity.settings;

import android.content.DialogInterface;

import com.linecorp.conference.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.AppState;
import unnamed.OnAirController;

final class ProfilePhotoOptionsListener implements DialogInterface.OnClickListener {

    final SettingProfileActivity activity;

    private List options;

    /**
     * Fixed at construction; a profile created or removed later is not reflected.
     */
    public boolean canDelete;

    public ProfilePhotoOptionsListener(SettingProfileActivity settingProfileActivity) {

        activity = settingProfileActivity;

        options = new ArrayList();
        canDelete = AppState.getInstance().getProfile() != null;
    }

    public final String[] getOptionLabels() {

        options.clear();

        // With the service available the camera option is dropped: with canDelete true the sheet
        // has two rows, not three.
        if (OnAirController.getInstance().isServiceAvailable()) {

            options.add(Integer.valueOf(R.string.conf_edit_image_from_album));

        } else {
            options.add(Integer.valueOf(R.string.conf_edit_image_take_a_photo));
            options.add(Integer.valueOf(R.string.conf_edit_image_from_album));
        }

        if (canDelete) {
            options.add(Integer.valueOf(R.string.common_delete));
        }

        int count = options.size();
        String[] labels = new String[count];

        for (int i = 0; i < count; i++) {
            int id = ((Integer) options.get(i)).intValue();
            labels[i] = activity.getString(id);
        }

        return labels;
    }

    public final void onClick(DialogInterface dialog, int which) {

        // Indexes past the end of the last built list are ignored, including any tap before
        // getOptionLabels has filled it.
        if (options.size() > which) {

            int id = ((Integer) options.get(which)).intValue();

            switch (id) {

            case R.string.conf_edit_image_take_a_photo:
                activity.takePhoto();
                break;

            case R.string.conf_edit_image_from_album:
                activity.pickFromAlbum();
                break;

            case R.string.common_delete:
                activity.setProfileImage(null);
                break;

            }

            AnalyticsTracker.trackEvent(AnalyticsEvent.Setting_EditMyGuestProfilePhoto);
        }
    }
}
