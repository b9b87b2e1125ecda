package jp.quatenex.common.android.notice.notification.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * NoticeDialogBuilder on a plain AlertDialog.
 */
public class NoticeDialogBuilderImpl implements NoticeDialogBuilder {

	private final AlertDialog.Builder builder;

	public NoticeDialogBuilderImpl(Activity activity) {
		builder = new AlertDialog.Builder(activity);
	}

	@Override
	public void setTitle(String title) {
		builder.setTitle(title);
	}

	@Override
	public void setMessage(String message) {
		builder.setMessage(message);
	}

	@Override
	public void setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
	}

	@Override
	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
	}

	@Override
	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
	}

	@Override
	public void setNeutralButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNeutralButton(text, listener);
	}

	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		builder.setOnCancelListener(listener);
	}

	@Override
	public Dialog create() {
		return builder.create();
	}
}
