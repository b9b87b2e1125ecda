package unnamed;

import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.View;

import com.linecorp.conference.R;
import com.linecorp.conference.common.BaseActivity;
import com.linecorp.conference.common.ui.ActivityDialog;
import com.linecorp.conference.common.ui.InfoDialog;
import com.linecorp.conference.common.ui.MessageDialog;
import com.linecorp.conference.common.ui.ProgressDialog;

/**
 * Builds the app's common dialogs over the dialogs in com.linecorp.conference.common.ui. Nothing
 * is shown here; callers call show().
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /**
     * Progress popup; mode 0 is "connecting", 1 is "loading".
     */
    public static ActivityDialog createProgressDialog(BaseActivity activity, int mode) {
        return new ProgressDialog(activity, mode);
    }

    /**
     * Progress popup whose cancellation (back key) reaches the listener.
     */
    public static ActivityDialog createProgressDialog(BaseActivity activity, int mode, DialogInterface.OnCancelListener cancelListener) {
        return new ProgressDialog(activity, mode, cancelListener);
    }

    /**
     * Message from a string resource with an OK button that dismisses.
     */
    public static ActivityDialog createAlertDialog(BaseActivity activity, @StringRes int messageId) {
        return new InfoDialog(activity, messageId);
    }

    /**
     * Message text with an OK button; a null listener makes OK just dismiss.
     */
    public static ActivityDialog createAlertDialog(BaseActivity activity, CharSequence message, View.OnClickListener okListener) {
        return new InfoDialog(activity, message, okListener, null);
    }

    /**
     * Message for a failed request's error code; the code is shown after the text, e.g. "(454)".
     */
    public static ActivityDialog createErrorDialog(BaseActivity activity, int errorCode, View.OnClickListener okListener) {
        String message = activity.getString(R.string.error_loading) + "(" + errorCode + ")";
        return new InfoDialog(activity, message, okListener, null);
    }

    /**
     * Image upload failure; OK goes to the listener.
     */
    public static ActivityDialog createUploadErrorDialog(BaseActivity activity, View.OnClickListener okListener) {
        return new InfoDialog(activity, R.string.error_image_upload_failed, okListener);
    }

    /**
     * Question with OK (labelled okStringId, handled by the listener) and cancel.
     */
    public static ActivityDialog createConfirmDialog(BaseActivity activity, View.OnClickListener okListener, String message, @StringRes int okStringId) {
        return new MessageDialog(activity, okListener, message, okStringId);
    }
}
