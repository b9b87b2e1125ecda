/*
 * Receives the bitmap from CropHelper's background decode; it may be null.
 */
package unnamed;

import android.graphics.Bitmap;

public interface CropCallback {
  void onBitmapReady(Bitmap bitmap);
}
