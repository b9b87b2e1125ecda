/*
 * Passes a notice only if it is flagged for immediate display or its type parses to maintenance or
 * forceupdate. A rejected notice is logged at debug level with its id, parsed type and title.
 */
package unnamed;

/**
 * 즉시 표출, 정기점검, 강제업데이트만 통과시키는 필터
 */
public final class ImmediatelyFilter implements NoticeFilter {

    @Override
    public final boolean accept(final Notice notice) {
        boolean accept = true;

        NoticeTypeMapper type = NoticeTypeMapper.parse(notice.noticeType);

        if (!notice.isImmediately() && type != NoticeTypeMapper.maintenance
                && type != NoticeTypeMapper.forceupdate) {
            NoticeUtil.logger.debug("filtered by ImmediatelyFilter. id:"
                    + notice.getNoticeId() + " type:"
                    + NoticeTypeMapper.parse(notice.noticeType) + " title:"
                    + notice.getTitle());
            accept = false;
        }
        return accept;
    }
}
