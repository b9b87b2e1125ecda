package jp.quatenex.amp.android.core.jni.constant;

/**
 * Media (video) state of a call reported with AMP_CALL_EVT_MEDIA.
 */
public enum AmpCallEvtMStateT {

    AMP_CALL_EMST_CONNECTED(1),
    AMP_CALL_EMST_DISCONNECT(2);

    private final int value;

    private AmpCallEvtMStateT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Unknown codes return null.
     */
    public static AmpCallEvtMStateT convertEnum(int data) {
        for (AmpCallEvtMStateT enumObj : AmpCallEvtMStateT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
