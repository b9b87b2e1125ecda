/*
 * Owns the decode tasks for one loader, keeping one LoadTask per CacheEntry in insertion order and
 * running each on the supplied executor. Tasks read paused and delayMillis before decoding and
 * post their results through the main-looper handler. resume wakes every tracked task, and
 * shutdown cancels them all before stopping the executor.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class LoadTaskManager
{
    protected final ImageLoader imageLoader;
    protected final ImageDecoder decoder;
    protected final BitmapSupplier supplier;
    protected final Handler handler;
    private final ExecutorService executor;
    protected boolean paused;
    protected long delayMillis;
    /**
     * Keyed by CacheEntry. A task removes itself when its result is delivered; cancel and shutdown
     * remove it otherwise.
     */
    protected LinkedHashMap tasks;
    
    LoadTaskManager(ImageLoader loader, ImageDecoder decoder_, ExecutorService service) {
        paused = false;
        delayMillis = 0L;
        tasks = new LinkedHashMap();
        handler = new Handler(Looper.getMainLooper());
        imageLoader = loader;
        decoder = decoder_;
        supplier = null;
        executor = service;
    }

    LoadTaskManager(ImageLoader loader, BitmapSupplier supplier_, ExecutorService service) {
        paused = false;
        delayMillis = 0L;
        tasks = new LinkedHashMap();
        handler = new Handler(Looper.getMainLooper());
        imageLoader = loader;
        decoder = null;
        supplier = supplier_;
        executor = service;
    }

    /**
     * A second submit for an entry that already has a task does nothing, so each entry has at most
     * one decode in flight.
     */
    final synchronized void submit(Context context, String key, Object extra, CacheEntry entry, DecodeOptions options, boolean cacheEnabled) {
        LoadTask task = (LoadTask) tasks.get(entry);
        if (task == null) {
            LoadTask mtask = new LoadTask(this, context, key, extra, entry, options, cacheEnabled);
            Future future = executor.submit(mtask);
            mtask.setFuture(future);
            tasks.put(entry, mtask);
        }
    }

    final synchronized boolean cancel(CacheEntry entry) {
        LoadTask task = (LoadTask) tasks.remove(entry);
        boolean cancelled = false;
        if (task != null) {
            // Leaves the entry in the memory cache, unlike shutdown, which also removes each
            // entry.
            task.cancel(false);
            cancelled = true;
        }
        return cancelled;
    }

    final synchronized void pause() {
        paused = true;
    }

    /**
     * Wakes every tracked task, not only paused ones; wakeUp does nothing for a task whose call
     * has not started.
     */
    final synchronized void resume() {
        paused = false;
        LoadTask task;
        for (Iterator iterator = tasks.values().iterator(); iterator
                .hasNext(); task.wakeUp())
            task = (LoadTask) iterator.next();
    }

    final synchronized void shutdown() {
        Iterator iterator = tasks.values().iterator();
        do {
            if (!iterator.hasNext())
                break;
            LoadTask task = (LoadTask) iterator.next();
            task.cancel(true);
        } while (true);
        tasks.clear();
        executor.shutdown();
    }

    final boolean isShutdown() {
        return executor.isShutdown();
    }
}
