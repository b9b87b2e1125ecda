/*
 * Holds an array of RoomData together with a long timestamp; both are stored and returned as
 * given, without copying.
 */
package unnamed;

public final class RoomList {
    private RoomData[] rooms;
    private long timestamp;

    public final RoomData[] getRooms() { return this.rooms; }

    public final void setRooms(final RoomData[] rooms) {
        this.rooms = rooms;
    }

    public final long getTimestamp() { return this.timestamp; }

    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }
}
