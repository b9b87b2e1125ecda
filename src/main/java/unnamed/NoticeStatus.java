package unnamed;

import java.util.Locale;

/**
 * Notice 상태.
 * opened : 현재 표출된 상태
 * closed : 종료된 상태
 * scheduled : 예약된 상태
 * undefined : 해당되지 않는 상태
 */
public enum NoticeStatus {

    OPENED, CLOSED, SCHEDULED, NONE, PREOPEN, UNDEFINED;

    public static NoticeStatus parse(final String statusString) {
        try {
            // Matches any case; null or unknown text throws inside and becomes UNDEFINED instead.
            return valueOf(statusString.toUpperCase(Locale.getDefault()));
        } catch (Exception e) {
            return UNDEFINED;
        }
    }
}
