package unnamed;

/**
 * Listener notified of changes.
 */
public interface ChangeListener {
	/**
	 * Called with the new value.
	 * @param newSize The new size.
	 */
	void onChanged(int newSize);
}
