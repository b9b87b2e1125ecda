/*
 * Keyed file cache: its directory, existence and path lookups for a key, an enabled flag and
 * removal.
 */
package unnamed;

public interface ImageFileStore
{
    String getDirectory();
    boolean exists(String key);
    String getFilePath(String key);
    boolean isEnabled();
    void remove(String key);
}
