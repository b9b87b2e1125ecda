/*
 * Writes the formatted lines held in pendingLogs into timestamp-named files under a private app
 * directory, through one LogWriterTask submitted at a time. The task takes the newest reusable
 * file from getLatestLogFile or creates a new one, then appends until the queue drains. Listing
 * the directory also trims it to the configured file count, passing surplus or unparsable files to
 * LogFileCleaner on the same executor. Settings are fetched lazily on first use.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class LogWriter {
    static final String TAG = LogWriter.class.getSimpleName();
    private final Context context;
    private final Runnable writerTask = new LogWriterTask(this);
    private final String dirName;
    LogSettings settings;
    final ConcurrentLinkedQueue pendingLogs = new ConcurrentLinkedQueue();
    private final ExecutorService executor = ExecutorFactory.getDefaultExecutor();
    Future writerFuture;

    public LogWriter(Context context, String name) {
        this.context = context;
        this.dirName = name;
    }

    public final void scheduleWrite() {
        // The unlocked check skips locking in the common case. The check repeated under the lock
        // stops two callers from both submitting a task while one is still pending. An empty queue
        // schedules nothing.
        if (this.pendingLogs.size() > 0 && (this.writerFuture == null || this.writerFuture.isDone())) {
            synchronized (this) {
                if (this.writerFuture == null || this.writerFuture.isDone()) {
                    this.writerFuture = this.executor.submit(this.writerTask);
                }
            }
        }
    }

    final LogSettings getSettings() {
        // Cached after the first call; a null result is fetched again on the next call.
        if (this.settings == null) {
            this.settings = StatsCollector.getInstance().getCollector();
        }
        return this.settings;
    }

    final LogFile createLogFile() {
        // Named by the current time in milliseconds so the LogFile constructor can parse the name
        // back into its timestamp.
        return new LogFile(new File(this.context.getDir(this.dirName, 0), String.valueOf(System.currentTimeMillis())));
    }

    /**
     * Returns null when the directory holds no log files or when the newest file is not newer than
     * the last upload, which tells the caller to create a new file.
     */
    final LogFile getLatestLogFile() {
        LogFile logFile = null;
        List logFiles = listLogFiles();
        int size = logFiles.size();
        if (size > 0) {
            // Index size-1 is the newest file because listLogFiles returns the list sorted in
            // ascending order.
            LogFile latest = (LogFile) logFiles.get(size - 1);
            // A file not newer than the last upload is not reused
            if (getSettings().getLastUploadedTime() >= latest.timestamp) {
                latest = null;
            }
            logFile = latest;
        }
        return logFile;
    }

    private List listLogFiles() {
        List logFiles = new ArrayList();
        List staleFiles = new ArrayList();
        File[] files = this.context.getDir(this.dirName, 0).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                try {
                    LogFile logFile = new LogFile(file);
                    logFiles.add(logFile);
                } catch (Throwable th) {
                    // Files whose names are not timestamps are deleted
                    if (file.exists()) {
                        staleFiles.add(file);
                    }
                }
            }
        }
        int size = logFiles.size();
        if (size > 0) {
            Collections.sort(logFiles);
            // Example: 5 files with a limit of 3 give an excess of 2, so the two oldest leave the
            // list and go to the cleaner, and the three newest are returned.
            int excess = size - getSettings().getMaxFileCount();
            if (excess > 0) {
                for (int i = 0; i < excess; i++) {
                    staleFiles.add((LogFile) logFiles.remove(0));
                }
            }
        }
        if (staleFiles.size() > 0) {
            // Deletion runs asynchronously, so these files may still exist for a while after this
            // method returns.
            this.executor.execute(new LogFileCleaner(staleFiles));
        }
        return logFiles;
    }

    /**
     * Builds one line as "<now> <code> key=value ...\n" and skips entries whose escaped value is
     * null or empty. For example, code 4 with {1:"a b"} yields "<now> 4 1=a\sb".
     */
    static final String formatLog(int i, SparseArray<String> sparseArray) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(System.currentTimeMillis()).append(" ").append(i);
        if (sparseArray != null && sparseArray.size() > 0) {
            for (int index = 0; index < sparseArray.size(); index++) {
                String escape = escape(sparseArray.valueAt(index));
                if (escape != null && escape.length() > 0) {
                    stringBuilder.append(" ").append(sparseArray.keyAt(index)).append("=").append(escape);
                }
            }
        }
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }

    /**
     * Escaping spaces, line breaks and backslashes keeps each record on one line with
     * space-separated fields. The backslash itself is doubled so that each escape sequence stays
     * unambiguous.
     */
    private static final String escape(String value) {
        if (value == null) {
            return null;
        }
        char[] chars = value.toCharArray();
        StringBuilder stringBuilder = new StringBuilder(chars.length);
        for (char c : chars) {
            switch (c) {
                case '\n':
                    stringBuilder.append("\\n");
                    break;
                case '\r':
                    stringBuilder.append("\\r");
                    break;
                case ' ':
                    stringBuilder.append("\\s");
                    break;
                case '\\':
                    stringBuilder.append("\\\\");
                    break;
                default:
                    stringBuilder.append(c);
                    break;
            }
        }
        return stringBuilder.toString();
    }
}
