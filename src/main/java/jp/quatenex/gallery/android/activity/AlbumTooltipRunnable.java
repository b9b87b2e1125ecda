/*
 * Shows the activity's tooltip layout when the send-to-album alert has not yet been shown and the
 * album button sits far enough onto the screen.
 */
package jp.quatenex.gallery.android.activity;

import android.view.View;
import unnamed.DimensUtil;
import unnamed.SendToAlbumAlertPrefs;

final class AlbumTooltipRunnable
  implements Runnable
{
  final PhotoDetailActivity activity;

  AlbumTooltipRunnable(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (!SendToAlbumAlertPrefs.isAlertShown())
    {
      int[] location = new int[2];
      this.activity.albumButtonLayout.getLocationOnScreen(location);
      // Passes when the button's left x, minus 6 dp, plus half its width is positive. For example,
      // x of -40, width 60 and 6 dp at 18 px give -28, so no tooltip appears.
      if (location[0] - DimensUtil.dpToPx(6.0F) + this.activity.albumButtonLayout.getMeasuredWidth() / 2 > 0.0F)
        this.activity.tooltipLayout.setVisibility(View.VISIBLE);
    }
  }
}
