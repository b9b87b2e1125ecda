/*
 * A Handler callback that scrolls its view fully right on a message whose what is 0. Any other
 * message returns false, so the Handler's own handleMessage processes it.
 */
package com.linecorp.conference.list;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ScrollToEndCallback implements Handler.Callback {

    final HorizontalScrollMapView owner;
    
    ScrollToEndCallback(HorizontalScrollMapView owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 0) {
            owner.fullScroll(View.FOCUS_RIGHT);
        } else {
            return false;
        }
        return true;
    }
}
