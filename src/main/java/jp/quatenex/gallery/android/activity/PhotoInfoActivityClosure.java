package jp.quatenex.gallery.android.activity;

import android.view.View;

final class PhotoInfoActivityClosure
  implements View.OnClickListener
{
  final PhotoInfoActivity activity;

  PhotoInfoActivityClosure(PhotoInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // The close button just finishes the activity.
    this.activity.finish();
  }
}
