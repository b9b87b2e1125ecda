/*
 * Dialog with a fixed style that shows an inflated progress layout. Show and dismiss drop any
 * exception from the base class, so a failure leaves the dialog unshown or undismissed without
 * reaching the caller.
 */
package jp.quatenex.gallery.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

import unnamed.LayoutIds;
import unnamed.StyleIds;

public final class ProgressDialog extends Dialog {
    public ProgressDialog(Context context) {
        super(context, StyleIds.changeableMessageDialog);
        setContentView(((LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.simple_progress_dialog , null));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public final void dismiss() {
        // Dismissing a dialog that is not showing does nothing.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
