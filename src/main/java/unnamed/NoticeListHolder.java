package unnamed;

import java.util.List;

/**
 * Mutable holder for an untyped list; NoticeManager treats null items as having no client filter.
 */
public final class NoticeListHolder {
	public List items = null;
}
