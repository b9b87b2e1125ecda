/*
 * Thread that, once per interval, posts a poll of the notices to the main thread's Looper while
 * the shared running flag stays true. One instance is kept in a static field; when run ends it
 * clears that field, so the next getInstance builds a fresh thread, because a Thread object cannot
 * be started twice.
 */
package jp.quatenex.common.android.notice.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LanLog;

/**
 * Notification ポーリングを行うためのループ処理を行うThread。
 *
 */
public final class NotificationLoopThread extends Thread {

	private static LanLog logger = new LanLog("LAN-LoopThread");

	private static NotificationLoopThread instance = null;

	private static AtomicBoolean running = new AtomicBoolean();

	private static long intervalMillis;

    private Handler mainHandler;

	public NotificationLoopThread() {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	protected synchronized void refreshInterval() {

		logger.debug("NotificationCheckLoopThread start!!");
		final long newIntervalMinute = NotificationConfig.getInterval();
		logger.debug("NotificationCheckLoopThread interval => " + newIntervalMinute);

		// Minutes to milliseconds: the default of 10 gives 10 * 1000 * 60 = 600000.
		intervalMillis = newIntervalMinute * 1000L * 60L;
	}

	protected synchronized static NotificationLoopThread getInstance() {
		if (NotificationLoopThread.instance == null)	{
			NotificationLoopThread.instance = new NotificationLoopThread();
		}
		return instance;
	}

	@Override
	public void run() {
		try {
			// running is checked only before each wait, so clearing it during a wait still lets
			// one more poll be posted.
			while (running.get()) {
				synchronized (this) {
					try {
						wait(intervalMillis);
					} catch (Exception e) {
						logger.error("NotificationCheckLoopThread", e);
					}
				}

				synchronized (this) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							NotificationController.pollNotices();
							return ;
						}
					});
				}
			}
		} catch (Exception e) {
		} finally {
			logger.debug("NotificationCheckLoopThread finish!!");
			// Locks the class, the same monitor the static synchronized getInstance uses, so
			// clearing and recreating the instance cannot interleave.
			synchronized (NotificationLoopThread.class) {
				if (NotificationLoopThread.instance == this) {
					NotificationLoopThread.instance = null;
				}
			}
		}
	}

	public static AtomicBoolean isRunning() {
		return running;
	}
}
