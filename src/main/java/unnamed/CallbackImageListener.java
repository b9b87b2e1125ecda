/*
 * Takes an ImageView through an image load. Before the load, the view's old bitmap is released and
 * a progress view among its siblings is shown. After it, progress is hidden, and then either a
 * failure image and fail marker appear, or the loaded SafeBitmap is stored in a view tag and
 * passed to an optional SafeBitmapCallback. Sibling views are found by id in the ImageView's
 * direct parent, and a successful load only sticks when the view's context is the one given to the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public final class CallbackImageListener
    implements ImageViewCallback
{

    SafeBitmapCallback callback;
    /**
     * Compared by reference with the view's context. The default constructor leaves it null, which
     * matches no non-null view context.
     */
    Context context;
    /**
     * A value of 0 shows a transparent drawable instead of an icon on failure.
     */
    int failResId;

    public CallbackImageListener()
    {
        this(DrawableIds.icon_loadfailed_small, null);
    }

    public CallbackImageListener(int i, Context context1)
    {
        context = null;
        failResId = i;
        context = context1;
    }

    private static View findLoadFailView(ImageView imageview)
    {
        ViewParent viewparent = imageview.getParent();
        // Null when the parent is missing or is not a View, so callers check before use.
        return viewparent != null && viewparent instanceof View ? ((View) viewparent).findViewById(ViewIds.load_fail) : null;
    }

    private static View findVideoMark(ImageView imageview)
    {
        ViewParent viewparent = imageview.getParent();
        return viewparent != null && viewparent instanceof View ? ((View) viewparent).findViewById(ViewIds.video_mark) : null;
    }

    private static void setLoadingVisible(ImageView imageview, boolean visible)
    {
        Boolean boolean1 = (Boolean) imageview.getTag(ViewIds.image_preload_tag);
        // preloaded images show no progress indicator
        if (boolean1 == null || boolean1.equals(Boolean.valueOf(false)))
        {
            View view = null;
            ViewParent viewparent = imageview.getParent();
            if (viewparent != null && viewparent instanceof View)
            {
                view = ((View) viewparent).findViewById(ViewIds.image_loading_progress);
            }
            if (view != null)
            {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public final void onLoadCompleted(ImageView imageview, boolean loaded, SafeBitmap safebitmap)
    {
        if (ImageLog.isDebugEnabled())
        {
            ImageLog.debug(String.format("onLoadCompleted (%s, %s, %s)", imageview, Boolean.valueOf(loaded), safebitmap));
        }
        if (safebitmap == null)
        {
            // The listener owns the bitmap it receives. A null one becomes an empty SafeBitmap, so
            // the release calls below need no null checks.
            safebitmap = new SafeBitmap();
        }
        NativeBridge.checkNotNull(safebitmap);
        if (imageview == null)
        {
            safebitmap.release();
            return;
        }
        setLoadingVisible(imageview, false);
        if (!loaded)
        {
            // Hides a visible video mark and switches to CENTER so the failure icon shows
            // unscaled.
            if (findVideoMark(imageview) != null && findVideoMark(imageview).getVisibility() == View.VISIBLE)
            {
                imageview.setScaleType(ImageView.ScaleType.CENTER);
                findVideoMark(imageview).setVisibility(View.GONE);
            }
            if (findLoadFailView(imageview) != null)
            {
                (new Object[1])[0] = "";
                PerfLogger.startTimer();
                findLoadFailView(imageview).setVisibility(View.VISIBLE);
            }
            if (failResId == 0)
            {
                imageview.setImageDrawable(new ColorDrawable(0));
            } else
            {
                imageview.setImageResource(failResId);
            }
            return;
        }
        if (findLoadFailView(imageview) != null)
        {
            findLoadFailView(imageview).setVisibility(View.GONE);
        }
        // A view now bound to another context drops the result: the bitmap is released and the
        // view is cleared.
        if (context != imageview.getContext())
        {
            if (ImageLog.isInfoEnabled())
            {
                ImageLog.info("** onLoadCompleted cancelled **");
            }
            safebitmap.release();
            imageview.setImageDrawable(null);
            return;
        }
        if (ImageLog.isDebugEnabled())
        {
            ImageLog.debug(String.format("currentContext : %s, safeBitmap : %s", context, safebitmap));
        }
        // The tag is cleared first and then set, so it holds only the latest result.
        ImageViewHelper.clearTaggedBitmap(imageview);
        imageview.setTag(ViewIds.safe_bitmap_tag, safebitmap);
        if (callback != null)
        {
            // The callback runs after tagging, so it sees the view already holding this bitmap.
            callback.onBitmapLoaded(safebitmap);
        }
    }

    @Override
    public final void onPreReserved(ImageView imageview, String url)
    {
        if (imageview != null)
        {
            if (ImageLog.isDebugEnabled())
            {
                ImageLog.debug(String.format("onPreReserved (%s)", url));
            }
            // Frees the view's current bitmap before the new load and shows progress while it
            // runs.
            ImageViewHelper.releaseBitmap(imageview);
            setLoadingVisible(imageview, true);
        }
    }

    public final void setCallback(SafeBitmapCallback safebitmapcallback)
    {
        callback = safebitmapcallback;
    }
}
