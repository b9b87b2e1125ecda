/*
 * Wraps a native call-state event record: state and termination codes become enums, statistics
 * come back as a byte array, and the nested briefing record is exposed as a cached
 * AmpCallBriefing. The briefing wrapper is created without ownership, so finalizing it never frees
 * memory belonging to this record.
 */
package jp.quatenex.amp.android.core.jni.struct;

import jp.quatenex.amp.android.core.jni.AmpJNIInterface;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtCStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

public final class AmpCallStateEventParam {

    private long nativePtr;
    private boolean owned;

    /**
     * Built lazily by getBriefing and reused afterwards, so every call returns the same wrapper.
     */
    private AmpCallBriefing briefing;

    // constructor
    public AmpCallStateEventParam() {
        this(AmpJNIInterface.new_AmpCallStateEventParam(), true);
    }

    public AmpCallStateEventParam(long cPtr, boolean cMemoryOwn) {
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
                AmpJNIInterface.delete_AmpCallStateEventParam(nativePtr);
            }
            nativePtr = 0;
        }
    }

    // getter
    public final AmpCallEvtCStateT getState() {
        return AmpCallEvtCStateT.convertEnum(
                AmpJNIInterface.AmpCallStateEventParam_state_get(nativePtr));
    }

    public final AmpCallBriefing getBriefing() {
        if (this.briefing != null) {
            return this.briefing;
        }
        this.briefing = new AmpCallBriefing(
                AmpJNIInterface.AmpCallStateEventParam_brief_get(nativePtr), false);
        return this.briefing;
    }

    public final AmpTerminationCallT getTermType() {
        // Unlike the video termination getter, no user-defined ranges are handled here; the raw
        // code goes straight to convertEnum.
        return AmpTerminationCallT.convertEnum(
                AmpJNIInterface.AmpCallStateEventParam_termType_get(nativePtr));
    }

    public final byte[] getStatInfo() {
        return AmpJNIInterface.AmpCallStateEventParam_statInfo_get(nativePtr);
    }
};
