package jp.quatenex.amp.android.core.jni.constant;

/**
 * Media a call or service carries.
 */
public enum AmpSupportMediaType {

    AMP_SUPPORT_AUDIO(0),
    AMP_SUPPORT_VIDEO(1);

    private final int value;

    private AmpSupportMediaType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Unknown codes return null.
     */
    public static AmpSupportMediaType convertEnum(int data) {
        for (AmpSupportMediaType enumObj : AmpSupportMediaType.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
