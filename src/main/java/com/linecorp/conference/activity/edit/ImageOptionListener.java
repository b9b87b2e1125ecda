/*
 * Routes a dialog choice to the edit activity: item 0 calls pickFromGallery, item 1 passes null to
 * onCropped, and any other index does nothing.
 */
package com.linecorp.conference.activity.edit;

import android.content.DialogInterface;

final class ImageOptionListener implements DialogInterface.OnClickListener {

    final EditActivity activity;

    ImageOptionListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.pickFromGallery();
                break;
            case 1:
                // The cast picks the String overload of onCropped.
                activity.onCropped((String) null);
                break;
        }
    }
}
