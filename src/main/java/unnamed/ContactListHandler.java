/*
 * Turns a contact-list result into the set of user ids to fetch. Each contact's own id is added
 * unless it is the current user. Member ids are added only when they are not the current user and
 * ConferenceDataStore has no contact for them.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;

public final class ContactListHandler extends MissingMemberCollector {
    @Override
    public final void handleResult(Object obj) {
        ContactListResult result = (ContactListResult) obj;
        if (result != null) {
            // A fresh set per non-null result. A null result leaves the previous set in place.
            missingUserIds = new HashSet<String>();
            String myId = Session.getInstance().getUserId();
            for (ContactEntry contact : result.getContacts()) {
                if (contact != null) {
                    String contactId = contact.getUserId();
                    if (!TextUtils.equals(myId, contactId)) {
                        // Contact ids are added without a store lookup, unlike the member ids
                        // below.
                        missingUserIds.add(contactId);
                    }

                    String[] ids = contact.getMemberIds();
                    if (ids != null) {
                        for (String id : ids) {
                            if (!TextUtils.equals(myId, id) && ConferenceDataStore.getInstance().findContact(id) == null) {
                                missingUserIds.add(id);
                            }
                        }
                    }
                }
            }
        }
    }
}
