package jp.quatenex.amp.android.core.jni.constant;

/**
 * Boolean as the native layer passes it.
 */
public enum AmpBoolT {

    AMP_FALSE(0),
    AMP_TRUE(1);

    private final int value;

    private AmpBoolT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Unknown codes return null.
     */
    public static AmpBoolT convertEnum(int data) {
        for (AmpBoolT enumObj : AmpBoolT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
