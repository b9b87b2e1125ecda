/*
 * Saves a batch of chat images to the device gallery in order, reporting per-image progress to the
 * status activity. Images with a local file are saved directly; others are first fetched through
 * the activity's chat downloader using their cache info. remainingImages starts as a copy of the
 * batch and loses each image once it is saved, and onCancelled turns what remains into the
 * activity result.
 */
package jp.quatenex.gallery.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import java.io.File;
import java.util.Map;

import jp.quatenex.gallery.android.media.ChatImageItem;
import jp.quatenex.gallery.android.media.ChatImageSet;
import jp.quatenex.line.android.common.access.AccessManager;

import unnamed.AppToast;
import unnamed.BackgroundJob;
import unnamed.StringResourceIds;

public final class ImageDownloadTask extends BackgroundJob
{
    final ImageDownloadStatusViewerActivity activity;

    ChatImageSet images = new ChatImageSet();
    ChatImageSet remainingImages = new ChatImageSet();

    public ImageDownloadTask(ImageDownloadStatusViewerActivity activity, ChatImageSet set)
    {
        this.activity = activity;
        images.getItems().addAll(set.getItems());
        remainingImages.getItems().addAll(set.getItems());
    }

    /**
     * Returns the exception from saving the file to the gallery; the loop treats null as a
     * successful save.
     */
    private static Exception fetchError(File file)
    {
        new Exception();
        return AccessManager.saveImageToGallery(file);
    }

    @Override
    public final boolean runInBackground()
    {
        int total = images.size();

        // The loop stops early once the activity's loadTask is cancelled; images not reached stay
        // in remainingImages.
        for (int i = 0; i < images.size() && (activity.loadTask == null || !activity.loadTask.isCancelled()); i++)
        {
            ChatImageItem item = images.getItems().get(i);
            File file = item.getFile(false);
            // Each image's progress starts at 0; a directly saved image jumps to 100, while a
            // downloaded one reports through DownloadProgressListener.
            activity.updateProgress(i, total, 0);
            if (file != null)
            {
                if (file.exists())
                {
                    if (fetchError(file) == null)
                    {
                        remainingImages.remove(item);
                        activity.updateProgress(i, total, 100);
                    }
                }
                else
                {
                    Pair pair = item.getCacheInfo();
                    if (pair != null)
                    {
                        File savedFile = activity.chatDownloader.fetch((String) pair.first, (Map) pair.second, new DownloadProgressListener(activity, i, total));
                        if ((savedFile != null) && (savedFile.exists()))
                        {
                            if (fetchError(savedFile) == null)
                            {
                                remainingImages.remove(item);
                            }
                        }
                    }
                }
            }
        }

        // Always true, so partial failures are reported through remainingImages rather than
        // onFailed.
        return true;
    }

    @Override
    public final void onSucceeded()
    {
        AppToast.show(StringResourceIds.gallery_image_saved);
        onCancelled();
    }

    @Override
    public final void onFailed()
    {
        onCancelled();
    }

    @Override
    public final void onException(Exception exception, String message)
    {
        super.onException(exception, message);
    }

    @Override
    public final void onCancelled()
    {
        // If any image was not saved, result code -2 carries the remainCount extra; e.g. 2 of 5
        // images failing gives remainCount 2.
        if (remainingImages.size() > 0)
        {
            Intent intent = new Intent();
            intent.putExtra("remainCount", remainingImages.size());
            activity.setResult(-2, intent);
        }
        else
        {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}
