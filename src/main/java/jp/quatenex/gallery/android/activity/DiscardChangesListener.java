/*
 * Dialog button handler that ignores which button was pressed: it runs PhotoDetailActivity's
 * access$2500 on the activity, then calls showEditOptions.
 */
package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

final class DiscardChangesListener
  implements DialogInterface.OnClickListener
{
  final PhotoDetailActivity activity;

  DiscardChangesListener(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    PhotoDetailActivity.access$2500(this.activity);
    this.activity.showEditOptions();
  }
}
