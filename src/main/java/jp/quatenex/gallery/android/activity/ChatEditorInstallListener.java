/*
 * Turns a press on any button of the dialog it is attached to into a call to showEditAppMissing on
 * the held ChatPhotoDetailActivity.
 */
package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

final class ChatEditorInstallListener implements DialogInterface.OnClickListener {
    final ChatPhotoDetailActivity activity;

    ChatEditorInstallListener(ChatPhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showEditAppMissing();
    }
}
