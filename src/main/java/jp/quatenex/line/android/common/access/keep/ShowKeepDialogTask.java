/*
 * Runs on the UI thread and shows the Keep prompt when the check passed, or the error dialog when
 * it failed, unless the activity is finishing.
 */
package jp.quatenex.line.android.common.access.keep;

import android.app.Activity;

final class ShowKeepDialogTask implements Runnable {
    private final Activity activity;
    private final KeepAccessException error;

    ShowKeepDialogTask(Activity activity, KeepAccessException error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        if (error == null) {
            if (!this.activity.isFinishing()) {
                KeepAccessDialogs.showKeepDialog(activity);
            }
        } else if (!this.activity.isFinishing()) {
            KeepAccessDialogs.showErrorDialog(activity, this.error);
        }
    }
}
