package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Metadata fetch callback: a failure schedules another fetch, and the first success cancels the
 * retry timer and reports the load.
 */
final class RetryScheduler implements ResponseCallback {
    private Timer retryTimer = null;

    public RetryScheduler() {
    }

    @Override
    public final void onResponse(ApiResponse hr) {
        if (hr.isSuccess()) {
            if (retryTimer != null) {
                retryTimer.cancel();
                retryTimer = null;
            }

            MetaDataManager.getInstance().onMetaDataLoaded();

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
                        ApiTasks.fetchMetaData(RetryScheduler.this);
                    }
                }
            }, delay);
        }
    }
}
