/*
 * Receives events in sequence order, and the timestamp reached when the queue stops.
 */
package unnamed;

interface PushEventListener {

    void onEvent(TimedRoom payload);

    void onQueueStopped(long lastTimeStamp);
}
