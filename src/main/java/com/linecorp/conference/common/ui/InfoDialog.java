/*
 * Shows one piece of text, from a string resource or a CharSequence, in the information layout
 * with an OK action. A null OK listener gets the base class's dismiss-on-click default, and the
 * dialog_info_text lookup searches only the inflated body.
 */
package com.linecorp.conference.common.ui;

import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

public final class InfoDialog extends ActionDialog {

    public InfoDialog(BaseActivity activity, @StringRes int stringId) {
        this(activity, stringId, null);
    }
    public InfoDialog(BaseActivity activity, @StringRes int stringId, View.OnClickListener listener) {

        super(activity, R.layout.dialog_information, listener, (byte) 0);
        TextView textView = (TextView) findViewById(R.id.dialog_info_text);
        textView.setText(stringId);
    }

    public InfoDialog(BaseActivity activity, CharSequence text, View.OnClickListener okListener, DialogInterface.OnCancelListener cancelListener) {
        super(activity, R.layout.dialog_information, okListener, (byte) 0);
        TextView textView = (TextView) findViewById(R.id.dialog_info_text);
        textView.setText(text);

        // Runs on cancel, such as a back press, since the base disables cancelling by touching
        // outside.
        setOnCancelListener(cancelListener);
    }
}
