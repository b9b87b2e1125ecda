package jp.quatenex.amp.android.core.jni.constant;

/**
 * State of a one-to-one call reported with AMP_CALL_EVT_STATE.
 */
public enum AmpCallEvtCStateT {

    AMP_CALL_ECST_WAIT_ACCEPT(1),
    AMP_CALL_ECST_DISCONNECTED(2),
    AMP_CALL_ECST_RELEASED(3);

    private final int value;

    private AmpCallEvtCStateT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Unknown codes return null.
     */
    public static AmpCallEvtCStateT convertEnum(int data) {
        for (AmpCallEvtCStateT enumObj : AmpCallEvtCStateT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
