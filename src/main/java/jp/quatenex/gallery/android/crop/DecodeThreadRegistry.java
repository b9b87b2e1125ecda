package jp.quatenex.gallery.android.crop;

import android.graphics.BitmapFactory;

import java.util.WeakHashMap;

/**
 * The {@code DecodeThreadRegistry} is where we are still deciding if decodes have been cancelled.
 */
public final class DecodeThreadRegistry {
    /** The singleton instance of this class */
    private static DecodeThreadRegistry instance   = null;

    /**
     * This map stores the thread state of the thread.
     * New threads have a default state until the thread is cancelled.
     */
    private final WeakHashMap threadStates = new WeakHashMap();

    private DecodeThreadRegistry() {}

    /**
     * Find the state of the specified thread, if the state is requested for the first time.
     * The thread state is registered to be "ALLOW".
     *
     * @param thread Target thread.
     * @return state of the target thread.
     */
    private synchronized ThreadDecodeInfo threadState(Thread thread) {
        // Unknown threads get a fresh ALLOW entry; the weak map lets entries go when their thread
        // is collected.
        ThreadDecodeInfo result = (ThreadDecodeInfo) threadStates.get(thread);

        if (null == result) {
            result = new ThreadDecodeInfo();
            threadStates.put(thread, result);
        }
        return result;
    }

    // Cancel All Target Threads.
    public synchronized void cancelDecodes(ThreadSet threads) {
        for (Thread currentThread : (Iterable<Thread>) threads) {
            cancelThread(currentThread);
        }
    }

    private synchronized void cancelThread(Thread thread) {
        ThreadDecodeInfo inProgress = threadState(thread);
        // Marks the thread cancelled and, if a decode is running with options, asks BitmapFactory
        // to abort it.
        inProgress.state = DecodeState.CANCEL;

        BitmapFactory.Options opts = inProgress.options;
        if (null != opts) {
            opts.requestCancelDecode();
        }
        // Wakes any code waiting on this registry's monitor so it can see the new state.
        notifyAll();
    }

    /**
     * Get the singleton instance.
     */
    public static synchronized DecodeThreadRegistry getInstance() {
        if (null == instance) {
            instance = new DecodeThreadRegistry();
        }
        return instance;
    }
}
