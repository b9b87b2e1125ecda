/*
 * Static entry point to the notice features. init wires up configuration, and subscribeNotices
 * picks the notice types that NoticeNotifier receives. start and stop drive the polling scheduler.
 * The other methods open board screens through BoardManager or run a background task for the given
 * NoticeListener.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import jp.quatenex.common.android.notice.board.NewDocumentCountTask;
import jp.quatenex.common.android.notice.board.BoardManager;
import jp.quatenex.common.android.notice.notification.NoticeNotifier;
import jp.quatenex.common.android.notice.notification.NotificationScheduler;

public final class Analytics {

    private static final LanLog LOG = new LanLog("LAN");

    public static void init(Context context) {
        LOG.debug("LineNotice init");
        // Runs first so the application context is stored before the later steps;
        // LineConfig.getContext throws until that has happened.
        LineConfig.init(context);
        LineNoticeConfigManager.loadConfig();
        DeviceInfo.init();
        LOG.debug("LineNotice init end");
    }

    public static void subscribeNotices() {
        NoticeListHolder holder = new NoticeListHolder();
        // The list is created here when the holder starts without one.
        if (holder.items == null) {
            holder.items = new ArrayList();
        }
        holder.items.add(NoticeTypeMapper.update);
        holder.items.add(NoticeTypeMapper.system);
        holder.items.add(NoticeTypeMapper.forceupdate);
        holder.items.add(NoticeTypeMapper.maintenance);
        holder.items.add(NoticeTypeMapper.page);
        NoticeNotifier.setTargetTypes(holder);
    }

    public static void start() {
        // Math.max(60L, 1L) is always 60, so every start sets the interval back to 60 and replaces
        // any value set earlier through LineConfig.setNotificationPolling.
        NotificationScheduler.setInterval(Math.max(60L, 1L));
        NotificationScheduler.start();
        NoticeNotifier.start();
    }

    public static void stop() {
        // Only the scheduler is stopped here; NoticeNotifier, started in start, is not touched.
        NotificationScheduler.stop();
    }

    public static void openBoard(String category) {
        BoardManager.openBoardList(category);
    }

    public static void openBoardPage(String category, String documentId) {
        BoardManager.openDocument(category, documentId);
    }

    public static void registerListener(String category, NoticeListener listener) {
        // Each call creates and executes a fresh task for this category and listener.
        new NewDocumentCountTask(category, listener).execute();
    }

    public static void fetchNotices(NoticeListener listener) {
        new AppInfoTask(listener).execute();
    }
}
