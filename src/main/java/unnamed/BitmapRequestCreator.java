package unnamed;

import android.graphics.BitmapFactory;

/**
 * A factory for network image fetchers.
 * If you want to use another provider, implement this interface.
 */
public interface BitmapRequestCreator {

    /**
     * Returns a new fetcher for the URL.
     * @param srcUrl source URL
     * @param attr attribute passed into decoders
     * @param option information passed into the bitmap decoder
     * @return fetcher that downloads the file and decodes to a Bitmap
     */
    BitmapRequest createRequest(String srcUrl, Object attr, BitmapFactory.Options option);

    /**
     * Returns a new fetcher for the URL.
     * @param srcUrl source URL
     * @param attr attribute passed into decoders
     * @param viewer event handler
     * @param option information passed into the bitmap decoder
     * @return fetcher that downloads the file and decodes to a Bitmap
     */
    BitmapRequest createRequest(String srcUrl, Object attr, EntryVisitor viewer, BitmapFactory.Options option);

}
