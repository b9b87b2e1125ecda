package unnamed;

import android.text.TextUtils;

import java.util.HashSet;

/**
 * Collects the room names and uncached participant IDs from call records, leaving out the user's
 * own ID.
 */
public final class ContactMemberUpdater
    extends UserIdCollector
{

    public ContactMemberUpdater()
    {
    }

    @Override
    public final void collectIds(Object obj)
    {
        ChunkHolder chunkholder = (ChunkHolder)obj;
        if (chunkholder != null)
        {
            collectedIds = new HashSet();
            String s = Session.getInstance().getMid();
            for (CallRecord callrecord : chunkholder.getChunks())
            {
                if (callrecord != null)
                {
                    String s1 = callrecord.getRoomName();
                    // Room names are added without the cache check that participants get.
                    if (!TextUtils.equals(s, s1))
                    {
                        collectedIds.add(s1);
                    }
                    String as[] = callrecord.getParticipantIds();
                    if (as != null)
                    {
                        // A null participant array is skipped, but null records were already
                        // skipped above.
                        for (String s2 : as)
                        {
                            if (!TextUtils.equals(s, s2) && CacheManager.getInstance().getContact(s2) == null)
                            {
                                collectedIds.add(s2);
                            }
                        }
                    }
                }
            }
        }
    }
}
