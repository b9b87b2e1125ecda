package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

final class PhotoDetailActivityClosure4
  implements DialogInterface.OnClickListener
{
  final PhotoDetailActivity activity;

  PhotoDetailActivityClosure4(PhotoDetailActivity paramPhotoDetailActivity)
  {
    this.activity = paramPhotoDetailActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Acts as if the album button had been tapped.
    this.activity.onClickAlbum(this.activity.albumButtonLayout);
  }
}
