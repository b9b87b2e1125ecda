/*
 * Audio routes, with reader routes coded 0 to 2, writer routes 3 to 5 and a reserved 6; getValue
 * gives the code and no reverse lookup exists.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpMioAudioRouteT {
    AMP_MIO_AUDIO_ROUTE_READER(0),
    AMP_MIO_AUDIO_ROUTE_READER_FOR_LOUD(1),
    AMP_MIO_AUDIO_ROUTE_READER_EXT(2),

    AMP_MIO_AUDIO_ROUTE_WRITER(3),
    AMP_MIO_AUDIO_ROUTE_WRITER_FOR_LOUD(4),
    AMP_MIO_AUDIO_ROUTE_WRITER_EXT(5),

    AMP_MIO_AUDIO_ROUTE_RESERVED(6);

    private final int value;

    private AmpMioAudioRouteT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
