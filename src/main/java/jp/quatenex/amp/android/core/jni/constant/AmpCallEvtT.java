/*
 * Lists call event kinds as int codes 0 to 6; the stored code has no getter, so the enum is only
 * read from an int through convertEnum.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpCallEvtT {

    AMP_CALL_EVT_STATE(0),
    AMP_CALL_EVT_MEDIA(1),
    AMP_CALL_EVT_EXCEPTION(2),
    AMP_CALL_EVT_SERV_CONN_UNSTABLE(3),
    AMP_CALL_EVT_REM_VID_CHANGED_SEND_STATE(4),
    AMP_CALL_EVT_VID_FRAME_FIRST(5),
    AMP_CALL_EVT_CHANGED_REGISTRAR(6);

    private final int value;

    private AmpCallEvtT(int value) {
        this.value = value;
    }

    /**
     * Any code outside 0 to 6, such as 7 or -1, returns null rather than throwing.
     */
    public static AmpCallEvtT convertEnum(int data) {
        for (AmpCallEvtT enumObj : AmpCallEvtT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
