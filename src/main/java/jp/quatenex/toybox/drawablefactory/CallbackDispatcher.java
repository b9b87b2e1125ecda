/*
 * Delivers load results to ImageDrawables and listeners. Drawables waiting for an entry are
 * registered in pendingCallbacks. Each notify method builds a Runnable that, when run, removes
 * that entry's list and calls back every drawable still reachable. post runs the Runnable inline
 * on the thread that built the dispatcher, and hands it to a main-looper Handler from any other
 * thread.
 */
package jp.quatenex.toybox.drawablefactory;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class CallbackDispatcher
{
    protected final ImageLoader imageLoader;
    /**
     * Maps each CacheEntry to an ArrayList of WeakReferences to waiting drawables; weak references
     * let a drawable dropped by its view be collected before its load finishes.
     */
    protected HashMap pendingCallbacks = new HashMap();
    /**
     * Loader-wide listener, called in each runnable after the per-drawable or per-call callback
     * when it is non-null.
     */
    protected LoadListener listener = null;
    private final Handler handler;
    private final Thread thread;
    
    public CallbackDispatcher(ImageLoader loader) {
        imageLoader = loader;
        handler = new Handler(Looper.getMainLooper());
        thread = Thread.currentThread();
    }
    
    /**
     * Registers the drawable under the entry, creating a list of capacity 4 on first use. It then
     * reports onLoadSuccess at once on the calling thread rather than through post.
     */
    final void addCallback(ImageLoader loader, CacheEntry entry, ImageDrawable drawable) {
        ArrayList list = (ArrayList)pendingCallbacks.get(entry);
        if (list == null) {
            list = new ArrayList(4);
            pendingCallbacks.put(entry, list);
        }
        list.add(new WeakReference(drawable));

        drawable.onLoadSuccess(loader, drawable);
        if (listener != null) {
            listener.onLoadSuccess(loader, drawable);
        }
    }

    final void notifyPending(CacheEntry entry) {
        // A new runnable is built on each call so that pending notifications never overwrite
        // each other.
        NotifyPendingRunnable runnable = new NotifyPendingRunnable(this);
        runnable.setEntry(entry);
        post(runnable);
    }
    
    final void notifyFailed(CacheEntry entry, Exception e) {
        NotifyFailedRunnable runnable = new NotifyFailedRunnable(this);
        runnable.setFailure(entry, e);
        post(runnable);
    }

    final void notifyLoaded(CacheEntry entry) {
        post(new NotifyLoadedRunnable(this, entry));
    }

    final void notifyCancelled(CacheEntry entry) {
        NotifyFailedRunnable runnable = new NotifyFailedRunnable(this);
        runnable.setFailure(entry, new CancelException());
        post(runnable);
    }

    final void notifySuccess(ImageDrawable drawable, LoadListener listener) {
        NotifyResultRunnable runnable = new NotifyResultRunnable(this);
        runnable.setResult(drawable, listener);
        post(runnable);
    }

    final void notifyError(ImageDrawable drawable, Exception e, LoadListener listener) {
        NotifyErrorRunnable runnable = new NotifyErrorRunnable(this);
        runnable.setResult(drawable, e, listener);
        post(runnable);
    }

    private void post(Runnable runnable) {
        if (Thread.currentThread() != thread) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
