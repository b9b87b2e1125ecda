/*
 * Declares read access to an entry's size and last-modified time.
 */
package unnamed;

public interface EntryStats {

	public long getSize();
	public long getLastModified();

}
