/*
 * Maps the action sheet's row index to the activity's image actions: 0 takes a photo, 1 picks from
 * the gallery, and 2 clears the profile image path. Any other index does nothing.
 */
package com.linecorp.conference.activity.profile;

import android.content.DialogInterface;

/**
 * プロフィール画像操作ダイアログボタンの処理
 * 
 */
final class PhotoOptionListener implements DialogInterface.OnClickListener {
    final CreateProfileActivity activity;

    PhotoOptionListener(CreateProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.takePhoto();
                break;
            case 1:
                activity.pickFromGallery();
                break;
            case 2:
                // A null path removes the image, matching the delete row.
                activity.setProfileImagePath(null);
                break;
        }
    }
}
