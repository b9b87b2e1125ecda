/*
 * Delivers a load failure or cancellation to every drawable still waiting on an entry, then to the
 * dispatcher's listener. It removes the entry's pending list, so those drawables receive no
 * further notification from that list.
 */
package jp.quatenex.toybox.drawablefactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class NotifyFailedRunnable implements Runnable
{
    final CallbackDispatcher owner;
    private Exception exception;
    private CacheEntry entry;

    NotifyFailedRunnable(CallbackDispatcher owner_)
    {
        owner = owner_;
    }

    public final void setFailure(CacheEntry entry_, Exception exception_)
    {
        entry = entry_;
        exception = exception_;
    }

    public final void run()
    {
        CacheEntry mentry = entry;
        Exception mexception = exception;
        entry = null;
        exception = null;
        // The run is a no-op when the list is null, that is, when no drawable was waiting or
        // another notification took the list first.
        ArrayList list = (ArrayList)owner.pendingCallbacks.remove(mentry);
        if(list != null)
        {
            Iterator iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                // A cleared WeakReference means the drawable was collected, and it is skipped.
                ImageDrawable drawable = (ImageDrawable)((WeakReference)iterator.next()).get();
                if(drawable != null)
                {
                    drawable.onLoadError(owner.imageLoader, drawable, mexception);
                    if(owner.listener != null)
                        owner.listener.onLoadError(owner.imageLoader, drawable, mexception);
                }
            } while(true);
        }
    }
}
