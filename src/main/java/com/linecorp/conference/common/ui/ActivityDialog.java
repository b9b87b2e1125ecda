/*
 * Base for the app's dialogs that ties showing and dismissing to the owning BaseActivity. show
 * proceeds only while the activity is non-null and active, and it registers the dialog with
 * setDialog first. dismiss proceeds only under the same check and when clearDialog returns true.
 * showNow skips both checks, and exceptions from the platform calls are swallowed.
 */
package com.linecorp.conference.common.ui;

import android.app.Dialog;

import com.linecorp.conference.common.BaseActivity;

public class ActivityDialog extends Dialog {

    protected BaseActivity activity;
    private int dialogId = -1;

    public ActivityDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public ActivityDialog(BaseActivity activity, int dialogId) {
        this(activity);
        this.dialogId = dialogId;
    }

    @Override
    public void show() {
        if (canShow()) {
            activity.setDialog(this);
            try {
                super.show();
            } catch (Exception ignored) {

            }
        }
    }

    public final void showNow() {
        super.show();
    }

    @Override
    public void dismiss() {
        if (canShow()) {
            if (activity.clearDialog()){
                try {
                    super.dismiss();
                } catch (Exception ignored) {

                }
            }
        }
    }

    private boolean canShow() {
        return activity != null && activity.isActive();
    }
}
