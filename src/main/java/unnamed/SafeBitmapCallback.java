package unnamed;

/**
 * Receives the bitmap that CallbackImageListener loaded.
 */
public interface SafeBitmapCallback {

    void onBitmapLoaded(SafeBitmap bitmap);
}
