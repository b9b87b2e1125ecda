/*
 * Plain holder that pairs a RoomData with a title and two SessionInfo entries, owner and host,
 * each set and returned as given. No field is checked or copied, so several summaries can share
 * one room object.
 */
package unnamed;

public final class RoomSummary {
    private RoomData room;
    private String title;
    private SessionInfo owner;
    private SessionInfo host;

    public final RoomData getRoom() { return this.room; }

    public final void setRoom(final RoomData room) {
        this.room = room;
    }

    public final String getTitle() { return this.title; }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final SessionInfo getOwner() { return this.owner; }

    public final void setOwner(final SessionInfo owner) {
        this.owner = owner;
    }

    public final SessionInfo getHost() { return this.host; }

    public final void setHost(final SessionInfo host) {
        this.host = host;
    }
}
