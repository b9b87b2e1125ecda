/*
 * Replaces the stored room list with a fetched one. It collects the member ids, other than the
 * current user's, that have no contact in ConferenceDataStore, then refreshes the room list
 * presenter.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public final class RoomListHandler extends MissingMemberCollector {
    @Override
    public final void handleResult(Object obj) {
        RoomListResult result = (RoomListResult) obj;
        if(result != null) {
            Room[] rooms = result.getRooms();
            // Replaces the whole list. Rooms missing from the result are no longer in the store.
            ConferenceDataStore.getInstance().setRooms(rooms);

            String myId = Session.getInstance().getUserId();
            missingUserIds = new HashSet<String>();

            for (Room room : rooms) {
                Iterator<Participant> iter = room.memberIterator();
                while (iter.hasNext()) {
                    String memberId = ((Participant) iter.next()).getUserId();

                    if (!TextUtils.equals(myId, memberId) && ConferenceDataStore.getInstance().findContact(memberId) == null) {
                        // Each id is added once, because a member shared by several rooms
                        // collapses in the set.
                        missingUserIds.add(memberId);
                    }
                }
            }

            com.linecorp.conference.list.RoomListPresenter.getInstance().refresh();
        }
    }
}
