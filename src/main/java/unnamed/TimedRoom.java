/*
 * Abstract base holding a start time and an end time, with each subclass supplying its room type
 * through getRoomType.
 */
package unnamed;

/**
 * 기본적으로 시작 시간과 종료 시간을 가지는 오브젝트.
 */
public abstract class TimedRoom {

    public abstract RoomType getRoomType();

    /**
     * Plain longs that default to 0, with nothing checking that the end time comes after the start
     * time.
     */
    private long startTime;
    
    private long endTime;
    
    public TimedRoom() {
    }
    
    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    public final long getEndTime() {
        return endTime;
    }
    
    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
