/*
 * BoundedExecutor submits this worker to its backing executor. It reports the fixed task name
 * FWorker and takes the current thread's name plus a trailing space as its base name.
 */
package unnamed;

final class BoundedWorker extends QueueWorker implements NamedTask {

    final BoundedExecutor executor;

    BoundedWorker(BoundedExecutor executor) {
        super(executor);
        this.executor = executor;
    }

    @Override
    public final String getName() {
        return "FWorker";
    }

    @Override
    protected final String getThreadName() {
        StringBuilder sb = StringBuilderPool.getInstance().obtain();
        sb.append(Thread.currentThread().getName());
        sb.append(' ');
        // The String is taken before the builder goes back to the pool, where it may be reused.
        String sb2 = sb.toString();
        StringBuilderPool.getInstance().recycle(sb);
        return sb2;
    }
}
