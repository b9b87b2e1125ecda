/*
 * Sent after an entry accepts its decoded bitmap. It removes the entry's pending list and reports
 * onLoadDone with synchronously false to each waiting drawable that has not been collected, and to
 * the dispatcher's listener.
 */
package jp.quatenex.toybox.drawablefactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class NotifyPendingRunnable implements Runnable
{
    final CallbackDispatcher owner;
    private CacheEntry entry;

    NotifyPendingRunnable(CallbackDispatcher owner_)
    {
        owner = owner_;
    }

    public final void setEntry(CacheEntry entry_)
    {
        entry = entry_;
    }

    public final void run()
    {
        CacheEntry entry_ = entry;
        entry = null;
        // Because the list is removed rather than read, a drawable registered after this run waits
        // for a later notification.
        ArrayList list = (ArrayList)owner.pendingCallbacks.remove(entry_);
        if(list != null)
        {
            Iterator iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ImageDrawable drawable = (ImageDrawable)((WeakReference)iterator.next()).get();
                if(drawable != null)
                {
                    drawable.onLoadDone(owner.imageLoader, drawable, false);
                    if(owner.listener != null)
                        owner.listener.onLoadDone(owner.imageLoader, drawable, false);
                }
            } while(true);
        }
    }
}
