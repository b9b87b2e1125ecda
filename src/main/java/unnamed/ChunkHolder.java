/*
 * Holds an array of CallRecord chunks and a ready flag; both fields are package-private, so code
 * in this package can reach them without the accessors.
 */
package unnamed;

public final class ChunkHolder {
    CallRecord[] chunks;
    boolean ready;

    public final CallRecord[] getChunks() { return this.chunks; }

    public final void setChunks(final CallRecord[] chunks) {
        this.chunks = chunks;
    }

    public final boolean isReady() { return this.ready; }

    public final void setReady(final boolean ready) {
        this.ready = ready;
    }
}
