/*
 * Handler callback for search: a message with what 0 starts a MemberFilterThread on the query
 * string in obj and stores it on the activity.
 */
package com.linecorp.conference.activity.invite;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler implements Handler.Callback {
    final InviteActivity activity;

    public ActivityMessageHandler( InviteActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
    	switch (message.what) {
        case 0: {
            activity.searchThread = new MemberFilterThread(activity, (String)message.obj);
            activity.searchThread.start();
            break;
        }
        }
        // Every message counts as handled, including other what values.
        return true;
    }
}
