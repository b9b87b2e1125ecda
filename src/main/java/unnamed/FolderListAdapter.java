/*
 * Lists media folders, each row showing a name, an item count and a cover thumbnail loaded by the
 * shared "gallerySmallImageDownloader". getView has two modes chosen by setUseFolderCounts. With
 * folder counts, count and cover come only from the countMap of Albums keyed by bucket id.
 * Otherwise the count comes from the entry when loaded and from countMap when not, the cover comes
 * from the entry's cover item or, for cached entries, from countMap, and a badge counts the
 * folder's items in the shared "selectedItems" set. Every folder image view handed out is kept in
 * loadedKeys so clearCache can release its bitmap.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import jp.quatenex.gallery.android.activity.LoadState;
import jp.quatenex.gallery.android.media.Album;
import jp.quatenex.gallery.android.media.BucketEntry;
import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.media.MediaSet;
import jp.quatenex.gallery.android.view.FolderViewHolder;

public final class FolderListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ImageLoader2 imageDownloader;
    private ContextImageListener thumbnailLoader;
    /**
     * Shared bean container, read for the downloader at construction and for the selected-item set
     * on each bind.
     */
    private BeanContainer dataStore = ServiceLocatorHolder.getInstance();
    private Context context;
    /**
     * Image views whose bitmaps clearCache releases; as a set, it holds each recycled view once
     * however often it is rebound.
     */
    private HashSet loadedKeys = new HashSet();
    private ArrayList folders;
    /**
     * Album per bucket id, giving counts and cover paths; null until setCountMap is called.
     */
    private Map countMap = null;
    /**
     * Chooses which of getView's two branches fills the rows.
     */
    private boolean useFolderCounts = false;
    /**
     * Only read in the folder-counts branch, to show or hide the video mark.
     */
    private MediaType mediaType = MediaType.IMAGE;
    
    public FolderListAdapter(Context context, ArrayList folders) {
        super();
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageDownloader = this.dataStore.getBean("gallerySmallImageDownloader", ImageLoader2.class);
        this.thumbnailLoader = new ContextImageListener(0, context);
        this.context = context;
        this.folders = folders;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup dummy) {
        BucketEntry bucketEntry;
        FolderViewHolder holders;

        // A recycled row first drops its old bitmap and hides the load-fail view, so the previous
        // folder's cover does not show while the new one loads.
        if (convertView != null && convertView.getTag() != null) {
            holders = (FolderViewHolder)convertView.getTag();
            ImageViewHelper.releaseBitmap(holders.getFolderImage());
            this.loadedKeys.add(holders.getFolderImage());
            holders.getLoadFail().setVisibility(View.GONE);
        } else {
            convertView = this.inflater.inflate(LayoutIds.gallery_list_item_folder, null);
            holders = new FolderViewHolder(convertView);
            this.loadedKeys.add(holders.getFolderImage());
            convertView.setTag(holders);
        }
        
        if (this.useFolderCounts) {
            bucketEntry = (BucketEntry) this.folders.get(position);
            holders.itemView.setVisibility(View.VISIBLE);
            holders.getSelectImageCount().setVisibility(View.INVISIBLE);
            holders.getFolderName().setText(bucketEntry.name);
            
            // Stays empty unless the folder's album has a positive count; in this branch the
            // count, cover and load-fail views are only touched when countMap holds the folder's
            // bucket id.
            String value = "";
            if (this.countMap != null && !this.countMap.isEmpty()) {
                if (this.countMap.containsKey(bucketEntry.bucketId)) {
                    Album countAlbum = (Album)this.countMap.get(bucketEntry.bucketId);
                    if (countAlbum != null && countAlbum.count > 0) {
                        value = String.valueOf(countAlbum.count);
                    }
                    
                    holders.getFolderImageCount().setText(value);
                    holders.getFolderImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // A null album or a count of 0 shows the load-fail view in place of a cover.
                    if (countAlbum != null && countAlbum.count > 0) {
                        this.imageDownloader.display(countAlbum.path, holders.getFolderImage(), this.thumbnailLoader);

                        if (this.mediaType == MediaType.VIDEO) {
                            holders.getVideoMarkLayout().setVisibility(View.VISIBLE);
                        } else {
                            holders.getVideoMarkLayout().setVisibility(View.GONE);
                        }

                        holders.getFolderImage().setVisibility(View.VISIBLE);
                        holders.getLoadFail().setVisibility(View.GONE);
                    } else {
                        holders.getFolderImage().setVisibility(View.GONE);
                        holders.getLoadFail().setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            bucketEntry = (BucketEntry) this.folders.get(position);
            holders.itemView.setVisibility(View.VISIBLE);
            long bucketId = bucketEntry.bucketId;
            
            // Counted on every bind by scanning all selected items for this bucket id, so the work
            // grows with the size of the selection.
            MediaSet set = this.dataStore.getBean("selectedItems", MediaSet.class);
            int selectedCount = 0;
            for (MediaItem mediaItem : set.getItems()) {
                if (mediaItem.bucketId == bucketId) {
                    selectedCount++;
                }
            }
            
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            if (selectedCount > 0) {
                holders.getSelectImageCount().setVisibility(View.VISIBLE);
                holders.getSelectImageCount().setText(Integer.toString(selectedCount));
            } else {
                holders.getSelectImageCount().setVisibility(View.INVISIBLE);
            }

            holders.getFolderName().setText(bucketEntry.name);
            // A fully loaded entry uses its own count; otherwise the count comes from countMap,
            // and the text is empty when no album or no positive count is found.
            if (bucketEntry.state == LoadState.LOADED) {
                holders.getFolderImageCount().setText(Integer.toString(bucketEntry.count));
            } else {
                String value = "";
                if (this.countMap != null && !this.countMap.isEmpty()) {
                    if (this.countMap.containsKey(bucketEntry.bucketId)) {
                        Album countAlbum = (Album)this.countMap.get(bucketEntry.bucketId);
                        if (countAlbum != null && countAlbum.count > 0) {
                            value = String.valueOf(countAlbum.count);
                        }
                    }
                }
                holders.getFolderImageCount().setText(value);
            }
            
            holders.getFolderImage().setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Folders with a count of 0 show the load-fail view instead of a cover.
            if (bucketEntry.count != 0) {
                holders.getFolderImage().setVisibility(View.VISIBLE);
                // Cached entries take their cover path from countMap; nothing is loaded when
                // countMap is null or has no album for the bucket.
                if (bucketEntry.state == LoadState.CACHED) {
                    if (this.countMap != null) {
                        Album countAlbum = (Album)this.countMap.get(bucketEntry.bucketId);
                        if (countAlbum != null) {
                            imageDownloader.display(countAlbum.path, holders.getFolderImage(), thumbnailLoader);
                        }
                    }
                } else {
                    MediaItem coverItem = bucketEntry.coverItem;
                    if (coverItem != null) {
                        imageDownloader.display(coverItem.getThumbnailPath(), holders.getFolderImage(), thumbnailLoader);
                        // Media type 0 is treated as a still image; any other value gets the video
                        // mark, icon and duration.
                        if (coverItem.getMediaType() == 0) {
                            holders.getVideoMarkLayout().setVisibility(View.GONE);
                        } else {
                            holders.getVideoMarkLayout().setVisibility(View.VISIBLE);
                            
                            File videoFile = new File(coverItem.path);
                            // The duration test comes first, so SnapMovieUtil only examines videos
                            // under 11 seconds, and those it recognises get the snap-movie icon.
                            if (coverItem.duration < 11000 && SnapMovieUtil.isSnapMovie(videoFile)) {
                                // icon_ga_snapmovie_02
                                holders.getVideoIcon().setImageResource(DrawableIds.icon_ga_snapmovie_02);
                            } else {
                                // icon_ga_movie_02
                                holders.getVideoIcon().setImageResource(DrawableIds.icon_ga_movie_02);
                            }
                            
                            // The duration in ms is split into h:mm:ss, or m:ss under an hour;
                            // e.g. 75,500 ms gives sec 15, min 1, hour 0, so "1:15", and 3,725,000
                            // ms gives "1:02:05". The modulo makes hours wrap at 24.
                            int sec = coverItem.duration / 1000 % 60;
                            int min = coverItem.duration / 60000 % 60;
                            int hour = coverItem.duration / 3600000 % 24;
                            String liveVideo;
                            if (hour > 0) {
                                liveVideo = (hour) + ":" + (min < 10 ? ("0" + min) : min) + ":" + (sec < 10 ? ("0" + sec) : sec);
                            } else {
                                liveVideo = (min) + ":" + (sec < 10 ? ("0" + sec) : sec);
                            }
                            
                            TextView videoTextView = holders.getVideoTime();
                            videoTextView.setText(liveVideo);
                        }
                    }
                }
            } else {
                holders.getFolderImage().setVisibility(View.GONE);
                holders.getLoadFail().setVisibility(View.VISIBLE);
            }
        }
        
        return convertView;
    }

    @Override
    public final int getCount() {
        return this.folders.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.folders.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    /**
     * Replaces the folder list by reference and redraws.
     */
    public final void setFolders(ArrayList folders) {
        this.folders = folders;
        super.notifyDataSetChanged();
    }

    /**
     * Restores the thumbnail listener's context, which clearCache sets to null, then redraws so
     * covers load again.
     */
    public final void reload() {
        this.thumbnailLoader.setCurrentContext(this.context);
        super.notifyDataSetChanged();
    }

    /**
     * Detaches the listener's context, releases the bitmaps of every image view this adapter
     * handed out, then forgets those views; reload restores the context.
     */
    public final void clearCache() {
        this.thumbnailLoader.setCurrentContext(null);
        ImageViewHelper.releaseBitmaps(this.loadedKeys);
        this.loadedKeys.clear();
    }

    /**
     * Stored by reference without a redraw; the new counts show on the next reload or setFolders.
     */
    public final void setCountMap(Map countMap) {
        this.countMap = countMap;
    }

    public final boolean hasCountMap() {
        return this.countMap != null;
    }

    public final void setUseFolderCounts(boolean counts) {
        this.useFolderCounts = counts;
    }

    /**
     * null falls back to IMAGE.
     */
    public final void setMediaType(MediaType mediaType) {
        if (mediaType == null) {
            mediaType = MediaType.IMAGE;
        }
        this.mediaType = mediaType;
    }
}
