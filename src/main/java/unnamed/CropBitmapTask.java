/*
 * Background job behind CropHelper.crop. doInBackground decodes the image through the helper's
 * decodeBitmap and keeps it in result. onPostExecute passes result to the callback and closes the
 * helper's progress dialog. onError logs the failure, or, on OutOfMemoryException, shows a toast,
 * recycles any decoded bitmap and finishes the activity.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.FileNotFoundException;

final class CropBitmapTask extends AsyncJob {

  final CropHelper       host;
  final ContentResolver  resolver;
  final Uri              uri;
  final Uri              pathUri;
  final CropCallback     callback;

  Bitmap                 result    = null;

  CropBitmapTask(final CropHelper host, final ContentResolver resolver, final Uri uri, final Uri pathUri, final CropCallback callback) {
    this.host = host;
    this.resolver = resolver;
    this.uri = uri;
    this.pathUri = pathUri;
    this.callback = callback;
  }

  /**
   * @return true if success, otherwise false
   */
  @Override
  public boolean doInBackground() {
    try {
      // Exceptions from the decode are swallowed here, so the job returns false and result stays
      // null.
      result = host.decodeBitmap(resolver, uri, pathUri);
      return true;
    } catch (final Exception e) {
    }
    return false;
  }

  @Override
  public void onPostExecute() {
    // The callback can receive null, for example when no input stream could be opened.
    callback.onBitmapReady(result);
    host.dismissDialog();
  }

  @Override
  public void onError(final Exception e, final String uiErrorMessage) {
    if (e instanceof FileNotFoundException) {
      CropHelper.LOG.error("File " + uri + " not found", e);
    } else if (e instanceof OutOfMemoryException) {
      Toast.makeText(host.activity, StringResourceIds.exception_out_of_memory, Toast.LENGTH_SHORT).show();
      if (result != null) {
        result.recycle();
      }
      host.activity.finish();
    } else if (e instanceof Exception) {
      CropHelper.LOG.error("error while geting bitmap from " + uri, e);
    }
  }
}
