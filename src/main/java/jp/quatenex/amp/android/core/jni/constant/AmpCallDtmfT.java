/*
 * Pairs each keypad tone, the digits 0 to 9 plus star and sharp, with an int code; getValue gives
 * the code and convertEnum turns a code back into a constant.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpCallDtmfT {

    AMP_CALL_DTMF_0(0),
    AMP_CALL_DTMF_1(1),
    AMP_CALL_DTMF_2(2),
    AMP_CALL_DTMF_3(3),
    AMP_CALL_DTMF_4(4),
    AMP_CALL_DTMF_5(5),
    AMP_CALL_DTMF_6(6),
    AMP_CALL_DTMF_7(7),
    AMP_CALL_DTMF_8(8),
    AMP_CALL_DTMF_9(9),
    AMP_CALL_DTMF_STAR(10),
    AMP_CALL_DTMF_SHARP(11);

    private final int value;

    private AmpCallDtmfT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Scans all twelve constants in declaration order, so 10 yields AMP_CALL_DTMF_STAR, while any
     * code outside 0 to 11 yields null and callers must check for it.
     */
    public static AmpCallDtmfT convertEnum(int data) {
        for (AmpCallDtmfT enumObj : AmpCallDtmfT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
