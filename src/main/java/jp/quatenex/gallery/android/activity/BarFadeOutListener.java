/*
 * Animation listener that finishes hiding the photo detail bars. When the fade-out ends it hides
 * the top and bottom info bars and the filter view, hides the tooltip under a set of
 * message-gallery conditions, and clears the activity's animating flag. Animation start and repeat
 * do nothing.
 */
package jp.quatenex.gallery.android.activity;

import android.view.View;
import android.view.animation.Animation;

import jp.quatenex.gallery.android.media.MediaSet;

import unnamed.MediaType;
import unnamed.PhotoPageType;
import unnamed.SendToAlbumAlertPrefs;
import unnamed.ShareTargetType;

final class BarFadeOutListener
  implements Animation.AnimationListener
{
  final PhotoDetailActivity activity;

  BarFadeOutListener(PhotoDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    MediaSet selectedItems = this.activity.cacheStore.getBean("selectedItems", MediaSet.class);
    // A missing selection counts as zero selected items.
    int selectedCount = selectedItems == null ? 0 : selectedItems.size();
    // Sets the bars to GONE once the hide animation ends, not at its start, so they stay
    // visible while animating.
    this.activity.topInfoBar.setVisibility(View.GONE);
    this.activity.bottomInfoBar.setVisibility(View.GONE);
    this.activity.filterView.makeGone();
    if (this.activity.galleryConfig.mediaType == MediaType.IMAGE)
      this.activity.filterView.makeGone();
    // Because && binds tighter than ||, the middle test reads: album alert not shown, or
    // over-count alert not shown with more items selected than maxSelectCount. For example, alert
    // shown, over-count not shown, 5 selected and max 4 gives true. It also needs a MESSAGE
    // gallery, sendType 1 or 3, and a SELECTED or DETAIL page.
    if ((this.activity.galleryConfig.galleryType == ShareTargetType.MESSAGE) && ((!SendToAlbumAlertPrefs.isAlertShown()) || (!SendToAlbumAlertPrefs.isOverCountAlertShown()) && (selectedCount > this.activity.galleryConfig.maxSelectCount)) && ((this.activity.galleryConfig.sendType == 1) || (this.activity.galleryConfig.sendType == 3)) && ((this.activity.pageType == PhotoPageType.SELECTED) || (this.activity.pageType == PhotoPageType.DETAIL)))
      this.activity.tooltipLayout.setVisibility(View.GONE);
    // Cleared only after the views change, so the flag stays set for the whole fade.
    this.activity.animating = false;
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
