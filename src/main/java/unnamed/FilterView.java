/*
 * Controls the horizontal filter strip for the image being edited. showImage binds a media item:
 * the first time it creates the adapter and listeners, later it releases the old processor. It
 * then builds a new FilterProcessor with the bitmap, rebinds the strip and queues a render of the
 * item's filter. The applied flag makes a repeated showImage a no-op until reset clears it. Taps
 * go through ItemClickListener, zoom changes through DataChangedListener, and refresh posts one
 * FilterRefresher; the remaining methods forward scrolling, visibility, animation and enabling to
 * the list.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;

import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.model.AspectRatio;
import jp.quatenex.gallery.android.view.HorizontalListView;
import jp.quatenex.gallery.android.view.IntPair;
import jp.quatenex.gallery.android.view.ZoomListener;

public final class FilterView {
    final Activity activity;
    final boolean lineCameraEnabled;
    final FilterActionListener callback;
    final FilterChangeListener listener;
    final FilterCallback finishListener;
    /**
     * Selects which of the three camera banners the adapter shows when the camera app is absent.
     */
    int bannerMode;
    HorizontalListView filterList;
    /**
     * itemGap separates rows, while firstItemGap and lastItemGap pad the strip's ends.
     */
    int itemGap;
    int firstItemGap;
    int lastItemGap;
    private ImageView imageView;
    FilterProcessor processor;
    FilterAdapter adapter;
    /**
     * The adapter compares each row against this value to set the highlight.
     */
    FilterType selectedFilter = FilterType.ORIGINAL;
    MediaItem mediaItem;
    Handler handler = new Handler();
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    ZoomListener dataChangedListener = new DataChangedListener(this);
    FilterRefresher refreshRunnable = new FilterRefresher(this);
    /**
     * Set by showImage and cleared by reset; isSame also depends on it.
     */
    boolean applied = false;

    public FilterView(Activity activity, FilterActionListener callback,
            FilterChangeListener listener, FilterCallback finishListener,
            boolean lineCameraEnabled, int bannerMode) {
        this.activity = activity;
        itemGap = activity.getResources().getDimensionPixelSize(DimenResourceIds.filter_item_gap);
        firstItemGap = activity.getResources().getDimensionPixelSize(
                DimenResourceIds.filter_first_item_gap);
        lastItemGap = activity.getResources().getDimensionPixelSize(
                DimenResourceIds.filter_last_item_gap);
        this.callback = callback;
        this.listener = listener;
        this.bannerMode = bannerMode;
        this.lineCameraEnabled = lineCameraEnabled;
        this.finishListener = finishListener;
        this.filterList = (HorizontalListView) this.activity.findViewById(ViewIds.filter_list);
        this.filterList.setItemLeftPadding(itemGap);
    }

    /**
     * Removing the pending runnable first means several calls before it runs lead to a single
     * refresh.
     */
    public final void refresh() {
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.post(this.refreshRunnable);
    }

    /**
     * Acts only after showImage has created both objects. removeAll is the stop flag for the
     * processor's workers.
     */
    public final void reset(boolean removeAll) {
        if (this.processor != null && this.adapter != null) {
            this.processor.release(removeAll);
            ImageViewHelper.releaseBitmaps(this.adapter.loadedViews);
            applied = false;
        }
    }

    public final void showImage(ImageView imageView, SafeBitmap sbm,
                                MediaItem mediaItem) {
        // Binding again needs reset first.
        if (applied) {
            return;
        }
        this.mediaItem = mediaItem;
        AspectRatio.apply(activity,
                                      mediaItem);
        this.imageView = imageView;
        // A later showImage releases the previous processor and stops its workers before a new one
        // replaces it.
        if (this.adapter != null) {
            reset(true);
        } else {
            adapter = new FilterAdapter(this);
            filterList.setAdapter(this.adapter);
            filterList.setOnItemClickListener(this.itemClickListener);
            filterList.setOnDataChangedListener(this.dataChangedListener);
        }

        (this.processor = new FilterProcessor(this.imageView,
                this.finishListener, activity)).setOriginal(sbm);
        // Rebinding after the new processor exists lets applyFilter fill the thumbnails, which it
        // ignores before setOriginal.
        this.adapter.notifyDataSetChanged();
        // The saved filter is rendered with revert false and its ordinal as the order.
        this.processor.reserveFilter(mediaItem.filterType, false, mediaItem.filterType.ordinal());
        this.selectedFilter = mediaItem.filterType;
        applied = true;
    }

    /**
     * Always false before showImage or after reset; otherwise it compares the file paths.
     */
    public final boolean isSame(MediaItem mediaItem) {
        return applied ? mediaItem.path.equals(this.mediaItem.path)
                : false;
    }

    public final IntPair getScrollPosition() {
        return this.filterList.getScrollPosition();
    }

    public final void scrollTo(IntPair intPair) {
        this.filterList.post(new ScrollRunnable(this, intPair));
    }

    public final boolean hasFilters() {
        return adapter != null && !adapter.isEmpty();
    }

    public final void makeGone() {
        filterList.setVisibility(View.GONE);
    }

    public final void makeVisible() {
        filterList.setVisibility(View.VISIBLE);
    }

    public final void startAnimation(Animation animation) {
        filterList.setAnimation(animation);
    }

    /** True while an animation set on the strip has not ended. */
    public final boolean isAnimating() {
        Animation animation = filterList.getAnimation();
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }

    public final void setEnabled(boolean enabled) {
        filterList.setEnabled(enabled);
    }

    boolean isLineCameraInstalled() {
        PackageManager packageManager = this.activity.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // read as not installed.
            packageManager.getPackageInfo("jp.quatenex.linecamera.android", 128);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
