/*
 * Sent when an entry could not take its decoded bitmap but is not discarded. It removes the
 * entry's pending list and calls onLoadStart on each still-reachable drawable and on the
 * dispatcher's listener.
 */
package jp.quatenex.toybox.drawablefactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class NotifyLoadedRunnable implements Runnable
{
    final CallbackDispatcher owner;
    private CacheEntry entry = null;

    public NotifyLoadedRunnable(CallbackDispatcher owner_, CacheEntry entry_) {
        owner = owner_;
        entry = entry_;
    }

    public final void run() {
        CacheEntry entry_ = entry;
        // Clearing the field lets the runnable drop its entry reference after running.
        entry = null;

        ArrayList list = (ArrayList)owner.pendingCallbacks.remove(entry_);
        if (list != null) {
            Iterator iterator = list.iterator();
            ImageDrawable drawable;
            do {
                if (!iterator.hasNext())
                    break;
                drawable = (ImageDrawable) ((WeakReference) iterator.next()).get();
                if (drawable != null) {
                    drawable.onLoadStart(owner.imageLoader, drawable);
                    if (owner.listener != null) {
                        owner.listener.onLoadStart(owner.imageLoader, drawable);
                    }
                }
            } while (true);
        }
    }
}
