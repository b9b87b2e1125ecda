/*
 * Untitled, transparent progress dialog whose mode picks its look. Mode 0 uses the error-popup
 * background with the connecting style and message, mode 1 uses the loading style and message, and
 * any other value leaves the layout unchanged. The optional cancel listener runs on cancel, and
 * touching outside does not cancel.
 */
package com.linecorp.conference.common.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

public final class ProgressDialog extends ActivityDialog {

    public ProgressDialog(BaseActivity activity, int mode) {
        super(activity);
        setupMode(mode);
    }

    public ProgressDialog(BaseActivity activity, int mode, DialogInterface.OnCancelListener listener) {
        super(activity);
        setupMode(mode);
        setOnCancelListener(listener);
    }

    /**
     * Called from both constructors after super, so the activity field is already set for the
     * getString calls.
     */
    private void setupMode(int mode) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_progress);

        switch (mode) {
            case 0:
                findViewById(R.id.progress_container).setBackgroundResource(R.drawable.cc_error_popup);
                applyTextStyle(R.style.progress_dialog_text_connecting);
                setMessage(activity.getString(R.string.status_connecting));
                break;

            case 1:
                applyTextStyle(R.style.progress_dialog_text_loading);
                setMessage(activity.getString(R.string.status_loading));
                break;

            default:
                break;
        }
    }

    private void setMessage(String message) {
        TextView messageText = (TextView) findViewById(R.id.progress_text);

        // An empty message hides the text view instead of showing blank text.
        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
        }
    }

    /**
     * Styles the same progress_text view that setMessage fills, before the text is set.
     */
    private void applyTextStyle(int styleId) {
        ((TextView) findViewById(R.id.progress_text)).setTextAppearance(activity, styleId);
    }
}
