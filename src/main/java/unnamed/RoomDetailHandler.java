/*
 * Stores a fetched room's details and collects the ids of all its other members. Those ids are
 * taken without checking whether ConferenceDataStore already has their contacts. Listeners are
 * then told the room changed.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public final class RoomDetailHandler extends MissingMemberCollector {
    @Override
    public final void handleResult(Object obj) {
        RoomResult result = (RoomResult) obj;
        if(result != null) {
            Room room = result.getRoom();
            if(room != null) {
                // The store is updated before the member scan and the change notification, so
                // listeners see the new room.
                ConferenceDataStore.getInstance().updateRoom(room);

                Iterator<Participant> iter = room.memberIterator();
                // A null result or room leaves the previous set unchanged and sends no
                // notification.
                missingUserIds = new HashSet<String>();

                String myId = Session.getInstance().getUserId();

                while (iter.hasNext()) {
                    Participant member = iter.next();
                    String memberId = member.getUserId();

                    if (!TextUtils.equals(myId, memberId)) {
                        missingUserIds.add(memberId);
                    }
                }

                RoomNotifier.notifyRoomChanged(null);
            }
        }
    }
}
