/*
 * Bitmap decoder that keeps a reference to the ImageResponseHandler that created it. Decoding is
 * delegated unchanged to the default stream decode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes downloaded files to Bitmaps.
 */
public final class DecoderWrapper extends DefaultBitmapDecoder {

    protected final ImageResponseHandler imageDecoder;

    public DecoderWrapper(final ImageResponseHandler imageDecoder) {
        this.imageDecoder = imageDecoder;
    }

    /**
     * The handler is not consulted here; the result is exactly BitmapFactory's.
     */
    @Override
    public final Bitmap decode(final InputStream in, final Object attr, final BitmapFactory.Options option) {
        return super.decode(in, attr, option);
    }

}
