package com.linecorp.conference.activity.invite;

import java.util.List;

/**
 * Runs on the handler's thread to apply a filter result to the list.
 */
final class FilterResultRunnable implements Runnable {
    final MemberFilterThread parent;
    final List results;

    FilterResultRunnable(MemberFilterThread thread, List results) {
        parent = thread;
        this.results = results;
    }

    @Override
    public final void run() {
        // show the empty text when nothing matched
        if (results.size() > 0) {
            // The empty text shows only when no member matched.
            parent.activity.inviteView.setEmptyTextVisible(false);
        } else {
            parent.activity.inviteView.setEmptyTextVisible(true);
        }

        // set the filtered list and notify data changed
        parent.activity.memberAdapter.setMembers(results);
        // The section adapter is notified, since it wraps the member adapter that was changed.
        parent.activity.sectionAdapter.notifyDataSetChanged();
    }
}
