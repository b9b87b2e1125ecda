package jp.quatenex.gallery.android.activity;

import unnamed.FilterActionListener;

final class PhotoDetailActivityClosure15
  implements FilterActionListener
{
  final PhotoDetailActivity activity;

  PhotoDetailActivityClosure15(PhotoDetailActivity paramPhotoDetailActivity)
  {
    this.activity = paramPhotoDetailActivity;
  }

  @Override
  public final void onLineCameraSelected()
  {
    // Opens the editor on the item at the current pager position.
    this.activity.startEditor(this.activity.mediaSet.getItem(this.activity.currentPosition));
  }
}
