/*
 * Handles the result of a notification-settings action for SettingsNotificationActivity. On
 * success with a FlagSettings payload it copies three flags into GroupCallPreferences. Whatever
 * the outcome, it then asks the activity to refresh its state.
 */
package com.linecorp.conference.activity.settings;

import unnamed.ActionResult;
import unnamed.FlagSettings;
import unnamed.GroupCallPreferences;
import unnamed.ResultCallback;

final class SettingsNotificationResultCallback implements ResultCallback
{
    final SettingsNotificationActivity activity;

    SettingsNotificationResultCallback(SettingsNotificationActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this overload only forwards to the one-argument constructor.
     */
    SettingsNotificationResultCallback(SettingsNotificationActivity activity, byte unused)
    {
        this(activity);
    }

    /**
     * isEnabled feeds the main notification flag, isVisible the request-join flag and isMuted the
     * new-invitation flag. A failed result or a payload of another type leaves the preferences
     * untouched, but refreshState still runs.
     */
    @Override
    public final void onResult(ActionResult result)
    {
        if (result.isSuccess())
        {
            Object resultObj = result.getData();
            if (resultObj instanceof FlagSettings)
            {
                FlagSettings newValues = (FlagSettings) resultObj;
                final boolean newNotiEnabled = newValues.isEnabled();
                final boolean newCallEnabled = newValues.isVisible();
                final boolean newJoinEnabled = newValues.isMuted();
                GroupCallPreferences.setNotificationEnabled(newNotiEnabled);
                GroupCallPreferences.setRequestJoinNotificationEnabled(newCallEnabled);
                GroupCallPreferences.setNewGroupCallInvitationNotificationEnabled(newJoinEnabled);
            }
        }
        activity.refreshState();
    }
}
