/*
 * Takes a RoomSummary result and caches its room. It then rebuilds collectedIds from the user id
 * of every member except the current user, and finally requests the user's own profile with no
 * callback.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public final class ChatMemberUpdater
    extends UserIdCollector
{

    public ChatMemberUpdater()
    {
    }

    @Override
    public final void collectIds(Object obj)
    {
        RoomSummary summary = (RoomSummary)obj;
        if (summary != null)
        {
            RoomData room = summary.getRoom();
            if (room != null)
            {
                CacheManager.getInstance().putChat(room);
                Iterator iterator = room.iterateMembers();
                // A fresh set replaces the earlier one. If the summary or its room is null, the
                // old set is left untouched.
                collectedIds = new HashSet();
                String myMid = Session.getInstance().getMid();
                // Runs until the iterator is exhausted. Ids equal to the current mid are skipped,
                // and a null mid matches only a null member id.
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    MemberData memberdata = (MemberData)iterator.next();
                    String memberId = memberdata.getUserId();
                    if (!TextUtils.equals(myMid, memberId))
                    {
                        collectedIds.add(memberId);
                    }
                } while (true);
                ApiRequestManager.getMyProfile(null);
            }
        }
    }
}
