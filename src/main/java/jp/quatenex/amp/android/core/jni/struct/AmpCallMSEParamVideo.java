/*
 * Wraps a native video media-state record so callers can set and read its termination type.
 * Reading folds each of two user-defined raw code ranges into a single start constant, with the
 * distance from that start stored as a user code. Unlike the other wrappers here, delete is
 * public, so callers may release owned native memory before finalization.
 */
package jp.quatenex.amp.android.core.jni.struct;

import jp.quatenex.amp.android.core.jni.AmpJNIInterface;
import jp.quatenex.amp.android.core.jni.constant.AmpTerminationVideoT;

public class AmpCallMSEParamVideo {

    private long nativePtr;
    private boolean owned;

    // constructor
    public AmpCallMSEParamVideo() {
        this(AmpJNIInterface.new_AmpCallMSEParamVideo(), true);
    }

    public AmpCallMSEParamVideo(long cPtr, boolean cMemoryOwn) {
        owned = cMemoryOwn;
        nativePtr = cPtr;
    }

    /**
     * Returns 0 for null, the same value a wrapper holds after delete.
     */
    public static long getCPtr(AmpCallMSEParamVideo obj) {
        return (obj == null) ? 0 : obj.nativePtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    /**
     * Clearing owned before the native delete and zeroing the pointer afterwards make repeated
     * calls, including the later one from finalize, do nothing.
     */
    public synchronized void delete() {
        if (nativePtr != 0) {
            if (owned) {
                owned = false;
                AmpJNIInterface.delete_AmpCallMSEParamVideo(nativePtr);
            }
            nativePtr = 0;
        }
    }

    public void setTermType(AmpTerminationVideoT value) {
        AmpJNIInterface.AmpCallMSEParamVideo_termType_set(nativePtr, value.getValue());
    }

    public AmpTerminationVideoT getTermType() {
        AmpTerminationVideoT result;
        int rawValue = AmpJNIInterface.AmpCallMSEParamVideo_termType_get(nativePtr);

        // Example: a raw value two above the this-user start code, and not above the end code,
        // yields the start constant with user code 2; the peer-user range below works the same
        // way.
        if (rawValue >= AmpTerminationVideoT.AMP_TERM_VIDEO_THIS_USER_START.getValue()
                && rawValue <= AmpTerminationVideoT.AMP_TERM_VIDEO_THIS_USER_END.getValue()) {
            result = AmpTerminationVideoT.convertEnum(
                    AmpTerminationVideoT.AMP_TERM_VIDEO_THIS_USER_START.getValue());
            result.setUserDefineCode(rawValue
                    - AmpTerminationVideoT.AMP_TERM_VIDEO_THIS_USER_START.getValue());
            return result;
        } else if (rawValue >= AmpTerminationVideoT.AMP_TERM_VIDEO_PEER_USER_START.getValue()
                && rawValue <= AmpTerminationVideoT.AMP_TERM_VIDEO_PEER_USER_END.getValue()) {
            result = AmpTerminationVideoT.convertEnum(
                    AmpTerminationVideoT.AMP_TERM_VIDEO_PEER_USER_START.getValue());
            result.setUserDefineCode(rawValue
                    - AmpTerminationVideoT.AMP_TERM_VIDEO_PEER_USER_START.getValue());
            return result;
        }

        // Values outside both user ranges map straight through convertEnum.
        result = AmpTerminationVideoT.convertEnum(rawValue);
        return result;
    }
};
