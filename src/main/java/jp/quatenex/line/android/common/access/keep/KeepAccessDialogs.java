/*
 * Shows the Keep dialogs through one shared handler: an error dialog with an exception's message,
 * or a prompt whose texts come from the handler. Both positive buttons open the handler's intent
 * through KeepDialogClickListener, so the handler must be set before either method runs.
 */
package jp.quatenex.line.android.common.access.keep;

import android.content.Context;

import unnamed.AlertDialogBuilder;
import unnamed.AppToast;
import unnamed.StringResourceIds;

public final class KeepAccessDialogs {
    /**
     * Volatile so that a handler set on one thread is seen by whichever thread later reads it.
     */
    static volatile KeepAccessHandler handler;

    public static KeepAccessHandler getHandler() {
        return handler;
    }

    static void showErrorDialog(Context context, KeepAccessException error) {
        new AlertDialogBuilder(context)
                .setMessage(error.getMessage())
                .setPositiveButton(handler.getMessage(), new KeepDialogClickListener(context))
                .setNegativeButton(StringResourceIds.cancel)
                .create()
                .show();
    }

    static void showKeepDialog(Context context) {
        KeepAccessHandler h = handler;

        // When the handler declines a dialog, a toast with its message is shown instead and no
        // button is offered.
        if (!h.shouldShowDialog()) {
            AppToast.show(h.getMessage());
            return;
        }

        new AlertDialogBuilder(context)
                .setTitle(h.getMessage())
                .setMessage(h.getMessage())
                .setPositiveButton(handler.getMessage(), new KeepDialogClickListener(context))
                .setNegativeButton(StringResourceIds.close)
                .create()
                .show();
    }
}
