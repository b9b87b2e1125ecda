/*
 * Runs the threads of PoolExecutor. It names each thread with a bracketed prefix and a number from
 * the pool-wide counter. While finishOnError is set, an out-of-memory or runtime failure of a
 * foreground task sends a local finish-process broadcast instead of propagating.
 */
package unnamed;

import android.content.Intent;

import jp.quatenex.line.android.common.AppContextProvider;

final class PoolWorker extends QueueWorker {

    final PoolExecutor pool;

    PoolWorker(PoolExecutor pool) {
        super(pool);
        this.pool = pool;
    }

    @Override
    protected final String getThreadName() {
        StringBuilder sb = StringBuilderPool.getInstance().obtain();
        sb.append("[Kite] #");
        // incrementAndGet gives each new thread a distinct number, starting at 1.
        sb.append(PoolExecutor.threadCounter.incrementAndGet());
        sb.append(' ');
        String sb2 = sb.toString();
        StringBuilderPool.getInstance().recycle(sb);
        return sb2;
    }

    @Override
    protected final OutOfMemoryError handleOutOfMemory(OutOfMemoryError outOfMemoryError) {
        if (!this.pool.finishOnError) {
            throw outOfMemoryError;
        }
        LocalBroadcastHelper.sendBroadcast(AppContextProvider.getApplication(), new Intent("jp.quatenex.line.android.common.FINISH_PROCESS"));
        // Returning the error lets QueueWorker report it and keep this thread serving the queue.
        return outOfMemoryError;
    }

    @Override
    protected final RuntimeException handleRuntimeException(RuntimeException runtimeException) {
        if (!this.pool.finishOnError) {
            throw runtimeException;
        }
        LocalBroadcastHelper.sendBroadcast(AppContextProvider.getApplication(), new Intent("jp.quatenex.line.android.common.FINISH_PROCESS"));
        return runtimeException;
    }
}
