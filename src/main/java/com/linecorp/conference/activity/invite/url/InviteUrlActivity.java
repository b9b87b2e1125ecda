/*
 * Shows a sheet for sharing a room's invitation URL. It lists the apps that accept plain-text
 * sends, asks the server for the URL of the "room_id" extra, and only then attaches a click
 * handler that either copies the URL or sends it to the chosen app. The send intent and target
 * list sit in package-visible fields so the handler can reuse the intent. Canceling the progress
 * dialog, or dismissing a request error, finishes the activity.
 */
package com.linecorp.conference.activity.invite.url;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

import java.util.List;

import unnamed.ApiRequestManager;
import unnamed.ActionResult;
import unnamed.DialogFactory;
import unnamed.ResultCallback;

public class InviteUrlActivity extends BaseActivity {

	InviteUrlView inviteView;
	/**
	 * Plain-text ACTION_SEND template; the click handler later adds the chosen component, the URL
	 * text and task flags to this same object.
	 */
	Intent sendIntent;
	List shareTargets;
	private ShareTargetAdapter shareAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		final String roomId = intent.getStringExtra("room_id");

		inviteView = new InviteUrlView(this);
		setContentView(inviteView);
		
		sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		PackageManager packageManager = getPackageManager();
		shareTargets = packageManager.queryIntentActivities(sendIntent, 0);

		int size = shareTargets.size();
		// Removes this app and one other fixed package from the targets in place. After a removal,
		// size shrinks and i steps back, so the next entry, now shifted into slot i, is still
		// checked.
		for (int i = 0; i < size; i++) {
			ResolveInfo info = (ResolveInfo) shareTargets.get(i);
			if (info != null && (info.activityInfo.packageName.equals(getPackageName()) || info.activityInfo.packageName
					.equals("com.google.android.apps.docs"))) {
				if (shareTargets.remove(i) != null) {
					size--;
					// the following entry has moved into this slot
					i--;
				}
			}
		}

		// With no targets left, neither an adapter nor a header is set, and only the copy row
		// remains.
		if (size > 0) {
			shareAdapter = new ShareTargetAdapter(this, shareTargets);
			inviteView.setAdapter(shareAdapter);
		}

		Dialog reqDialog = DialogFactory.createProgressDialog(this, 1);
		reqDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public final void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		reqDialog.show();

		ApiRequestManager.createInvitation(new ResultCallback() {
			@Override
			public final void onResult(ActionResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					final String inviteUrl = (String) result.getData();
					// Until a non-empty URL arrives no listener is attached, so taps on the list
					// and the copy row do nothing.
					if (!TextUtils.isEmpty(inviteUrl)) {
						inviteView.setClickHandler(new InviteUrlClickHandler(InviteUrlActivity.this, inviteUrl));
					}

				} else {
					DialogFactory.createErrorDialog(InviteUrlActivity.this, result.getStatusCode(), new View.OnClickListener() {
						@Override
						public final void onClick(View v) {
							finish();
						}
					}).show();
				}
			}
		}, roomId);

		overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_down_out);
	}

}
