package jp.quatenex.line.android.common.passlock;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import jp.quatenex.line.android.common.access.AccessManager;

/**
 * Passcode lock of the library screens. Each screen registers itself when it resumes and
 * unregisters when it stops; a screen that stops while no other registered screen has resumed
 * sends the app to the background, and the next screen that resumes is locked behind
 * InputPassActivity when a passcode is set.
 */
public final class PasscodeManager
{
    public static final String ACTION_UNLOCK = "jp.quatenex.line.android.activity.passlock.PassLockManager.ACTION_UNCLOK";

    private static PasscodeManager instance;

    private Activity current;
    private boolean inBackground;
    private boolean locked;
    private boolean skipNext;
    private Activity leftByBack;

    private PasscodeManager()
    {
    }

    public static synchronized PasscodeManager getInstance()
    {
        if (instance == null)
        {
            instance = new PasscodeManager();
        }
        return instance;
    }

    /** A passcode is set. */
    public boolean isEnabled()
    {
        return !TextUtils.isEmpty(AccessManager.getCode());
    }

    public boolean isLocked()
    {
        return locked && isEnabled();
    }

    public void lock()
    {
        locked = true;
    }

    /** The next return from the background does not lock (the screen opens another app on purpose). */
    public void skipNextLock()
    {
        skipNext = true;
    }

    /** The screen is left with Back: what shows next is the caller's, not the background. */
    public void notifyBackPressed(Activity activity)
    {
        leftByBack = activity;
    }

    public void register(Activity activity)
    {
        current = activity;
        if (activity instanceof BasePassLockActivity)
        {
            inBackground = false;
            return;
        }
        if (inBackground)
        {
            inBackground = false;
            if (skipNext)
            {
                skipNext = false;
            }
            else
            {
                locked = true;
            }
        }
        if (isLocked())
        {
            activity.startActivity(new Intent(activity, InputPassActivity.class));
        }
    }

    public void unregister(Activity activity)
    {
        if (leftByBack == activity)
        {
            leftByBack = null;
            if (current == activity)
            {
                current = null;
            }
            return;
        }
        if (current == activity)
        {
            current = null;
            inBackground = true;
        }
    }

    /** The registration screen was left without a code: nothing to lock. */
    public void cancelRegistration(Activity activity)
    {
        leftByBack = activity;
        inBackground = false;
    }

    /** The right code was entered: unlocks and closes every passcode screen. */
    public void onPassed(Activity activity)
    {
        locked = false;
        inBackground = false;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_UNLOCK));
    }
}
