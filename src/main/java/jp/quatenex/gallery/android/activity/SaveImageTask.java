package jp.quatenex.gallery.android.activity;

import jp.quatenex.line.android.common.access.AccessManager;

import unnamed.AppToast;
import unnamed.BackgroundJob;
import unnamed.StorageFullException;
import unnamed.StringResourceIds;

public final class SaveImageTask extends BackgroundJob
{
    final ChatPhotoDetailActivity activity;

    Exception error;

    public SaveImageTask(ChatPhotoDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean runInBackground()
    {
        // A save is attempted only when the activity already has a saved file; otherwise the job
        // fails and the failure toast is shown.
        if (activity.hasSavedFile())
            error = AccessManager.saveImageToGallery(activity.currentFile);
        else
            return false;
        // True once a save was attempted, so any save error is reported through onSucceeded via the
        // error field, not onFailed.
        return true;
    }

    @Override
    public final void onSucceeded()
    {
        if (error == null)
            showResultToast(true);
        else if (error instanceof StorageFullException)
            AppToast.show(StringResourceIds.e_capacity_shortage);
        else
            showResultToast(false);
    }

    @Override
    public final void onFailed()
    {
        showResultToast(false);
    }

    @Override
    public final void onException(Exception exception, String message)
    {
        showResultToast(false);
    }

    private static void showResultToast(boolean success)
    {
        if (success)
            AppToast.show(StringResourceIds.gallery_image_saved);
        else
            AppToast.show(StringResourceIds.gallery_failed_to_save);
    }
}
