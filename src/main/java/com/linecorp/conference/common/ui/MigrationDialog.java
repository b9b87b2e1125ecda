/*
 * Non-cancellable dialog whose two buttons, migration_keep_guest and migration_keep_line, share
 * one listener, which has to tell them apart by view id. The window feature is requested before
 * content is set, as the platform requires.
 */
package com.linecorp.conference.common.ui;

import android.view.View;
import android.view.Window;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;

public final class MigrationDialog extends ActivityDialog {

    public MigrationDialog(BaseActivity activity, View.OnClickListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.setContentView(R.layout.dialog_migration);
        setCancelable(false);

        findViewById(R.id.migration_keep_guest).setOnClickListener(listener);
        findViewById(R.id.migration_keep_line).setOnClickListener(listener);
    }
}
