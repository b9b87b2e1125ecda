/*
 * Applies a single room state result to ConferenceDataStore.
 */
package unnamed;

public final class RoomStateListener implements ResultListener {
    @Override
    public final void onResult(Object obj) {
        RoomState room = (RoomState)obj;
        if (room != null) {
            ConferenceDataStore.getInstance().applyRoomState(room);
        }
    }
}
