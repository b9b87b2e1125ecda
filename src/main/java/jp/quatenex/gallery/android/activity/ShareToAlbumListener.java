/*
 * Dialog button handler that, whichever button is pressed, acts as a tap on the album button by
 * passing albumButtonLayout to onClickAlbum.
 */
package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

final class ShareToAlbumListener
  implements DialogInterface.OnClickListener
{
  final PhotoDetailActivity activity;

  ShareToAlbumListener(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.onClickAlbum(this.activity.albumButtonLayout);
  }
}
