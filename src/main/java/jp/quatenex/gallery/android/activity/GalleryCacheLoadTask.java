/*
 * Refreshes the gallery's cached bucket counts and group list in the background from the
 * activity's current media items. The result callbacks only defer to BackgroundJob.
 */
package jp.quatenex.gallery.android.activity;

import java.util.ArrayList;
import java.util.Map;

import jp.quatenex.gallery.android.media.MediaSetCache;

import unnamed.BackgroundJob;

final class GalleryCacheLoadTask extends BackgroundJob
{
    final LineGalleryActivity activity;

    GalleryCacheLoadTask(LineGalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean runInBackground()
    {
        // Nothing is saved unless media items exist and there is at least one bucket count;
        // otherwise the job fails.
        if ((activity.mediaItems != null) && (activity.bucketCounts != null) && (!activity.bucketCounts.isEmpty()))
        {
            Map cacheMap = MediaSetCache.getInstance(activity.mediaType).saveForImageUrl(activity, activity.mediaItems, activity.bucketCounts);
            // The returned map must carry the mediaCacheMap key; its mediaCacheMap and
            // mediaSetList entries then replace the activity's bucket counts and group items.
            if ((cacheMap != null) && (!cacheMap.isEmpty()) && (cacheMap.containsKey("mediaCacheMap")))
            {
                activity.bucketCounts = (Map) cacheMap.get("mediaCacheMap");
                activity.groupItems = (ArrayList) cacheMap.get("mediaSetList");

                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public final void onSucceeded()
    {
        super.onSucceeded();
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

}
