/*
 * Collects log parameters for one log id as strings keyed by integer code, then hands them to
 * NetworkStatsLogger.enqueueLog. The put methods chain, and a repeated code keeps only its last
 * value. send does the same as submit.
 */
package unnamed;

import android.util.SparseArray;

public final class LogEntryBuilder {

    final int logId;
    final SparseArray values;

    /**
     * Package-private; instances come from NetworkStatsLogger.createNetworkLog, which presets the
     * network type.
     */
    LogEntryBuilder(final int logId) {
        this.values = new SparseArray();
        this.logId = logId;
    }

    public final LogEntryBuilder putString(final int code, final String value) {
        this.values.put(code, value);
        return this;
    }

    public final LogEntryBuilder putInt(final int code, final int value) {
        this.values.put(code, Integer.toString(value));
        return this;
    }

    public final LogEntryBuilder putLong(final int code, final long value) {
        this.values.put(code, Long.toString(value));
        return this;
    }

    public final LogEntryBuilder putThrowable(final int code, final Throwable t) {
        // The lookup matches the exact class only, not subclasses; e.g. with the name "io"
        // registered, the value is "io:" followed by the throwable's toString.
        String name = (String) NetworkStatsLogger.exceptionNames.get(t.getClass());
        if (StringUtils.isNotEmpty(name)) {
            this.values.put(code, name + ":" + t.toString());
        } else {
            this.values.put(code, t.toString());
        }

        return this;
    }

    /**
     * A throwable goes in as by putThrowable; any other value as its string form.
     */
    public final LogEntryBuilder put(final int code, final Object value) {
        if (value instanceof Throwable) {
            return putThrowable(code, (Throwable) value);
        }
        return putString(code, String.valueOf(value));
    }

    public final void submit() {
        NetworkStatsLogger.enqueueLog(this.logId, this.values);
    }

    public final void send() {
        submit();
    }
}
