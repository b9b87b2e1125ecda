/*
 * Applies the same preference update as the notification-settings callback, but for
 * SettingsActivity. On a successful result carrying FlagSettings it stores three flags in
 * GroupCallPreferences. It then reports the stored main notification flag to the activity.
 */
package com.linecorp.conference.activity.settings;

import unnamed.ActionResult;
import unnamed.FlagSettings;
import unnamed.GroupCallPreferences;
import unnamed.ResultCallback;

final class SettingsResultCallback implements ResultCallback
{
    final SettingsActivity activity;

    SettingsResultCallback(SettingsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives this constructor a different signature from the
     * other one.
     */
    SettingsResultCallback(SettingsActivity activity, byte unused)
    {
        this(activity);
    }

    /**
     * isEnabled, isVisible and isMuted go to the notification, request-join and new-invitation
     * setters respectively. updateNotiState always reads back from GroupCallPreferences, so after
     * a failure or an unexpected payload the activity receives the previously stored value.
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
        activity.updateNotiState(GroupCallPreferences.isNotificationEnabled());
    }
}
