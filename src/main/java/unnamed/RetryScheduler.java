package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Metadata fetch callback: a failure schedules another fetch, and the first success cancels the
 * retry timer (the metadata itself is applied by the task's ConferenceConnector).
 */
final class RetryScheduler implements ResultCallback {
    private Timer retryTimer = null;

    public RetryScheduler() {
    }

    @Override
    public final void onResult(ActionResult hr) {
        if (hr.isSuccess()) {
            if (retryTimer != null) {
                retryTimer.cancel();
                retryTimer = null;
            }
        } else {
            long delay;
            // Status -1 retries after 1 s; any other failure retries after 10 s.
            if (hr.getStatusCode() == -1) {
                delay = 1000;
            } else {
                delay = 10000;
            }

            // One Timer is reused across retries.
            if (retryTimer == null) {
                retryTimer = new Timer();
            }
            retryTimer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    // A logged-out session ends the retry chain.
                    if (Session.getInstance().isLoggedIn()) {
                        ApiRequestManager.getMetaData(RetryScheduler.this);
                    } else if (retryTimer != null) {
                        retryTimer.cancel();
                        retryTimer = null;
                    }
                }
            }, delay);
        }
    }
}
