package unnamed;

/**
 * Callbacks for room push handling: full refresh, incremental refresh and single events.
 */
public interface RoomRequestListener {
    /**
     * 채팅방 목록을 요청해야한다.
     */
    void onRefresh();

    /**
     * 변경된 채팅방 목록과 멤버 정보를 요청해야한다.
     */
    void onDelay(long delay);

    /**
     * 하나의 이벤트가 들어왔다.
     */
    void onEvent(TimedRoom til);
}
