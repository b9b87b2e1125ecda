/*
 * Runnable that shows the album tooltip in its over-count form. It fills the tooltip text with the
 * maximum select count, tags the bottom info bar and makes the tooltip visible. It acts only after
 * the first alert has been shown and before the over-count alert has, the case
 * AlbumTooltipRunnable leaves out, and uses the same button position test.
 */
package jp.quatenex.gallery.android.activity;

import android.view.View;
import unnamed.DimensUtil;
import unnamed.SendToAlbumAlertPrefs;
import unnamed.StringResourceIds;

final class OverCountTooltipRunnable
  implements Runnable
{
  final PhotoDetailActivity activity;

  OverCountTooltipRunnable(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (SendToAlbumAlertPrefs.isAlertShown() && !SendToAlbumAlertPrefs.isOverCountAlertShown())
    {
      int[] location = new int[2];
      this.activity.albumButtonLayout.getLocationOnScreen(location);
      if (location[0] - DimensUtil.dpToPx(6.0F) + this.activity.albumButtonLayout.getMeasuredWidth() / 2 > 0.0F)
      {
        int maxCount = this.activity.galleryConfig.maxSelectCount;
        String format = this.activity.getResources().getString(StringResourceIds.gallery_tooltip_to_album_limit_cnt);
        Object[] formatArgs = new Object[2];
        // Both format arguments are maxSelectCount, so a limit of 10 fills both placeholders with
        // 10.
        formatArgs[0] = Integer.valueOf(maxCount);
        formatArgs[1] = Integer.valueOf(maxCount);
        this.activity.tooltipText.setText(String.format(format, formatArgs));
        // The OVER_COUNT tag on the bottom bar marks which tooltip text is in place.
        this.activity.bottomInfoBar.setTag("OVER_COUNT");
        this.activity.tooltipLayout.setVisibility(View.VISIBLE);
      }
    }
  }
}
