/*
 * Room type with a single constant whose getValue returns 1.
 */
package unnamed;

public enum RoomType {
    ROOM_TYPE;
    
    private int value = 1;
    
    public final int getValue() {
        return value;
    }
}
