/*
 * Wraps a native record describing a change in the remote side's video send state and exposes its
 * two integer fields read-only. The native memory is freed on finalization only when this wrapper
 * was created owning it.
 */
package jp.quatenex.amp.android.core.jni.struct;

import jp.quatenex.amp.android.core.jni.AmpJNIInterface;

public final class AmpCallRemoteVidChangedSendStateParam {

    private long nativePtr;
    private boolean owned;

    // constructor
    public AmpCallRemoteVidChangedSendStateParam() {
        this(AmpJNIInterface.new_AmpCallRemoteVidChangedSendStateParam(), true);
    }

    public AmpCallRemoteVidChangedSendStateParam(long cPtr, boolean cMemoryOwn) {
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
                AmpJNIInterface.delete_AmpCallRemoteVidChangedSendStateParam(nativePtr);
            }
            nativePtr = 0;
        }
    }

    // get
    public final int getChanged() {
        // Both getters return the raw native ints with no range check or enum conversion.
        return AmpJNIInterface.AmpCallRemoteVidChangedSendStateParam_changed_get(nativePtr);
    }

    public final int getOn() {
        return AmpJNIInterface.AmpCallRemoteVidChangedSendStateParam_on_get(nativePtr);
    }

};
