/*
 * Holder for a folder row: each getter finds its child in itemView on the first call and caches
 * it, so later calls skip the view search. A lookup that returns null is not cached and is retried
 * on every call. A view of another type under the id makes the cast throw.
 */
package jp.quatenex.gallery.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ViewIds;

public final class FolderViewHolder extends ViewHolder {
    public FolderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Caches filled lazily by the getters below; null means the view has not been found yet.
     */
    ImageView folderImage;
    LinearLayout videoMarkLayout;
    ImageView videoIcon;
    TextView videoTime;
    TextView selectImageCount;
    TextView folderName;
    TextView folderImageCount;
    View loadFail;

    public final ImageView getFolderImage() {
        if (folderImage == null) {
            // The cast needs an ImageView or a subclass of it under this id.
            folderImage = (ImageView)itemView.findViewById(ViewIds.folder_image);
        }
        return folderImage;
    }

    public final LinearLayout getVideoMarkLayout() {
        if (videoMarkLayout == null) {
            videoMarkLayout = (LinearLayout)itemView.findViewById(ViewIds.video_mark_layout);
        }
        return videoMarkLayout;
    }

    public final View getLoadFail() {
        if (loadFail == null) {
            // Kept as a plain View, so the layout may use any view type for it.
            loadFail = itemView.findViewById(ViewIds.load_fail);
        }
        return loadFail;
    }

    public final TextView getSelectImageCount() {
        if (selectImageCount == null) {
            selectImageCount = (TextView)itemView.findViewById(ViewIds.select_image_count);
        }
        return selectImageCount;
    }

    public final TextView getFolderName() {
        if (folderName == null) {
            folderName = (TextView)itemView.findViewById(ViewIds.folder_name);
        }
        return folderName;
    }

    public final TextView getFolderImageCount() {
        if (folderImageCount == null) {
            folderImageCount = (TextView)itemView.findViewById(ViewIds.folder_image_count);
        }
        return folderImageCount;
    }

    public final ImageView getVideoIcon() {
        if (videoIcon == null) {
            videoIcon = (ImageView)itemView.findViewById(ViewIds.video_icon);
        }
        return videoIcon;
    }

    public final TextView getVideoTime() {
        if (videoTime == null) {
            videoTime = (TextView)itemView.findViewById(ViewIds.video_time);
        }
        return videoTime;
    }
}
