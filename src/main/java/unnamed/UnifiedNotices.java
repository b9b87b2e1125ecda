/*
 * Mutable holder for the combined results of notifications, app info and new count. Each part has
 * a fetched flag, its value and a NoticeException field, all public and written directly. toString
 * leaves out the three fetched flags.
 */
package unnamed;

/**
 * 통합 결과 모음 클래스
 */
public final class UnifiedNotices {

    public boolean notificationsFetched;
    public NotificationList notifications;
    public NoticeException notificationError;
    public boolean appInfoFetched;
    public AppInfoData appInfo;
    public NoticeException appInfoError;
    public boolean newCountFetched;
    public BoardNewCount newCount;
    public NoticeException newCountError;

    @Override
    public final String toString() {
        return "UnifiedNotices [notifications=" + notifications
                + ", notificationError=" + notificationError + ", appInfo="
                + appInfo + ", appInfoError=" + appInfoError + ", newCount="
                + newCount + ", newCountError=" + newCountError + "]";
    }
}
