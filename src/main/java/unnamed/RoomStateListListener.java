/*
 * Passes every room state from a state-list result to ConferenceDataStore in one call.
 */
package unnamed;

public final class RoomStateListListener implements ResultListener {
    @Override
    public final void onResult(Object obj) {
        RoomStateList result = (RoomStateList)obj;
        if (result != null) {
            RoomStateEntry[] rooms = result.getStates();
            ConferenceDataStore.getInstance().applyRoomStates(rooms);
        }
    }
}
