package com.linecorp.conference.activity.push;

import android.content.Context;
import android.content.Intent;

import unnamed.Callback;
import unnamed.IntentFactory;
import unnamed.ServiceConnector;

final class PushDialogLockActivity$1 implements Callback {

	final PushDialogLockActivity activity;
	final Context context;
	final String roomId;

	PushDialogLockActivity$1(PushDialogLockActivity paramLockScreenRequestCallActivity, Context paramContext, String paramString)
	{
		activity = paramLockScreenRequestCallActivity;
		context = paramContext;
		roomId = paramString;
	}

	@Override
	public final void onComplete()
	{
		Intent localIntent = IntentFactory.createRoomIntent(context, roomId);
		// 268435456 is FLAG_ACTIVITY_NEW_TASK. It is required when starting from a context that
		// may not be a live activity.
		localIntent.setFlags(268435456);
		activity.startActivity(localIntent);
		// The binding is released once the room intent is started.
		ServiceConnector.getInstance().release(context);
	}
}
