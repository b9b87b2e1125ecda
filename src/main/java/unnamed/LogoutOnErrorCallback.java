/*
 * Shows an error dialog when a failed result carries status 410, 452 or 454 while the session is
 * logged in; successful results and other codes are ignored.
 */
package unnamed;

import com.linecorp.conference.common.ActivityTracker;

final class LogoutOnErrorCallback implements ResultCallback {

    @Override
    public final void onResult(ActionResult action) {
        if (!action.isSuccess()) {
            int statusCode = action.getStatusCode();
            if ((statusCode == 410)
                    || (statusCode == 452)
                    || (statusCode == 454)) {
                if (Session.getInstance().isLoggedIn()) {
                    ActivityTracker.getInstance().showErrorDialog();
                }
            }
        }
    }
}
