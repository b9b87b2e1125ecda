/*
 * Keeps a small list of callback items. dispatch copies the list under the instance lock and then
 * walks the copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 回调集合
 */
public final class CallbackList {

	/**
	 * 项
	 */
	private List items;

	/**
	 * 构造方法
	 */
	public CallbackList() {
		items = new ArrayList(2);
	}

	/**
	 * 调度
	 */
	public final void dispatch() {
		if (!items.isEmpty()) {
			List list;
			synchronized (this) {
				list = new ArrayList(items);
			}
			for (Object item : list) {
				// 对各项不做处理
			}
		}
	}
}
