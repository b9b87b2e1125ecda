/*
 * Saves the activity's media items to MediaSetCache in the background and, once saved, asks the
 * activity to reload its bucket counts.
 */
package jp.quatenex.gallery.android.activity;

import android.os.AsyncTask;

import jp.quatenex.gallery.android.media.MediaSetCache;

import unnamed.BackgroundJob;

public final class GalleryReloadTask extends BackgroundJob
{
    final LineGalleryActivity activity;

    public GalleryReloadTask(LineGalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean runInBackground()
    {
        // An unfinished extraTask, such as the cache refresh started by GalleryLoadTask, is
        // cancelled before the save.
        if ((activity.extraTask != null) && (activity.extraTask.getStatus() != AsyncTask.Status.FINISHED))
            activity.extraTask.cancel(true);

        // With no media items there is nothing to save, and the job still succeeds.
        if (activity.mediaItems != null)
            return MediaSetCache.getInstance(activity.mediaType).save(activity.getApplicationContext(), activity.mediaItems);

        return true;
    }

    @Override
    public final void onSucceeded()
    {
        super.onSucceeded();
        activity.loadBucketCounts(false);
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
