/*
 * Builds the profile-image option list for a dialog and turns a tapped row back into an action on
 * the activity. buildOptionLabels fills options with string resource ids in display order and
 * returns their texts, and onClick indexes that same list, so the labels must be rebuilt before
 * each dialog is shown.
 */
package com.linecorp.conference.activity.profile;

import android.content.DialogInterface;

import com.linecorp.conference.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallEngine;
import unnamed.AppInfo2;

final class ImageOptionsListener implements DialogInterface.OnClickListener {
    final CreateProfileActivity activity;
    /**
     * Read only while labels are built, so changing it later does not change the rows of a dialog
     * that is already open.
     */
    public boolean showDelete;
    private List options;

    public ImageOptionsListener(CreateProfileActivity activity) {
	this.activity = activity;
	options = new ArrayList();
    }

    public final String[] buildOptionLabels() {
	options.clear();

	// The camera row is left out during a call or on a device without a camera. With showDelete
	// true the list is then just album and delete, and tapping row 1 deletes the image.
	if (!CallEngine.getInstance().isInCall() && AppInfo2.hasCamera(activity)) {
	    options.add(Integer.valueOf(R.string.conf_edit_image_take_a_photo));
	}

	options.add(Integer.valueOf(R.string.conf_edit_image_from_album));

	if (showDelete) {
	    options.add(Integer.valueOf(R.string.common_delete));
	}

	int size = options.size();
	String[] labels = new String[size];

	for (int i = 0; i < size; ++i) {
	    int value = (Integer) options.get(i);
	    labels[i] = activity.getString(value);
	}

	return labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	if (options.size() > which) {
	    switch ((Integer) options.get(which)) {
	    case R.string.conf_edit_image_take_a_photo:
		this.activity.takePhoto();
		break;
	    case R.string.conf_edit_image_from_album:
		this.activity.pickFromAlbum();
		break;
	    case R.string.common_delete:
		this.activity.setProfileImage(null);
	    }
	}
    }
}
