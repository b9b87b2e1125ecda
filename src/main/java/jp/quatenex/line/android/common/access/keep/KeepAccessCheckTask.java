/*
 * Checks through the shared KeepAccessHandler whether the items can go to Keep, then hands the
 * result to ShowKeepDialogTask on the UI thread. A null error means the check passed.
 * KeepAccessDialogs' handler must be set before run.
 */
package jp.quatenex.line.android.common.access.keep;

import android.app.Activity;

import java.util.ArrayList;

public final class KeepAccessCheckTask implements Runnable {
    private final Activity activity;
    private final ArrayList items;

    public KeepAccessCheckTask(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        KeepAccessException error = null;
        try {
            // lets the checked exception be caught below
            if (false) {
                throw (KeepAccessException) null;
            }
            KeepAccessDialogs.getHandler().checkAccess(items);
        } catch (KeepAccessException retErr) {
            error = retErr;
        }

        // Nothing is posted once the activity is finishing; the posted task checks again, since
        // the activity may finish before it runs.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new ShowKeepDialogTask(activity, error));
        }
    }
}
