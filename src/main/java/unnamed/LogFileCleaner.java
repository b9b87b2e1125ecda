/*
 * Deletes a list of stale entries on a background thread. Each LogFile that is actually deleted
 * also submits a stats log of its name timestamp and last-modified time. Plain File entries are
 * only deleted, and other types are ignored.
 */
package unnamed;

import java.io.File;
import java.util.List;

final class LogFileCleaner implements Runnable {
    final List items;

    LogFileCleaner(List list) {
        this.items = list;
    }

    @Override
    public final void run() {
        for (Object next : this.items) {
            if (next instanceof LogFile) {
                File file = ((LogFile) next).file;
                long timestamp = ((LogFile) next).timestamp;
                // Read before deleting, because File.lastModified returns 0 once the file no
                // longer exists.
                long lastModified = file.lastModified();
                if (file.delete()) {
                    NetworkStatsLogger.createLog(1).putString(1, String.valueOf(timestamp)).putString(2, String.valueOf(lastModified)).submit();
                }
            } else if (next instanceof File) {
                ((File) next).delete();
            }
        }
    }
}
