/*
 * Runs on the main looper and routes the dispatcher's posted messages. Call events (what 3) and
 * service events (what 4) go to the one AmpSession registered for their call id, while audio
 * events (what 5) go to every session still alive. Sessions are held through weak references in
 * the owner's listeners map, and cleared references are removed whenever a lookup meets them.
 */
package jp.quatenex.amp.android.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import jp.quatenex.amp.android.core.jni.constant.AmpMioAudioEventT;

final class SessionEventCallback implements Handler.Callback {
	final AmpSessionEventDispatcher owner;

	SessionEventCallback(AmpSessionEventDispatcher dispatcher) {
		owner = dispatcher;
	}

	@Override
	public final boolean handleMessage(Message message) {
		return dispatchMessage(message);
	}

	/**
	 * Returns true only when a session reports that it handled a call or service event. Audio
	 * events and unmatched ids return false, so Handler falls through to its own handleMessage.
	 */
	private boolean dispatchMessage(Message message) {
		int what = message.what;
		boolean handled = false;
		// Any exception from a session is caught here, so it does not propagate into the main
		// looper; the message then counts as unhandled.
		try {
			if (what == 3) {
				if ((message.obj instanceof AmpCallEvent)) {
					AmpCallEvent callEvent = (AmpCallEvent) message.obj;
					AmpSession session = findListener(callEvent.callId);
					if (session != null) {
						handled = session.handleEvent(callEvent);
					}
				}
			} else if (what == 4) {
				if ((message.obj instanceof AmpServiceEvent)) {
					AmpServiceEvent serviceEvent = (AmpServiceEvent) message.obj;
					AmpSession session = findListener(serviceEvent.callId);
					if (session != null) {
						handled = session.handleEvent(serviceEvent);
					}
				}
			} else if ((what == 5) && ((message.obj instanceof AmpMioAudioEventT))) {
				AmpMioAudioEventT audioEvent = (AmpMioAudioEventT) message.obj;
				Iterator iterator;
				if (owner.listeners != null) {
					// Audio events go to every live session; collected ones are dropped.
					iterator = owner.listeners.keySet().iterator();
					while (iterator.hasNext()) {
						Long callId = (Long) iterator.next();
						WeakReference reference = (WeakReference) owner.listeners
								.get(callId);
						if (reference != null) {
							AmpSession session = (AmpSession) reference
									.get();
							if (session == null) {
								// Removing through the iterator keeps the loop valid, whereas
								// removing through the map directly would throw
								// ConcurrentModificationException.
								iterator.remove();
							} else {
								session
										.handleMediaEvent(audioEvent);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return handled;
	}

	/**
	 * A callId of 0 never matches a session and yields null. A cleared reference is removed from
	 * the map, so later lookups miss it quickly.
	 */
	private AmpSession findListener(long callId) {
		AmpSession session = null;
		if (callId != 0) {
			if (owner.listeners == null) {
				return null;
			}
			WeakReference reference = (WeakReference) owner.listeners
					.get(callId);
			if (reference != null) {
				session = (AmpSession) reference.get();
				if (session == null) {
					owner.listeners.remove(callId);
				}
			}
		}
		return session;
	}
}
