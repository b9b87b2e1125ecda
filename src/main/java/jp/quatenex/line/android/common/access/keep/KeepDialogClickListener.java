/*
 * Starts the activity from the shared handler's createIntent on any button click; which dialog or
 * button was pressed is not checked.
 */
package jp.quatenex.line.android.common.access.keep;

import android.content.Context;
import android.content.DialogInterface;

final class KeepDialogClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    KeepDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.context.startActivity(KeepAccessDialogs.handler.createIntent());
    }
}
