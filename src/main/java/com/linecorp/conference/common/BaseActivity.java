/*
 * Base activity that reports resume and pause to ActivityTracker, remembers whether it has been
 * destroyed, and owns at most one ActivityDialog at a time. The other lifecycle callbacks only
 * make sure the tracker singleton exists. Setting a new dialog dismisses the old one, and both
 * finish and onDestroy dismiss any dialog still held. A static slot lets one activity be
 * registered so that it can be finished from elsewhere.
 */
package com.linecorp.conference.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.conference.common.ui.ActivityDialog;
import com.linecorp.conference.common.ui.ProgressDialog;

public abstract class BaseActivity extends Activity
{
    /**
     * Set at the start of onDestroy; isActive combines it with isFinishing.
     */
    private boolean destroyed = false;
    /**
     * Static, so the registered activity stays referenced until finishCurrentActivity runs or
     * another setCurrentActivity replaces it.
     */
    private static BaseActivity currentActivity = null;
    private ActivityDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityTracker.getInstance();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        ActivityTracker.getInstance();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityTracker.getInstance();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityTracker.getInstance().attach(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ActivityTracker.getInstance().detach();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ActivityTracker.getInstance();
    }

    /**
     * The flag is set and the dialog dismissed before super.onDestroy runs, so isActive already
     * returns false during the rest of the teardown.
     */
    @Override
    protected void onDestroy()
    {
        destroyed = true;
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        ActivityTracker.getInstance();
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    public final boolean isActive()
    {
        return (!destroyed && !isFinishing());
    }

    public final void setDialog(ActivityDialog dialog)
    {
        if (this.dialog != null)
        {
            this.dialog.dismiss();
        }
        this.dialog = dialog;
    }

    // Forgets the current dialog without dismissing it
    public final boolean clearDialog()
    {
        // Returns true only if a dialog was held.
        boolean closed = false;
        if (dialog != null)
        {
            closed = true;
            dialog = null;
        }
        return closed;
    }

    public final ActivityDialog getDialog()
    {
        return dialog;
    }

    /**
     * Dismisses only a ProgressDialog and keeps the reference, so getDialog still returns it
     * afterwards.
     */
    public final void dismissProgressDialog()
    {
        if (dialog instanceof ProgressDialog)
        {
            dialog.dismiss();
        }
    }

    public static void setCurrentActivity(BaseActivity currentActivity)
    {
        BaseActivity.currentActivity = currentActivity;
    }

    /**
     * Does nothing when no activity is registered. Otherwise it finishes that activity and clears
     * the slot, so a second call is a no-op.
     */
    public static void finishCurrentActivity()
    {
        if (currentActivity != null)
        {
            currentActivity.finish();
            currentActivity = null;
        }
    }
}
