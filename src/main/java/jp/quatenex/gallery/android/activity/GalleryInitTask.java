/*
 * Loads the persisted folder map from MediaSetCache and applies its cached bucket counts and group
 * items to the gallery activity. The loadbucket flag is cleared on success and on cancellation.
 */
package jp.quatenex.gallery.android.activity;

import java.util.ArrayList;
import java.util.Map;

import jp.quatenex.gallery.android.media.MediaSetCache;

import unnamed.BackgroundJob;

final class GalleryInitTask extends BackgroundJob
{
    final LineGalleryActivity activity;

    boolean reload = false;

    public GalleryInitTask(LineGalleryActivity activity, boolean reload)
    {
        this.activity = activity;
        this.reload = reload;
    }

    @Override
    public final boolean runInBackground()
    {
        activity.folderMap = MediaSetCache.getInstance(activity.mediaType).load(activity.getApplicationContext());
        // Success needs a non-null, non-empty map.
        return (activity.folderMap != null) && (!activity.folderMap.isEmpty());
    }

    @Override
    public final void onSucceeded()
    {
        super.onSucceeded();

        // Counts and groups are replaced only when the map holds mediaCacheMap; the adapter then
        // gets whatever counts the activity holds.
        if (activity.folderMap.containsKey("mediaCacheMap"))
        {
            activity.bucketCounts = (Map) activity.folderMap.get("mediaCacheMap");
            activity.groupItems = (ArrayList) activity.folderMap.get("mediaSetList");
        }
        if (activity.galleryAdapter != null)
            activity.galleryAdapter.setCountMap(activity.bucketCounts);
        // The adapter is rebuilt only when the task was created with reload set.
        if (reload)
            activity.updateAdapter();
        activity.loadbucket = false;
    }

    @Override
    public final void onFailed()
    {
        super.onFailed();
    }

    @Override
    public final void onException(Exception exception, String message)
    {
        super.onException(exception, message);
    }

    @Override
    public final void onCancelled()
    {
        super.onCancelled();
        activity.loadbucket = false;
    }
}
