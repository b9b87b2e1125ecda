/*
 * Orders pushed TimedRoom events by a sequence taken from getEndTime and hands each to a
 * PushEventListener only when it directly follows the last handled sequence; getStartTime acts as
 * the timestamp. Events pushed before start are buffered in sorted order; start drops those not
 * newer than its start time and drains the rest. After start, an out-of-sequence event waits in
 * the sorted list and a one-second main-thread flush retries it. If a flush finds the first
 * buffered event still out of sequence, the queue stops and reports the last timestamp. Methods
 * that touch the list are synchronized on the queue.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import static unnamed.EventResult.DISCARDED;
import static unnamed.EventResult.HANDLED;
import static unnamed.EventResult.PENDING;
import static unnamed.LogCategory.PUSH;

public final class PushEventQueue {

    private ArrayList<TimedRoom> events = null;
    private boolean started = false;
    /**
     * -1 means no sequence has been handled yet, which lets handleEvent accept any newer sequence
     * as the first one.
     */
    private long lastSeq = -1;
    /**
     * Events that start earlier than this are discarded; it is set back to -1 by a logged-out
     * stop.
     */
    private long lastTimeStamp = -1;
    private PushEventListener listener;

    PushEventQueue() {
        events = new ArrayList<>();
    }

    public synchronized void start(long startTimeMillis) {
        if (!started) {
            started = true;
            lastSeq = -1;
            lastTimeStamp = startTimeMillis;
            // Runs backwards so that removing index i does not shift entries still to be checked.
            for (int i = events.size() - 1; i >= 0; i--) {
                long timeStamp = startTimeMillis;
                if (timeStamp >= events.get(i).getStartTime()) {
                    events.remove(i);
                }
            }
            flush();
            Logger.debug(PUSH, this, "PushEventQueue.start : " + startTimeMillis);
        }
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            handler.removeMessages(EVENT_FORCE_FLUSH);
            // A logged-in session keeps the position and the buffered events and reports
            // lastTimeStamp to the listener; otherwise everything is reset.
            if (Session.getInstance().isLoggedIn()) {
                if (listener != null) {
                    listener.onQueueStopped(lastTimeStamp);
                }
            } else {
                lastSeq = -1;
                lastTimeStamp = -1;
                events.clear();
            }
            Logger.debug(PUSH, this, "PushEventQueue.stop : " + lastTimeStamp);
        }
    }

    boolean isStarted() {
        return started;
    }

    long getLastTimeStamp() {
        return lastTimeStamp;
    }

    void setListener(PushEventListener listener) {
        this.listener = listener;
    }

    public synchronized void push(TimedRoom payload) {
        int result;
        // Before start, events are only buffered; start filters and drains them.
        if (started) {
            result = handleEvent(payload);
            if (result == HANDLED) {
                // A handled event may make buffered ones next in line, so the buffer is drained at
                // once.
                drainQueue();
            } else if (result == PENDING) {
                insertSorted(payload);
                // Each pending event posts another flush message; flush removes all of them when
                // it runs.
                Message msg = handler.obtainMessage(EVENT_FORCE_FLUSH);
                handler.sendMessageDelayed(msg, PENDING_EVENT_MAX_WAIT_MILLIS);
            }
        } else {
            insertSorted(payload);
        }
    }

    private synchronized void insertSorted(TimedRoom payload) {
        events.add(payload);
        // The whole list is re-sorted on each insert; Collections.sort is stable, so equal
        // sequences keep their arrival order and the later duplicate is discarded when drained.
        Collections.sort(events, sequenceComparator);
    }

    private int handleEvent(TimedRoom payload) {
        int result = DISCARDED;
        // With lastSeq 5 and lastTimeStamp 100, an event with sequence 5 or start time 90 is
        // discarded, sequence 7 is pending, and sequence 6 starting at 100 or later is handled.
        if (lastTimeStamp > payload.getStartTime() || lastSeq >= payload.getEndTime()) {
            Logger.debug(PUSH, this,
                    "EventQueue discarded event due to timeStamp : "
                            + payload.getStartTime() + ", seq : " + payload.getEndTime());
            result = DISCARDED;
        } else if (lastSeq >= 0 && lastSeq + 1 != payload.getEndTime()) {
            Logger.debug(PUSH, this,
                    "EventQueue pending event due to timeStamp : "
                            + payload.getStartTime() + ", seq : " + payload.getEndTime());
            result = PENDING;
        } else {
            lastSeq = payload.getEndTime();
            lastTimeStamp = payload.getStartTime();
            if (listener != null) {
                listener.onEvent(payload);
            }
            Logger.debug(PUSH, this,
                    "EventQueue handled event timeStamp : "
                            + payload.getStartTime() + ", seq : " + payload.getEndTime());
            result = HANDLED;
        }
        return result;
    }

    /**
     * Handles buffered events in order up to the first pending one, counting discarded events as
     * consumed, and returns true if at least one was consumed.
     */
    private boolean drainQueue() {
        int index = -1;
        int count = events.size();
        for (int i = 0; i < count; ++i) {
            TimedRoom event = events.get(i);
            int result = handleEvent(event);
            if (result == PENDING) {
                break;
            }
            index = i;
        }
        if (index >= 0) {
            // Clears in one step when every event was consumed; otherwise removes from the highest
            // consumed index down so lower indices stay valid.
            if (index + 1 == count) {
                events.clear();
            } else {
                for (int i = index; i >= 0; --i) {
                    events.remove(i);
                }
            }
        }
        return index >= 0;
    }

    final synchronized void flush() {
        // Drops any other queued flush so that only the delayed one posted below can follow.
        handler.removeMessages(EVENT_FORCE_FLUSH);
        // Example: after start, buffered sequences 5, 6 and 8 hand over 5 and 6 and leave 8, so a
        // flush is scheduled; when it runs, 8 is still pending, nothing drains and the queue
        // stops.
        boolean drained = drainQueue();
        if (events.size() > 0) {
            if (drained) {
                // try the remaining events again after a delay
                Message msg = handler.obtainMessage(EVENT_FORCE_FLUSH);
                handler.sendMessageDelayed(msg, PENDING_EVENT_MAX_WAIT_MILLIS);
            } else {
                // the next expected sequence did not arrive
                stop();
            }
        }
    }

    /**
     * Orders events by getEndTime, ascending.
     */
    private static final Comparator sequenceComparator = new Comparator() {

        @Override
        public int compare(Object obj1, Object obj2) {
            TimedRoom event1 = (TimedRoom) obj1;
            TimedRoom event2 = (TimedRoom) obj2;
            long seq1 = event1.getEndTime();
            long seq2 = event2.getEndTime();
            return (seq1 < seq2) ? -1 : ((seq1 == seq2) ? 0 : 1);
        }
    };

    private static final long PENDING_EVENT_MAX_WAIT_MILLIS = 1000;  // 1 second.

    private static final int EVENT_FORCE_FLUSH = 1004;

    /**
     * Flush messages run on the main looper; flush is synchronized, so it waits for any push in
     * progress on another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_FORCE_FLUSH:
                    flush();
                    return true;
                default:
                    return false;
            }
        }
    });

}
