/*
 * Two call subsystem kinds with codes 0 and 1, converted both ways through getValue and
 * convertEnum.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpCallSubSystemT {

    AMP_CALL_SUBSYS_PURE(0),
    AMP_CALL_SUBSYS_PSTN(1);

    private final int value;

    private AmpCallSubSystemT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Only 0 and 1 match; any other code gives null rather than an exception.
     */
    public static AmpCallSubSystemT convertEnum(int data) {
        for (AmpCallSubSystemT enumObj : AmpCallSubSystemT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
