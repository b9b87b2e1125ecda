package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

import java.util.List;

import jp.quatenex.gallery.android.media.MediaItem;

import unnamed.DialogHelper;
import unnamed.StringResourceIds;

final class EditOptionListener
  implements DialogInterface.OnClickListener
{
  final PhotoDetailActivity activity;
  final List options;
  final MediaItem item;

  EditOptionListener(PhotoDetailActivity paramPhotoDetailActivity, List paramList, MediaItem paramMediaItem)
  {
    this.activity = paramPhotoDetailActivity;
    this.options = paramList;
    this.item = paramMediaItem;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Matches the chosen option by its label text, so the labels must equal these string
    // resources.
    String str = (String)this.options.get(paramInt);
    if (this.activity.getString(StringResourceIds.gallery_edit_from_original).equals(str))
    {
      // Reverting needs a second confirmation, because it drops the current edits.
      DialogHelper.showConfirm(this.activity, this.activity.getString(StringResourceIds.gallery_confirm_to_original_image), new RevertToOriginalListener(this));
      return;
    }
    if (this.activity.getString(StringResourceIds.gallery_edit_from_current).equals(str))
    {
      this.activity.startEditor(this.item);
      return;
    }
  }
}
