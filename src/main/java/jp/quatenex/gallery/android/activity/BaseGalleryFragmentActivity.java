/*
 * Fragment-activity counterpart of the gallery base screen. It initializes GalleryManager if
 * needed, registers with the passcode lock while resumed, and on stop releases bitmaps under its
 * tagged content view, caching that view after the first successful search. It shows and hides a
 * cancellable progress dialog whose cancellation calls the onLoadCancelled hook. A DialogProvider
 * can supply dialogs before the default ones, and canAccess checks a member type against access
 * rules, showing an alert when access is refused.
 */
package jp.quatenex.gallery.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import jp.quatenex.gallery.android.GalleryManager;
import jp.quatenex.gallery.android.model.GalleryConfig;
import jp.quatenex.line.android.common.CommonBaseFragmentActivity;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.common.passlock.PasscodeManager;
import jp.quatenex.gallery.android.view.ProgressDialog;

import unnamed.DialogHelper;
import unnamed.ImageViewHelper;
import unnamed.PerfLogger;
import unnamed.BeanContainer;
import unnamed.ServiceLocatorHolder;
import unnamed.StringResourceIds;
import unnamed.ViewIds;

public abstract class BaseGalleryFragmentActivity extends CommonBaseFragmentActivity
{
    public GalleryConfig galleryConfig;
    Dialog progressDialog;
	protected BeanContainer cacheStore;
    /**
     * When non-null, its dialog takes precedence in onCreateDialog; it is cleared in onDestroy.
     */
    private DialogProvider dialogFactory;
    /**
     * When false, onStop releases no bitmaps at all, not just skips the caching.
     */
    protected boolean cacheRootView;
    private final int rootViewTag;
    /**
     * Reset whenever setContentView tags a new view, so onStop never reuses a root from an earlier
     * layout.
     */
    private View cachedRootView;

    public BaseGalleryFragmentActivity()
    {
        cachedRootView = null;
        dialogFactory = null;
        cacheRootView = true;
        cacheStore = ServiceLocatorHolder.getInstance();
        // The tag value that setContentView stores and onStop searches for.
        rootViewTag = hashCode();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (GalleryManager.getContext() == null)
        {
            GalleryManager.initialize(getApplicationContext());
        }
    }

    protected void onResume()
    {
        super.onResume();
        AccessManager.getInstance();
        PasscodeManager.getInstance().register(this);
    }

    public void setContentView(int layoutResID)
    {
        LayoutInflater layoutinflater = LayoutInflater.from(this);
        View view = layoutinflater.inflate(layoutResID, null);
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

    protected void onStop()
    {
        PasscodeManager.getInstance().unregister(this);
        if (cacheRootView)
        {
            // Searched once per layout; after that the same cached root is reused on every stop.
            if (cachedRootView == null)
            {
                View rootView = getWindow().getDecorView().getRootView();
                if (rootView != null)
                {
                    // If no tagged view is found, the field stays null and the search is repeated
                    // on the next stop.
                    cachedRootView = findTaggedRootView(rootView);
                }
            }
            View view = cachedRootView;
            if (view != null)
            {
                recycleImages(view);
            }
        }
        super.onStop();
    }

    protected void onDestroy()
    {
        dialogFactory = null;
        super.onDestroy();
    }

    public void onBackPressed()
    {
        PasscodeManager.getInstance().notifyBackPressed(this);
        Activity rootActivity;
        for (rootActivity = this; rootActivity.getParent() != null; rootActivity = rootActivity.getParent()) { }
        if (!(rootActivity instanceof LineGalleryActivity))
        {
            super.onBackPressed();
        }
        else
        {
            super.onBackPressed();
        }
    }

    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        if (dialogFactory != null)
        {
            // createDialog is not given the id, so the provider's dialog is returned for every id;
            // a null from it falls back to the superclass.
            dialog = dialogFactory.createDialog();
            if (dialog != null)
            {
                return dialog;
            }
        }
        dialog = super.onCreateDialog(id);
        return dialog;
    }

    private void tagRootView(View view)
    {
        view.setTag(ViewIds.tag_activity_root_view, Integer.valueOf(rootViewTag));
        cachedRootView = null;
    }

    private View findTaggedRootView(View view)
    {
        Integer tag = (Integer)view.getTag(ViewIds.tag_activity_root_view);
        if (tag != null && tag.equals(rootViewTag))
        {
            return view;
        }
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

    public final void showProgressDialog()
    {
        Activity activity;
        if (getParent() != null)
        {
            // When this activity has a parent, the dialog is attached to the parent instead.
            activity = getParent();
        }
        else
        {
            activity = this;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {

            public final void onCancel(DialogInterface dialog)
            {
                // Subclasses react through onLoadCancelled; the performance timer is then reset.
                onLoadCancelled();
                PerfLogger.resetTimer();
            }
        });
        try
        {
            progressDialog.show();
        }
        catch (WindowManager.BadTokenException badtokenexception)
        {
            // When the window token is no longer valid, the dialog is not shown, but
            // progressDialog still refers to it.
            badtokenexception.printStackTrace();
        }
    }

    public final void hideProgressDialog()
    {
        // Nothing is done while finishing, and the field is cleared only after a dismiss attempt,
        // so a finishing activity keeps its reference.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
        {
            try
            {
                progressDialog.dismiss();
            }
            catch (IllegalArgumentException ex)
            {
                ex.printStackTrace();
                PerfLogger.startTimer();
            }
            progressDialog = null;
        }
    }

    /**
     * Hook called when the user cancels the progress dialog; the default does nothing.
     */
    public void onLoadCancelled()
    {
    }

    private void recycleImages(View view)
    {
        if (view instanceof ImageView)
        {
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

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState.isEmpty())
        {
            outState.putBoolean("bug:fix", true);
        }
    }

    /**
     * Returns false after showing one alert, checked in order: member type -1, then a blocked
     * account, then, for type 3 only, a missing group id. Example: type 3 where getGroupId throws
     * leaves groupId empty, so the not-in-group alert is shown and false is returned.
     */
    final boolean canAccess(int memberType)
    {
        if (memberType == -1)
        {
            DialogHelper.showAlert(this, getString(StringResourceIds.album_alert_unregistered_user));
            return false;
        }
        if (AccessManager.isBlocked())
        {
            DialogHelper.showAlert(this, getString(StringResourceIds.album_alert_blocked_user));
            return false;
        }
        if (memberType == 3)
        {
            String groupId = "";
            try
            {
                // Any exception from getting the group id is swallowed and treated as having no
                // group.
                groupId = AccessManager.getInstance().getGroupId();
            }
            catch (Exception ex) { }
            if (TextUtils.isEmpty(groupId))
            {
                DialogHelper.showAlert(this, getString(StringResourceIds.album_fail_not_group));
                return false;
            }
        }
        return true;
    }
}
