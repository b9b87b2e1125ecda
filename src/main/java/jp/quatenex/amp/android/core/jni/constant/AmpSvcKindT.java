package jp.quatenex.amp.android.core.jni.constant;

/**
 * Kind of service session: a conference, or an on-air (video) service.
 */
public enum AmpSvcKindT {

    AMP_SVC_KIND_CONF(0),
    AMP_SVC_KIND_ONAIR(1);

    private final int value;

    private AmpSvcKindT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Unknown codes return null.
     */
    public static AmpSvcKindT convertEnum(int data) {
        for (AmpSvcKindT enumObj : AmpSvcKindT.class.getEnumConstants()) {
            if (enumObj.value == data) {
                return enumObj;
            }
        }

        return null;
    }
}
