/*
 * Base holder for an image item row that is extended by other holders; every getter finds its
 * child view in itemView once and caches it in a field. Only non-null results stay cached, so a
 * missing id costs a search on each call, and a view of another type throws at the cast.
 */
package jp.quatenex.gallery.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ViewIds;

/**
 * Not final, so subclasses inherit these getters and add their own.
 */
public class ItemViewHolder extends ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Lazily filled caches; being package-private, they can also be read directly by code in this
     * package.
     */
    RelativeLayout imageLayout;
    RelativeLayout editedLayout;
    ImageView image;
    ImageView imageSelect;
    LinearLayout videoMarkLayout;
    ImageView videoIcon;
    TextView videoTime;
    View loadFail;
    View dummy;

    public final RelativeLayout getImageLayout() {
        if (imageLayout == null) {
            imageLayout = (RelativeLayout)itemView.findViewById(ViewIds.image_layout);
        }
        return imageLayout;
    }

    public final RelativeLayout getEditedLayout() {
        if (editedLayout == null) {
            editedLayout = (RelativeLayout)itemView.findViewById(ViewIds.edited_layout);
        }
        return editedLayout;
    }

    public final View getLoadFail() {
        if (loadFail == null) {
            loadFail = itemView.findViewById(ViewIds.load_fail);
        }
        return loadFail;
    }

    public final ImageView getImage() {
        if (image == null) {
            image = (ImageView)itemView.findViewById(ViewIds.image);
        }
        return image;
    }

    public final ImageView getImageSelect() {
        if (imageSelect == null) {
            imageSelect = (ImageView)itemView.findViewById(ViewIds.image_select);
        }
        return imageSelect;
    }

    public final LinearLayout getVideoMarkLayout() {
        if (videoMarkLayout == null) {
            videoMarkLayout = (LinearLayout)itemView.findViewById(ViewIds.video_mark_layout);
        }
        return videoMarkLayout;
    }

    public final View getDummy() {
        if (dummy == null) {
            // Plain View lookup: any view type is accepted under this id.
            dummy = itemView.findViewById(ViewIds.dummy);
        }
        return dummy;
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
