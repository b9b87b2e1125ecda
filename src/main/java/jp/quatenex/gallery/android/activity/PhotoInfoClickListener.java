package jp.quatenex.gallery.android.activity;

import android.content.Intent;
import android.view.View;

final class PhotoInfoClickListener
  implements View.OnClickListener
{
  final PhotoDetailActivity activity;

  PhotoInfoClickListener(PhotoDetailActivity paramPhotoDetailActivity)
  {
    this.activity = paramPhotoDetailActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    PhotoDetailActivity localPhotoDetailActivity = this.activity;
    Intent localIntent = new Intent(localPhotoDetailActivity, PhotoInfoActivity.class);
    // The item travels as a parcelable extra under the key "photoDetailItem".
    localIntent.putExtra("photoDetailItem", this.activity.mediaSet.getItem(this.activity.currentPosition));
    this.activity.startActivity(localIntent);
  }
}
