package unnamed;

import com.linecorp.conference.list.BadgeManager;

/**
 * Removes a room from the chat cache and refreshes the badge count.
 */
public final class ConferenceListRefresher
    implements ResultListener
{

    public ConferenceListRefresher()
    {
    }

    @Override
    public final void onResult(Object obj)
    {
        obj = (RoomData)obj;
        if (obj != null)
        {
            CacheManager.getInstance().removeChat(((RoomData) (obj)).getId(), ((RoomData) (obj)).getLastRead());
            // The badge is refreshed after the removal so that it reflects the change.
            BadgeManager.getInstance().updateBadge();
        }
    }
}
