/*
 * Keys for the per-type executors in ExecutorFactory; each ordinal indexes a cache slot.
 */
package unnamed;

public enum ThreadPoolType {

    LEGY_RESPONSE,
    LEGY_REQUEST,
    LEGY_COMMON,
    BASEACTIVITY,
    TALK_OPERATION,
    PUSH_SERVICE
}
