/*
 * Page-change listener for the detail pager; only page selection does any work. On a new page it
 * records the position and refreshes the info bar and selection state. It then turns the filter
 * view off outside filter mode or for saved items, and reloads image fragments whose filtered
 * display may not match. Finally it updates the action buttons.
 */
package jp.quatenex.gallery.android.activity;

import android.support.v4.view.StoppableViewPager;
import android.widget.ImageView;

import jp.quatenex.gallery.android.fragment.ImageDetailFragment;
import jp.quatenex.gallery.android.media.MediaItem;

import unnamed.EditMode;
import unnamed.FilterType;
import unnamed.MediaType;
import unnamed.SafeBitmap;
import unnamed.ViewIds;

final class DetailPageChangeListener
  implements StoppableViewPager.OnPageChangeListener
{
  final PhotoDetailActivity activity;

  DetailPageChangeListener(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int position)
  {
    // Stored first, because every item and fragment lookup below reads currentPosition.
    this.activity.currentPosition = position;
    this.activity.initInfoBar();
    this.activity.updateSelectionState();
    // Disables the filter view unless the activity is in filter mode and the new item is unsaved;
    // nothing here re-enables it.
    if ((this.activity.viewMode != EditMode.FILTER_MODE) || (this.activity.mediaSet.getItem(this.activity.currentPosition).saved))
      this.activity.filterView.setEnabled(false);
    if (this.activity.galleryConfig.mediaType == MediaType.IMAGE)
    {
      int previous = this.activity.currentPosition - 1;
      int next = 1 + this.activity.currentPosition;
      // reload neighbouring pages that show a filtered image
      if (previous >= 0)
      {
        MediaItem previousItem = this.activity.mediaSet.getItem(previous);
        ImageDetailFragment previousFragment = (ImageDetailFragment)this.activity.getFragment(previous);
        if ((previousItem.filterType != FilterType.ORIGINAL) && (previousFragment != null))
          previousFragment.reload();
      }
      if (next < this.activity.mediaSet.size())
      {
        MediaItem nextItem = this.activity.mediaSet.getItem(next);
        ImageDetailFragment nextFragment = (ImageDetailFragment)this.activity.getFragment(next);
        if ((nextItem.filterType != FilterType.ORIGINAL) && (nextFragment != null))
          nextFragment.reload();
      }
      // Guards the current item lookup against a position at or past the set's size.
      if (this.activity.currentPosition < this.activity.mediaSet.size())
      {
        MediaItem currentItem = this.activity.mediaSet.getItem(this.activity.currentPosition);
        ImageDetailFragment currentFragment = (ImageDetailFragment)this.activity.getCurrentFragment();
        if (currentFragment != null)
        {
          ImageView imageView = currentFragment.getImageView();
          if (imageView != null)
          {
            SafeBitmap bitmap = (SafeBitmap)imageView.getTag(ViewIds.safe_bitmap_tag);
            // Reloads the current page when its tagged bitmap's key contains the current filter
            // type's name; a missing bitmap or key skips the reload.
            if ((bitmap != null) && (bitmap.key != null) && (bitmap.key.contains(currentItem.filterType.toString())))
              currentFragment.reload();
          }
        }
      }
    }
    // Runs after everything above, so the buttons see the new page's state.
    this.activity.updateActionButtons();
  }
}
