/*
 * Takes a RoomList result and checks each room for the current user. Where the user is a member
 * not marked KICKED, it caches the room and collects every other member id that is missing from
 * the contact cache. Rooms the user is absent from or was kicked from are removed from the chat
 * cache instead.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public final class MemberSetUpdater
    extends UserIdCollector
{

    public MemberSetUpdater()
    {
    }

    @Override
    public final void collectIds(Object obj)
    {
        RoomList roomlist = (RoomList)obj;
        if (roomlist != null)
        {
            RoomData aroomdata[] = roomlist.getRooms();
            String myMid = Session.getInstance().getMid();
            // With no current mid, nothing is cached or removed and collectedIds keeps its earlier
            // value.
            if (!TextUtils.isEmpty(myMid))
            {
                collectedIds = new HashSet();
                // getRooms must not return null.
                for (RoomData roomdata : aroomdata)
                {
                    String roomId = roomdata.getId();
                    MemberData roommembership = roomdata.findMember(myMid);
                    if (roommembership != null && roommembership.getRole() != MemberStatus.KICKED)
                    {
                        CacheManager.getInstance().putChat(roomdata);
                        Iterator iterator = roomdata.iterateMembers();
                        while (iterator.hasNext())
                        {
                            String memberId = ((MemberData)iterator.next()).getUserId();
                            if (!TextUtils.equals(myMid, memberId) && CacheManager.getInstance().getContact(memberId) == null)
                            {
                                collectedIds.add(memberId);
                            }
                        }
                    } else
                    {
                        CacheManager.getInstance().removeChat(roomId, roomdata.getLastRead());
                    }
                }
            }
        }
    }
}
