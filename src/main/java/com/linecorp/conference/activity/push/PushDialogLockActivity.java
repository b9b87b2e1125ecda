package com.linecorp.conference.activity.push;

import android.app.Application;
import android.os.Bundle;

import jp.quatenex.line.android.common.AppContextProvider;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.ServiceConnector;

/**
 * Variant for the lock screen: it must bind the service before opening the room.
 */
public class PushDialogLockActivity extends AbsPushDialogActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds FLAG_SHOW_WHEN_LOCKED (0x00080000) so the dialog appears above the keyguard.
		getWindow().addFlags(0x00200000 | 0x00080000);
	}

	@Override
    protected final void onJoinRequested(String id)
    {
        Application context = AppContextProvider.getApplication();
        // The application context is used because this activity finishes right after the click,
        // before the connection completes.
        ServiceConnector.getInstance().connect(context, new PushDialogLockActivity$1(this, context, id));
        AnalyticsHelper.sendEvent(AnalyticsEvent.NotificationofRequestCall_JoinCall);
	}

	@Override
	protected final void onCancelled()
    {
        AnalyticsHelper.sendEvent(AnalyticsEvent.NotificationofRequestCall_Close);
	}
}
