package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

final class DiscardChangesListener
  implements DialogInterface.OnClickListener
{
  final PhotoDetailActivity activity;

  DiscardChangesListener(PhotoDetailActivity paramPhotoDetailActivity)
  {
    this.activity = paramPhotoDetailActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Runs the activity's pending step before leaving edit mode.
    PhotoDetailActivity.access$2500(this.activity);
    this.activity.showEditOptions();
  }
}
