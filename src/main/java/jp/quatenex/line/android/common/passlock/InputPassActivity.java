/*
 * Lock screen asking for the existing passcode. The cancel button is disabled and blank, so
 * leaving goes only through back. When started with FLAG_ACTIVITY_NEW_TASK, back re-locks and
 * closes; otherwise the task moves to the background. A correct code is reported to
 * PasscodeManager.onPassed, and an unlock broadcast closes the screen once the manager is no
 * longer locked.
 */
package jp.quatenex.line.android.common.passlock;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Button;

import unnamed.ViewIds;
import unnamed.StringResourceIds;

/**
 * 暗証番号のコードを入力する Activity
 */
public class InputPassActivity extends BasePassLockActivity
{
    boolean launchedFromNewTask;

    private BroadcastReceiver unlockReceiver = new InputPassActivityReceiver(this);

    @Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK)
        {
            launchedFromNewTask = true;
        }

        final Button cancelBtn = (Button) findViewById(ViewIds.passcode_btn_cancel);
        cancelBtn.setEnabled(false);
        cancelBtn.setText("");

        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(unlockReceiver, new IntentFilter("jp.quatenex.line.android.activity.passlock.PassLockManager.ACTION_UNCLOK"));
    }

    @Override
	public void onStart()
    {
        super.onStart();
        // Reset to 1 on every start before refreshView, so a return to this screen always redraws
        // in that mode.
        mode = 1;
        refreshView();
    }

    @Override
	public void onDestroy()
    {
        super.onDestroy();

        // Unregister failures are only logged, so destruction continues.
        try
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(unlockReceiver);
        }
        catch (Exception e)
        {
            Log.d("InputPassActivity", "", e);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (launchedFromNewTask)
        {
            PasscodeManager.getInstance().lock();
            super.onBackPressed();
        }
        else
        {
            // Without the new-task flag the screen is not finished; the whole task, root or not,
            // goes to the background.
            moveTaskToBack(true);
        }
    }

    @Override
    protected final void onCancel()
    {
        onBackPressed();
    }

    @Override
    protected final int getTitleResId(int step)
    {
        return StringResourceIds.settings_passcode_input;
    }

    @Override
    protected final int getDescResId(int step)
    {
        return step == 2 ? StringResourceIds.settings_passcode_reinput_desc
                : StringResourceIds.settings_passcode_input_desc;
    }

    @Override
    protected final int nextState(int step)
    {
        int ret;
        // A wrong code clears the input and returns step 2, which getDescResId maps to the
        // re-input text; a right one returns 100.
        if (isValidCode(inputCode))
        {
            PasscodeManager.getInstance().onPassed(this);
            ret = 100;
        }
        else
        {
            clearInput();
            ret = 2;
        }
        return ret;
    }
}
