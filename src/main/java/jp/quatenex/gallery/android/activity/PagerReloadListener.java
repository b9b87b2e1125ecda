package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

final class PagerReloadListener
  implements DialogInterface.OnClickListener
{
  final PhotoDetailActivity activity;

  PagerReloadListener(PhotoDetailActivity paramPhotoDetailActivity)
  {
    this.activity = paramPhotoDetailActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Rebuilds the pager fragments when the dialog button is pressed.
    this.activity.reloadPager();
  }
}
