/*
 * An image file store that can also load the bitmap for a url while observing a cancel signal.
 */
package unnamed;

public interface BitmapLoader extends ImageFileStore {

	SafeBitmap loadBitmap(String url, Cancelable cancelable);
}
