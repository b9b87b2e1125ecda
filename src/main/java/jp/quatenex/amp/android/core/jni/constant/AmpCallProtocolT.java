package jp.quatenex.amp.android.core.jni.constant;

/**
 * Signalling protocol of a one-to-one call.
 */
public enum AmpCallProtocolT {

    AMP_CALL_PROTO_TINY(0);

    private final int value;

    private AmpCallProtocolT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Unknown codes return null.
     */
    public static AmpCallProtocolT convertEnum(int data) {
        for (AmpCallProtocolT enumObj : AmpCallProtocolT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
