package jp.quatenex.gallery.android.activity;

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
  ArrayList uris;

  public ShareTask(BaseGalleryActivity paramBaseGalleryActivity)
  {
    this.activity = paramBaseGalleryActivity;
    this.uris = new ArrayList();
  }

  @Override
  public final boolean runInBackground()
  {
    MediaSet localMediaSet = (MediaSet)this.activity.cacheStore.getBean("selectedItems", MediaSet.class);
    if (localMediaSet == null)
      localMediaSet = new MediaSet();
    if ((localMediaSet != null) && (localMediaSet.size() > 0))
    {
      Iterator localIterator = localMediaSet.getItems().iterator();
      while (localIterator.hasNext())
      {
        MediaItem localMediaItem = (MediaItem)localIterator.next();
        // A stored edit overrides the raw item: a saved edit uses its saved URI, an unsaved edit
        // is rendered, otherwise the original URI is kept.
        MediaItem localMediaItem1 = EditedItemStore.findMatch(localMediaItem);
        Uri localUri;
        if ((localMediaItem1 != null) && (localMediaItem1.saved))
        {
          localUri = Uri.parse(localMediaItem1.savedUri);
        }
        else if ((localMediaItem1 != null) && (localMediaItem1.modified))
        {
          File localFile = new File(localMediaItem1.path);
          try
          {
            // re-encode when the rotation or the filter differs from the original file
            if ((localMediaItem1.originalRotation != localMediaItem1.rotation) && (localMediaItem1.filterType != FilterType.ORIGINAL))
            {
              Bitmap localBitmap = BitmapFileUtils.applyFilter(BitmapFileUtils.rotateBitmap(ImageUtils.decodeBitmap(FileLoader.load(localFile)), (int)localMediaItem1.rotation), localMediaItem1.filterType);
              localUri = ImageUtils.saveBitmap(this.activity.galleryConfig.path, localBitmap);
            }
            else if (localMediaItem1.originalRotation != localMediaItem1.rotation)
            {
              // Only rotation changed: the file is copied and the rotation value is passed on with
              // the path.
              String str = ImageUtils.buildTempPath(this.activity.galleryConfig.path, "");
              BitmapFileUtils.copyFile(localFile.getAbsolutePath(), str);
              FileExpiryUtils.setFileExpiry(str, (int)localMediaItem1.rotation);
              localUri = Uri.fromFile(new File(str));
            }
            else if (localMediaItem1.filterType != FilterType.ORIGINAL)
            {
              // Only the filter changed: the image keeps its original rotation and gets the
              // filter.
              Bitmap localBitmap = BitmapFileUtils.applyFilter(BitmapFileUtils.rotateBitmap(ImageUtils.decodeBitmap(FileLoader.load(localFile)), (int)localMediaItem1.originalRotation), localMediaItem1.filterType);
              localUri = ImageUtils.saveBitmap(this.activity.galleryConfig.path, localBitmap);
            }
            else
            {
              // An edited item with no net change is left out of the results.
              localUri = null;
            }
          }
          catch (OutOfMemoryError localOutOfMemoryError)
          {
            // Out-of-memory stops the whole share with false, even if some URIs were already
            // built.
            Toast.makeText(this.activity, StringResourceIds.exception_out_of_memory, 0).show();
            localOutOfMemoryError.printStackTrace();
            return false;
          }
        }
        else
        {
          localUri = Uri.parse(localMediaItem.uri);
        }
        if (localUri != null)
          this.uris.add(localUri);
      }
    }
    // Succeeds only when at least one URI was produced.
    return this.uris.size() > 0;
  }

  @Override
  public final void onSuccess()
  {
    Intent localIntent = new Intent();
    // Multi-select returns the URI list as EXTRA_STREAM; single select uses the first URI as data.
    if (this.activity.galleryConfig.multiSelect)
      localIntent.putExtra("android.intent.extra.STREAM", this.uris);
    else
      localIntent.setData((Uri)this.uris.get(0));
    // RESULT_OK (-1); the selection and the edit store are cleared only after a successful share.
    this.activity.setResult(-1, localIntent);
    this.activity.hideProgressDialog();
    ((MediaSet)this.activity.cacheStore.getBean("selectedItems", MediaSet.class)).clear();
    EditedItemStore.clear();
    this.activity.finish();
  }

  @Override
  public final void onCancel()
  {
    this.activity.hideProgressDialog();
  }

  @Override
  public final void onError(Exception paramException, String paramString)
  {
    Toast.makeText(this.activity, StringResourceIds.exception_temporal_toast, 0).show();
    this.activity.hideProgressDialog();
  }
}
