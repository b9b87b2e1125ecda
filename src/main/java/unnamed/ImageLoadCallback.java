/*
 * Reports a finished load into an ImageView, with a success flag and bitmap.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageLoadCallback {
    public void onLoadCompleted(ImageView view, boolean isSuccess, final SafeBitmap bitmap);
}
