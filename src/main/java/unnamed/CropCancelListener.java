/*
 * When the progress dialog is cancelled, stops the helper's decode job and finishes its activity.
 */
package unnamed;

import android.content.DialogInterface;

final class CropCancelListener implements DialogInterface.OnCancelListener {

  final CropHelper host;

  CropCancelListener(final CropHelper host) {
    this.host = host;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    host.cropTask.cancel(true); // on cancel click: kill AsyncJob
    host.activity.finish();
  }
}
