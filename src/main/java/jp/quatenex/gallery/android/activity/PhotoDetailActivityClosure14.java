package jp.quatenex.gallery.android.activity;

import unnamed.EditFinishedCallback;

final class PhotoDetailActivityClosure14
  implements EditFinishedCallback
{
  final PhotoDetailActivity activity;

  PhotoDetailActivityClosure14(PhotoDetailActivity paramPhotoDetailActivity)
  {
    this.activity = paramPhotoDetailActivity;
  }

  @Override
  public final void onFinished()
  {
    // Called when editing finishes, to bring the activity's edit state up to date.
    this.activity.refreshEditState();
  }
}
