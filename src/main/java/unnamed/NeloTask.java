package unnamed;

import android.util.Log;

/**
 * Runs one NeloLog call on a background executor, choosing the call by a one-letter type code and
 * reading its arguments from a positional array.
 */
final class NeloTask implements Runnable {

    private final char type;
    private final Object[] args;

    private NeloTask(char type, Object... args) {
        this.type = type;
        this.args = args;
    }

    static void enqueue(char type, Object... args) {
        NeloTask task = new NeloTask(type, args);
        // Each call builds a new task and submits it to the executor for the BASEACTIVITY pool
        // type.
        ExecutorFactory.getExecutor(ThreadPoolType.BASEACTIVITY).execute(task);
    }

    @Override
    public final void run() {
        try {
            // Codes i, w, e and f expect four entries (Throwable, name, message, session id); R
            // takes a key, P a key and value, C none. Any other code does nothing.
            switch (type) {
                case 'i':
                    com.nhncorp.nelo2.android.NeloLog.logInfoWithThrowable((Throwable) args[0], (String) args[1], (String) args[2], (String) args[3]);
                    break;
                case 'w':
                    com.nhncorp.nelo2.android.NeloLog.logWarn((Throwable) args[0], (String) args[1], (String) args[2], (String) args[3]);
                    break;
                case 'e':
                    com.nhncorp.nelo2.android.NeloLog.logError((Throwable) args[0], (String) args[1], (String) args[2], (String) args[3]);
                    break;
                case 'f':
                    com.nhncorp.nelo2.android.NeloLog.logFatal((Throwable) args[0], (String) args[1], (String) args[2], (String) args[3]);
                    break;
                case 'C':
                    com.nhncorp.nelo2.android.NeloLog.clearCustomMessages();
                    break;
                case 'R':
                    com.nhncorp.nelo2.android.NeloLog.removeCustomMessage((String) args[0]);
                    break;
                case 'P':
                    com.nhncorp.nelo2.android.NeloLog.putCustomMessage((String) args[0], (String) args[1]);
                    break;
            }
        } catch (Throwable e) {
            Log.w("NELO2", "NELO2Task.run()", e);
        }
    }
}
