package jp.quatenex.gallery.android.activity;

import unnamed.DimensUtil;
import unnamed.SendToAlbumAlertPrefs;

final class PhotoDetailActivityClosure12
  implements Runnable
{
  final PhotoDetailActivity activity;

  PhotoDetailActivityClosure12(PhotoDetailActivity paramPhotoDetailActivity)
  {
    this.activity = paramPhotoDetailActivity;
  }

  @Override
  public final void run()
  {
    if (!SendToAlbumAlertPrefs.isAlertShown())
    {
      int[] arrayOfInt = new int[2];
      this.activity.albumButton.getLocationOnScreen(arrayOfInt);
      if (arrayOfInt[0] - DimensUtil.dpToPx(6.0F) + this.activity.albumButton.getMeasuredWidth() / 2 > 0.0F)
        this.activity.tooltipView.setVisibility(0);
    }
  }
}
