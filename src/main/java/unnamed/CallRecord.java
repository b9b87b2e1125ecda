/*
 * Data holder for one call: its start and end times, title, room name, history event type and
 * participant ids, on top of the times inherited from TimedRoom.
 */
package unnamed;

import com.linecorp.conference.activity.history.HistoryEventType;

public class CallRecord extends TimedRoom {

    /**
     * These fields are kept apart from the inherited startTime and endTime, so setting one pair
     * does not change the other.
     */
    private long startedAt;
    private long endedAt;
    
    private String title;
    private String roomName;

    private HistoryEventType history;
    /**
     * The array is stored and returned as given, so a caller's later changes to it show through.
     */
    private String[] participantIds;
    
    public CallRecord() {
    }
    
    public final long getStartedAt() {
        return startedAt;
    }
    
    public final void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }
    
    public final long getEndedAt() {
        return endedAt;
    }
    
    public final void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }
    
    public final String getTitle() {
        return title;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final String getRoomName() {
        return roomName;
    }
    
    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }
    
    public final HistoryEventType getHistory() {
        return history;
    }
    
    public final void setHistory(HistoryEventType history) {
        this.history = history;
    }
    
    public final String[] getParticipantIds() {
        return participantIds;
    }
    
    public final void setParticipantIds(String[] participantIds) {
        this.participantIds = participantIds;
    }
    
    /**
     * Being final, this makes every CallRecord subclass report ROOM_TYPE.
     */
    @Override
    public final RoomType getRoomType() {
        return RoomType.ROOM_TYPE;
    }
}
