/*
 * Runnable that brings the filter view in line with the current image page. It reads the bitmap
 * tagged on the current fragment's image view. For an unsaved item that is filtered or shown in
 * filter mode, it either hides the filter view when the image is not loaded or hands the bitmap
 * and item to it. A non-image gallery or a missing fragment, view or bitmap ends the run with no
 * change.
 */
package jp.quatenex.gallery.android.activity;

import android.widget.ImageView;

import jp.quatenex.gallery.android.fragment.ImageDetailFragment;
import jp.quatenex.gallery.android.media.MediaItem;

import unnamed.EditMode;
import unnamed.FilterType;
import unnamed.MediaType;
import unnamed.SafeBitmap;
import unnamed.ViewIds;

final class FilterUpdateRunnable
  implements Runnable
{
  final PhotoDetailActivity activity;

  FilterUpdateRunnable(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    ImageDetailFragment fragment = (ImageDetailFragment)this.activity.getCurrentFragment();
    if ((fragment != null) && (this.activity.galleryConfig.mediaType == MediaType.IMAGE))
    {
      ImageView imageView = fragment.getImageView();
      if (imageView != null)
      {
        SafeBitmap bitmap = (SafeBitmap)imageView.getTag(ViewIds.safe_bitmap_tag);
        if (bitmap != null)
        {
          MediaItem item = this.activity.mediaSet.getItem(this.activity.currentPosition);
          // Runs for an unsaved item whose filter is not ORIGINAL, or for any unsaved item while
          // in filter mode.
          if (((item.filterType != FilterType.ORIGINAL) || (this.activity.viewMode == EditMode.FILTER_MODE)) && (!item.saved))
          {
            if (!this.activity.isImageLoaded())
            {
              // Without a loaded image the filter view is hidden and the edit button deselected.
              this.activity.filterView.makeGone();
              this.activity.editButton.setSelected(false);
            }
            else
            {
              // The item's aspect values come from the shown bitmap's pixel size, for example 1200
              // by 800, before its ratio type is recomputed.
              item.aspectX = bitmap.getWidth();
              item.aspectY = bitmap.getHeight();
              item.updateRatioType();
              this.activity.filterView.setEnabled(true);
              this.activity.filterView.showImage(imageView, bitmap, item);
              if (this.activity.rotated)
              {
                // The rotated flag is used once: it is reset before scrolling back to
                // lastFilterPair, so later runs do not scroll again.
                this.activity.rotated = false;
                this.activity.filterView.scrollTo(this.activity.lastFilterPair);
              }
            }
          }
        }
      }
    }
  }
}
