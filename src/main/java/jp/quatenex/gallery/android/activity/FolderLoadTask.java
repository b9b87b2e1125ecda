/*
 * Loads the media of one folder off the UI thread and then shows it in the folder activity's grid.
 * runInBackground runs the MediaStore query and keeps the cursor, and onSucceeded hands that
 * cursor to the grid adapter or closes it when it is empty. Every outcome hides the loading
 * progress view.
 */
package jp.quatenex.gallery.android.activity;

import android.database.Cursor;
import android.view.View;

import jp.quatenex.gallery.android.media.MediaStoreHelper;

import unnamed.BackgroundJob;
import unnamed.MediaGridCursorAdapter;
import unnamed.MediaType;
import unnamed.PluralIds;
import unnamed.StringFormatter;

final class FolderLoadTask extends BackgroundJob
{
    private Cursor cursor;

    final FolderActivity activity;

    private MediaType folder;

    private long folderId;

    public FolderLoadTask(FolderActivity activity, MediaType folder, long folderId)
    {
        this.activity = activity;
        this.folder = folder;
        this.folderId = folderId;
    }

    @Override
    public final boolean runInBackground()
    {
        // The job reports success only when the query returned a cursor; onSucceeded uses it
        // without a null check.
        cursor = MediaStoreHelper.queryMedia(activity, folder, folderId);
        return cursor != null;
    }

    @Override
    public final void onSucceeded()
    {
        activity.loadingProgress.setVisibility(View.GONE);
        if (cursor.getCount() > 0)
        {
            int count = cursor.getCount();
            String text = StringFormatter.format(PluralIds.gallery_photo_count_p, count, Integer.valueOf(count));
            activity.imageCountText.setText(text);
            activity.emptyView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            // The adapter is created once and kept on the activity; later loads only swap in the
            // new cursor.
            if (activity.mediaLoader == null)
            {
                activity.mediaLoader = new MediaGridCursorAdapter(activity, cursor, activity.getResources().getConfiguration().orientation, folderId);
                activity.listView.setAdapter(activity.mediaLoader);
            }
            else
            {
                activity.mediaLoader.setCursor(cursor);
            }
        }
        else
        {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
            // An empty cursor is never handed to an adapter, so it is closed here.
            cursor.close();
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
