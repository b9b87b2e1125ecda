/*
 * Output routes that the routing callbacks choose, each with an integer code.
 */
package jp.quatenex.amp.android.core.audio;

public enum AudioRoute {
    UNDEFINED(0x00),
    
    SPEAKER(0x01),
    HANDSET(0x02),
    BLUETOOTH(0x03),
    PLUGGED(0x04),
    ;
    
    private final int code;
    
    private AudioRoute(int code) {
        this.code = code;
    }
}
