/*
 * Runnable bound to one PhotoDetailActivity; its only work is switching that activity's loading
 * progress view to visible when it runs.
 */
package jp.quatenex.gallery.android.activity;

import android.view.View;

final class LoadingProgressRunnable
  implements Runnable
{
  final PhotoDetailActivity activity;

  LoadingProgressRunnable(PhotoDetailActivity activity)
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
