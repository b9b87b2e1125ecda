package unnamed;

import android.graphics.BitmapFactory;

/**
 * Tracks events on loading an image.
 */
final class TrackedBitmapFileLoadRequest extends BitmapFileLoadRequest {

    /**
     * The option that tracks errors and/or decoder creation.
     */
    private final ImageResponseHandler tracker;

    /**
     * Constructs the request.
     * @param srcUrl source URL
     * @param attr attached object to help to decode
     * @param viewer event handler
     * @param option information passed into the bitmap decoder
     * @param handler handler that tracks errors and/or decoder creation
     */
    public TrackedBitmapFileLoadRequest(final String srcUrl, final Object attr, final EntryVisitor viewer, final BitmapFactory.Options option,
            final ImageResponseHandler handler) {
        // The options go to the parent, which uses them for decoding and cancellation. The handler
        // is only stored alongside the request.
        super(srcUrl, attr, viewer, option);
        tracker = handler;
    }

}
