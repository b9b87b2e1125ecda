/*
 * Handles image load events for an ImageView. On reservation it releases the view's current bitmap
 * and shows a sibling progress view. On completion it hides progress, then either shows a failure
 * image with a fail marker or tags the loaded SafeBitmap onto the view. The context that a
 * successful load must match can be changed after construction through setCurrentContext.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public class ContextImageListener
    implements ImageViewCallback
{

    /**
     * Matched by reference against the view's context on success. Null, the default, matches no
     * non-null view context.
     */
    Context context;
    /**
     * 0 means a transparent drawable rather than an icon on failure.
     */
    int failResId;

    public ContextImageListener()
    {
        this(DrawableIds.icon_loadfailed_small, null);
    }

    public ContextImageListener(int i, Context context1)
    {
        context = null;
        failResId = i;
        context = context1;
    }

    private static View findLoadFailView(ImageView imageview)
    {
        ViewParent viewparent = imageview.getParent();
        // Returns null when there is no View parent.
        return viewparent != null && viewparent instanceof View ? ((View) viewparent).findViewById(ViewIds.load_fail) : null;
    }

    private static View findVideoMark(ImageView imageview)
    {
        ViewParent viewparent = imageview.getParent();
        return viewparent != null && viewparent instanceof View ? ((View) viewparent).findViewById(ViewIds.video_mark) : null;
    }

    /**
     * Later loads for views of any other context are discarded in onLoadCompleted.
     */
    public final void setCurrentContext(Context context1)
    {
        if (ImageLog.isDebugEnabled())
        {
            ImageLog.debug("ImageDownloaderListenerImpl.currentContext = " + context1);
        }
        context = context1;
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
        // The passed bitmap belongs to the listener. Null becomes an empty SafeBitmap so each exit
        // path can release it.
        if (safebitmap == null)
        {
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
            // A visible video mark is hidden and scaling is set to CENTER, so the failure icon
            // shows at its own size.
            if (findVideoMark(imageview) != null && findVideoMark(imageview).getVisibility() == View.VISIBLE)
            {
                imageview.setScaleType(ImageView.ScaleType.CENTER);
                findVideoMark(imageview).setVisibility(View.GONE);
            }
            if (findLoadFailView(imageview) != null)
            {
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
        // On a context mismatch the result is thrown away: the bitmap is released and the image
        // cleared.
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
        // Clearing before setting leaves the tag with only the newest bitmap.
        ImageViewHelper.clearTaggedBitmap(imageview);
        imageview.setTag(ViewIds.safe_bitmap_tag, safebitmap);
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
            // The old bitmap is freed before progress shows for the new load.
            ImageViewHelper.releaseBitmap(imageview);
            setLoadingVisible(imageview, true);
        }
    }
}
