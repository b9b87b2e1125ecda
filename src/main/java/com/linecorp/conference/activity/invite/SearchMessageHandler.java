/*
 * Runs as the search handler's callback and turns each debounced message with what 0 into a new
 * SearchThread for its keyword, stored on the activity. Other messages are ignored but still
 * reported as handled.
 */
package com.linecorp.conference.activity.invite;

import android.os.Handler;
import android.os.Message;

final class SearchMessageHandler implements Handler.Callback {

    final InviteActivity activity;

    public SearchMessageHandler(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String keyword = (String) msg.obj;

                activity.searchThread = new SearchThread(activity, keyword);
                activity.searchThread.start();

                break;
            default:
                break;
        }

        return true;
    }
}
