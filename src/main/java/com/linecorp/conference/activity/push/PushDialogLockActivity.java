/*
 * Call-request dialog variant that adds two window flags and, on join, connects to a service
 * before opening the room. onJoinRequested starts the connection with an OpenRoomCallback, which
 * opens the room and releases the connection once connecting completes. Both buttons also log an
 * analytics event.
 */
package com.linecorp.conference.activity.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.quatenex.line.android.common.AppContextProvider;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsHelper;
import unnamed.Callback;
import unnamed.IntentFactory;
import unnamed.ServiceConnector;

public class PushDialogLockActivity extends AbsPushDialogActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(0x00200000 | 0x00080000);
	}

	@Override
    protected final void onJoinRequested(String id)
    {
        Application context = AppContextProvider.getApplication();
        ServiceConnector.getInstance().connect(context, new OpenRoomCallback(this, context, id));
        // Logged when the connection is requested, before it completes.
        AnalyticsHelper.sendEvent(AnalyticsEvent.NotificationofRequestCall_JoinCall);
	}

	@Override
	protected final void onCancelled()
    {
        AnalyticsHelper.sendEvent(AnalyticsEvent.NotificationofRequestCall_Close);
	}

	/**
	 * The dialog listener finishes the activity right after onJoinRequested returns, so onComplete
	 * may run after finish.
	 */
	private static final class OpenRoomCallback implements Callback {

		final PushDialogLockActivity activity;
		final Context context;
		final String roomId;

		OpenRoomCallback(PushDialogLockActivity paramLockScreenRequestCallActivity, Context paramContext, String paramString)
		{
			activity = paramLockScreenRequestCallActivity;
			context = paramContext;
			roomId = paramString;
		}

		@Override
		public final void onComplete()
		{
			Intent localIntent = IntentFactory.createRoomIntent(context, roomId);
			// The new-task flag is required when starting from a context that
			// may not be a live activity.
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(localIntent);
			// Released only after the room intent has been sent.
			ServiceConnector.getInstance().release(context);
		}
	}
}
