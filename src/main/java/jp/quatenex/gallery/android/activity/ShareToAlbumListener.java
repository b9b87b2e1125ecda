package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

final class ShareToAlbumListener
  implements DialogInterface.OnClickListener
{
  final PhotoDetailActivity activity;

  ShareToAlbumListener(PhotoDetailActivity paramPhotoDetailActivity)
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
