/*
 * Shows device images or videos from a MediaStore cursor as a grid of list rows, each adapter
 * position being one row of columnCount cells. CursorAdapter moves the cursor to the row position
 * before calling bindView. bindView turns that position into a record index, reads each record
 * into a MediaItem, applies stored edits and fills the cell with thumbnail, video duration and
 * edited mark. When the shared gallery config allows multiple selection, it also adds a selection
 * mark from the shared "selectedItems" set. Taps either toggle selection through FolderActivity or
 * open the item for a result unless it exceeds the configured size limit.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashSet;

import jp.quatenex.gallery.android.activity.FolderActivity;
import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.media.MediaSet;
import jp.quatenex.gallery.android.media.MediaStoreHelper;
import jp.quatenex.gallery.android.model.GalleryConfig;
import jp.quatenex.gallery.android.view.ItemViewHolder;

public final class MediaGridCursorAdapter extends CursorAdapter {
    private BeanContainer dataStore = ServiceLocatorHolder.getInstance();
    /**
     * Every image view created or rebound, so clearCache can release all their bitmaps.
     */
    private HashSet loadedKeys = new HashSet();
    private LayoutInflater inflater;
    private ImageLoader2 imageDownloader;
    private ContextImageListener thumbnailLoader;
    private int columnMode;
    /**
     * Shared gallery configuration: mediaType picks the URI prefix for records, multiSelect turns
     * on selection marks, and the size limit and message decide whether a tapped item opens.
     */
    GalleryConfig config;
    long bucketId;
    Activity activity;
    private int columnCount;
    private int screenWidth;
    private int spacing;
    private int cellSize;
    /**
     * Read by every cell's click listener; it is public so the activity can set it, and this class
     * never updates it.
     */
    public long lastClickTime;
    /**
     * Kept alongside the base class cursor; counting rows and closing use this one.
     */
    private Cursor cursor;
    
    public MediaGridCursorAdapter(Activity activity, Cursor cursor, int columnMode, long bucketId) {
        super(activity, cursor);
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageDownloader = this.dataStore.getBean("gallerySmallImageDownloader", ImageLoader2.class);
        this.thumbnailLoader = new ContextImageListener(0, activity);
        this.config = this.dataStore.getBean("galleryConfig", GalleryConfig.class);
        this.activity = activity;
        this.bucketId = bucketId;
        this.columnMode = columnMode;
        this.cursor = cursor;
        
        // Computed before the pixel sizes because cellSize depends on it; it equals the value
        // stored later in columnCount.
        int minimumColumnCount = computeColumnCount();
        this.spacing = DimensUtil.dpToPx(2.0f);
        Point size = new Point();
        WindowManager wm = this.activity.getWindowManager();
        
        // Display.getSize needs API 13; older versions use Display.getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            wm.getDefaultDisplay().getSize(size);
            this.screenWidth = size.x;
        } else {
            this.screenWidth = wm.getDefaultDisplay().getWidth();
        }
        int width = this.screenWidth;
        int horizontalSpacing = this.spacing;
        // Square cells share the width minus the gaps; e.g. 1080 px, 5 columns and 6 px spacing
        // give (1080 - 4*6) / 5 = 211 px, dropping a remainder of 1.
        this.cellSize = (width - ((minimumColumnCount - 1) * horizontalSpacing)) / minimumColumnCount;
        this.columnCount = computeColumnCount();
    }

    /**
     * Mode 1 gives 3 columns; any other mode gives 5.
     */
    private int computeColumnCount() {
        if (this.columnMode == 1) {
            return 3;
        }
        
        return 5;
    }

    /**
     * Builds one row of columnCount square cells with a spacing-wide view between neighbours,
     * registers each image view in loadedKeys and stores the holder array as the row's tag for
     * bindView.
     */
    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = this.inflater.inflate(LayoutIds.gallery_list_item_image_layout, null);
        ItemViewHolder[] holders = new ItemViewHolder[this.columnCount];
        LinearLayout layout = (LinearLayout) convertView;
        for (int i = 0; i < this.columnCount; i++) {
            RelativeLayout itemView = (RelativeLayout) this.inflater.inflate(LayoutIds.gallery_list_item_image, null, false);
            holders[i] = new ItemViewHolder(itemView);
            holders[i].itemView.setLayoutParams(new LinearLayout.LayoutParams(this.cellSize, this.cellSize, 1.0f));
            this.loadedKeys.add(holders[i].getImage());
            layout.addView(itemView);
            
            if (i != this.columnCount - 1) {
                View view = new View(this.activity);
                view.setLayoutParams(new LinearLayout.LayoutParams(this.spacing, this.spacing));
                layout.addView(view);
            }
        }
        
        convertView.setTag(holders);
        return convertView;
    }
    
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // Before rebinding, each cell's old bitmap is released and its load-fail view hidden, so
        // stale content does not show while new thumbnails load.
        ItemViewHolder[] oldHolders = (ItemViewHolder[])view.getTag();
        for (int i = 0; i < oldHolders.length; i++) {
            ImageViewHelper.releaseBitmap(oldHolders[i].getImage());
            this.loadedKeys.add(oldHolders[i].getImage());
            oldHolders[i].getLoadFail().setVisibility(View.GONE);
        }
        
        ItemViewHolder[] holders = (ItemViewHolder[])view.getTag();
        // each list row shows columnCount cursor entries
        cursor.moveToPosition(cursor.getPosition() * this.columnCount - 1);

        // The base class left the cursor at the row index, and the move above puts it one before
        // the row's first record, so each moveToNext reads the next cell's record; e.g. row 2 with
        // 5 columns starts at 9 and reads 10 to 14, and row 0 starts at -1.
        for (int i = 0; i < this.columnCount; i++) {
            // A failed moveToNext means the row has run past the last record, and the remaining
            // cells show the dummy view.
            if (cursor.moveToNext()) {
                MediaItem mediaItem = new MediaItem();
                // IMAGE uses the image URI prefix; every other media type uses the video one.
                if (this.config.mediaType == MediaType.IMAGE) {
                    MediaStoreHelper.readMediaItem(mediaItem, cursor, MediaStoreHelper.imageUriPrefix);
                } else {
                    MediaStoreHelper.readMediaItem(mediaItem, cursor, MediaStoreHelper.videoUriPrefix);
                }
                // Runs before the edited and decorated flags and the thumbnail path are read
                // below, so the cell shows the item as changed here.
                EditedItemStore.applyEditTo(mediaItem);

                holders[i].getDummy().setVisibility(View.GONE);
                holders[i].getImage().setVisibility(View.VISIBLE);
                // Media type 0 is a still image; any other value gets the video mark, icon and
                // duration.
                if (mediaItem.getMediaType() == 0) {
                    holders[i].getVideoMarkLayout().setVisibility(View.GONE);
                } else {
                    holders[i].getVideoMarkLayout().setVisibility(View.VISIBLE);
                    File videoFile = new File(mediaItem.path);
                    // The duration test comes first, so SnapMovieUtil only examines videos under
                    // 11 seconds, and those it recognises get the snap-movie icon.
                    if (mediaItem.duration < 11000 && SnapMovieUtil.isSnapMovie(videoFile)) {
                        // icon_ga_snapmovie_01
                        holders[i].getVideoIcon().setImageResource(DrawableIds.icon_ga_snapmovie_01);
                    } else {
                        // icon_ga_movie_01
                        holders[i].getVideoIcon().setImageResource(DrawableIds.icon_ga_movie_01);
                    }
                    
                    // e.g. 75,500 ms gives "1:15" and 3,725,000 ms gives "1:02:05"; hours wrap at
                    // 24.
                    int sec = mediaItem.duration / 1000 % 60;
                    int min = mediaItem.duration / 60000 % 60;
                    int hour = mediaItem.duration / 3600000 % 24;
                    String liveVideo;
                    if (hour > 0) {
                        liveVideo = (hour) + ":" + (min < 10 ? ("0" + min) : min) + ":" + (sec < 10 ? ("0" + sec) : sec);
                    } else {
                        liveVideo = (min) + ":" + (sec < 10 ? ("0" + sec) : sec);
                    }
                    
                    TextView videoTextView = holders[i].getVideoTime();
                    videoTextView.setText(liveVideo);
                }
                
                if (!mediaItem.edited && !mediaItem.decorated) {
                    holders[i].getEditedLayout().setVisibility(View.GONE);
                } else {
                    holders[i].getEditedLayout().setVisibility(View.VISIBLE);
                }
                
                // In multi-select both the selection layout and the image are tagged with the
                // item; outside it both selection views are hidden.
                if (this.config.multiSelect) {
                    holders[i].getImageSelect().setVisibility(View.VISIBLE);
                    holders[i].getImageLayout().setVisibility(View.VISIBLE);
                    holders[i].getImageLayout().setTag(mediaItem);
                    holders[i].getImage().setTag(mediaItem);
                    
                    MediaSet set = this.dataStore.getBean("selectedItems", MediaSet.class);
                    // Selection is matched by the item's file path.
                    if (set.containsFilePath(mediaItem)) {
                        holders[i].getImageSelect().setSelected(true);
                    } else {
                        holders[i].getImageSelect().setSelected(false);
                    }
                } else {
                    holders[i].getImageLayout().setVisibility(View.GONE);
                    holders[i].getImageSelect().setVisibility(View.GONE);
                }
                
                // Captured for the quick-second-tap path, which hands this layout to the
                // activity's selection toggle.
                RelativeLayout layout = holders[i].getImageLayout();
                final MediaItem finalItem = mediaItem;
                holders[i].getImage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // a second tap within 800 ms toggles selection instead of opening the item
                        if (System.currentTimeMillis() - MediaGridCursorAdapter.this.lastClickTime < 800) {
                            ((FolderActivity)activity).onClickSelectImage(layout);
                            return;
                        }
                        // Files over the configured size limit show the configured error toast
                        // instead of opening.
                        if (GalleryConfig.exceedsLimit(MediaGridCursorAdapter.this.config, finalItem.fileSize)) {
                            AppToast.show(config.szLimitErrMsg);
                        } else {
                            // Opens the item by URI and bucket id with request code 1001, so the
                            // result returns to the activity's onActivityResult, then plays the
                            // slide animation.
                            Intent intent = FolderActivity.createIntent(activity);
                            intent.putExtra("uri", finalItem.uri);
                            intent.putExtra("bucketId", bucketId);
                            activity.startActivityForResult(intent, 1001);
                            activity.overridePendingTransition(AnimRes.gallery_slide_left_out, AnimRes.gallery_slide_left_in);
                        }
                    }
                });
                imageDownloader.display(mediaItem.getThumbnailPath(), holders[i].getImage(), thumbnailLoader);
            } else {
                // Empty cells hide all content views and show the dummy view.
                holders[i].getVideoMarkLayout().setVisibility(View.GONE);
                holders[i].getImageSelect().setVisibility(View.GONE);
                holders[i].getImage().setVisibility(View.GONE);
                holders[i].getLoadFail().setVisibility(View.GONE);
                holders[i].getEditedLayout().setVisibility(View.GONE);
                holders[i].getDummy().setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setCursor(Cursor cursor) {
        // Sets the base class cursor and this.cursor, which counts rows and gets closed, and
        // tells the grid that the count may have changed.
        this.cursor = cursor;
        this.mCursor = cursor;
        notifyDataSetChanged();
    }
    
    /**
     * Rounds records up to full rows; e.g. 12 records in 5 columns give 12/5 = 2 plus 1 for the
     * remainder of 2, so 3 rows, and 0 records give 0.
     */
    private synchronized int getPageCount() {
        int perPage;
        
        if (getItemCount() == 0) {
            perPage = 0;
        } else {
            perPage = ((getItemCount() / this.columnCount) + 0);
            
            int remainder = getItemCount() % this.columnCount;
            if (remainder > 0) {
                perPage++;
            }
        }
        
        return perPage;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * A closed cursor counts as empty, so the grid shows no rows after closeCursor.
     */
    private int getItemCount() {
        return cursor.isClosed() ? 0 : cursor.getCount();
    }
    
    /**
     * Rows, not records; these row positions reach bindView as the cursor position.
     */
    @Override
    public final int getCount() {
        return getPageCount();
    }

    /**
     * Restores the listener's context that clearCache cleared, then redraws so thumbnails load
     * again.
     */
    public final void reload() {
        this.thumbnailLoader.setCurrentContext(this.activity);
        super.notifyDataSetChanged();
    }

    /**
     * Clears the listener's context, releases the bitmaps of every collected image view and
     * empties the set.
     */
    public final void clearCache() {
        this.thumbnailLoader.setCurrentContext(null);
        ImageViewHelper.releaseBitmaps(this.loadedKeys);
        this.loadedKeys.clear();
    }

    /**
     * Any exception thrown by close is swallowed.
     */
    public final void closeCursor() {
        if (this.cursor != null) {
            Cursor c = this.cursor;
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) { }
            }
        }
    }
}
