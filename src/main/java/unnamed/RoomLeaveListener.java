/*
 * Handles a leave-room result by dropping that room from ConferenceDataStore and refreshing the
 * room list presenter.
 */
package unnamed;

public final class RoomLeaveListener implements ResultListener {
    @Override
    public final void onResult(Object obj) {
        Room room = (Room) obj;
        if(room != null) {
            // The room is removed before the refresh, so the presenter no longer lists it.
            ConferenceDataStore.getInstance().removeRoom(room.getId());
            com.linecorp.conference.list.RoomListPresenter.getInstance().refresh();
        }
    }
}
