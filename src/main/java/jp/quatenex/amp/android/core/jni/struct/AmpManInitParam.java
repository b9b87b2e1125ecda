/*
 * Fills a native initialization record with device, OS, network and SIM details, a thread count
 * and a voice complexity level, each setter writing straight into native memory. The record is
 * always allocated and owned by this wrapper, because the only public constructor creates it.
 * getCPtr hands the raw pointer to other native calls. getVimgSize exposes a nested size record as
 * a cached, non-owning AmpRect whose fields are set through that object.
 */
package jp.quatenex.amp.android.core.jni.struct;

import jp.quatenex.amp.android.core.jni.AmpJNIInterface;
import jp.quatenex.amp.android.core.jni.constant.AmpBoolT;
import jp.quatenex.amp.android.core.jni.constant.AmpVoiceComplexityLevelT;

public final class AmpManInitParam {

    private long nativePtr;
    /**
     * Stays true until delete runs, since every instance comes from the public constructor, which
     * allocates the record itself.
     */
    private boolean owned = true;

    /**
     * Cached view of the nested image size record, built on the first getVimgSize call.
     */
    private AmpRect vimgSize;

    // constructor
    public AmpManInitParam() {
        this(AmpJNIInterface.new_AmpManInitParam());
    }

    /**
     * Private, so every instance wraps a record it allocated and owns.
     */
    private AmpManInitParam(long cPtr) {
        nativePtr = cPtr;
    }

    /**
     * There is no null check here, so passing null throws NullPointerException rather than
     * returning 0.
     */
    public static long getCPtr(AmpManInitParam obj) {
        return obj.nativePtr;
    }

    @Override
    protected final void finalize() {
        delete();
    }

    private synchronized void delete() {
        if (nativePtr != 0) {
            if (owned) {
                owned = false;
                AmpJNIInterface.delete_AmpManInitParam(nativePtr);
            }
            nativePtr = 0;
        }
    }

    /**
     * String setters forward the value as is; nothing is checked or trimmed on the Java side.
     */
    public final void setOsVersion(String value) {
        AmpJNIInterface.AmpManInitParam_osVersion_set(nativePtr, value);
    }

    public final void setDevice(String value) {
        AmpJNIInterface.AmpManInitParam_device_set(nativePtr, value);
    }

    public final void setDeviceKey(String value) {
        AmpJNIInterface.AmpManInitParam_deviceKey_set(nativePtr, value);
    }

    /**
     * Enum setters call value.getValue(), so a null argument throws before any native call.
     */
    public final void setIsNeonDevice(AmpBoolT value) {
        AmpJNIInterface.AmpManInitParam_isNeonDevice_set(nativePtr, value.getValue());
    }

    public final AmpRect getVimgSize() {
        if (this.vimgSize != null) {
            return this.vimgSize;
        }
        // Ownership false, so the AmpRect's finalization never calls delete_AmpRect on this
        // pointer.
        this.vimgSize = new AmpRect(AmpJNIInterface.AmpManInitParam_vimgsz_get(nativePtr), false);
        return this.vimgSize;
    }

    public final void setNetinfoOperator(String value) {
        AmpJNIInterface.AmpManInitParam_netinfoOperator_set(nativePtr, value);
    }

    public final void setNetinfoCountry(String value) {
        AmpJNIInterface.AmpManInitParam_netinfoCountry_set(nativePtr, value);
    }

    public final void setNetinfoType(String value) {
        AmpJNIInterface.AmpManInitParam_netinfoType_set(nativePtr, value);
    }

    public final void setNetinfoIsRoaming(AmpBoolT value) {
        AmpJNIInterface.AmpManInitParam_netinfoIsRoaming_set(nativePtr, value.getValue());
    }

    public final void setNetinfoSimOperator(String value) {
        AmpJNIInterface.AmpManInitParam_netinfoSimOperator_set(nativePtr, value);
    }

    public final void setNetinfoSimCountry(String value) {
        AmpJNIInterface.AmpManInitParam_netinfoSimCountry_set(nativePtr, value);
    }

    public final void setNetinfoMobileCountryCode(String value) {
        AmpJNIInterface.AmpManInitParam_netinfoMobileCountryCode_set(nativePtr, value);
    }

    public final void setNetinfoMobileNetworkCode(String value) {
        AmpJNIInterface.AmpManInitParam_netinfoMobileNetworkCode_set(nativePtr, value);
    }

    /**
     * The count is passed through unchecked, so zero or negative values reach native code
     * unchanged.
     */
    public final void setVcoThreadCount(int value) {
        AmpJNIInterface.AmpManInitParam_vcoThreadCount_set(nativePtr, value);
    }

    public final void setVoiceComplexity(AmpVoiceComplexityLevelT value) {
        AmpJNIInterface.AmpManInitParam_voiceComplexity_set(nativePtr, value.getValue());
    }
}
