/*
 * Keeps a process-wide record of which BaseActivity is in the foreground, set by attach on resume
 * and cleared by detach on pause. showErrorDialog shows the error dialog on that activity. When no
 * activity is attached, it sets a flag so the next attach shows the dialog instead. Either way the
 * Session is reset, and attach and detach also hand the activity to UserInfoRequester or schedule
 * its refresh.
 */
package com.linecorp.conference.common;

import android.view.View;

import jp.quatenex.line.android.common.AppContextProvider;

import unnamed.DialogFactory;
import unnamed.Session;
import unnamed.StatusChecker;
import unnamed.UserInfoRequester;

public class ActivityTracker
{
    private static volatile ActivityTracker instance;
    /**
     * Set only when an error arrives with no attached activity; cleared once attach has shown the
     * dialog.
     */
    private boolean pendingErrorDialog = false;
    /**
     * Null between detach and the next attach, which is what makes showErrorDialog queue the
     * error.
     */
    private BaseActivity activity = null;
    private StatusChecker tracker = new StatusChecker(AppContextProvider.getContext());

    private ActivityTracker()
    {
    }

    public static ActivityTracker getInstance()
    {
        if (instance == null)
        {
            // Double-checked creation on a volatile field.
            synchronized (ActivityTracker.class)
            {
                if (instance == null)
                {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public final void attach(BaseActivity activity)
    {
        this.activity = activity;
        // Show an error that arrived while no activity was in the foreground
        if (pendingErrorDialog)
        {
            DialogFactory.createErrorDialog(activity, 454, (View.OnClickListener) null).show();
            pendingErrorDialog = false;
        }
        UserInfoRequester.getInstance().setActivity(activity);
    }

    public final void detach()
    {
        this.activity = null;
        UserInfoRequester.getInstance().scheduleRefresh();
    }

    public final boolean isReady()
    {
        return tracker.isReady();
    }

    public final void showErrorDialog()
    {
        if (activity != null)
        {
            DialogFactory.createErrorDialog(activity, 454, (View.OnClickListener) null).show();
        }
        else
        {
            pendingErrorDialog = true;
        }
        Session.getInstance().reset();
    }
}
