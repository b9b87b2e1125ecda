/*
 * Filters activity.members off the calling thread by case-insensitive substring match on the name,
 * skipping null entries and null names. It then posts the matches to the activity's handler, where
 * FilterResultRunnable applies them to the list.
 */
package com.linecorp.conference.activity.invite;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatInfo;

final class MemberFilterThread extends Thread {
    final InviteActivity activity;
    private String keyword;

    public MemberFilterThread(InviteActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List<ChatInfo> filterList = new ArrayList<ChatInfo>();

        for (ChatInfo info : activity.members) {
            if (info != null) {
                String name = info.getName();

                if (name != null) {
                    // An empty keyword matches every member that has a name.
                    if (name.toLowerCase().contains(keyword.toLowerCase())) {
                        filterList.add(info);
                    }
                }
            }
        }

        if (activity.handler != null) {
            activity.handler.post(new FilterResultRunnable(this, filterList));
        }
    }
}
