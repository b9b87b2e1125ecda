/*
 * Routes image-menu choices to EditActivity: index 0 calls pickFromAlbum, index 1 (present only
 * while an image is shown) calls onImageCropped(null), which prepares deletion, and any other
 * index does nothing.
 */
package com.linecorp.conference.activity.edit;

import android.content.DialogInterface;

final class ImageMenuListener implements DialogInterface.OnClickListener {
    final EditActivity activity;

    ImageMenuListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0 :
                activity.pickFromAlbum();
                break;
            case 1 :
                activity.onImageCropped(null);
                break;
            default :
        }
    }
}
