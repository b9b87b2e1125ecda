package jp.quatenex.amp.android.core.jni.constant;

/**
 * State of a service session reported with AMP_SVC_EVT_STATE.
 */
public enum AmpSvcEvtSStateT {

    AMP_SVC_ESST_READY(0),
    AMP_SVC_ESST_CONNECTED(1),
    AMP_SVC_ESST_DISCONNECTED(2),
    AMP_SVC_ESST_RELEASED(3);

    private final int value;

    private AmpSvcEvtSStateT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Unknown codes return null.
     */
    public static AmpSvcEvtSStateT convertEnum(int data) {
        for (AmpSvcEvtSStateT enumObj : AmpSvcEvtSStateT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
