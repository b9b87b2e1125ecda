package jp.quatenex.gallery.android.activity;

import unnamed.DimensUtil;
import unnamed.SendToAlbumAlertPrefs;

final class PhotoDetailActivityClosure12
  implements Runnable
{
  final PhotoDetailActivity activity;

  PhotoDetailActivityClosure12(PhotoDetailActivity activity)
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
      if (location[0] - DimensUtil.dpToPx(6.0F) + this.activity.albumButtonLayout.getMeasuredWidth() / 2 > 0.0F)
        this.activity.tooltipLayout.setVisibility(0);
    }
  }
}
