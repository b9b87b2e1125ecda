/*
 * Queries the images of one chat in the background and binds the resulting cursor to the photo
 * grid of the chat photo list activity. Before binding, the first row's file is used to find the
 * cache directory; if that file cannot be resolved, the cursor is closed and dialog 1 is shown
 * instead. Afterwards the photo count and the empty view or grid are updated from the adapter.
 */
package jp.quatenex.gallery.android.activity;

import android.database.Cursor;
import android.view.View;

import java.io.File;

import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.line.android.common.access.ChatImageQuery;

import unnamed.BackgroundJob;
import unnamed.ChatPhotoGridAdapter;
import unnamed.PluralIds;
import unnamed.StringFormatter;

final class PhotoListCursorTask extends BackgroundJob
{
    Cursor cursor;
    final ChatPhotoListActivity activity;

    PhotoListCursorTask(ChatPhotoListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean runInBackground()
    {
        cursor = ChatImageQuery.queryImages(activity.getContentResolver(), activity.providerAuthority, activity.chatId);
        return cursor != null;
    }

    @Override
    public final void onSucceeded()
    {
        if (cursor.getCount() > 0)
        {
            // Exceptions while reading the first row are ignored and the cursor is still bound
            // below.
            try
            {
                // Only the first row is read here; getFile is called with true and its parent
                // directory becomes the activity's cacheDir.
                cursor.moveToFirst();
                File file = ChatImageItem.fromCursor(activity.chatId, cursor).getFile(true);
                if (file != null)
                {
                    activity.cacheDir = file.getParent();
                }
                else
                {
                    cursor.close();
                    activity.showDialog(1);
                    return;
                }
            }
            catch (IndexOutOfBoundsException ioe)
            {
            }
            catch (Exception e)
            {
            }
        }

        // An empty cursor still gets an adapter, so the empty view below is driven by the
        // adapter's item count.
        activity.adapter = new ChatPhotoGridAdapter(activity, activity.providerAuthority, cursor, activity.getResources().getConfiguration().orientation, activity.chatId, activity.chatName, activity.chatType, activity.chatImageSource, activity.restrictionType);
        activity.adapter.selectMode = activity.selectedMode;
        activity.listView.setAdapter(activity.adapter);
        // Scroll restoration is posted so it runs after the list has taken the new adapter.
        activity.listView.post(new ScrollRestoreRunnable(activity));

        if (activity.adapter != null)
        {
            int count = activity.adapter.getItemCount();
            String text = StringFormatter.format(PluralIds.gallery_photo_count_p, count, Integer.valueOf(count));
            activity.imageCountText.setText(text);
        }

        // A null cursor in the adapter also counts as empty.
        if (activity.adapter != null)
            if ((activity.adapter.getItemCount() == 0) || (activity.adapter.getCursor() == null))
            {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.infobarBottomLayout.setVisibility(View.GONE);
            }
            else
            {
                activity.emptyView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.infobarBottomLayout.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public final void onFailed()
    {
        activity.showDialog(2);
    }

    @Override
    public final void onException(Exception exception, String message)
    {
        activity.showDialog(2);
    }
}
