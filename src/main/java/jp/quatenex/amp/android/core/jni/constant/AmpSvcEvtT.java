/*
 * Service event kinds coded 0 to 2, read from an int through convertEnum; the stored code has no
 * getter.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpSvcEvtT {

    AMP_SVC_EVT_STATE(0),
    AMP_SVC_EVT_EXCEPTION(1),
    AMP_SVC_EVT_PARTICIPANTS_UPDATE(2);

    private final int value;

    private AmpSvcEvtT(int value) {
        this.value = value;
    }

    /**
     * Codes 0 to 2 match a constant; any other code returns null.
     */
    public static AmpSvcEvtT convertEnum(int data) {
        for (AmpSvcEvtT enumObj : AmpSvcEvtT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
