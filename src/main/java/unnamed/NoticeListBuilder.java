package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 공지사항 리스트 생성기.
 *
 * Notice 목록을 순서에 맞게 정렬하여 만들어 준다.
 *
 */
public final class NoticeListBuilder {

	private List displayNotices = new ArrayList();

	private List updateNotices = new ArrayList();

	/**
	 * Partitions once at construction; the getters then return the same mutable lists.
	 */
	public NoticeListBuilder(final List refList) {
		partition(refList);
	}

	public final List getDisplayNotices() {
		return displayNotices;
	}

	public final List getUpdateNotices() {
		return updateNotices;
	}

	private void partition(final List updates) {
		List notices = new ArrayList();
		List pages = new ArrayList();

		//표출 순서: 정기점검 - 업데이트(강제업데이트는 정기점검보다 앞) - 나머지 - 페이지
		//배너는 목록에서 제외한다.
		Notice lastUpdate = null;

		for (Notice update : (List<Notice>) updates) {

			if (NoticeTypeMapper.parse(update.noticeType) == NoticeTypeMapper.page) {
				pages.add(update);
			} else if (   NoticeTypeMapper.parse(update.noticeType) == NoticeTypeMapper.banner
				|| NoticeTypeMapper.parse(update.noticeType) == NoticeTypeMapper.banner2) {
				//배너는 목록에서 제외한다.
			} else if (   NoticeTypeMapper.parse(update.noticeType) == NoticeTypeMapper.update
						|| NoticeTypeMapper.parse(update.noticeType) == NoticeTypeMapper.forceupdate) {
				//업데이트는 하나만 보여지고 나머지는 updateNotices 에 담는다.
				//강제업데이트가 우선이고, 같은 범주에서는 id가 큰 것을 취한다.

				if (lastUpdate != null) {

					// A forceupdate beats a plain update; otherwise the larger id wins, and on
					// equal ids the later item wins because the check is strict.
					boolean usePast = false;

					if (   NoticeTypeMapper.parse(lastUpdate.noticeType) != NoticeTypeMapper.forceupdate
							&& NoticeTypeMapper.parse(update.noticeType) == NoticeTypeMapper.forceupdate) {
						usePast = false;
					} else if (   NoticeTypeMapper.parse(lastUpdate.noticeType) == NoticeTypeMapper.forceupdate
							&& NoticeTypeMapper.parse(update.noticeType) != NoticeTypeMapper.forceupdate) {
						usePast = true;
					} else if (update.getNoticeId() < lastUpdate.getNoticeId()) {
						usePast = true;
					}

					if (usePast) {
						//이전 업데이트를 유지하고 현재 항목을 제외한다.
						updateNotices.add(update);
						// Reassigning the loop variable makes the assignment below keep the
						// previous winner.
						update = lastUpdate;
					} else {
						//이전 업데이트를 제외한다.
						updateNotices.add(lastUpdate);
					}
				}
				lastUpdate = update;
			} else {

				// Each maintenance notice goes to index 0, so several of them end up in reverse
				// input order.
				if (NoticeTypeMapper.parse(update.noticeType) == NoticeTypeMapper.maintenance) {
					//정기점검은 맨 앞에 둔다.
					displayNotices.add(0, update);
				} else {
					//대기열로 둔다.
					notices.add(update);
				}
			}
		}
		//ID역순 정렬.
		NoticeSorter.sort(notices);
		NoticeSorter.sort(pages);

		//업데이트는 상단에 위치한다.
		if (lastUpdate != null) {
			// Here displayNotices holds only maintenance notices. A forceupdate goes first; a
			// plain update goes to index 1, right after the first maintenance.
			boolean isAddImmediately = false;

			if (displayNotices.size() > 0 && NoticeTypeMapper.parse(((Notice) displayNotices.get(0)).noticeType) == NoticeTypeMapper.maintenance) {

				if (NoticeTypeMapper.parse(lastUpdate.noticeType) == NoticeTypeMapper.forceupdate) {
					//강제업데이트인 경우에만 정기점검보다 앞에 둔다.
					isAddImmediately = true;
				}
			} else {
				isAddImmediately = true;
			}

			if (isAddImmediately) {
				displayNotices.add(0, lastUpdate);
			} else {
				displayNotices.add(1, lastUpdate);
			}
		}

		//나머지 항목, 페이지 순으로 붙인다.
		if (notices.size() > 0) {
			// Remaining and page notices were each sorted by descending id before being appended.
			displayNotices.addAll(notices);
		}
		if (pages.size() > 0) {
			displayNotices.addAll(pages);
		}
	}
}
