/*
 * Models a download request whose fetched stream is turned into a Bitmap by the shared decoder.
 * The options object does several jobs: it is passed to the decoder, it cancels a running decode,
 * it chooses how the cached file is opened, and it decides whether a null result is acceptable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A default {@link BitmapRequest} that decodes downloaded image files to Bitmaps.
 */
public class BitmapFileLoadRequest extends BasicDownloader implements BitmapRequest {

    /**
     * May be null; every method here checks for that before using it.
     */
    private final BitmapFactory.Options option;

    /**
     * Decodes the downloaded stream with the bitmap decoder.
     * @param in stream downloaded.
     * @return the decoded Bitmap
     */
    @Override
    protected final Object decodeStream(final InputStream in) {
        // The cast holds only because setDecoder rejects anything that is not a BitmapDecoder. The
        // inherited key, not the constructor's attr, is what reaches the decoder.
        final Bitmap bitmap = ((BitmapDecoder) decoder).decode(in, key, option);
        return bitmap;
    }

    public BitmapFileLoadRequest(final String url, final Object attr, final EntryVisitor v, final BitmapFactory.Options option) {
        super(url, attr, v);
        this.option = option;
    }

    /**
     * Cancels the download first, then asks BitmapFactory to abort any decode already running with
     * these options.
     */
    @Override
    public final void cancel() {
        super.cancel();
        if (option != null) {
            option.requestCancelDecode();
        }
    }

    /**
     * With options present, the cached file is opened as a buffered FileInputStream; without them,
     * opening is left to the superclass.
     */
    @Override
    protected final InputStream openFileStream(final File file) throws FileNotFoundException {
        if (option == null) {
            return super.openFileStream(file);
        } else {
            return new BufferedInputStream(new FileInputStream(file));
        }
    }

    /**
     * With inJustDecodeBounds set, BitmapFactory fills only the size fields and returns null, so
     * null must count as success in that mode.
     */
    @Override
    protected final boolean allowNullResult() {
        return option != null && option.inJustDecodeBounds;
    }

    /**
     * Enforces the precondition that decodeStream relies on; a plain StreamDecoder fails here at
     * setup rather than later with a ClassCastException.
     */
    @Override
    public final void setDecoder(final StreamDecoder dec) {
        if (dec instanceof BitmapDecoder) {
            super.setDecoder(dec);
        } else {
            throw new IllegalArgumentException("decoder must be an instance of BitmapDecoder");
        }
    }

}
