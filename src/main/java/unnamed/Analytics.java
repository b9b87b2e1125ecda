package unnamed;

import android.content.Context;

import java.util.ArrayList;

import jp.quatenex.common.android.notice.board.NewDocumentCountTask;
import jp.quatenex.common.android.notice.board.BoardManager;
import jp.quatenex.common.android.notice.notification.NoticeNotifier;
import jp.quatenex.common.android.notice.notification.NotificationScheduler;

public final class Analytics {

    private static final LanLog LOG = new LanLog("LAN");

    /**
     * LineConfig.init must run first, because LineConfig.getContext throws until a context is
     * stored.
     */
    public static void init(Context context) {
        LOG.debug("LineNotice init");
        LineConfig.init(context);
        LineNoticeConfigManager.loadConfig();
        DeviceInfo.init();
        LOG.debug("LineNotice init end");
    }

    /**
     * Uses a fresh holder on each call, so the listed types replace any earlier selection instead
     * of adding to it.
     */
    public static void subscribeNotices() {
        NoticeListHolder localNoticeListHolder = new NoticeListHolder();
        if (localNoticeListHolder.items == null) {
            localNoticeListHolder.items = new ArrayList();
        }
        localNoticeListHolder.items.add(NoticeTypeMapper.update);
        localNoticeListHolder.items.add(NoticeTypeMapper.system);
        localNoticeListHolder.items.add(NoticeTypeMapper.forceupdate);
        localNoticeListHolder.items.add(NoticeTypeMapper.maintenance);
        localNoticeListHolder.items.add(NoticeTypeMapper.page);
        NoticeNotifier.setTargetTypes(localNoticeListHolder);
    }

    public static void start() {
        // Math.max(60L, 1L) is always 60.
        NotificationScheduler.setInterval(Math.max(60L, 1L));
        // The interval is set before start so the first schedule uses it.
        NotificationScheduler.start();
        NoticeNotifier.start();
    }

    public static void stop() {
        NotificationScheduler.stop();
    }

    public static void openBoard(String paramString) {
        BoardManager.openBoardList(paramString);
    }

    public static void openBoardPage(String paramString1, String paramString2) {
        BoardManager.openDocument(paramString1, paramString2);
    }

    public static void registerListener(String paramString, NoticeListener paramNoticeListener) {
        // A new task is created for each call, since one task instance can be executed only once.
        new NewDocumentCountTask(paramString, paramNoticeListener).execute(new Void[0]);
    }

    public static void fetchNotices(NoticeListener paramNoticeListener) {
        new AppInfoTask(paramNoticeListener).execute(new Void[0]);
    }
}
