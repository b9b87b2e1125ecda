/*
 * Maps each network access kind to a fixed int code; getValue returns that code, and this enum has
 * no lookup from an int back to a constant.
 */
package jp.quatenex.amp.android.core.jni.constant;

public enum AmpAccessNetT {

    AMP_ACCESS_NET_UNDEF(0),
    AMP_ACCESS_NET_DISCONNECT(1),
    AMP_ACCESS_NET_ETHERNET(2),
    AMP_ACCESS_NET_WIFI(3),
    AMP_ACCESS_NET_2G(4),
    AMP_ACCESS_NET_3G(5),
    AMP_ACCESS_NET_4G(6);

    private final int value;

    private AmpAccessNetT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
