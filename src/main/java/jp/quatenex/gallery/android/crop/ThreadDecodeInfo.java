package jp.quatenex.gallery.android.crop;

import android.graphics.BitmapFactory;

/**
 * Simple class for handling the threaded decode state.
 * The default is {@code DecodeState.ALLOW}.
 *
 */
public final class ThreadDecodeInfo {
    // The default is set to ALLOW.
    public  int     state   = DecodeState.ALLOW;

    public BitmapFactory.Options options;

    @Override
    public final String toString() {
        // Any value other than CANCEL or ALLOW prints as "?".
        String stateString =  (state == DecodeState.CANCEL) ? "Cancel"
               : (state == DecodeState.ALLOW)  ? "Allow"
               : "?" ;

        return "thread state = " + stateString + ", options = " + this.options;
    }
}
