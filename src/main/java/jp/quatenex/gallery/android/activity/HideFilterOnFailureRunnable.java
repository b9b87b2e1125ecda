/*
 * Runnable that re-enables and then hides the filter view when the activity reports a failed load;
 * otherwise it does nothing.
 */
package jp.quatenex.gallery.android.activity;

final class HideFilterOnFailureRunnable
  implements Runnable
{
  final PhotoDetailActivity activity;

  HideFilterOnFailureRunnable(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (this.activity.isLoadFailed())
    {
      this.activity.filterView.setEnabled(true);
      this.activity.filterView.makeGone();
    }
  }
}
