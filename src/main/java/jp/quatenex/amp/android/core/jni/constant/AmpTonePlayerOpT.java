/*
 * Tone player operations coded 0 to 2, read from an int through convertEnum only.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpTonePlayerOpT {

    AMP_TONE_PLAYER_OP_START(0),
    AMP_TONE_PLAYER_OP_STOP(1),
    AMP_TONE_PLAYER_OP_PLAY_ONETIME(2);

    private final int value;

    private AmpTonePlayerOpT(int value) {
        this.value = value;
    }

    /**
     * Codes 0 to 2 match start, stop and play-once in that order; any other code returns null.
     */
    public static AmpTonePlayerOpT convertEnum(int data) {
        for (AmpTonePlayerOpT enumObj : AmpTonePlayerOpT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
