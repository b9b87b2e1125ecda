/*
 * Runs the chat photo list's select-all: it reads every image of the chat in the background and
 * then adds the eligible ones to the activity's selection. runInBackground keeps items that have a
 * server message id and a non-zero file id. onSucceeded further drops restricted and expired
 * items, mirrors the selection into allImages and switches to MODE_ALL, or to MODE_NONE with a
 * message when nothing is left.
 */
package jp.quatenex.gallery.android.activity;

import android.database.Cursor;


import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.gallery.android.media.ChatImageSet;
import jp.quatenex.line.android.common.access.ChatImageQuery;

import unnamed.BackgroundJob;
import unnamed.ChatAlbumSaveHelper;
import unnamed.DialogHelper;
import unnamed.StringResourceIds;
import unnamed.StringUtils;

final class PhotoListLoadTask extends BackgroundJob
{
    final ChatPhotoListActivity activity;

    /**
     * Set when the loop stops because selectAllTask was cancelled, so onFailed skips the error
     * dialog.
     */
    boolean cancelled = false;
    ChatImageSet imageSet = new ChatImageSet();

    public PhotoListLoadTask(ChatPhotoListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean runInBackground()
    {
        Cursor cursor = ChatImageQuery.queryImages(activity.getContentResolver(), activity.providerAuthority, activity.chatId);
        try
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    // Cancellation of selectAllTask is checked before every row, so a long chat
                    // can be abandoned mid-scan.
                    if ((activity.selectAllTask != null) && (activity.selectAllTask.isCancelled()))
                    {
                        cancelled = true;
                        return false;
                    }

                    ChatImageItem item = ChatImageItem.fromCursor(activity.chatId, cursor);
                    // Only items with an object id and a message id can be selected
                    if ((!StringUtils.isEmpty(item.serverMsgId)) && (item.fileId != 0L))
                        imageSet.getItems().add(item);
                }
                while (cursor.moveToNext());
            }

        }
        finally
        {
            // The cursor is closed on every exit, including the early return on cancellation.
            if (cursor != null)
                cursor.close();
        }
        // Success needs at least one kept item.
        boolean hasImages = true;
        if ((imageSet == null) || (imageSet.size() <= 0))
            hasImages = false;

        return hasImages;
    }

    @Override
    public final void onSucceeded()
    {
        for (ChatImageItem item : imageSet.getItems())
        {
            if ((!activity.isRestricted(item)) && (!item.isExpired()))
                activity.hasSelectedItems().add(item);
        }

        if (activity.allImages == null)
            activity.allImages = new ChatImageSet();
        activity.allImages.getItems().clear();
        // allImages is cleared and refilled from the whole selection set, not just the items added
        // by this run.
        activity.allImages.getItems().addAll(activity.hasSelectedItems().getItems());
        activity.selectType = ChatPhotoListActivity.MODE_ALL;
        if (activity.adapter != null)
            activity.adapter.notifyDataSetChanged();
        ChatAlbumSaveHelper.updateCounts(activity.selectedBottomLayout, activity.checkboxLayout, activity.hasSelectedItems(), true);

        if (activity.allImages.size() == 0)
        {
            activity.selectType = ChatPhotoListActivity.MODE_NONE;
            DialogHelper.showMessage(activity, activity.getString(StringResourceIds.gallery_no_selectable_images));
        }
    }

    @Override
    public final void onFailed()
    {
        if (!cancelled)
            activity.showDialog(2);
    }

    @Override
    public final void onException(Exception exception, String message)
    {
        activity.showDialog(2);
    }
}
