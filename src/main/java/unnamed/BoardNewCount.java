/*
 * Holds a board's new-post count as a plain settable int, printed by toString.
 */
package unnamed;

public final class BoardNewCount {

	private int newCount;

	public final int getNewCount() {
		return this.newCount;
	}

	public final void setNewCount(final int _count) {
		this.newCount = _count;
	}

	@Override
	public final String toString() {
		return "BoardNewCount [newCount=" + newCount + "]";
	}
}
