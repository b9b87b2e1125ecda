/*
 * Lazily created singleton whose log settings and writer are built on a background task of the
 * default executor, so construction returns at once. Callers reading either object block until
 * that task ends. A failure in the task surfaces as a RuntimeException. NetworkStatsLogger uses
 * the settings to gate entries by sampling rate and the writer to queue lines.
 */
package unnamed;

import java.util.concurrent.Future;

import jp.quatenex.line.android.common.AppContextProvider;

public final class StatsCollector {

    private static volatile StatsCollector instance;

    LogSettings collector;
    LogWriter sender;

    /**
     * Completes once collector and sender have been assigned; both getters wait on it.
     */
    private final Future initTask;

    // private to prevent instantiation
    private StatsCollector() {
        StatsCollector.class.getSimpleName();

        this.initTask = ExecutorFactory.getDefaultExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                StatsCollector.this.collector = new LogSettings();
                StatsCollector.this.sender = new LogWriter(AppContextProvider
                        .getApplication(), "al");
            }
        });
    }

    public static StatsCollector getInstance() {
        // Double-checked locking on a volatile field.
        if (instance == null) {
            synchronized (StatsCollector.class) {
                if (instance == null) {
                    instance = new StatsCollector();
                }
            }
        }
        return instance;
    }

    /**
     * called by NetworkStatsLogger.enqueueLog()
     */
    protected static final boolean isEnabled() {
        LogSettings collector = getInstance().getCollector();
        return collector == null ? false : collector.hasSampleRates();
    }

    protected static final boolean isEnabledAt(int event, int weight) {
        LogSettings collector = getInstance().getCollector();
        // e.g. weight 2 passes for a rate of 0, 1 or 2 and fails for a rate of 3.
        return collector == null ? false : collector.getSampleRate(event) <= weight;
    }

    /*
     * internal logic used by NetworkStatsLogger
     */

    public final LogSettings getCollector() {
        // Waits only while the task is still running; after that the field is returned as is, even
        // if null.
        if (this.collector == null && !this.initTask.isDone()) {
            try {
                this.initTask.get();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return this.collector;
    }

    protected final LogWriter getSender() {
        // Waits when the task is unfinished or the writer unset; get on a finished task returns at
        // once, and any exception it holds is rethrown wrapped.
        if (this.sender == null || !this.initTask.isDone()) {
            try {
                this.initTask.get();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return this.sender;
    }
}
