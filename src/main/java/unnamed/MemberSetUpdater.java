package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

/**
 * For rooms the current user still belongs to, caches the room and collects the IDs of members not
 * yet cached. Other rooms are removed from the cache.
 */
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
            String s = Session.getInstance().getMid();
            // Without a current user ID nothing is collected, and collectedIds keeps its previous
            // value.
            if (!TextUtils.isEmpty(s))
            {
                collectedIds = new HashSet();
                for (RoomData roomdata : aroomdata)
                {
                    String s1 = roomdata.getId();
                    MemberData roommembership = roomdata.findMember(s);
                    // Missing membership or a KICKED role counts as having left.
                    if (roommembership != null && roommembership.getRole() != MemberStatus.KICKED)
                    {
                        CacheManager.getInstance().putChat(roomdata);
                        Iterator iterator = roomdata.iterateMembers();
                        while (iterator.hasNext())
                        {
                            String s2 = ((MemberData)iterator.next()).getUserId();
                            // Skips the user's own ID and contacts that are already cached.
                            if (!TextUtils.equals(s, s2) && CacheManager.getInstance().getContact(s2) == null)
                            {
                                collectedIds.add(s2);
                            }
                        }
                    } else
                    {
                        CacheManager.getInstance().removeChat(s1, roomdata.getLastRead());
                    }
                }
            }
        }
    }
}
