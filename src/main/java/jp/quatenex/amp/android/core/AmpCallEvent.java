/*
 * Carries one call event from the native layer to the main thread: the event type plus the call
 * state, media state and video termination kind that the dispatcher copies out of the decoded
 * data.
 */
package jp.quatenex.amp.android.core;

import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtCStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtMStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationVideoT;

final class AmpCallEvent extends AmpEventBase {
	AmpCallEvtT eventType;
	AmpCallEvtCStateT callState;
	AmpCallEvtMStateT mediaState;
	AmpTerminationVideoT terminationVideoType;

	AmpCallEvent(AmpSessionEventDispatcher dispatcher) {
		super(dispatcher);
	}
}
