/*
 * Builds the MediaSet that a photo detail screen pages through, off the UI thread, then hands it
 * to the activity. runInBackground picks a source by the activity's pageType. On the first run it
 * uses the cached "selectedItems" bean; on later runs it uses the activity's current set. For
 * external, crop and camera-end pages it uses a single item made from the content URI, and
 * otherwise a fresh MediaStore query for mode and albumId. The loader fills its own selectedItems
 * field. onSuccess then closes the old set's cursor, stores the result in activity.mediaSet and
 * rebuilds the pager, so it relies on BackgroundJob calling runInBackground before onSuccess.
 */
package jp.quatenex.gallery.android.activity;

import android.net.Uri;
import android.view.View;

import java.io.File;

import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.media.MediaSet;
import jp.quatenex.gallery.android.media.MediaStoreHelper;

import unnamed.BackgroundJob;
import unnamed.BitmapUtils2;
import unnamed.EditedItemStore;
import unnamed.ImageUtils;
import unnamed.MediaType;
import unnamed.PhotoPageType;
import unnamed.StringUtils;

final class PhotoDetailLoader extends BackgroundJob
{
    final PhotoDetailActivity activity;
    /**
     * Holds the result of runInBackground. It starts empty, so most branches only add to it, but
     * the default branch replaces it with the query result, which may be null.
     */
    private MediaSet selectedItems = new MediaSet();
    private MediaType mode;
    private long albumId;
    /**
     * When true, onSuccess removes every existing pager fragment before refreshing, so no page
     * built from the old set stays in the pager.
     */
    private boolean clearOnBack;
    
    public PhotoDetailLoader(PhotoDetailActivity activity,
            MediaType mode, long albumId, boolean clearOnBack)
    {
        this.activity  = activity;
        this.mode      = mode;
        this.albumId   = albumId;
        this.clearOnBack = clearOnBack;
    }
    
    @Override
    public final boolean runInBackground()
    {
        if (activity.pageType == PhotoPageType.SELECTED) {
            // 初回は保持されている選択アイテムを読み込む
            if (!activity.selectedItemLoaded) {
                // selectedItemLoaded makes the cached bean be read only on the first run. Later
                // runs copy from activity.mediaSet instead, which by then holds what an earlier
                // onSuccess stored.
                MediaSet selectedItems = activity.cacheStore.getBean(
                        "selectedItems", MediaSet.class);
                this.selectedItems.addNewItems(selectedItems.getItems());
                activity.selectedItemLoaded = true;
            } else {
                selectedItems.addNewItems(activity.mediaSet.getItems());
            }
            // Edits recorded in EditedItemStore are applied to the loaded items, so the pager
            // shows the edited versions.
            EditedItemStore.applyEditsTo(this.selectedItems);
        } else if (activity.pageType == PhotoPageType.WRITE_POST) {
            // Uses the same two-stage load as the SELECTED branch.
            if (!activity.selectedItemLoaded) {
                MediaSet selectedItems = activity.cacheStore.getBean(
                        "selectedItems", MediaSet.class);
                this.selectedItems.addNewItems(selectedItems.getItems());
                activity.selectedItemLoaded = true;
            } else {
                selectedItems.addNewItems(activity.mediaSet.getItems());
            }
            EditedItemStore.applyEditsTo(this.selectedItems);
        } else if (activity.pageType == PhotoPageType.EXTERNAL_GALLERY || activity.pageType == PhotoPageType.CROP
                || activity.pageType == PhotoPageType.ALBUM_CAMERA_END) {
            MediaItem currentItem = null;
            // A file URI already yields a usable path, so only other URIs are looked up in
            // MediaStore first.
            if (PhotoDetailActivity.isFileUri(activity.contentUri)) {
                currentItem = createMediaItem(activity.contentUri);
            } else {
                try {
                    currentItem = MediaStoreHelper.getMediaItemByUri(activity.contentUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // パスが取得できない、またはファイルが存在しない場合はURIの内容を一時ファイルにコピーする
                if (currentItem == null || currentItem.path == null || !new File(currentItem.path).exists()) {
                    // Reached when the lookup threw or found nothing, when the row has no path, or
                    // when the file at that path is gone. The URI's content is then copied to a
                    // temp path under galleryConfig.path, and the progress dialog is shown and
                    // hidden through runOnUiThread because this code runs on a background thread.
                    File outputFile = new File(ImageUtils.buildTempPath(activity.galleryConfig.path, "_picasa"));
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public final void run()
                        {
                            activity.showProgressDialog();
                        }
                    });
                    String result = ImageUtils.copyUriToFile(
                            activity.getContentResolver(), activity.contentUri, outputFile);
                    // コピーできた場合は一時ファイルを参照する
                    if (!StringUtils.isEmpty(result)) {
                        // contentUri is rewritten to the temp file's file URI, so later steps read
                        // the copy. If the copy result is empty, currentItem keeps its earlier
                        // value, which can be null, and the method then returns false.
                        activity.contentUri = Uri.fromFile(outputFile).toString();
                        currentItem = createMediaItem(activity.contentUri);
                    }
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public final void run()
                        {
                            activity.hideProgressDialog();
                        }
                    });
                }
            }
            if (currentItem == null) {
                return false;
            }
            // The cached selection is reset to hold only this item, so it matches what the pager
            // shows.
            MediaSet selectedItems = activity.cacheStore.getBean("selectedItems", MediaSet.class);
            selectedItems.getItems().clear();
            selectedItems.getItems().add(currentItem);
            this.selectedItems.addItem(currentItem);
            EditedItemStore.applyEditsTo(this.selectedItems);
        } else if (activity.pageType == PhotoPageType.ALBUM_END) {
            selectedItems.addNewItems(activity.mediaSet.getItems());
        } else {
            // uiRunnable is scheduled 800 ms ahead and removed once the query returns, so it runs
            // only when the query takes longer than that.
            activity.handler.postDelayed(activity.uiRunnable, 800);
            selectedItems = MediaStoreHelper.getMediaSet(
                    activity,
                    mode,
                    albumId);
            activity.handler.removeCallbacks(activity.uiRunnable);
        }
        // Only the default branch can leave selectedItems null here; every other branch that
        // reaches this line returns true.
        return selectedItems != null;
    }

    /**
     * The MediaItem holds only the URI and its path, with angle and degree both set from
     * BitmapUtils2.getImageSampleSize on that path.
     */
    private static MediaItem createMediaItem(String schemedContentUrl) {
        // URIから最低限の項目だけを持つMediaItemを作る
        MediaItem currentItem = new MediaItem();
        currentItem.uri = schemedContentUrl;
        currentItem.path = Uri.parse(schemedContentUrl).getPath();
        currentItem.angle = BitmapUtils2.getImageSampleSize(currentItem.path);
        currentItem.degree = currentItem.angle;
        return currentItem;
    }

    @Override
    public final void onSuccess()
    {
        activity.loadingProgress.setVisibility(View.GONE);
        
        // The previous set's cursor is closed before its reference is replaced by the new set.
        if (activity.mediaSet != null) {
            activity.mediaSet.closeCursor();
        }
        activity.mediaSet = selectedItems;
        
        if (clearOnBack) {
            activity.pagerAdapter.removeAllFragments(activity.viewPager);
            activity.fragments.clear();
        }
        
        activity.refreshPager();
        activity.initInfoBar();
    }

    /**
     * Failure and error leave the screen as it is, with no message and no finish.
     */
    @Override
    public final void onFailure()
    {
    }

    @Override
    public final void onError(Exception e, String uiErrorMessage)
    {
    }

}
