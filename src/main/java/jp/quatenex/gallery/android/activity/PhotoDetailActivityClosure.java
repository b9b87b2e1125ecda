package jp.quatenex.gallery.android.activity;

import android.view.View;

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
    // Shows the loading view when posted.
    this.activity.loadingProgress.setVisibility(View.VISIBLE);
  }
}
