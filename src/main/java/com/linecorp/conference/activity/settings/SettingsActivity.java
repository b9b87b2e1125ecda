/*
 * Runs the settings screen. It wires its rows to one click listener, shows the notification
 * toggle, handles moving a guest to a LINE login and logout or account deletion, and in the test
 * environment shows a debug panel. When the guest toggle is tapped, the view changes at once. The
 * request is sent later through handler message 1000, and its task is kept so it can be cancelled.
 * Migration runs as a chain: loadCallback, then the room count request, then migrationCallback.
 * That callback either opens MigrationDialog, whose buttons return to clickListener, or calls
 * keepGuest directly. noticeListener, registered in onResume, sets or clears the "new" badge on
 * the notice row.
 */
package com.linecorp.conference.activity.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linecorp.conference.AppConfig;
import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;
import com.linecorp.conference.activity.intro.IntroActivity;
import com.linecorp.conference.common.ui.ActivityDialog;
import com.linecorp.conference.common.ui.MigrationDialog;

import jp.quatenex.amp.android.AmpKitManager;

import unnamed.ActionResult;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ApiRequestManager;
import unnamed.AppSetup;
import unnamed.BoardNewCount;
import unnamed.CallEngine;
import unnamed.ClickHandler;
import unnamed.DebugPrefs;
import unnamed.AppInfo2;
import unnamed.DialogFactory;
import unnamed.GroupCallPreferences;
import unnamed.IntentFactory;
import unnamed.LineConfig;
import unnamed.LoginCallback;
import unnamed.NoticeCallbackResult;
import unnamed.NoticeListener;
import unnamed.PackageUtils;
import unnamed.PrefsGroup;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.ServiceType;
import unnamed.Session;

public class SettingsActivity extends BaseActivity
{
  // Message 1000 is posted with a 200 ms delay after the check is toggled, then the setting is sent
  Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback()
  {
    public boolean handleMessage(Message msg)
    {
      if (msg.what == 1000) {
        // Cancels any update still running before a new one starts, so at most one update request
        // is outstanding.
        SettingsActivity.this.cancelPendingTask();
        boolean selected = SettingsActivity.this.notiCheck.isSelected();
        // The single check's state is passed for all three notification arguments.
        SettingsActivity.this.pendingTask = ApiRequestManager.updateNotificationSetting(SettingsActivity.this.helper, selected, selected, selected);
        return true;
      }
      return false;
    }
  });

  /**
   * This one listener serves every row and also the buttons of the MigrationDialog built with it.
   */
  View.OnClickListener clickListener = new ClickHandler()
  {
    public void handleClick(View v)
    {
      switch (v.getId()) {
      case R.id.settings_profile:
        SettingsActivity.this.startActivity(IntentFactory.createSettingProfileIntent(SettingsActivity.this));
        AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_ViewMyProfile);
        break;
      case R.id.settings_notice:
        AppSetup.openNotice();
        AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_ViewNotice);
        AnalyticsHelper.sendScreen("Notice");
        break;
      case R.id.settings_help:
        AppSetup.openHelp();
        AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_ViewHelp);
        AnalyticsHelper.sendScreen("Help");
        break;
      case R.id.settings_about_conference:
        SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
        AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_ViewAppInfo);
        break;
      case R.id.settings_noti_layout: {
        Intent intent = new Intent(SettingsActivity.this, SettingsNotificationActivity.class);
        SettingsActivity.this.startActivity(intent);
        AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_LINEUserGoNotifications);
        break;
      }
      case R.id.settings_noti_check: {
        // The new state is the opposite of the current selection. updateNotiState shows it at
        // once, and the handler reads it back from notiCheck 200 ms later. Removing any queued
        // message first means quick taps send only the last state. For example, two taps within
        // 200 ms bring the check back to its start, and one request carries that state.
        boolean selected = !SettingsActivity.this.notiCheck.isSelected();
        SettingsActivity.this.updateNotiState(selected);
        SettingsActivity.this.handler.removeMessages(1000);
        SettingsActivity.this.handler.sendEmptyMessageDelayed(1000, 200L);
        if (selected)
          AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_GuestNotificationOn);
        else {
          AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_GuestNotificationOff);
        }
        break;
      }
      case R.id.settings_mirgrate_conference: {
        // The confirm dialog shows the title and subtitle on two lines.
        final SettingsActivity activity = SettingsActivity.this; String title = activity.getString(R.string.settings_line_login_confirm_title); String subtitle = activity.getString(R.string.settings_line_login_confirm_sub);
        DialogFactory.createConfirmDialog(activity, new View.OnClickListener()
        {
          public void onClick(View v)
          {
            // Login goes through the LINE app when it is installed. Otherwise this only opens the
            // store page for it, and no login starts.
            if (PackageUtils.isPackageInstalled(activity, "jp.quatenex.line.android"))
              Session.getInstance().login(activity, SettingsActivity.this.loadCallback);
            else {
              Intent intent = PackageUtils.createMarketIntent("jp.quatenex.line.android");
              activity.startActivity(intent);
            }
          }
        }
        , title + "\n" + subtitle, R.string.settings_line_login).show();
        // Sent when the confirm dialog opens, whether or not login is then chosen.
        AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_Guest_LINELogin);
        break;
      }
      case R.id.settings_logout: {
        final SettingsActivity activity = SettingsActivity.this;
        String message;
        int title;
        // Guests get account-deletion wording and others get logout wording. The confirm action is
        // the same for both: log out of the session and restart at the intro screen.
        if (Session.getInstance().getUserType() == ServiceType.GUEST) {
          message = activity.getString(R.string.settings_delete_guest_account_confirm);
          title = R.string.settings_delete_guest_account;
          AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_GuestDeleteAccount);
        } else {
          message = activity.getString(R.string.settings_confirm_logout);
          title = R.string.settings_logout;
          AnalyticsHelper.sendEvent(AnalyticsEvent.Setting_LineUserLogout);
        }DialogFactory.createConfirmDialog(activity, new View.OnClickListener()
        {
          public void onClick(View v)
          {
            Session.getInstance().logout();
            Intent intent = new Intent(activity, IntroActivity.class);

            // Together the two flags empty the back stack, so Back cannot return to screens from the
            // ended session.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // The session is cleared after the intro activity has been started and before this
            // activity finishes.
            SettingsActivity.clearSession();
            activity.finish();
          }
        }
        , message, title).show();
        break;
      }
      // These ids belong to MigrationDialog buttons, which reach here because the dialog is built
      // with this listener.
      case R.id.migration_keep_guest:
        SettingsActivity.this.keepGuest();
        break;
      case R.id.migration_keep_line:
        SettingsActivity.this.keepLine();
      }
    }
  };
  private LinearLayout notiLayout;
  private TextView notiGuide;
  ImageView notiCheck;
  /**
   * Receives the results of the inquiry and update requests for the notification setting.
   */
  SettingsResultCallback helper;
  ResultCallback migrationCallback;
  LoginCallback loadCallback;
  /**
   * Set once in onCreate. It is kept only so onDestroy can cancel it.
   */
  private RequestType initialTask;
  /**
   * Replaced on each debounced send and cancelled before the next one and in onDestroy.
   */
  RequestType pendingTask;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.conference_settings_layout);
    this.helper = new SettingsResultCallback(this);
    // After a successful LINE login, asks for the room count. The result arrives in
    // migrationCallback as ROOM_LIST_COUNT.
    this.loadCallback = new LoginCallback()
    {
      public void onSuccess()
      {
        ApiRequestManager.getRoomListCount(SettingsActivity.this.migrationCallback);
      }

      public void onFailure() {
        DialogFactory.createAlertDialog(SettingsActivity.this, R.string.error_loading).show();
      }
    };
    this.migrationCallback = new ResultCallback()
    {
      public void onResult(ActionResult res)
      {
        // Runs for every result, so the non-cancelable progress dialog shown by keepGuest and
        // keepLine is always closed here.
        SettingsActivity.this.dismissProgressDialog();

        if (res.isSuccess()) {
          RequestType reqeustType = res.getRequestType();
          Object data = res.getData();
          Intent intent;
          switch (reqeustType) {
          // Both migration outcomes end the guest session. The session is cleared, and the login
          // screen starts in a cleared task so no older screen stays reachable.
          case MIGRATE:
          case DELETE_GUEST:
            SettingsActivity.clearSession();
            intent = IntentFactory.createLoginIntent(SettingsActivity.this);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SettingsActivity.this.startActivity(intent);
            break;
          case ROOM_LIST_COUNT:
            // Data that is not an Integer is ignored, and nothing follows. With 3 rooms the
            // MigrationDialog lets the user choose what to keep. With 0 rooms keepGuest starts
            // migration directly, without asking.
            if ((data instanceof Integer))
            {
              int roomCount = ((Integer)data).intValue();
              if (roomCount > 0) {
                new MigrationDialog(SettingsActivity.this, SettingsActivity.this.clickListener).show();
              }
              else SettingsActivity.this.keepGuest();
            }
            break;
          }
        } else {
          // On failure the session is reset before the error is shown. The error message follows
          // the result's status code.
          SettingsActivity.resetState();
          DialogFactory.createErrorDialog(SettingsActivity.this, res.getStatusCode(), (View.OnClickListener) null).show();
        }
      }
    };
    // Shows the "new" image at the right of the notice text when the board's new count is above
    // zero, and clears it otherwise. A null result or a missing view leaves the row unchanged.
    this.noticeListener = new NoticeListener()
    {
      public void onResult(boolean success, NoticeCallbackResult result)
      {
        TextView noti = (TextView)SettingsActivity.this.findViewById(R.id.tv_notice);
        if ((result != null) && (noti != null)) {
          BoardNewCount count = (BoardNewCount)result.getData();
          if ((count != null) && (count.getNewCount() > 0)) {
            noti.setCompoundDrawablesWithIntrinsicBounds(null, null, SettingsActivity.this.getResources().getDrawable(R.drawable.cc_img_new), null);
          } else {
            noti.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
          }
        }
      }
    };
    View myProfile = findViewById(R.id.settings_profile);
    View notice = findViewById(R.id.settings_notice);
    View help = findViewById(R.id.settings_help);
    View faq = findViewById(R.id.settings_about_conference);
    View lineAccount = findViewById(R.id.settings_mirgrate_conference);
    View logout = findViewById(R.id.settings_logout);
    this.notiLayout = ((LinearLayout)findViewById(R.id.settings_noti_layout));
    this.notiGuide = ((TextView)findViewById(R.id.settings_noti_guide));
    this.notiCheck = ((ImageView)findViewById(R.id.settings_noti_check));

    this.notiLayout.setOnClickListener(this.clickListener);
    this.notiCheck.setOnClickListener(this.clickListener);
    myProfile.setOnClickListener(this.clickListener);
    notice.setOnClickListener(this.clickListener);
    help.setOnClickListener(this.clickListener);
    faq.setOnClickListener(this.clickListener);

    logout.setOnClickListener(this.clickListener);

    // Only guests see the migration row and can tap it. For them the logout row is relabelled as
    // account deletion.
    if (Session.getInstance().getUserType() == ServiceType.GUEST) {
      lineAccount.setVisibility(View.VISIBLE);
      lineAccount.setOnClickListener(this.clickListener);
      ((TextView)logout).setText(R.string.settings_delete_guest_account);
    }

    // The debug panel exists only in the test environment. Its fields are filled from DebugPrefs
    // here and written back in onPause.
    if (AppConfig.isTestEnvironment()) {
      TextView v = (TextView)findViewById(R.id.settings_debug_button);
      String codeVersion = AppInfo2.getConferenceVersion();
      CallEngine.getInstance().init(getApplicationContext());
      v.setText("DEBUG\n - " + codeVersion + "\n - ampkit ver : " + AmpKitManager.getInstance().getAmpKitVersion());

      v.setVisibility(View.VISIBLE);
      v.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          View layout = SettingsActivity.this.findViewById(R.id.settings_debug_layout);
          // 8 is View.GONE and 0 is View.VISIBLE, so each tap flips the debug layout between
          // hidden and shown.
          layout.setVisibility(layout.getVisibility() == View.VISIBLE ? 8 : 0);
        }
      });
      String mid = Session.getInstance().getMid();
      ((TextView)findViewById(R.id.settings_debug_mid)).setText(mid);
      Button midSendButton = (Button)findViewById(R.id.settings_debug_mid_send);
      midSendButton.setText("SEND");
      midSendButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          ApiRequestManager.sendDebug();
        }
      });
      ((TextView)findViewById(R.id.settings_debug_region_text)).setText("Region - SIM | AS | LAN");
      ((TextView)findViewById(R.id.settings_debug_region)).setText(String.format("%s | %s | %s", AppInfo2.getSimCountryCode(), AppSetup.getLanguageOverride(), LineConfig.getCountry()));

      ((TextView)findViewById(R.id.settings_debug_cscf_text)).setText("CSCF");
      EditText cscfHost = (EditText)findViewById(R.id.settings_debug_cscf_host);
      cscfHost.setHint("HOST");
      cscfHost.setText(DebugPrefs.getCscfHost(this));
      EditText cscfPort = (EditText)findViewById(R.id.settings_debug_cscf_port);
      cscfPort.setHint("PORT");
      cscfPort.setText(String.valueOf(DebugPrefs.getCscfPort(this)));

      ((TextView)findViewById(R.id.settings_debug_mix_text)).setText("MIX");
      EditText mixHost = (EditText)findViewById(R.id.settings_debug_mix_host);
      mixHost.setHint("HOST");
      mixHost.setText(DebugPrefs.getMixHost(this));
      EditText mixPort = (EditText)findViewById(R.id.settings_debug_mix_port);
      mixPort.setHint("PORT");
      mixPort.setText(String.valueOf(DebugPrefs.getMixPort(this)));

      ((TextView)findViewById(R.id.settings_debug_call_token_text)).setText("CALL_TOKEN");
      EditText callToken = (EditText)findViewById(R.id.settings_debug_call_token);
      callToken.setText(DebugPrefs.getCallToken(this));
    }

    // The stored preference is shown first, then the inquiry request through helper asks the
    // server for the setting.
    updateNotiState(GroupCallPreferences.isNotificationEnabled());
    this.initialTask = ApiRequestManager.inquiryNotificationSetting(this.helper);
  }

  protected void onResume()
  {
    super.onResume();

    // The preference is read again on each resume, so changes made in the detail notification
    // screen show on return.
    updateNotiState(GroupCallPreferences.isNotificationEnabled());
    Analytics.registerListener("notice", this.noticeListener);
    AnalyticsHelper.sendScreen("Settings");
  }

  protected void onPause()
  {
    super.onPause();
    // An empty port field is saved as 0. A non-numeric port throws before any put, so nothing is
    // saved, hosts and token included. For example, a CSCF port of "abc" leaves every debug
    // preference as it was.
    if (AppConfig.isTestEnvironment())
      try {
        String cscfPortStr = ((EditText)findViewById(R.id.settings_debug_cscf_port)).getText().toString();
        int cscfPort = TextUtils.isEmpty(cscfPortStr) ? 0 : Integer.parseInt(cscfPortStr);

        String mixPortStr = ((EditText)findViewById(R.id.settings_debug_mix_port)).getText().toString();
        int mixPort = TextUtils.isEmpty(mixPortStr) ? 0 : Integer.parseInt(mixPortStr);

        String cscfHost = ((EditText)findViewById(R.id.settings_debug_cscf_host)).getText().toString();
        String mixHost = ((EditText)findViewById(R.id.settings_debug_mix_host)).getText().toString();
        String callToken = ((EditText)findViewById(R.id.settings_debug_call_token)).getText().toString();

        SharedPreferences pref = GroupCallPreferences.getPreferences(this, PrefsGroup.DEBUG_HELPER);
        SharedPreferences.Editor prefEdit = pref.edit();

        prefEdit.putString("CSCFHOST", cscfHost);
        prefEdit.putInt("CSCFPORT", cscfPort);
        prefEdit.putString("MIXHOST", mixHost);
        prefEdit.putInt("MIXPORT", mixPort);
        prefEdit.putString("CALL_TOKEN", callToken);
        // commit writes synchronously, before onPause returns.
        prefEdit.commit();
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
  }

  private NoticeListener noticeListener;

  /**
   * Cancels both outstanding requests so their callbacks are not handled after the screen is gone.
   */
  protected void onDestroy() {
    super.onDestroy();
    cancelPendingTask();
    if (this.initialTask != null)
      ApiRequestManager.cancelTasks(this.initialTask);
  }

  final void cancelPendingTask()
  {
    if (this.pendingTask != null)
      ApiRequestManager.cancelTasks(this.pendingTask);
  }

  /**
   * Asks the server to migrate the guest account. The progress dialog cannot be cancelled and
   * stays until migrationCallback receives the result.
   */
  final void keepGuest()
  {
    ApiRequestManager.migrateGuest(this.migrationCallback, Session.getInstance().getUserId());
    ActivityDialog dialog = DialogFactory.createProgressDialog(this, 1);
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Asks the server to delete the guest account, with the same non-cancelable progress dialog
   * until the result arrives.
   */
  final void keepLine() {
    ApiRequestManager.deleteGuest(this.migrationCallback, Session.getInstance().getUserId());
    ActivityDialog dialog = DialogFactory.createProgressDialog(this, 1);
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Used when a migration request fails. clearSession is used after success and on logout.
   */
  static void resetState()
  {
    Session.getInstance().resetSession();
  }

  static void clearSession()
  {
    Session.getInstance().clearSession();
  }

  /**
   * For LINE users the row is enabled, the check is hidden, and the guide shows On or Off. For
   * other users the row is disabled, the check is shown, and its selection carries the state.
   */
  void updateNotiState(boolean on)
  {
    if (Session.getInstance().getUserType() == ServiceType.LINE) {
      this.notiLayout.setEnabled(true);
      if (on) {
        this.notiGuide.setText(getResources().getText(R.string.common_on));
        this.notiCheck.setVisibility(View.GONE);
      } else {
        this.notiGuide.setText(getResources().getText(R.string.settings_noti_request_call_desc));

        this.notiGuide.setText(getResources().getText(R.string.common_off));
        this.notiCheck.setVisibility(View.GONE);
      }
    } else {
      this.notiLayout.setEnabled(false);
      this.notiGuide.setText(getResources().getText(R.string.settings_noti_request_call_desc));
      if (on) {
        this.notiCheck.setVisibility(View.VISIBLE);
        this.notiCheck.setSelected(true);
      } else {
        this.notiCheck.setVisibility(View.VISIBLE);
        this.notiCheck.setSelected(false);
      }
    }
  }
}
