/*
 * Converts between boolean and byte flags. Any nonzero byte reads as true and zero reads as false,
 * while true writes 1 and false writes 0.
 */
package jp.quatenex.gallery.android.media;

public enum ByteFlag {
    TRUE((byte)1, true), 
    FALSE((byte)0, false);
    
    private byte value;
    private boolean flag;
    
    private ByteFlag(byte value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
    
    public static boolean fromByte(byte value) {
        return (value == 0 ? FALSE.flag : TRUE.flag);
    }
    
    public static byte toByte(boolean flag) {
        return (flag == false ? FALSE.value : TRUE.value);
    }
}
