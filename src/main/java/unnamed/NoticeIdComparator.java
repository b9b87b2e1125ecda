/*
 * Orders notices by descending noticeId, so NoticeSorter puts the largest ids first; for example,
 * ids 3, 7, 5 sort to 7, 5, 3.
 */
package unnamed;

import java.util.Comparator;

/**
 * Id 역순으로 비교하는 비교기
 *
 */
final class NoticeIdComparator implements Comparator {

    @Override
    public final int compare(final Object object1, final Object object2) {
        Notice first = (Notice) object1;
        Notice second = (Notice) object2;

        if (first.getNoticeId() < second.getNoticeId()) {
            return 1;
        } else if (first.getNoticeId() > second.getNoticeId()) {
            return -1;
        } else {
            return 0;
        }
    }
}
