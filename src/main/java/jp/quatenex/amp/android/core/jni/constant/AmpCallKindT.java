package jp.quatenex.amp.android.core.jni.constant;

/**
 * Kind of a one-to-one call. The conference path never builds a call parameter, so no kind is
 * named in the code; values only travel outward through getValue.
 */
public enum AmpCallKindT {
    ;

    private final int value;

    private AmpCallKindT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
