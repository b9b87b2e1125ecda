/*
 * Filters the activity's friends on a separate thread by case-insensitive substring match on name.
 * It then posts the UI update through the search handler, which toggles the empty view, swaps
 * InviteAdapter's items and notifies the section adapter.
 */
package com.linecorp.conference.activity.invite;

import java.util.ArrayList;
import java.util.List;

import unnamed.Friend;

final class SearchThread extends Thread {

    private String query;
    final InviteActivity activity;

    public SearchThread(InviteActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    public final void run() {
        final List results = new ArrayList();
        results.clear();

        for (Friend friend : (List<Friend>) activity.friends) {
            // Both sides are lowercased, so query "te" matches "Cafe Team" and "TESTER"; an empty
            // query matches everyone.
            if (friend.getName().toLowerCase().indexOf(query.toLowerCase()) != -1) {
                results.add(friend);
            }
        }

        if (activity.searchHandler != null) {
            // The results are applied inside the posted runnable, on the handler's thread, rather
            // than from this thread.
            activity.searchHandler.post(new Runnable() {
                public void run() {
                    if (results.size() > 0) {
                        activity.inviteView.setEmptyVisible(false);
                    } else {
                        activity.inviteView.setEmptyVisible(true);
                    }
                    activity.inviteAdapter.setItems(results);
                    activity.sectionAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
