// Stand-in for the messenger's Keep side (outside code that cannot be had here): the handler the
// messenger sets for the Keep check and dialogs. Keep is part of the messenger app: when the app
// is not installed the check fails and the dialog's button opens the app's store page; when it is
// installed the check passes and the confirm button hands the items to the messenger's Keep.
package jp.quatenex.line.android.common.access.keep;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class MessengerKeep implements KeepAccessHandler {
    public static final String MESSENGER_PACKAGE = "jp.quatenex.line.android";
    public static final String EXTRA_ITEMS = "keep_items";

    private final Context context;
    private ArrayList items = new ArrayList();
    private boolean installed;

    private MessengerKeep(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sets the handler, as the messenger does at its start. */
    public static void install(Context context) {
        KeepAccessDialogs.handler = new MessengerKeep(context);
    }

    @Override
    public void checkAccess(List items) throws KeepAccessException {
        this.items = new ArrayList(items);
        try {
            context.getPackageManager().getPackageInfo(MESSENGER_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
            KeepAccessException error = new KeepAccessException();
            error.message = "Keep needs the messenger app.";
            throw error;
        }
    }

    @Override
    public String getMessage() {
        return installed ? "Save to Keep" : "Install";
    }

    @Override
    public String getLabel() {
        return "Keep";
    }

    @Override
    public Intent createIntent() {
        if (!installed) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MESSENGER_PACKAGE));
        }
        return new Intent(Intent.ACTION_SEND).setPackage(MESSENGER_PACKAGE).putParcelableArrayListExtra(EXTRA_ITEMS, items);
    }

    @Override
    public boolean shouldShowDialog() {
        return true;
    }
}
