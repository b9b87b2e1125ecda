package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Plain alert, message and confirm dialogs, and the dialog that offers to install an app.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static AlertDialog showAlert(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static AlertDialog showMessage(Context context, String message) {
        return showAlert(context, message);
    }

    public static AlertDialog showConfirm(Context context, String message, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public static AlertDialog showInstallDialog(final Context context, final String packageName, String message) {
        return showConfirm(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // no store app on the device
                }
            }
        });
    }
}
