package unnamed;

/**
 * A request that decodes a downloaded stream to a Bitmap.
 * @see android.graphics.Bitmap
 */
public interface BitmapRequest extends Fetcher {
    // do nothing
}
