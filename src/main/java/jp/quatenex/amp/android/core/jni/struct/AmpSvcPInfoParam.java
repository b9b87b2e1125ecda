/*
 * Wraps a native record listing service participants and turns its array of participant pointers
 * into AmpSvcParticipantInfo wrappers on first request, caching the result. The participant
 * wrappers do not own their pointers, so their finalization never frees the participant records.
 */
package jp.quatenex.amp.android.core.jni.struct;

import jp.quatenex.amp.android.core.jni.AmpJNIInterface;

public final class AmpSvcPInfoParam {

    private long nativePtr;
    private boolean owned;

    private AmpSvcParticipantInfo[] participants;

    // constructor
    public AmpSvcPInfoParam() {
        this(AmpJNIInterface.new_AmpSvcPInfoParam(), true);
    }

    public AmpSvcPInfoParam(long cPtr, boolean cMemoryOwn) {
        owned = cMemoryOwn;
        nativePtr = cPtr;
    }

    @Override
    protected final void finalize() {
        delete();
    }

    private synchronized void delete() {
        if (nativePtr != 0) {
            if (owned) {
                owned = false;
                AmpJNIInterface.delete_AmpSvcPInfoParam(nativePtr);
            }
            nativePtr = 0;
        }
    }

    // getter
    public final AmpSvcParticipantInfo[] getParticipants() {
        // If the native side returns null or an empty array, participants stays null, so this
        // returns null and queries again on the next call.
        if (this.participants != null) {
            return this.participants;
        }
        long[] participantPtrs = AmpJNIInterface.AmpSvcPInfoParam_participants_get(nativePtr);
        if (participantPtrs != null && participantPtrs.length > 0) {
            this.participants = new AmpSvcParticipantInfo[participantPtrs.length];
            for (int i = 0; i < participantPtrs.length; i++) {
                long ptr = participantPtrs[i];
                // Example: three pointers give a three-element array whose element i wraps pointer
                // i without ownership.
                this.participants[i] = new AmpSvcParticipantInfo(ptr, false);
            }
        }
        return this.participants;
    }
};
