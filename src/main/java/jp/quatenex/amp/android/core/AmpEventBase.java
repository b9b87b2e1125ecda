/*
 * Holds the fields that call and service events share: callId selects the session, and owner is
 * the dispatcher that built the event.
 */
package jp.quatenex.amp.android.core;

import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

class AmpEventBase {
	Object data;
	long callId;
	AmpTerminationCallT terminationCall;
	byte[] payload;
	final AmpSessionEventDispatcher owner;

	AmpEventBase(AmpSessionEventDispatcher reference) {
		owner = reference;
	}
}
