package jp.quatenex.amp.android.core.jni.constant;

/**
 * Result code of the native engine calls; 0 is success.
 */
public enum AmpErrT {

    AMP_ERR_SUCCESS(0),
    AMP_ERR_INTERNAL(1),
    AMP_ERR_NOT_INITIALIZED(2),
    AMP_ERR_WRONG_PARAM(3);

    private final int value;

    private AmpErrT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Unknown codes return null.
     */
    public static AmpErrT convertEnum(int data) {
        for (AmpErrT enumObj : AmpErrT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
