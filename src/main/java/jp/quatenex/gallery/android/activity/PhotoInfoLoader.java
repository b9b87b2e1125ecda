/*
 * Fills PhotoInfoActivity's info fields from its photoItem in the background: file size, the name
 * of the folder holding the file, and either pixel dimensions for images or an hh:mm:ss duration
 * for other media. runInBackground writes fileSize, imageName and imageUrl on the activity.
 * onSuccess copies them, together with photoItem.title, into the text views. When the file does
 * not exist runInBackground returns false, and both failure and error close the activity.
 */
package jp.quatenex.gallery.android.activity;

import android.net.Uri;

import java.io.File;
import java.text.DecimalFormat;

import unnamed.BackgroundJob;
import unnamed.BitmapUtils2;
import unnamed.MediaType;

public final class PhotoInfoLoader extends BackgroundJob
{
    final PhotoInfoActivity activity;
    
    public PhotoInfoLoader(PhotoInfoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final boolean runInBackground()
    {
        // For file URIs the path is recomputed from the URI, replacing any stored path.
        if (PhotoInfoActivity.isFileUri(activity.photoItem.uri)) {
            activity.photoItem.path = Uri.parse(activity.photoItem.uri).getPath();
        }
        File file = new File(activity.photoItem.path);
        
        if (file.exists()) {
            activity.fileSize = file.length();

            // imageName becomes the parent folder's name. For example, "/sdcard/DCIM/Camera/a.jpg"
            // first loses "/a.jpg" to give "/sdcard/DCIM/Camera", and then keeps what follows the
            // last slash, "Camera".
            activity.imageName =
                    activity.photoItem.path.substring(
                            0, activity.photoItem.path.lastIndexOf("/"));
            if (activity.imageName.lastIndexOf("/") >= 0) {
                activity.imageName = activity.imageName.substring(
                        activity.imageName.lastIndexOf("/") + 1,
                        activity.imageName.length());
            }

            if (activity.galleryConfig.mediaType == MediaType.IMAGE) {
                int[] size = BitmapUtils2.getImageDimensions(file);
                // MediaItem#angleを採用
                int rotate = (int) activity.photoItem.angle;
                // The rotation is chosen as follows: degree when useDegree is set, otherwise 0
                // when fixedOrientation is set, otherwise angle.
                if (activity.photoItem.useDegree) {
                    // MediaItem#degreeを採用
                    rotate = (int) activity.photoItem.degree;
                } else if (activity.photoItem.fixedOrientation) {
                    // 回転不可
                    rotate = 0;
                }
                // Width and height swap for a quarter turn. Math.abs covers negative angles: -90 %
                // 360 is -90, which becomes 90, and 450 % 360 is 90.
                boolean rotated = Math.abs(rotate % 360) == 90 ||
                                  Math.abs(rotate % 360) == 270;

                if (rotated) {
                    activity.imageUrl = size[1] + " x " + size[0];
                } else {
                    activity.imageUrl  = size[0] + " x " + size[1];
                }
            } else {
                int sec = 0;
                int min = 0;
                int hour = 0;

                // duration is in milliseconds. For example, 3725000 gives 1 h, 2 min and 5 s,
                // shown as "01:02:05". Hours wrap at 24.
                sec  =  (activity.photoItem.duration / 1000) % 60;
                min  =  (activity.photoItem.duration / (60 * 1000)) % 60;
                hour =  (activity.photoItem.duration / (60 * 60 * 1000)) % 24;
                activity.imageUrl = (hour < 10 ? "0" + hour : hour + "")
                             + ":" + (min < 10 ? "0" + min: min + "")
                             + ":" + (sec < 10 ? "0" + sec : sec + "");
            }
        }
        return file.exists();
    }
    
    @Override
    public final void onSuccess()
    {
        activity.nameView.setText(activity.photoItem.title);
        
        // "#,##0" groups thousands, so 1234567 is shown as "1,234,567 Bytes".
        DecimalFormat fmt =  new java.text.DecimalFormat("#,##0");
        activity.sizeView.setText(
                fmt.format(activity.fileSize) + " Bytes");
        activity.resolutionView.setText(activity.imageUrl);
        activity.storageView.setText(activity.imageName);
    }
    
    @Override
    public final void onFailure()
    {
        activity.finish();
    }

    @Override
    public final void onError(Exception e, String uiErrorMessage)
    {
        activity.finish();
    }

}
