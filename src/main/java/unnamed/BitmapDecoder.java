package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * A decoder to decode a stream to a Bitmap.
 */
public interface BitmapDecoder extends StreamDecoder {

    /**
     * Receives the request's options, which may be null.
     */
    Bitmap decode(InputStream in, Object attr, BitmapFactory.Options option);

}
