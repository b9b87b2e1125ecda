/*
 * Wraps a native rectangle record with width and height setters and a width getter. Instances made
 * with the no-argument constructor own and free their record, while those built from an existing
 * pointer with false, as getVimgSize does, leave it alone.
 */
package jp.quatenex.amp.android.core.jni.struct;

import jp.quatenex.amp.android.core.jni.AmpJNIInterface;

public final class AmpRect {

    private long nativePtr;
    private boolean owned;

    // constructor
    public AmpRect() {
        this(AmpJNIInterface.new_AmpRect(), true);
    }

    public AmpRect(long cPtr, boolean cMemoryOwn) {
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
                AmpJNIInterface.delete_AmpRect(nativePtr);
            }
            nativePtr = 0;
        }
    }

    // set
    public final void setWidth(int width) {
        // Each setter writes directly to native memory; nothing is stored on the Java side.
        AmpJNIInterface.AmpRect_width_set(nativePtr, width);
    }

    public final int getWidth() {
        return AmpJNIInterface.AmpRect_width_get(nativePtr);
    }

    public final void setHeight(int height) {
        AmpJNIInterface.AmpRect_height_set(nativePtr, height);
    }

};
