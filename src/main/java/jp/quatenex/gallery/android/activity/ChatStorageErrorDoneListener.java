/*
 * Closes the held ChatPhotoDetailActivity whenever any button of the dialog it is attached to is
 * pressed.
 */
package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

final class ChatStorageErrorDoneListener implements DialogInterface.OnClickListener {
    final ChatPhotoDetailActivity activity;

    ChatStorageErrorDoneListener(ChatPhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
