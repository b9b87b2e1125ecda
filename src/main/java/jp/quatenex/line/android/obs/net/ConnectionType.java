/*
 * Enumerates transport kinds, each paired with an int code kept in a private field.
 */
package jp.quatenex.line.android.obs.net;

public enum ConnectionType {
    TypeNone(0),
    HttpURLConnection(1),
    HttpSocket(2),
    AsLEGY(4);
    
    private final int code;

    private ConnectionType(int code) {
        this.code = code;
    }
}
