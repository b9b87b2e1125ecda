/*
 * Service state codes 0 to 4, ending with a reserved value, read from an int through convertEnum
 * only.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpSvcPstT {

    AMP_SVC_PST_CONNECTED(0),
    AMP_SVC_PST_DISCONNECTED(1),
    AMP_SVC_PST_KICKEDOUT(2),
    AMP_SVC_PST_NO_MEDIA(3),
    AMP_SVC_PST_RESERVED(4);

    private final int value;

    private AmpSvcPstT(int value) {
        this.value = value;
    }

    /**
     * Codes 0 to 4, reserved included, match a constant; any other code returns null.
     */
    public static AmpSvcPstT convertEnum(int data) {
        for (AmpSvcPstT enumObj : AmpSvcPstT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
