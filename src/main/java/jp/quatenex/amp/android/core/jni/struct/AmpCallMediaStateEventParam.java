/*
 * Wraps a native media-state event record, exposing its state as an enum and its nested video
 * record as an AmpCallMSEParamVideo. The nested wrapper is built once and cached, and it is
 * created without ownership, so its finalization never frees the memory it points into.
 */
package jp.quatenex.amp.android.core.jni.struct;

import jp.quatenex.amp.android.core.jni.AmpJNIInterface;
import jp.quatenex.amp.android.core.jni.constant.AmpCallEvtMStateT;

public final class AmpCallMediaStateEventParam {

    private long nativePtr;
    private boolean owned;

    /**
     * Null until the first getVideo call; every later call returns this same object.
     */
    private AmpCallMSEParamVideo videoParam;

    // constructor
    public AmpCallMediaStateEventParam() {
        this(AmpJNIInterface.new_AmpCallMediaStateEventParam(), true);
    }

    public AmpCallMediaStateEventParam(long cPtr, boolean cMemoryOwn) {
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
                AmpJNIInterface.delete_AmpCallMediaStateEventParam(nativePtr);
            }
            nativePtr = 0;
        }
    }

    // getter
    public final AmpCallEvtMStateT getState() {
        return AmpCallEvtMStateT.convertEnum(
                AmpJNIInterface.AmpCallMediaStateEventParam_state_get(nativePtr));
    }

    public final AmpCallMSEParamVideo getVideo() {
        if (this.videoParam != null) {
            return this.videoParam;
        }

        // Passing false keeps the child's delete from calling delete_AmpCallMSEParamVideo on this
        // pointer.
        this.videoParam = new AmpCallMSEParamVideo(
                AmpJNIInterface.AmpCallMediaStateEventParam_vid_get(nativePtr), false);
        return this.videoParam;
    }
};
