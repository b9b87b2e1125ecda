package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * 공지사항 정렬기
 *
 */
public final class NoticeSorter {

	/**
	 * 공지사항 목록을 id 역순으로 정렬한다.
	 *
	 * @param notices
	 */
	public static void sort(final List notices) {
		// Sorts in place by descending id; the list must be mutable and hold only Notice.
		Collections.sort(notices, new NoticeIdComparator());
	}
}
