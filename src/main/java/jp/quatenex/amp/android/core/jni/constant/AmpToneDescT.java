/*
 * Tone descriptions coded 0 to 5, read from an int through convertEnum; the stored code has no
 * getter.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpToneDescT {

    AMP_TONE_DESC_TRYING(0),
    AMP_TONE_DESC_UNAVAILABLE(1),
    AMP_TONE_DESC_RB(2),
    AMP_TONE_DESC_RING(3),
    AMP_TONE_DESC_END(4),
    AMP_TONE_DESC_END_THIS(5);

    private final int value;

    private AmpToneDescT(int value) {
        this.value = value;
    }

    /**
     * Codes 0 to 5 match a constant, for example 5 gives AMP_TONE_DESC_END_THIS; anything else
     * returns null.
     */
    public static AmpToneDescT convertEnum(int data) {
        for (AmpToneDescT enumObj : AmpToneDescT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
