/*
 * The Runnable's run calls runTask and logs, instead of propagating, any OutOfMemoryError or
 * RuntimeException; subclasses implement runTask rather than run.
 */
package unnamed;

public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        String obj;
        Throwable th = null;
        try {
            runTask();
        } catch (OutOfMemoryError e) {
            th = e;
            // A garbage collection is requested before the error is logged as fatal.
            System.gc();
            if (th != null) {
                obj = th.toString();
                NeloLogger.logFatal(th, obj, "SafeRunnable error" + obj);
            }
        } catch (RuntimeException e2) {
            th = e2;
            if (th != null) {
                obj = th.toString();
                NeloLogger.logFatal(th, obj, "SafeRunnable error" + obj);
            }
        } catch (Throwable th2) {
            if (th != null) {
                String th3 = th.toString();
                NeloLogger.logFatal(th, th3, "SafeRunnable error" + th3);
            }
            throw th2;
        }
    }

    protected abstract void runTask();
}
