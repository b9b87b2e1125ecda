package unnamed;

/**
 * 채널 아이템이 변경되면 {@link #onRoomChanged(int, Object)}로 통지되는 콜백을 정의한다.
 *
 */
public interface RoomChangeListener {
    /**
     * 채널의 정보가 변경된 것을 알려준다.
     *
     * @param type 변화가 발생한 상황에 대한 분류 값
     * @param object 첫번째 인자의 값에 따라 결과 객체의 종류가 결정된다.
     */
    void onRoomChanged(final int type, final Object object);
}
