package unnamed;

/**
 * What {@link PushEventQueue} did with one push event.
 */
final class EventResult {
    /** Delivered to the listener. */
    static final int HANDLED = 0;
    /** Already delivered or too old: dropped. */
    static final int DISCARDED = 1;
    /** Ahead of the next expected sequence: kept until the gap is filled. */
    static final int PENDING = 2;

    private EventResult() {
    }
}
