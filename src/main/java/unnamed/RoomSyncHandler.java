/*
 * Syncs fetched rooms against the current user's memberships. A room where the user has a
 * membership that is not KICKED is updated in ConferenceDataStore, and its unknown members are
 * collected. Every other room is removed from the store. Unlike RoomListHandler, it sends no list
 * refresh.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public final class RoomSyncHandler extends MissingMemberCollector {
    @Override
    public final void handleResult(Object obj) {
        RoomListResult result = (RoomListResult) obj;
        if(result != null) {
            Room[] rooms = result.getRooms();
            String myId = Session.getInstance().getUserId();
            // Without a user id of its own, nothing is changed and the previous missingUserIds is
            // kept.
            if (!TextUtils.isEmpty(myId)) {
                missingUserIds = new HashSet<String>();
                for (Room room : rooms) {
                    String roomId = room.getId();

                    Membership member = room.findMembership(myId);
                    // For example, a room where the user's status is KICKED, or where the user has
                    // no membership, is removed instead of updated.
                    if (member != null && member.getStatus() != MemberStatus.KICKED) {
                        ConferenceDataStore.getInstance().updateRoom(room);

                        Iterator<Participant> iter = room.memberIterator();
                        while (iter.hasNext()) {
                            String memberId = ((Participant) iter.next()).getUserId();

                            if (!TextUtils.equals(myId, memberId)) {
                                if (ConferenceDataStore.getInstance().findContact(memberId) == null) {
                                    missingUserIds.add(memberId);
                                }
                            }
                        }
                    } else {
                        ConferenceDataStore.getInstance().removeRoom(roomId);
                    }
                }
            }
        }
    }
}
