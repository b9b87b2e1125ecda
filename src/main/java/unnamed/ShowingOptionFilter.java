package unnamed;

import java.util.List;

/**
 * 검색옵션에 대한 항목 필터링.
 * allowedTypes 에 포함되지 않은 타입을 거른다. allowedTypes 가 null 이면 거르지 않는다.
 */
public final class ShowingOptionFilter implements NoticeFilter {

    public List allowedTypes = null;

    public ShowingOptionFilter(final List allowedTypes) {
        this.allowedTypes = allowedTypes;
    }

    @Override
    public final boolean accept(final Notice notice) {
        boolean accept = true;

        // allowedTypes must hold NoticeTypeMapper values, since the parsed enum is what is looked
        // up; strings never match. Null accepts all, empty rejects all.
        if (allowedTypes != null
                && !allowedTypes.contains(NoticeTypeMapper.parse(notice.noticeType))) {
            NoticeUtil.logger.debug("filtered by ShowingOptionFilter. id:"
                    + notice.getNoticeId() + " type:"
                    + NoticeTypeMapper.parse(notice.noticeType) + " title:"
                    + notice.getTitle());
            accept = false;
        }

        return accept;
    }
}
