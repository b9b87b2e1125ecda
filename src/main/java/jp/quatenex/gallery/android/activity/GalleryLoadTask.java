/*
 * Loads the gallery's bucket list from the MediaStore in one of three modes that chain into each
 * other: CACHED, then INITIAL, then FULL. Each successful pass stores the list on the activity and
 * feeds it to the gallery adapter. INITIAL also queues cover thumbnails and starts a
 * GalleryCacheLoadTask, and the last pass marks the gallery as loaded. An empty result, or one
 * whose first bucket has a zero count, shows the empty view and stops the chain.
 */
package jp.quatenex.gallery.android.activity;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import jp.quatenex.gallery.android.media.BucketEntry;
import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.media.MediaStoreHelper;

import unnamed.AsyncJobTask;
import unnamed.BackgroundJob;
import unnamed.ExecutorFactory;

final class GalleryLoadTask extends BackgroundJob
{
    final LineGalleryActivity activity;

    ArrayList mediaList;

    private int loadMode;

    public GalleryLoadTask(LineGalleryActivity activity, int loadMode)
    {
        this.activity = activity;
        this.loadMode = loadMode;
    }

    @Override
    public final boolean runInBackground()
    {
        // The activity's current media items are passed in along with the mode, and a null list
        // fails the job.
        mediaList = MediaStoreHelper.getBucketList(activity, activity.galleryConfig.mediaType, loadMode, activity.mediaItems);
        return mediaList != null;
    }

    @Override
    public final void onSucceeded()
    {
        activity.mediaItems = mediaList;

        // Only the first bucket's count decides between the list and the empty view.
        if ((!activity.mediaItems.isEmpty()) && (((BucketEntry) activity.mediaItems.get(0)).count != 0))
        {
            activity.emptyView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);

            if (loadMode == LoadState.CACHED)
            {
                // Show the cached bucket counts until real data is available
                if (!activity.galleryAdapter.hasCountMap())
                    activity.galleryAdapter.setCountMap(activity.bucketCounts);
            }

            activity.visible = false;
            activity.galleryAdapter.setUseFolderCounts(activity.visible);
            activity.galleryAdapter.setFolders(activity.mediaItems);
            if (loadMode == LoadState.INITIAL)
            {
                // Covers are queued from at most the first 100 buckets, skipping buckets with no
                // items or no cover; e.g. with 250 buckets only indices 0 to 99 are checked.
                for (int i = 0; i < Math.min(100, activity.mediaItems.size()); i++)
                {
                    if (((BucketEntry) activity.mediaItems.get(i)).count > 0)
                    {
                        MediaItem coverItem = ((BucketEntry) activity.mediaItems.get(i)).coverItem;
                        if (coverItem != null)
                        {
                            Log.d("", "LoadGalleryAsyncTask.onSucceeded(): " + coverItem.getThumbnailPath());
                            activity.backgroundDownloader.enqueue(coverItem.getThumbnailPath());
                        }
                    }
                }
            }
            if (loadMode == LoadState.CACHED)
            {
                activity.loadingProgress.setVisibility(View.GONE);
                activity.loadItems(LoadState.INITIAL);
            }
            else if (loadMode == LoadState.INITIAL)
            {
                LineGalleryActivity activity = this.activity;
                if (activity != null)
                {
                    // The cache refresh runs as a separate job kept in extraTask and is started
                    // before the FULL pass is requested.
                    activity.extraTask = new AsyncJobTask(activity, new GalleryCacheLoadTask(activity), true);
                    activity.extraTask.executeOnExecutor(ExecutorFactory.getExecutor());
                }
                this.activity.loadItems(LoadState.FULL);
            }
            else
            {
                // Any mode other than CACHED and INITIAL ends the chain here.
                activity.showLoadedGallery();
                activity.loadState = GalleryState.LOADED;
            }

        }
        else
        {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
            activity.loadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFailed()
    {
        activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public final void onException(Exception exception, String message)
    {
        activity.loadingProgress.setVisibility(View.GONE);
    }
}
