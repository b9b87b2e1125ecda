/*
 * Three switch settings coded 0 to 2, which can only be read from an int code through convertEnum.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpManAecSwT {

    AMP_MAN_AEC_SW_OFF(0),
    AMP_MAN_AEC_SW_MIO(1),
    AMP_MAN_AEC_SW_KIT(2);

    private final int value;

    private AmpManAecSwT(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in order; an unknown code such as 3 returns null.
     */
    public static AmpManAecSwT convertEnum(int data) {
        for (AmpManAecSwT enumObj : AmpManAecSwT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
