/*
 * Removes a non-null RoomData result's chat from CacheManager, passing its id and last-read value,
 * and then refreshes the badge. A null result is ignored.
 */
package unnamed;

import com.linecorp.conference.list.BadgeManager;

public final class ConferenceListRefresher
    implements ResultListener
{

    public ConferenceListRefresher()
    {
    }

    @Override
    public final void onResult(Object obj)
    {
        RoomData room = (RoomData)obj;
        if (room != null)
        {
            CacheManager.getInstance().removeChat(room.getId(), room.getLastRead());
            BadgeManager.getInstance().updateBadge();
        }
    }
}
