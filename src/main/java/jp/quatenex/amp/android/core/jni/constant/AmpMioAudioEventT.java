/*
 * Audio stream event kinds coded 0 to 4, read from an int through convertEnum; the stored code has
 * no getter.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpMioAudioEventT {

    AMP_MIO_AUDIO_EVENT_STREAM_START(0),
    AMP_MIO_AUDIO_EVENT_STREAM_STOP(1),
    AMP_MIO_AUDIO_EVENT_ADJUST_VOLUME(2),

    /**
     * These last two codes, 3 and 4, follow on directly from the first three, so the gap in the
     * source leaves no gap in the numbering.
     */
    AMP_MIO_AUDIO_EVENT_NO_SRC(3),
    AMP_MIO_AUDIO_EVENT_NO_TX(4);

    private final int value;

    private AmpMioAudioEventT(int value) {
        this.value = value;
    }

    /**
     * Codes 0 to 4 match a constant; any other code returns null.
     */
    public static AmpMioAudioEventT convertEnum(int data) {
        for (AmpMioAudioEventT enumObj : AmpMioAudioEventT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
