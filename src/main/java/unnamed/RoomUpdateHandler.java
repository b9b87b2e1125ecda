/*
 * Adds one room to ConferenceDataStore and scans its members. Other members with no stored contact
 * are collected for fetching, and the current user's own entry passes its state to the room list
 * presenter.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public final class RoomUpdateHandler extends MissingMemberCollector {
    @Override
    public final void handleResult(Object obj) {
        Room room = (Room) obj;
        if(room != null) {
            ConferenceDataStore.getInstance().addRoom(room);

            String myId = Session.getInstance().getUserId();
            Iterator<Participant> iter2 = room.memberIterator();
            // A null room leaves the previous set unchanged.
            missingUserIds = new HashSet<String>();

            while (iter2.hasNext()) {
                Participant member = iter2.next();
                String memberId = member.getUserId();

                if (!TextUtils.equals(myId, memberId)) {
                    if (ConferenceDataStore.getInstance().findContact(memberId) == null) {
                        missingUserIds.add(memberId);
                    }
                } else {
                    // Only the current user's member entry reaches this branch, so the presenter
                    // gets that user's own state in the room.
                    com.linecorp.conference.list.RoomListPresenter.getInstance().updateOwnState(member.getState());
                }
            }
        }
    }
}
