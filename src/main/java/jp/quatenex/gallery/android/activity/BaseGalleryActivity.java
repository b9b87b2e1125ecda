/*
 * Base for gallery screens built on a plain Activity. It makes sure GalleryManager is initialized,
 * points the two image-downloader listeners at itself while it is visible and clears them on
 * pause, and stays registered with the passcode lock from resume to stop. On resume it drops
 * selected items whose files no longer exist. On stop it releases bitmaps under its own tagged
 * content view. It also shows a progress dialog while a share task runs, opens photo detail for
 * the selection, and passes results from that screen back to its own caller.
 */
package jp.quatenex.gallery.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.util.Iterator;

import jp.quatenex.gallery.android.GalleryManager;
import jp.quatenex.gallery.android.media.MediaItem;
import jp.quatenex.gallery.android.media.MediaSet;
import jp.quatenex.gallery.android.model.GalleryConfig;
import jp.quatenex.line.android.common.CommonBaseActivity;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.common.passlock.PasscodeManager;
import jp.quatenex.gallery.android.view.ProgressDialog;

import unnamed.AnimRes;
import unnamed.AsyncJobTask;
import unnamed.ContextImageListener;
import unnamed.ImageViewHelper;
import unnamed.BeanContainer;
import unnamed.ServiceLocatorHolder;
import unnamed.ExecutorFactory;
import unnamed.ViewIds;

public abstract class BaseGalleryActivity extends CommonBaseActivity
{
    /**
     * Created by startLoading and cancelled when the user cancels the progress dialog.
     */
    public AsyncJobTask loadTask;
    public GalleryConfig galleryConfig;
	protected BeanContainer cacheStore;
    /**
     * This activity's hash code, stored as a view tag on the content view so onStop can find its
     * own view inside the decor tree.
     */
    private final int rootViewTag;
    public Dialog progressDialog;
    private View rootView = null;

    public BaseGalleryActivity()
    {
    	this.cacheStore = ServiceLocatorHolder.getInstance();
        rootViewTag = hashCode();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A null context means initialize has not run in this process, so the first gallery screen
        // to be created runs it.
        if (GalleryManager.getContext() == null)
        {
            GalleryManager.initialize(this.getApplicationContext());
        }
    }

    @Override
    protected void onStart()
    {
        // Both listener beans must already be registered under these keys, since the result is
        // used without a null check; GalleryManager.initialize does not register them.
        cacheStore.getBean(
                        "galleryBigImageDownloaderListener",
        				ContextImageListener.class).setCurrentContext(this);

        cacheStore.getBean(
    			"gallerySmallImageDownloaderListener",
    			ContextImageListener.class).setCurrentContext(this);
        super.onStart();
    }

    protected void onStop()
    {
        PasscodeManager.getInstance().unregister(this);
        Activity rootActivity = getRootActivity(this);
        // Bitmaps are released only when this activity is top-level or is hosted by another
        // gallery activity.
        if (rootActivity == null || rootActivity instanceof BaseGalleryActivity)
        {
            View rootView = getWindow().getDecorView().getRootView();
            if (rootView != null)
            {
                // Searches from the window's root down to the view passed to setContentView, so
                // only this activity's own images are released.
                rootView = findTaggedRootView(rootView);
            }
            if (rootView != null)
            {
                recycleImages(rootView);
            }
        }
        super.onStop();
    }

    protected void onResume()
    {
        super.onResume();
        ImageViewHelper.clearBackgroundQueue();
        cacheStore.getBean("galleryBigImageDownloaderListener", ContextImageListener.class).setCurrentContext(this);
        cacheStore.getBean("gallerySmallImageDownloaderListener", ContextImageListener.class).setCurrentContext(this);
        MediaSet mediaSet = cacheStore.getBean("selectedItems", MediaSet.class);
        MediaItem mediaItem;
        if (mediaSet != null)
        {
            // Missing items are collected first and removed in a second pass, so the set is not
            // changed while its item list is being iterated.
            java.util.ArrayList missingItems = new java.util.ArrayList();
            Iterator iterator = mediaSet.getItems().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                mediaItem = (MediaItem)iterator.next();
                // Example: if a selected photo's file is deleted while this screen is paused, it
                // is found missing here and removed from the selection by its id.
                if (!(new File(mediaItem.path)).exists())
                {
                    missingItems.add(mediaItem);
                }
            } while (true);
            Iterator missingIterator = missingItems.iterator();
            while (missingIterator.hasNext())
            {
            	mediaItem = (MediaItem)missingIterator.next();
                mediaSet.removeById(mediaItem.id);
            }
        }
        AccessManager.getInstance();
        PasscodeManager.getInstance().register(this);
    }

    protected void onPause()
    {
        // onStart and onResume set the context again, so the listeners refer to this activity only
        // while it is visible.
        cacheStore.getBean("galleryBigImageDownloaderListener", ContextImageListener.class).setCurrentContext(null);
        cacheStore.getBean("gallerySmallImageDownloaderListener", ContextImageListener.class).setCurrentContext(null);
        ImageViewHelper.clearGalleryCaches();
        ImageViewHelper.clearBackgroundQueue();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Puts a placeholder key in only when the superclass saved nothing, so the saved bundle is
        // never empty.
        if (outState.isEmpty())
        {
            outState.putBoolean("bug:fix", true);
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    public void onBackPressed()
    {
        PasscodeManager.getInstance().notifyBackPressed(this);
        super.onBackPressed();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected final void openPhotoDetail()
    {
        if (hasSelectedItems())
        {
            Intent intent = PhotoDetailActivity.createSelectedIntent(this);
            // Request code 1001; the detail screen's result comes back through onActivityResult.
            startActivityForResult(intent, 1001);
            overridePendingTransition(AnimRes.gallery_slide_left_out, AnimRes.gallery_slide_left_in);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected final void startLoading()
    {
        // Does nothing when the selection is empty or missing.
        if (hasSelectedItems())
        {
            // Only the dialog is built on the UI thread; the task below is started from the
            // calling thread, possibly before the dialog appears.
            runOnUiThread(new Runnable() {
                public final void run()
                {
                    progressDialog = new ProgressDialog(BaseGalleryActivity.this);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public final void onCancel(DialogInterface dialog)
                        {
                            loadTask.cancel(true);
                            finish();
                        }
                    });
                    try
                    {
                        progressDialog.show();
                    }
                    catch (WindowManager.BadTokenException badtokenexception)
                    {
                        // When startLoading is called on the UI thread, this runnable runs at
                        // once, before loadTask is assigned, so loadTask can be null here.
                        if (loadTask != null)
                            loadTask.cancel(true);
                    }
                }
            });
            // ShareTask runs on the shared executor; the dialog's cancel listener cancels it and
            // closes the screen.
            loadTask = new AsyncJobTask(this, new ShareTask(this), true);
            loadTask.executeOnExecutor(ExecutorFactory.getExecutor());
        }
    }

    private boolean hasSelectedItems()
    {
        MediaSet mediaset = cacheStore.getBean("selectedItems", MediaSet.class);
        // A missing set and an empty set both count as no selection.
        return mediaset != null && mediaset.size() > 0;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The result and the custom code 1000 are both passed on to the caller,
        // and the screen closes after the selection is reset.
        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, data);
            resetSelection();
            finish();
        }
        else
        if (resultCode == 1000)
        {
            setResult(1000);
            resetSelection();
            finish();
        }
    }

    protected final void resetSelection()
    {
        // The selection is cleared only when the root activity is LineGalleryActivity; other hosts
        // keep their items.
        if (getRootActivity(this) instanceof LineGalleryActivity)
        {
            MediaSet mediaset = cacheStore.getBean("selectedItems", MediaSet.class);
            if (mediaset != null)
            {
                mediaset.clear();
            }
            mediaset = cacheStore.getBean("editedItems", MediaSet.class);
            if (mediaset != null)
            {
                mediaset.clear();
            }
            // Saves the disk cache indexes in the background after the selection is emptied.
            GalleryManager.clearImageFileCaches();
        }
    }

    private static Activity getRootActivity(Activity activity)
    {
        // Walks up the parent chain; an activity with no parent is returned as is.
        for (; activity.getParent() != null; activity = activity.getParent()) { }
        return activity;
    }

    public void setContentView(int layoutResID)
    {
        LayoutInflater layoutinflater = LayoutInflater.from(this);
        View view = layoutinflater.inflate(layoutResID, null);
        // Goes through the View overload so an inflated layout is tagged as well.
        setContentView(view);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        tagRootView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        tagRootView(view);
    }

    private void tagRootView(View view)
    {
        view.setTag(ViewIds.tag_activity_root_view, Integer.valueOf(rootViewTag));
    }

    private View findTaggedRootView(View view)
    {
        // Depth-first search that returns the first view tagged with this activity's value, or
        // null. Example: decor view, then content frame, then the inflated layout, which matches
        // at depth two.
        Integer tag = (Integer)view.getTag(ViewIds.tag_activity_root_view);
        if (tag != null && tag.equals(rootViewTag))
        {
            return view;
        }
        // An untagged view that is not a ViewGroup has no children to search.
        if (!(view instanceof ViewGroup))
        {
            view = null;
        }
        else
        {
            ViewGroup viewgroup = (ViewGroup)view;
            int childCount = viewgroup.getChildCount();
            int childIndex = 0;
            do
            {
                if (childIndex >= childCount)
                {
                    return null;
                }
                View taggedView = findTaggedRootView(viewgroup.getChildAt(childIndex));
                if (taggedView != null)
                {
                    return taggedView;
                }
                childIndex++;
            } while (true);
        }
        return view;
    }


    public final void hideProgressDialog()
    {
        runOnUiThread(new Runnable() {
            public final void run()
            {
                // The isShowing check and the catch cover a dialog whose window has already been
                // detached, where dismiss throws IllegalArgumentException.
                if (progressDialog != null && progressDialog.isShowing())
                {
                    try
                    {
                        progressDialog.dismiss();
                    }
                    catch (IllegalArgumentException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void recycleImages(View view)
    {
        if (view instanceof ImageView)
        {
            // Every descendant is visited, but only ImageView bitmaps are released; other views
            // are left as they are.
            ImageViewHelper.releaseBitmap((ImageView)view);
        }
        else
        if (view instanceof ViewGroup)
        {
            ViewGroup viewgroup = (ViewGroup)view;
            int childCount = viewgroup.getChildCount();
            int childIndex = 0;
            do
            {
                if (childIndex >= childCount)
                {
                    return;
                }
                recycleImages(viewgroup.getChildAt(childIndex));
                childIndex++;
            } while (true);
        }
    }
}
