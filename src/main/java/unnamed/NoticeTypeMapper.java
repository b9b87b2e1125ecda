package unnamed;

import java.util.Locale;

/**
 * 공지 타입
 *
 */
public enum NoticeTypeMapper {

    /**
     * 공지사항 업데이트
     */
	update,
	/**
	 * 공지사항 시스템
	 */
	system,
	/**
	 * 공지사항 강제업데이트
	 */
	forceupdate,
	/**
	 * 공지사항 정기점검
	 */
	maintenance,
	/**
	 * 공지사항 페이지 - 최하단 표출
	 */
	page,
	/**
	 * 배너
	 */
	@Deprecated
	banner,
	/**
	 * 배너2
	 */
	banner2,
	/**
	 * 예정되지 않은 항목
	 */
	undefined;

	public static NoticeTypeMapper parse(final String typeString) {
		try {
			// Lower-cased in English before lookup, so FORCEUPDATE and MAINTENANCE match whatever
			// the device's language; null or unknown text becomes undefined, which the list
			// builder treats as an ordinary notice.
			return valueOf(typeString.toLowerCase(Locale.ENGLISH));
		} catch (Exception e) {
			return undefined;
		}
	}
}
