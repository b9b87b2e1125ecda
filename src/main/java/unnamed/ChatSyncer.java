/*
 * Puts the users of a non-null UserPage result into the CacheManager contacts. A null result is
 * ignored.
 */
package unnamed;

public final class ChatSyncer
    implements ResultListener
{

    public ChatSyncer()
    {
    }

    @Override
    public final void onResult(Object obj)
    {
        UserPage page = (UserPage)obj;
        if (page != null)
        {
            CacheManager.getInstance().putContacts(page.getUsers());
        }
    }
}
