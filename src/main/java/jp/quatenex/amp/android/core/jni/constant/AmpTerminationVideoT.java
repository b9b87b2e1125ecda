package jp.quatenex.amp.android.core.jni.constant;

/**
 * Reason a video stream ended. Codes inside a user range are reported as the range's START
 * constant with the offset kept as the user define code (see AmpCallMSEParamVideo.getTermType).
 */
public enum AmpTerminationVideoT {

    AMP_TERM_VIDEO_UNDEFINED(0),

    AMP_TERM_VIDEO_THIS_USER_START(100),
    AMP_TERM_VIDEO_THIS_USER_END(199),

    AMP_TERM_VIDEO_PEER_USER_START(200),
    AMP_TERM_VIDEO_PEER_USER_END(299);

    private final int value;

    /**
     * Offset inside a user range. Enum constants are shared, so the last value set wins.
     */
    private int userDefineCode;

    private AmpTerminationVideoT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final int getUserDefineCode() {
        return userDefineCode;
    }

    public final void setUserDefineCode(int code) {
        userDefineCode = code;
    }

    /**
     * Unknown codes return null.
     */
    public static AmpTerminationVideoT convertEnum(int data) {
        for (AmpTerminationVideoT enumObj : AmpTerminationVideoT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
