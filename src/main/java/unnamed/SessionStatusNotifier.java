/*
 * Tracks the channels of open connections and turns their changes into one aggregate status. It
 * reports Connected when the first channel is added and Closed when the list empties. Membership
 * and the status field change under the instance lock. Debug logging and a snapshot of the
 * listeners happen afterwards, outside the lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jboss.netty.channel.Channel;

public final class SessionStatusNotifier
{
    private List listeners;
    /**
     * An ArrayList of channels; a channel reported Connected twice is held twice and needs two
     * Closed events to leave.
     */
    private List connectedSessions;
    SessionStatus sessionStatus;

    public SessionStatusNotifier()
    {
        listeners = new ArrayList(2);
        connectedSessions = new ArrayList(2);
        sessionStatus = SessionStatus.Init;
    }

    public final void onSessionStatusChanged(AbstractConnection connection, SessionStatus sessionStatusNew)
    {
        Channel sessionIdentifier = connection.channel;
        // Events for a connection without a channel are dropped; an Init event matches neither
        // branch and changes nothing.
        if (sessionIdentifier != null)
        {
            SessionStatus sessionStatusOld;
            boolean statusChanged;
            sessionStatusOld = SessionStatus.Init;
            statusChanged = false;
            synchronized (this)
            {
                if (sessionStatusNew == SessionStatus.Connected)
                {
                    // The old status is fixed by the transition, not read from the sessionStatus
                    // field.
                    sessionStatusOld = SessionStatus.Init;
                    connectedSessions.add(sessionIdentifier);
                    // E.g. A connects (size 1, reported), B connects (size 2, silent), A closes
                    // (size 1, silent), B closes (size 0, reported).
                    if (connectedSessions.size() == 1)
                    {
                        sessionStatus = SessionStatus.Connected;
                        statusChanged = true;
                    } else
                    {
                        statusChanged = false;
                    }
                } else
                if (sessionStatusNew == SessionStatus.Closed)
                {
                    sessionStatusOld = SessionStatus.Connected;
                    connectedSessions.remove(sessionIdentifier);
                    // A Closed event for an untracked channel with the list already empty still
                    // leaves size 0, so it reports Closed again.
                    if (connectedSessions.size() == 0)
                    {
                        sessionStatus = SessionStatus.Closed;
                        statusChanged = true;
                    } else
                    {
                        statusChanged = false;
                    }
                }
            }
            if (statusChanged)
            {
                if (DebugConfig.isEnabled()
                        && String.format("setSessionStatusChanged oldSessionStatus = %s, sessionStatus = %s", sessionStatusOld, sessionStatusNew) != null)
                {
                    DebugLog.dump();
                }
                // isEmpty is read outside the lock, while the copy is taken under it so the
                // iteration is not affected by concurrent edits.
                if (!listeners.isEmpty())
                {
                    List list = null;
                    synchronized (this)
                    {
                        list = new ArrayList(listeners);
                    }
                    // Listeners are iterated over a snapshot but not notified
                    for (Object listener : list)
                    {
                    }
                }
            }
        }
    }
}
