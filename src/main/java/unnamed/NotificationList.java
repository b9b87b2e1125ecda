package unnamed;

import java.util.List;

/**
 * notification 조회 결과를 담는 클래스.
 *
 */
public final class NotificationList {

    /** notification 개수 */
    private int count;
    /** notification item 리스트 */
    private List notifications;
    /** 최종 timestamp  */
    private long timestamp;
    /** 내부 notification */
    private boolean internal;
    /** 마지막 rv 값 */
    private long lastRv = 0;

    /**
     * 최종 rv 값을 리턴한다.
     */
    public final long getLastRv() {
        // Defaults to 0 when never set.
        return lastRv;
    }

    /**
     * 최종 rv 값을 설정한다.
     */
    public final void setLastRv(long lastRv) {
        this.lastRv = lastRv;
    }

    /**
     * 개수를 리턴한다.
     */
    public final int getCount() {
        // Stored separately from the list; nothing here keeps it equal to notifications.size().
        return count;
    }

    /**
     * 개수를 설정한다.
     */
    public final void setCount(final int count) {
        this.count = count;
    }

    /**
     * notification item 리스트를 리턴한다.
     */
    public final List getNotifications() {
        // Returned as stored and possibly null; the element type of this raw List is not enforced.
        return notifications;
    }

    /**
     * notification item 리스트를 설정한다.
     */
    public final void setNotifications(final List notifications) {
        this.notifications = notifications;
    }

    /**
     * timestamp을 리턴한다.
     */
    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * timestamp을 설정한다.
     */
    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 내부 notification 인지 여부를 리턴한다.
     */
    public final boolean isInternal() {
        return internal;
    }

    /**
     * 내부 notification 인지 여부를 설정한다.
     */
    public final void setInternal(final boolean internal) {
        this.internal = internal;
    }

    @Override
    public final String toString() {
        // Labels itself NotificationResultModel rather than NotificationList, which matters when
        // searching logs.
        return "NotificationResultModel [lastRv=" + lastRv + ", count="
                + count + ", notifications=" + notifications + ", timestamp="
                + timestamp + ", internal=" + internal + "]";
    }
}
