package com.linecorp.conference.activity.push;

import android.view.View;

import com.linecorp.conference.R;

/**
 * Both buttons close the dialog after their action.
 */
final class AbsPushDialogActivity$1 implements View.OnClickListener {

	final AbsPushDialogActivity owner;

	AbsPushDialogActivity$1(AbsPushDialogActivity handler) {
		owner = handler;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel_button:
			owner.onCancelled();
			break;
		case R.id.dialog_ok_button:
			owner.onJoinRequested(owner.roomId);
			break;
		}
		// Runs for any clicked view, including ids not matched above.
		owner.finish();
	
	}
}
