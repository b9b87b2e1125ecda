/*
 * Shows a message with an OK button labelled by the given string id and a cancel button that
 * dismisses. The char marker selects ActionDialog's string-id constructor, and a null OK listener
 * dismisses as well.
 */
package com.linecorp.conference.common.ui;

import android.view.View;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

public final class MessageDialog extends ActionDialog {

    public MessageDialog(BaseActivity activity, View.OnClickListener listener, String message, int okBtnStringId) {
        super(activity, okBtnStringId, listener, (char) 0);
        TextView textView = (TextView) findViewById(R.id.dialog_info_text);
        textView.setText(message);

        setCancelListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }
}
