package jp.quatenex.common.android.notice.notification;

import android.app.Activity;

import unnamed.NoticeListHolder;

/**
 * Notification processing
 * Provide an entry point of notification processing.
 *
 */
public final class NotificationController {

	/**
	 * Activity currently displayed by the NoticeNotificationActivity
	 **/
	private static Activity activity = null;

	/**
	 * Indicates whether the NoticeNotificationActivity is displayed or not
	 */
	private static boolean active = false;

	/**
	 * Obtain a reference to the activity currently displayed by the NoticeNotificationActivity
	 * @return activity
	 */
	public static Activity getActivity()
	{
	    // Null before the activity's onCreate and after its onDestroy.
	    return activity;
	}

	/**
	 * Used by NoticeNotificationActivity
	 * @param activity
	 */
	public static void setActivity(Activity activity)
	{
	    NotificationController.activity = activity;
	}

    /**
     * Indicates whether or not the NoticeNotificationActivity is displayed
     * @return
     */
    protected static boolean isActive()
    {
        return active;
    }

	/**
	 * Used by NoticeNotificationActivity
	 * @param active
	 */
    protected static void setActive(boolean active)
    {
        NotificationController.active = active;
    }

    /**
	 * Asynchronously requests the notices to show.
	 * @param request
	 */
	public static void showNotice(NoticeListHolder request)
	{
        // SHOW carries the caller's request. Polling and refresh send POLLING with an empty
        // NoticeListHolder.
        NotificationTask task = new NotificationTask(RequestType.SHOW, request);
        task.execute();
	}

	/**
	 * Asynchronously polls the notices.
	 */
    public static void pollNotices()
    {
        NotificationTask task = new NotificationTask(RequestType.POLLING, new NoticeListHolder());
        task.execute();
    }

    /**
     * Start polling
     */
    public static void startLoop()
    {
        // The thread starts only when isStopped() is true and it was never started. Otherwise
        // running is cleared and the loop ends after its current wait.
        NotificationLoopThread mThread = NotificationLoopThread.getInstance();
        if (NotificationConfig.isStopped())
        {
            if (mThread.getState() == Thread.State.NEW)
            {
                NotificationLoopThread.isRunning().set(true);
                // The interval is read from NotificationConfig here, so a later setInterval only
                // takes effect on the next start.
                mThread.refreshInterval();
                mThread.start();
            }
        }
        else
        {
            NotificationLoopThread.isRunning().set(false);
        }
    }

	/**
	 * Asynchronously refreshes the notices.
	 */
    public static void refreshNotices()
    {
        // This sends the same POLLING request as pollNotices.
        NotificationTask task = new NotificationTask(RequestType.POLLING, new NoticeListHolder());
        task.execute();
    }

}
