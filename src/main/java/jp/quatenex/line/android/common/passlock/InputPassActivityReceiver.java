/*
 * Closes its InputPassActivity when the unlock broadcast arrives, but only if PasscodeManager
 * reports the lock is off; while it is still locked the broadcast is ignored.
 */
package jp.quatenex.line.android.common.passlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InputPassActivityReceiver extends BroadcastReceiver
{
    final InputPassActivity activity;

    InputPassActivityReceiver(InputPassActivity activity2)
    {
        super();
        activity = activity2;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (!PasscodeManager.getInstance().isLocked())
        {
            activity.finish();
        }
    }
}
