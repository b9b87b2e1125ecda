/*
 * A timer job that asks ApiRequestManager for metadata on behalf of its owning RetryScheduler. It
 * does this only while the session is logged in and otherwise does nothing.
 */
package unnamed;

import java.util.TimerTask;

final class RetryTask extends TimerTask {

    RetryTask(RetryScheduler retryscheduler) {
        super();
		owner = retryscheduler;
    }

    @Override
    public final void run()
    {
        if(Session.getInstance().isLoggedIn()) {
            ApiRequestManager.getMetaData(owner);
        }
    }

	final RetryScheduler owner;
}
