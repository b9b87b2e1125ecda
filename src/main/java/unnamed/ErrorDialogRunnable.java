/*
 * Shows an error dialog built from the value 410 over the requester's activity, with no click
 * listener; UserInfoRequester.handleError posts it to the UI thread only when that activity is not
 * null.
 */
package unnamed;

import android.view.View;

final class ErrorDialogRunnable implements Runnable {
    final UserInfoRequester requester;

    ErrorDialogRunnable(UserInfoRequester requester) {
        this.requester = requester;
    }

    @Override
    public void run() {
        DialogFactory.createErrorDialog(requester.activity, 410, (View.OnClickListener) null).show();
    }
}
