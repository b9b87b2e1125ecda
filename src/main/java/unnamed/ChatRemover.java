/*
 * Stores a non-null ProfileData result as a contact in CacheManager. A null result is ignored.
 */
package unnamed;

public final class ChatRemover
    implements ResultListener
{

    public ChatRemover()
    {
    }

    @Override
    public final void onResult(Object obj)
    {
        ProfileData profile = (ProfileData)obj;
        if (profile != null)
        {
            CacheManager.getInstance().putContact(profile);
        }
    }
}
