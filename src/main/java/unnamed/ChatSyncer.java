package unnamed;

/**
 * Stores the users of one page in the contact cache.
 */
public final class ChatSyncer
    implements ResultListener
{

    public ChatSyncer()
    {
    }

    @Override
    public final void onResult(Object obj)
    {
        obj = (UserPage)obj;
        if (obj != null)
        {
            obj = ((UserPage) (obj)).getUsers();
            CacheManager.getInstance().putContacts(((UserData []) (obj)));
        }
    }
}
