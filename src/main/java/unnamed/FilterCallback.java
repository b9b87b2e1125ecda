/*
 * Single no-argument notification, which FilterProcessor passes on to ThumbnailMakerThread.
 */
package unnamed;

public interface FilterCallback {
    void onChanged();
}
