/*
 * Drains the pending queue of LogWriter into log files on the executor thread. It starts with the
 * newest reusable file and rolls to a new file whenever the current one passes the size limit. The
 * loop ends when the queue is empty, when the thread is interrupted, or on a second write error.
 * Threads waiting on this task are then woken with notifyAll.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class LogWriterTask implements Runnable {
    final LogWriter writer;

    LogWriterTask(LogWriter logWriter) {
        this.writer = logWriter;
    }

    @Override
    public final void run() {
        // The error count is never reset within a run, so any two failures end it, even with
        // successful passes between them.
        int errorCount = 0;
        LogFile logFile = this.writer.getLatestLogFile();
        if (logFile == null) {
            logFile = this.writer.createLogFile();
        }
        while (!Thread.interrupted()) {
            boolean done;
            try {
                // A full file is replaced by a new one
                if (!write(logFile.file)) {
                    logFile = this.writer.createLogFile();
                }
                // Lines queued after this check are left for the next scheduleWrite call.
                done = this.writer.pendingLogs.isEmpty();
            } catch (Throwable th) {
                errorCount++;
                // A first failure is retried on the next pass. A second failure ends the
                // loop.
                done = errorCount >= 2;
            }
            if (Thread.interrupted() || done) {
                break;
            }
        }
        synchronized (this) {
            notifyAll();
        }
    }

    // Appends pending logs to the file; returns false once the file is full
    private final boolean write(File file) throws IOException {
        long length;
        // Checking before opening the file avoids appending to one that is already over the limit,
        // such as a file left from an earlier run.
        if (file.exists()) {
            length = file.length();
        } else {
            length = 0;
        }
        if (isFull(length)) {
            return false;
        }
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
        try {
            boolean full = false;
            do {
                String log = (String) this.writer.pendingLogs.poll();
                if (log == null) {
                    break;
                }
                byte[] bytes = log.getBytes("UTF-8");
                // The line that crosses the limit is still written whole, so a file can exceed the
                // maximum by up to one line. For example, with a limit of 8192 and 8100 bytes
                // written, a 200-byte line makes 8300 and the method returns false.
                length += (long) bytes.length;
                outputStream.write(bytes);
                full = isFull(length);
                // isInterrupted leaves the flag set, so the Thread.interrupted check in run still
                // sees it and stops.
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
            } while (!full);
            outputStream.flush();
            return !full;
        } finally {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final boolean isFull(long length) {
        // The comparison is strictly greater, so a file at exactly the maximum still accepts
        // another line.
        return length > this.writer.getSettings().getMaxFileSize();
    }
}
