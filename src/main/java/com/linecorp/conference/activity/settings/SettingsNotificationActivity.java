/*
 * Runs the detail notification screen with three checks: all notifications, call requests and new
 * group call invitations. A tap flips one check through updateState, then handler message 1000,
 * queued 200 ms later, sends all three check states through detailTask. pendingTask is cancelled
 * before each new send and in onDestroy. refreshState loads the stored preferences in onCreate and
 * on each resume.
 */
package com.linecorp.conference.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ApiRequestManager;
import unnamed.ClickHandler;
import unnamed.GroupCallPreferences;
import unnamed.RequestType;

public class SettingsNotificationActivity extends BaseActivity
{
  // Message 1000 is posted with a 200 ms delay after a check is toggled, then the settings are sent
  Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback()
  {
    public boolean handleMessage(Message msg)
    {
      if (msg.what == 1000) {
        SettingsNotificationActivity.this.cancelPendingTask();
        // All three values are read from the checks at send time, so one request carries the
        // combined state after several quick taps.
        SettingsNotificationActivity.this.pendingTask = ApiRequestManager.updateNotificationSetting(SettingsNotificationActivity.this.detailTask, SettingsNotificationActivity.this.allowCheck.isSelected(), SettingsNotificationActivity.this.callRequestCheck.isSelected(), SettingsNotificationActivity.this.newGroupCheck.isSelected());

        return true;
      }
      return false;
    }
  });

  private ClickHandler clickListener = new ClickHandler()
  {
    public void handleClick(View v)
    {
      switch (v.getId()) {
      case R.id.notification_allow_check:
        boolean selected = !SettingsNotificationActivity.this.allowCheck.isSelected();
        // Only the tapped value is new. The other two come from the checks, so a toggle that
        // has not yet been confirmed keeps the value shown on screen.
        SettingsNotificationActivity.this.updateState(selected, SettingsNotificationActivity.this.callRequestCheck.isSelected(), SettingsNotificationActivity.this.newGroupCheck.isSelected());

        // Removing the queued message restarts the 200 ms wait, so a burst of taps on any of the
        // checks sends one request.
        SettingsNotificationActivity.this.handler.removeMessages(1000);
        SettingsNotificationActivity.this.handler.sendEmptyMessageDelayed(1000, 200L);
        if (selected)
          AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_LINEUserAllNotificationOn);
        else
          AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_LINEUserAllNotificationOff);
        break;
      case R.id.notification_call_request_group_check:
        selected = !SettingsNotificationActivity.this.callRequestCheck.isSelected();
        SettingsNotificationActivity.this.updateState(SettingsNotificationActivity.this.allowCheck.isSelected(), selected, SettingsNotificationActivity.this.newGroupCheck.isSelected());

        SettingsNotificationActivity.this.handler.removeMessages(1000);
        SettingsNotificationActivity.this.handler.sendEmptyMessageDelayed(1000, 200L);
        if (selected)
          AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_LINEUserRequestCallNotiOn);
        else
          AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_LINEUserRequestCallNotiOff);
        break;
      case R.id.notification_new_group_call_invitations:
        selected = !SettingsNotificationActivity.this.newGroupCheck.isSelected();
        SettingsNotificationActivity.this.updateState(SettingsNotificationActivity.this.allowCheck.isSelected(), SettingsNotificationActivity.this.callRequestCheck.isSelected(), selected);

        SettingsNotificationActivity.this.handler.removeMessages(1000);
        SettingsNotificationActivity.this.handler.sendEmptyMessageDelayed(1000, 200L);
        if (selected)
          AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_LINEUserGroupInvitaionNotiOn);
        else
          AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_LINEUserGroupInvitaionNotiOff);
        break;
      }
    }
  };
  ImageView allowCheck;
  ImageView callRequestCheck;
  ImageView newGroupCheck;
  private View allowDetail;
  /**
   * Receives the results of the update requests sent by the handler.
   */
  SettingsNotificationResultCallback detailTask;
  RequestType pendingTask;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.conference_notification_layout);
    this.allowCheck = ((ImageView)findViewById(R.id.notification_allow_check));
    this.callRequestCheck = ((ImageView)findViewById(R.id.notification_call_request_group_check));
    this.newGroupCheck = ((ImageView)findViewById(R.id.notification_new_group_call_invitations));
    this.allowDetail = findViewById(R.id.notification_allow_detail_layout);

    this.allowCheck.setOnClickListener(this.clickListener);
    this.callRequestCheck.setOnClickListener(this.clickListener);
    this.newGroupCheck.setOnClickListener(this.clickListener);
    this.allowDetail.setOnClickListener(this.clickListener);

    this.detailTask = new SettingsNotificationResultCallback(this);

    // The screen starts from the stored preferences, not from a server inquiry.
    refreshState();
  }

  protected void onResume()
  {
    super.onResume();
    // The stored preferences are read again on every resume, so the checks match them whenever the
    // screen comes back.
    refreshState();
    AnalyticsHelper.sendScreen("Notification Settings");
  }

  protected void onDestroy()
  {
    super.onDestroy();
    cancelPendingTask();
  }

  final void cancelPendingTask()
  {
    if (this.pendingTask != null)
      ApiRequestManager.cancelTasks(this.pendingTask);
  }

  final void refreshState()
  {
    updateState(GroupCallPreferences.isNotificationEnabled(), GroupCallPreferences.isRequestJoinNotificationEnabled(), GroupCallPreferences.isNewGroupCallInvitationNotificationEnabled());
  }

  /**
   * The detail section is shown only when allowOn is true. The two sub-checks keep their selection
   * while hidden, so turning all notifications back on shows them as they were. For example, with
   * allow off and call requests on, the section is hidden and the next send still passes true for
   * call requests.
   */
  final void updateState(boolean allowOn, boolean callRequestOn, boolean newGroupOn)
  {
    if (allowOn)
      this.allowDetail.setVisibility(View.VISIBLE);
    else {
      this.allowDetail.setVisibility(View.GONE);
    }
    this.callRequestCheck.setSelected(callRequestOn);
    this.newGroupCheck.setSelected(newGroupOn);
    this.allowCheck.setSelected(allowOn);
  }
}
