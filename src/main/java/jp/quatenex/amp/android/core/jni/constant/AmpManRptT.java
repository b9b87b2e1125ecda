/*
 * Report kinds coded 0 to 4, read from an int through convertEnum; the stored code has no getter.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpManRptT {

    AMP_MAN_RPT_EXCEPTION(0),
    AMP_MAN_RPT_NETWORK(1),
    AMP_MAN_RPT_MIC_AVAILABLE(2),
    AMP_MAN_RPT_SPK_AVAILABLE(3),
    AMP_MAN_RPT_RESERVED(4);

    private final int value;

    private AmpManRptT(int value) {
        this.value = value;
    }

    /**
     * Codes 0 to 4 map to a constant, including the reserved 4; anything else, such as 5, returns
     * null.
     */
    public static AmpManRptT convertEnum(int data) {
        for (AmpManRptT enumObj : AmpManRptT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
