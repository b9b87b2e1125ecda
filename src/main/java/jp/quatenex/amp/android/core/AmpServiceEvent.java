/*
 * Carries one service event to the main thread, with the service state and, for participant
 * updates, a participant list copied out of the native structures.
 */
package jp.quatenex.amp.android.core;

import jp.quatenex.amp.android.IServiceEventListener.AmpServiceParticipantInfo;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtSStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtT;

final class AmpServiceEvent extends AmpEventBase {
    AmpSvcEvtT eventType;
    AmpSvcEvtSStateT serviceState;
    AmpServiceParticipantInfo[] participants;

    AmpServiceEvent(AmpSessionEventDispatcher dispatcher) {
        super(dispatcher);
    }
}
