/*
 * Prepares the photos chosen on the detail screen for return to the caller as URIs, applying any
 * pending edits first. runInBackground reads the selection from the activity's cacheStore, can
 * fall back to the current photo, and turns each item into a URI, writing a new image file when an
 * edit changed its rotation or filter. onSucceeded packs the URIs, or for WRITE_POST the edited
 * items, into the result intent, removes edited album-uploader files, clears the selection and the
 * edit store, and finishes. onFailed and onException only restore the screen's controls unless the
 * activity is finishing.
 */
package jp.quatenex.gallery.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.media.MediaSet;

import unnamed.AlbumUploadFiles;
import unnamed.BackgroundJob;
import unnamed.BitmapFileUtils;
import unnamed.BitmapUtils;
import unnamed.EditedItemStore;
import unnamed.FileExpiryUtils;
import unnamed.FilterType;
import unnamed.ImageUtils;
import unnamed.PhotoPageType;
import unnamed.StringResourceIds;

public final class PhotoDetailShareTask extends BackgroundJob
{
    /**
     * URIs gathered in runInBackground and read by onSucceeded, in selection order.
     */
    ArrayList uris = new ArrayList();

    final PhotoDetailActivity activity;

    public PhotoDetailShareTask(PhotoDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean runInBackground()
    {
        // A missing stored selection is treated as an empty one.
        MediaSet selectedList = activity.cacheStore.getBean("selectedItems", MediaSet.class);
        if (selectedList == null)
            selectedList = new MediaSet();

        if (activity.galleryConfig.multiSelect)
        {
            if ((activity.mediaSet != null) && (activity.mediaSet.getItems() != null))
            {
                // In multi-select mode the current photo is used only when nothing is selected,
                // and only if its file exists on disk.
                if (selectedList.size() == 0)
                {
                    MediaItem item = activity.mediaSet.getItem(activity.currentPosition);
                    if (new File(item.path).exists())
                    {
                        selectedList.clear();
                        selectedList.addItem(item);
                    }
                }
            }
        }
        else
        {
            // In single-select mode the stored selection is replaced by the current photo when its
            // file exists; otherwise the stored selection is used as is.
            MediaItem item = activity.mediaSet.getItem(activity.currentPosition);
            if (new File(item.path).exists())
            {
                selectedList.clear();
                selectedList.addItem(item);
            }

        }

        if ((selectedList != null) && (selectedList.size() > 0))
        {
            for (MediaItem item : selectedList.getItems())
            {
                // Each item is resolved in order: a remote edited copy shares its remote URL, a
                // modified edited copy gets a newly written file, and anything else shares the
                // item's own URI.
                MediaItem editedItem = EditedItemStore.findMatch(item);
                Uri uri;
                if ((editedItem != null) && (editedItem.isRemote))
                {
                    uri = Uri.parse(editedItem.remoteUrl);
                }
                else if ((editedItem != null) && (editedItem.modified))
                {
                    File file = new File(editedItem.path);
                    try
                    {
                        // Rotation changed and a filter set: the image is decoded, scaled to fit,
                        // turned to the edited rotation, filtered and saved as a new file.
                        if ((editedItem.originalRotation != editedItem.rotation) && (editedItem.filterType != FilterType.ORIGINAL))
                        {
                            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(file);
                            bitmap = ImageUtils.scaleToFit(bitmap);
                            bitmap = BitmapFileUtils.rotateBitmap(bitmap, (int) editedItem.rotation);
                            bitmap = BitmapFileUtils.applyFilter(bitmap, editedItem.filterType);
                            uri = ImageUtils.saveBitmapWithMode(activity.galleryConfig.path, bitmap, activity.pageType);
                        }
                        else if (editedItem.originalRotation != editedItem.rotation)
                        {
                            // The MIME type is taken from the original item and must be exactly
                            // image/jpeg.
                            boolean isJpeg = (!TextUtils.isEmpty(item.mimeType)) && (item.mimeType.equals("image/jpeg"));

                            if (isJpeg)
                            {
                                // JPEG files are copied and only their rotation is updated
                                String creditFilePath;
                                // The temporary copy's name gets the _direct suffix only on
                                // ALBUM_CAMERA_END pages.
                                if (activity.pageType == PhotoPageType.ALBUM_CAMERA_END)
                                    creditFilePath = ImageUtils.buildTempPath(activity.galleryConfig.path, "_direct");
                                else
                                    creditFilePath = ImageUtils.buildTempPath(activity.galleryConfig.path, "");
                                BitmapFileUtils.copyFile(file.getAbsolutePath(), creditFilePath);
                                // The copy's path and the edited rotation go to
                                // FileExpiryUtils.setFileExpiry; no bitmap is decoded on this
                                // path.
                                FileExpiryUtils.setFileExpiry(creditFilePath, (int) editedItem.rotation);
                                uri = Uri.fromFile(new File(creditFilePath));
                            }
                            else
                            {
                                // Non-JPEG images are decoded, rotated and saved, without the
                                // scale-to-fit step used on the filter paths.
                                Bitmap bitmap = BitmapUtils.decodeScaledBitmap(file);
                                bitmap = BitmapFileUtils.rotateBitmap(bitmap, (int) editedItem.rotation);
                                uri = ImageUtils.saveBitmapWithMode(activity.galleryConfig.path, bitmap, activity.pageType);
                            }
                        }
                        else if (editedItem.filterType != FilterType.ORIGINAL)
                        {
                            // Filter only: rotation equals originalRotation in this branch, so
                            // rotating by originalRotation gives the same angle.
                            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(file);
                            bitmap = ImageUtils.scaleToFit(bitmap);
                            bitmap = BitmapFileUtils.rotateBitmap(bitmap, (int) editedItem.originalRotation);
                            bitmap = BitmapFileUtils.applyFilter(bitmap, editedItem.filterType);
                            uri = ImageUtils.saveBitmapWithMode(activity.galleryConfig.path, bitmap, activity.pageType);
                        }
                        else
                        {
                            // A modified item with neither change contributes no URI and is left
                            // out of the share.
                            uri = null;
                        }
                    }
                    catch (OutOfMemoryError e)
                    {
                        // Runs on the background thread, so the toast is shown on the UI thread; an
                        // out-of-memory error aborts the whole share with no URIs returned.
                        activity.runOnUiThread(new Runnable()
                        {
                            public final void run()
                            {
                                Toast.makeText(activity, StringResourceIds.exception_out_of_memory, Toast.LENGTH_SHORT).show();
                            }
                        });
                        e.printStackTrace();
                        return false;
                    }
                }
                else
                {
                    uri = Uri.parse(item.uri);
                }

                if (uri != null)
                    uris.add(uri);
            }

        }

        // The job succeeds only if at least one URI was produced, which single-select mode relies
        // on when onSucceeded reads the first entry.
        return uris.size() > 0;
    }

    @Override
    public final void onSucceeded()
    {
        Intent intent = new Intent();

        // Multi-select returns all URIs under android.intent.extra.STREAM, except on WRITE_POST
        // pages, which get a copy of the edited-item list under galleryMedia; single select sets
        // the first URI as the intent data.
        if (activity.galleryConfig.multiSelect)
        {
            if (activity.pageType == PhotoPageType.WRITE_POST)
                intent.putParcelableArrayListExtra("galleryMedia", (ArrayList) EditedItemStore.getEditedItems().getItems().clone());
            else
                intent.putExtra("android.intent.extra.STREAM", uris);
        }
        else
            intent.setData((Uri) uris.get(0));

        activity.setResult(Activity.RESULT_OK, intent);

        // The selection is read again here because runInBackground's local list is not kept.
        MediaSet selectedList = activity.cacheStore.getBean("selectedItems", MediaSet.class);
        if (selectedList == null)
            selectedList = new MediaSet();

        // Must run before EditedItemStore.clear, because deleteCachedMedia looks up each item's
        // edited copy in that store.
        deleteCachedMedia(selectedList);

        activity.hideProgressDialog();
        MediaSet storedList = activity.cacheStore.getBean("selectedItems", MediaSet.class);
        if (storedList != null)
            storedList.clear();
        EditedItemStore.clear();
        activity.finish();
    }

    private void deleteCachedMedia(MediaSet selectedList)
    {
        // Only ALBUM_CAMERA_END pages delete files, and only edited copies whose absolute path
        // contains the album uploader's storage directory path; any exception ends the loop
        // silently.
        if ((activity.pageType == PhotoPageType.ALBUM_CAMERA_END) && (selectedList != null) && (selectedList.size() > 0))
            try
            {
                String cameraPath = AlbumUploadFiles.getStorageDir("albumuploader").getAbsolutePath();
                for (MediaItem mediaItem : selectedList.getItems())
                {
                    MediaItem editedItem = EditedItemStore.findMatch(mediaItem);
                    // Uses the edited flag, not the modified flag checked while sharing.
                    if ((editedItem != null) && (editedItem.edited))
                    {
                        File imageFile = new File(editedItem.path);
                        String imageFilePath = imageFile.getAbsolutePath();

                        // Only files created by the album uploader are removed
                        if ((imageFile.exists()) && (imageFilePath.contains(cameraPath)))
                            imageFile.delete();
                    }
                }

            }
            catch (Exception e)
            {
            }
    }

    @Override
    public final void onFailed()
    {
        // Controls are refreshed only while the activity is not finishing; a Throwable from these
        // updates is printed and otherwise ignored.
        if (!activity.isFinishing())
            try
            {
                activity.hideProgressDialog();
                activity.updateActionButtons();
                activity.updateSelectionState();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
    }

    @Override
    public final void onException(Exception exception, String message)
    {
        // The toast is shown even when the activity is finishing; the rest matches onFailed.
        Toast.makeText(activity, StringResourceIds.exception_temporal_toast, Toast.LENGTH_SHORT).show();

        if (!activity.isFinishing())
            try
            {
                activity.hideProgressDialog();
                activity.updateActionButtons();
                activity.updateSelectionState();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
    }
}
