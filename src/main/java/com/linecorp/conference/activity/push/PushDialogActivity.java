/*
 * Call-request dialog that opens the room screen directly on join and does nothing extra on close.
 * onCreate adds one window flag.
 */
package com.linecorp.conference.activity.push;

import android.os.Bundle;

import unnamed.IntentFactory;

public class PushDialogActivity extends AbsPushDialogActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(0x00200000);
	}

	@Override
	protected final void onJoinRequested(String id) {
		startActivity(IntentFactory.createRoomIntent(this, id));
	}

	@Override
	protected final void onCancelled() {
	}
}
