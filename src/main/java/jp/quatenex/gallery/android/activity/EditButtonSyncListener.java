/*
 * Filter-change callback that keeps the edit button in step by calling the activity's
 * updateEditButtonSelection on every filter change.
 */
package jp.quatenex.gallery.android.activity;

import unnamed.FilterChangeListener;

final class EditButtonSyncListener
  implements FilterChangeListener
{
  final PhotoDetailActivity activity;

  EditButtonSyncListener(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFilterChanged()
  {
    this.activity.updateEditButtonSelection();
  }
}
