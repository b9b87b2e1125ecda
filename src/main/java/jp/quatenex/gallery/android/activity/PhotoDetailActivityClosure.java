package jp.quatenex.gallery.android.activity;

final class PhotoDetailActivityClosure
  implements Runnable
{
  final PhotoDetailActivity activity;

  PhotoDetailActivityClosure(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // Sets the loading view to VISIBLE (0) when posted.
    this.activity.loadingProgress.setVisibility(0);
  }
}
