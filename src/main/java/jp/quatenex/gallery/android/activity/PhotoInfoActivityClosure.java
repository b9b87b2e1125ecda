package jp.quatenex.gallery.android.activity;

import android.view.View;

final class PhotoInfoActivityClosure
  implements View.OnClickListener
{
  final PhotoInfoActivity activity;

  PhotoInfoActivityClosure(PhotoInfoActivity paramPhotoInfoActivity)
  {
    this.activity = paramPhotoInfoActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The close button just finishes the activity.
    this.activity.finish();
  }
}
