/*
 * Confirmation handler that returns the item from its EditOptionListener to an unedited state. It
 * deletes the temp file, clears the saved and edited flags and the saved URI, sets the filter to
 * ORIGINAL and drops the item from EditedItemStore. It then re-enables the filter view and
 * reapplies the view mode.
 */
package jp.quatenex.gallery.android.activity;

import android.content.DialogInterface;

import unnamed.EditedItemStore;
import unnamed.FilterType;

final class RevertToOriginalListener
  implements DialogInterface.OnClickListener
{
  final EditOptionListener parent;

  RevertToOriginalListener(EditOptionListener optionListener)
  {
    this.parent = optionListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    PhotoDetailActivity.deleteTempFile(this.parent.item);
    this.parent.item.saved = false;
    this.parent.item.edited = false;
    this.parent.item.savedUri = "";
    this.parent.item.filterType = FilterType.ORIGINAL;
    EditedItemStore.removeItem(this.parent.item.id);
    this.parent.activity.filterView.setEnabled(true);
    this.parent.activity.applyViewMode(true);
  }
}
