package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * A decoder for downloaded image files.
 */
public class DefaultBitmapDecoder implements BitmapDecoder {

    /**
     * Decodes with no options, see {@link #decode(InputStream, Object, android.graphics.BitmapFactory.Options)}.
     */
    @Override
    public final Object decode(final InputStream in, final Object attr) {
        // Null options give BitmapFactory's default decoding.
        return decode(in, attr, null);
    }

    @Override
    public Bitmap decode(final InputStream in, final Object attr, final BitmapFactory.Options option) {
        // BitmapFactory returns null when the stream cannot be decoded. No padding rectangle is
        // requested.
        return BitmapFactory.decodeStream(in, null, option);
    }

}
