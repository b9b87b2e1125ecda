/*
 * Wraps a native call briefing record behind a raw pointer and exposes its media type as an
 * AmpSupportMediaType enum. The native memory is released during finalization, and only when this
 * wrapper was created owning it.
 */
package jp.quatenex.amp.android.core.jni.struct;

import jp.quatenex.amp.android.core.jni.AmpJNIInterface;
import jp.quatenex.amp.android.core.jni.constant.AmpSupportMediaType;

public final class AmpCallBriefing {

    private long nativePtr;
    /**
     * False for wrappers built from a parent record's pointer, such as the one getBriefing
     * creates, so finalizing them never frees that memory.
     */
    private boolean owned;

    // constructor
    public AmpCallBriefing() {
        this(AmpJNIInterface.new_AmpCallBriefing(), true);
    }

    public AmpCallBriefing(long cPtr, boolean cMemoryOwn) {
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
                AmpJNIInterface.delete_AmpCallBriefing(nativePtr);
            }
            nativePtr = 0;
        }
    }

    // get
    public final AmpSupportMediaType getMedia() {
        return AmpSupportMediaType.convertEnum(AmpJNIInterface.AmpCallBriefing_media_get(nativePtr));
    }

};
