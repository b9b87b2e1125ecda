/*
 * Takes a ChunkHolder result and rebuilds collectedIds from its call records. It adds each
 * record's room name, and each participant id not already in the contact cache, leaving out the
 * current user's mid in both cases.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;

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
            // A null holder leaves the earlier set untouched. getChunks must not return null,
            // while null records and null participant arrays are skipped.
            collectedIds = new HashSet();
            String myMid = Session.getInstance().getMid();
            for (CallRecord callrecord : chunkholder.getChunks())
            {
                if (callrecord != null)
                {
                    // Room names are added without the contact-cache check that participant ids
                    // get.
                    String roomName = callrecord.getRoomName();
                    if (!TextUtils.equals(myMid, roomName))
                    {
                        collectedIds.add(roomName);
                    }
                    String participantIds[] = callrecord.getParticipantIds();
                    if (participantIds != null)
                    {
                        for (String participantId : participantIds)
                        {
                            if (!TextUtils.equals(myMid, participantId) && CacheManager.getInstance().getContact(participantId) == null)
                            {
                                collectedIds.add(participantId);
                            }
                        }
                    }
                }
            }
        }
    }
}
