/*
 * Predicate that decides whether NoticeUtil.filterNotices checks a notice further.
 */
package unnamed;

public interface NoticeFilter {

    boolean accept(Notice notice);
}
