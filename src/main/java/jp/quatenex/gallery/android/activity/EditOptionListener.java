/*
 * Click handler for the edit options list, holding the option strings and the item they apply to.
 * The clicked option is matched by its text. The edit-from-original string asks for confirmation
 * through RevertToOriginalListener, and the edit-from-current string opens the editor on the item.
 */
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

  EditOptionListener(PhotoDetailActivity activity, List options, MediaItem item)
  {
    this.activity = activity;
    this.options = options;
    this.item = item;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // which indexes options directly, so the list must be in the same order as the dialog's
    // entries.
    String option = (String)this.options.get(which);
    if (this.activity.getString(StringResourceIds.gallery_edit_from_original).equals(option))
    {
      DialogHelper.showConfirm(this.activity, this.activity.getString(StringResourceIds.gallery_confirm_to_original_image), new RevertToOriginalListener(this));
      return;
    }
    // Text matching neither resource string leaves the click with no effect.
    if (this.activity.getString(StringResourceIds.gallery_edit_from_current).equals(option))
    {
      this.activity.startEditor(this.item);
      return;
    }
  }
}
