/*
 * Wraps one native participant record, reading its name as a String and its state as an AmpSvcPstT
 * enum. Native memory is freed on finalization only when this wrapper was created owning it, which
 * the wrappers built by AmpSvcPInfoParam are not.
 */
package jp.quatenex.amp.android.core.jni.struct;

import jp.quatenex.amp.android.core.jni.AmpJNIInterface;
import jp.quatenex.amp.android.core.jni.constant.AmpSvcPstT;

public final class AmpSvcParticipantInfo {

    private long nativePtr;
    private boolean owned;

    // constructor
    public AmpSvcParticipantInfo() {
        this(AmpJNIInterface.new_AmpSvcParticipantInfo(), true);
    }

    public AmpSvcParticipantInfo(long cPtr, boolean cMemoryOwn) {
        owned = cMemoryOwn;
        nativePtr = cPtr;
    }

    @Override
    protected final void finalize() {
        delete();
    }

    /**
     * Synchronized, with the flag cleared before the native call, so the native delete runs at
     * most once.
     */
    private synchronized void delete() {
        if (nativePtr != 0) {
            if (owned) {
                owned = false;
                AmpJNIInterface.delete_AmpSvcParticipantInfo(nativePtr);
            }
            nativePtr = 0;
        }
    }

    // getter
    public final String getName() {
        return AmpJNIInterface.AmpSvcParticipantInfo_name_get(nativePtr);
    }

    public final AmpSvcPstT getState() {
        return AmpSvcPstT.convertEnum(
                AmpJNIInterface.AmpSvcParticipantInfo_state_get(nativePtr));
    }

};
