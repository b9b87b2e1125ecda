/*
 * Closes the held ChatPhotoDetailActivity when the dialog it is attached to is cancelled, for
 * example with the back key.
 */
package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

final class ChatStorageErrorCancelListener implements DialogInterface.OnCancelListener {
    final ChatPhotoDetailActivity activity;

    ChatStorageErrorCancelListener(ChatPhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
