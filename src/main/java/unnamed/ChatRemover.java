package unnamed;

/**
 * Applies a returned profile to the cache.
 */
public final class ChatRemover
    implements ResultListener
{

    public ChatRemover()
    {
    }

    @Override
    public final void onResult(Object obj)
    {
        obj = (ProfileData)obj;
        if (obj != null)
        {
            CacheManager.getInstance().putContact(((ProfileData) (obj)));
        }
    }
}
