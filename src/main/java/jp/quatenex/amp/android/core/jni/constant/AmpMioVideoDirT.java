/*
 * Video direction codes 0 to 2, converted both ways by getValue and convertEnum, with 0 as the
 * undefined direction.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpMioVideoDirT {

    AMP_MIO_VIDEO_DIR_UNDEF(0),
    AMP_MIO_VIDEO_DIR_READ(1),
    AMP_MIO_VIDEO_DIR_WRITE(2);

    private final int value;

    private AmpMioVideoDirT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * An unknown code such as 3 returns null, not AMP_MIO_VIDEO_DIR_UNDEF.
     */
    public static AmpMioVideoDirT convertEnum(int data) {
        for (AmpMioVideoDirT enumObj : AmpMioVideoDirT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
