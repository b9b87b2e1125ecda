/*
 * Click handler that closes the PhotoInfoActivity it was built with by finishing it.
 */
package jp.quatenex.gallery.android.activity;

import android.view.View;

final class PhotoInfoCloseListener
  implements View.OnClickListener
{
  final PhotoInfoActivity activity;

  PhotoInfoCloseListener(PhotoInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
