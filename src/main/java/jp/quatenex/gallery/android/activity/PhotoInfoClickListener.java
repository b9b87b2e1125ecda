/*
 * Click handler that opens PhotoInfoActivity for the item at the current position, passing it as
 * the photoDetailItem extra that activity reads in onCreate.
 */
package jp.quatenex.gallery.android.activity;

import android.content.Intent;
import android.view.View;

final class PhotoInfoClickListener
  implements View.OnClickListener
{
  final PhotoDetailActivity activity;

  PhotoInfoClickListener(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, PhotoInfoActivity.class);
    intent.putExtra("photoDetailItem", this.activity.mediaSet.getItem(this.activity.currentPosition));
    this.activity.startActivity(intent);
  }
}
