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

  DetailPageChangeListener(PhotoDetailActivity paramPhotoDetailActivity)
  {
    this.activity = paramPhotoDetailActivity;
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    this.activity.currentPosition = paramInt;
    this.activity.initInfoBar();
    this.activity.updateSelectionState();
    // Editing is turned off on the new page unless it is in filter mode and unsaved.
    if ((this.activity.viewMode != EditMode.FILTER_MODE) || (this.activity.mediaSet.getItem(this.activity.currentPosition).saved))
      this.activity.filterView.setEnabled(false);
    if (this.activity.galleryConfig.mediaType == MediaType.IMAGE)
    {
      // Both neighbours are range checked; a neighbour is reloaded only when it has a filter and a
      // fragment.
      int i = this.activity.currentPosition - 1;
      int j = 1 + this.activity.currentPosition;
      // reload neighbouring pages that show a filtered image
      if (i >= 0)
      {
        MediaItem localMediaItem3 = this.activity.mediaSet.getItem(i);
        ImageDetailFragment localFragment3 = (ImageDetailFragment)this.activity.getFragment(i);
        if ((localMediaItem3.filterType != FilterType.ORIGINAL) && (localFragment3 != null))
          localFragment3.reload();
      }
      if (j < this.activity.mediaSet.size())
      {
        MediaItem localMediaItem2 = this.activity.mediaSet.getItem(j);
        ImageDetailFragment localFragment2 = (ImageDetailFragment)this.activity.getFragment(j);
        if ((localMediaItem2.filterType != FilterType.ORIGINAL) && (localFragment2 != null))
          localFragment2.reload();
      }
      if (this.activity.currentPosition < this.activity.mediaSet.size())
      {
        MediaItem localMediaItem1 = this.activity.mediaSet.getItem(this.activity.currentPosition);
        ImageDetailFragment localFragment1 = (ImageDetailFragment)this.activity.getCurrentFragment();
        if (localFragment1 != null)
        {
          ImageView localImageView = localFragment1.getImageView();
          if (localImageView != null)
          {
            SafeBitmap localSafeBitmap = (SafeBitmap)localImageView.getTag(ViewIds.safe_bitmap_tag);
            // Reloads the current page when its bitmap cache key holds the item's filter name.
            if ((localSafeBitmap != null) && (localSafeBitmap.key != null) && (localSafeBitmap.key.contains(localMediaItem1.filterType.toString())))
              localFragment1.reload();
          }
        }
      }
    }
    // Runs last so the bottom bar reflects the position and edit state set above.
    this.activity.updateActionButtons();
  }
}
