/*
 * Builds a dialog frame with OK and cancel buttons around a caller's layout, which is inflated
 * into the frame's dialog_content container. The private constructor installs the frame, takes
 * both buttons through the superclass lookup, and then inflates the body. After that, the
 * overridden findViewById searches only the body. The public constructors differ by an ignored
 * marker argument: the byte form takes a layout id, and the char form takes an OK-button string id
 * and uses the information layout with the common_cancel label.
 */
package com.linecorp.conference.common.ui;

import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

import unnamed.DensityUtil;

public class ActionDialog extends ActivityDialog {

    private Button okButton;
    private Button cancelButton;
    private View contentView;

    private int layoutId;
    private View rootView;

    private ActionDialog(BaseActivity activity, @LayoutRes int layoutId, View.OnClickListener okListener) {
        super(activity, layoutId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The frame must become the content through the superclass before the overridden
        // setContentView runs, because that override looks up dialog_content inside it.
        rootView = getLayoutInflater().inflate(R.layout.conference_dialog_layout, null);
        super.setContentView(rootView);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);

        okButton = (Button) super.findViewById(R.id.dialog_ok_button);
        cancelButton = (Button) super.findViewById(R.id.dialog_cancel_button);

        this.layoutId = layoutId;

        setContentView(layoutId);

        // A null listener falls back to one that only dismisses, so OK still closes the dialog.
        if (okListener == null) {
            setOkListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            setOkListener(okListener);
        }
    }

    public ActionDialog(BaseActivity activity, @LayoutRes int layoutId, View.OnClickListener okListener, byte b) {
        this(activity, layoutId, okListener);
    }

    public ActionDialog(BaseActivity activity, @StringRes int okStringId, View.OnClickListener okListener, char c) {
        this(activity, okStringId, okListener, (short) 0);
    }

    private ActionDialog(BaseActivity activity, @StringRes int okStringId, View.OnClickListener okListener, short s) {
        this(activity, R.layout.dialog_information, okListener);
        okButton.setText(okStringId);
        cancelButton.setText(R.string.common_cancel);
    }

    @Override
    @Deprecated
    public void setContentView(@LayoutRes int layoutId) {

        ViewGroup root = (ViewGroup) super.findViewById(R.id.dialog_content);

        // With a non-null root, inflate attaches the layout to root and returns root itself, so
        // contentView is the dialog_content container and not the inflated layout.
        contentView = getLayoutInflater().inflate(layoutId, root);
    }

    private void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    protected final void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        // Giving the cancel button a listener also forces it VISIBLE.
        cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public View findViewById(int resId) {

        return contentView.findViewById(resId);
    }

    public final void canShow() {

        if(!this.isShowing()) {
            // Minimum size is 323 by 130 dp, converted to pixels for the screen density, and
            // applied only while the dialog is not showing.
            rootView.setMinimumWidth(DensityUtil.dpToPx(getContext(), 323.0F));
            rootView.setMinimumHeight(DensityUtil.dpToPx(getContext(), 130.0F));
        }
    }
}
