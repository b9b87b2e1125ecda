/*
 * Pairs a log file with the millisecond timestamp parsed from its name, so that files compare and
 * sort oldest first by that number.
 */
package unnamed;

import java.io.File;

public final class LogFile implements Comparable {
    public final File file;
    public final long timestamp;

    @Override
    public final int compareTo(Object obj) {
        long other = ((LogFile) obj).timestamp;
        return this.timestamp < other ? -1 : (this.timestamp == other ? 0 : 1);
    }

    LogFile(File file) {
        this.file = file;
        // Throws NumberFormatException for a non-numeric name, and listLogFiles relies on that to
        // pick out stray files.
        this.timestamp = Long.parseLong(file.getName());
    }

    @Override
    public final String toString() {
        return this.file == null ? "null" : this.file.getAbsolutePath();
    }
}
