/*
 * Shows an action sheet when the profile image is tapped. It offers take-photo and from-album, and
 * adds delete only when the activity already holds a non-empty image path. The chosen row index
 * goes to PhotoOptionListener, so the item order built here must match its switch cases.
 */
package com.linecorp.conference.activity.profile;

import android.text.TextUtils;
import android.view.View;

import com.linecorp.conference.R;

import unnamed.ActionSheetBuilder;
import unnamed.ActionSheetDialog;

/**
 * プロフィール画像をクリックした時の処理 
 */
final class AvatarClickListener implements View.OnClickListener {
	final CreateProfileActivity activity;

	AvatarClickListener(CreateProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String[] items;
		ActionSheetBuilder ab = new ActionSheetBuilder(activity);
		CreateProfileActivity profileActivity = activity;

		// A null or empty path builds only two items, so index 2 (delete) can't be picked when
		// there is no image to remove.
		if (TextUtils.isEmpty(profileActivity.profileImagePath)) {
			items = new String[] {
			profileActivity.getString(R.string.conf_edit_image_take_a_photo),
			profileActivity.getString(R.string.conf_edit_image_from_album)
			};
		} else {
			items = new String[] {
			profileActivity.getString(R.string.conf_edit_image_take_a_photo),
			profileActivity.getString(R.string.conf_edit_image_from_album),
			profileActivity.getString(R.string.common_delete)
			};
		}
		// アクションシートの選択
		ActionSheetDialog dialog = ab
		                                 .setItems(items, new PhotoOptionListener(activity))
		                                 .create();
		// Tapping outside the sheet dismisses it without making any selection.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
