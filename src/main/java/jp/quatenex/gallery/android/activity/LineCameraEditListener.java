/*
 * Filter-action callback: choosing the camera edit option opens the activity's editor on the item
 * at the current position.
 */
package jp.quatenex.gallery.android.activity;

import unnamed.FilterActionListener;

final class LineCameraEditListener
  implements FilterActionListener
{
  final PhotoDetailActivity activity;

  LineCameraEditListener(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLineCameraSelected()
  {
    this.activity.startEditor(this.activity.mediaSet.getItem(this.activity.currentPosition));
  }
}
