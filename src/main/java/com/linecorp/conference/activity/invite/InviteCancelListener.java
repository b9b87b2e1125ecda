/*
 * Cancels pending requests of the given type when the progress dialog is cancelled. The type is
 * the one returned by the source's request call, and a null type cancels nothing.
 */
package com.linecorp.conference.activity.invite;

import android.content.DialogInterface;

import unnamed.ApiRequestManager;
import unnamed.RequestType;

final class InviteCancelListener implements DialogInterface.OnCancelListener {
    final InviteSearchListener parent;
    final RequestType task;

    InviteCancelListener(InviteSearchListener listener, RequestType task) {
        parent = listener;
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // cancel the task if its progress is exist
        if (task != null) {
            ApiRequestManager.cancelTasks(task);
        }
    }
}
