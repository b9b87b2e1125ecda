/*
 * Background task that turns the current selection into URIs returned to the caller. For each
 * selected item it looks up an edited copy. A saved edit gives its saved URI, a modified edit is
 * rotated and filtered into a new file as needed, and an untouched item gives its own URI. On
 * success the URIs become the activity's result and the activity finishes; cancel and error only
 * hide the progress dialog, and error also shows a toast.
 */
package jp.quatenex.gallery.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.media.MediaSet;

import unnamed.BaseAsyncTask;
import unnamed.BitmapFileUtils;
import unnamed.EditedItemStore;
import unnamed.FileExpiryUtils;
import unnamed.FileLoader;
import unnamed.FilterType;
import unnamed.ImageUtils;
import unnamed.StringResourceIds;

public final class ShareTask extends BaseAsyncTask
{
  final BaseGalleryActivity activity;
  /**
   * Collected output URIs, filled in runInBackground and read in onSuccess.
   */
  ArrayList uris;

  public ShareTask(BaseGalleryActivity activity)
  {
    this.activity = activity;
    this.uris = new ArrayList();
  }

  @Override
  public final boolean runInBackground()
  {
    MediaSet selectedItems = this.activity.cacheStore.getBean("selectedItems", MediaSet.class);
    if (selectedItems == null)
      selectedItems = new MediaSet();
    if ((selectedItems != null) && (selectedItems.size() > 0))
    {
      Iterator iterator = selectedItems.getItems().iterator();
      while (iterator.hasNext())
      {
        MediaItem item = (MediaItem)iterator.next();
        MediaItem editedItem = EditedItemStore.findMatch(item);
        Uri uri;
        // A saved edit takes precedence over a modified one.
        if ((editedItem != null) && (editedItem.saved))
        {
          uri = Uri.parse(editedItem.savedUri);
        }
        else if ((editedItem != null) && (editedItem.modified))
        {
          File file = new File(editedItem.path);
          try
          {
            // re-encode when the rotation or the filter differs from the original file
            if ((editedItem.originalRotation != editedItem.rotation) && (editedItem.filterType != FilterType.ORIGINAL))
            {
              // Both rotation and filter changed: the image is decoded, turned by its current
              // rotation, filtered, and written as a new bitmap under the config path.
              Bitmap bitmap = BitmapFileUtils.applyFilter(BitmapFileUtils.rotateBitmap(ImageUtils.decodeBitmap(FileLoader.load(file)), (int)editedItem.rotation), editedItem.filterType);
              uri = ImageUtils.saveBitmap(this.activity.galleryConfig.path, bitmap);
            }
            else if (editedItem.originalRotation != editedItem.rotation)
            {
              // Rotation alone: the file is copied unchanged to a temp path, and the current
              // rotation is passed, as an int, to setFileExpiry for that copy.
              String tempPath = ImageUtils.buildTempPath(this.activity.galleryConfig.path, "");
              BitmapFileUtils.copyFile(file.getAbsolutePath(), tempPath);
              FileExpiryUtils.setFileExpiry(tempPath, (int)editedItem.rotation);
              uri = Uri.fromFile(new File(tempPath));
            }
            else if (editedItem.filterType != FilterType.ORIGINAL)
            {
              // Filter alone: the image is turned by its original rotation, not the current one,
              // before filtering and saving.
              Bitmap bitmap = BitmapFileUtils.applyFilter(BitmapFileUtils.rotateBitmap(ImageUtils.decodeBitmap(FileLoader.load(file)), (int)editedItem.originalRotation), editedItem.filterType);
              uri = ImageUtils.saveBitmap(this.activity.galleryConfig.path, bitmap);
            }
            else
            {
              // A modified item with neither change yields no URI and is left out of the result.
              uri = null;
            }
          }
          catch (OutOfMemoryError e)
          {
            // Running out of memory on any item fails the whole task, even when URIs were already
            // collected.
            Toast.makeText(this.activity, StringResourceIds.exception_out_of_memory, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return false;
          }
        }
        else
        {
          // Items with no saved or modified edit are passed on with their own URI.
          uri = Uri.parse(item.uri);
        }
        if (uri != null)
          this.uris.add(uri);
      }
    }
    // Succeeds only if at least one URI was gathered.
    return this.uris.size() > 0;
  }

  @Override
  public final void onSuccess()
  {
    Intent resultIntent = new Intent();
    // Multi-select returns the whole list in the stream extra; single select sets the first URI as
    // the intent data.
    if (this.activity.galleryConfig.multiSelect)
      resultIntent.putExtra("android.intent.extra.STREAM", this.uris);
    else
      resultIntent.setData((Uri)this.uris.get(0));
    // The selection and the edit store are cleared only after a successful share.
    this.activity.setResult(Activity.RESULT_OK, resultIntent);
    this.activity.hideProgressDialog();
    this.activity.cacheStore.getBean("selectedItems", MediaSet.class).clear();
    EditedItemStore.clear();
    this.activity.finish();
  }

  @Override
  public final void onCancel()
  {
    // Cancelling keeps the selection and leaves the activity open.
    this.activity.hideProgressDialog();
  }

  @Override
  public final void onError(Exception e, String uiErrorMessage)
  {
    // Errors show a generic toast and leave the selection untouched.
    Toast.makeText(this.activity, StringResourceIds.exception_temporal_toast, Toast.LENGTH_SHORT).show();
    this.activity.hideProgressDialog();
  }
}
