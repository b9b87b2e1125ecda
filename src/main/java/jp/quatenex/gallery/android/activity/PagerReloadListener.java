/*
 * Dialog button handler that reloads the activity's pager whichever button is pressed.
 */
package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

final class PagerReloadListener
  implements DialogInterface.OnClickListener
{
  final PhotoDetailActivity activity;

  PagerReloadListener(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.reloadPager();
  }
}
