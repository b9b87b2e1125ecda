/*
 * Wraps a native service-state event record with read-only getters: state and termination type
 * become enums, statistics come back as a raw byte array, and the retry flag becomes an AmpBoolT.
 * Every getter reads native memory on each call; unlike the nested-record getters elsewhere,
 * nothing is cached here.
 */
package jp.quatenex.amp.android.core.jni.struct;

import jp.quatenex.amp.android.core.jni.AmpJNIInterface;
import jp.quatenex.amp.android.core.jni.constant.AmpBoolT;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcEvtSStateT;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationCallT;

public final class AmpSvcStateEventParam {

    private long nativePtr;
    private boolean owned;

    // constructor
    public AmpSvcStateEventParam() {
        this(AmpJNIInterface.new_AmpSvcStateEventParam(), true);
    }

    public AmpSvcStateEventParam(long cPtr, boolean cMemoryOwn) {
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
                AmpJNIInterface.delete_AmpSvcStateEventParam(nativePtr);
            }
            nativePtr = 0;
        }
    }

    // getter
    public final AmpSvcEvtSStateT getState() {
        return AmpSvcEvtSStateT.convertEnum(
                AmpJNIInterface.AmpSvcStateEventParam_state_get(nativePtr));
    }

    public final AmpTerminationCallT getTermType() {
        // Uses the same AmpTerminationCallT as call-state events; raw codes map directly, with no
        // user-defined ranges.
        return AmpTerminationCallT.convertEnum(
                AmpJNIInterface.AmpSvcStateEventParam_termType_get(nativePtr));
    }

    public final byte[] getStatInfo() {
        return AmpJNIInterface.AmpSvcStateEventParam_statInfo_get(nativePtr);
    }

    public final AmpBoolT getIsRetry() {
        // The native int flag goes through AmpBoolT.convertEnum rather than becoming a Java
        // boolean.
        return AmpBoolT.convertEnum(
                AmpJNIInterface.AmpSvcStateEventParam_isRetry_get(nativePtr));
    }

};
