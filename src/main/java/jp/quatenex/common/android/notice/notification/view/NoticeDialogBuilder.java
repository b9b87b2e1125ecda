package jp.quatenex.common.android.notice.notification.view;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Builds the dialog of a popup notice.
 */
public interface NoticeDialogBuilder {
	void setTitle(String title);

	void setMessage(String message);

	void setCancelable(boolean cancelable);

	void setPositiveButton(String text, DialogInterface.OnClickListener listener);

	void setNegativeButton(String text, DialogInterface.OnClickListener listener);

	void setNeutralButton(String text, DialogInterface.OnClickListener listener);

	void setOnCancelListener(DialogInterface.OnCancelListener listener);

	Dialog create();
}
