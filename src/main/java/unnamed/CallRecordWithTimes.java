/*
 * CallRecord that adds joinedAt and leftAt times, held separately from the inherited start and end
 * times, with no ordering checked between them.
 */
package unnamed;

public final class CallRecordWithTimes extends CallRecord {

    private long joinedAt;
    private long leftAt;
    
    public CallRecordWithTimes() {
    }
    
    public final long getJoinedAt() {
        return joinedAt;
    }
    
    public final void setJoinedAt(long joinedAt) {
        this.joinedAt = joinedAt;
    }

    public final long getLeftAt() {
        return leftAt;
    }
    
    public final void setLeftAt(long leftAt) {
        this.leftAt = leftAt;
    }
}
