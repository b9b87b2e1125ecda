/*
 * Loads the details for the chat photo info screen: the display name from AccessManager and the
 * image file's pixel dimensions and byte size. If the file is missing, the activity is finished
 * instead.
 */
package jp.quatenex.gallery.android.activity;

import java.io.File;
import java.text.DecimalFormat;

import jp.quatenex.line.android.common.access.AccessManager;

import unnamed.BackgroundJob;
import unnamed.BitmapUtils2;

public final class PhotoInfoLoadTask extends BackgroundJob
{
    final ChatPhotoInfoActivity activity;

    String displayName;
    File file;
    int[] imageSize;

    public PhotoInfoLoadTask(ChatPhotoInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean runInBackground()
    {
        displayName = AccessManager.getInstance().getDisplayName();
        file = activity.chatImageItem.getFile(false);

        if (file != null && file.exists())
            imageSize = BitmapUtils2.getImageDimensions(file);

        // Dimensions are read only for an existing file, and the same check decides success, so
        // onSucceeded can index imageSize.
        return file != null && file.exists();
    }

    @Override
    public final void onSucceeded()
    {
        activity.sendUserView.setText(displayName);
        activity.imageResolutionView.setText(imageSize[0] + " x " + imageSize[1]);
        // Grouped every three digits, e.g. 1234567 shows as 1,234,567 Bytes where the locale
        // groups with commas.
        String sizeText = new DecimalFormat("###,###,###").format(file.length());
        activity.imageSizeView.setText(sizeText + " Bytes");
    }

    @Override
    public final void onFailed()
    {
        activity.finish();
    }

    @Override
    public final void onException(Exception exception, String message)
    {
        activity.finish();
    }
}
