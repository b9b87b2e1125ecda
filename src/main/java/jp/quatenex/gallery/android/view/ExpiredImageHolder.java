/*
 * Item holder that also finds an expired marker and reads the image id as a DImageView; each
 * getter caches its first non-null lookup in a field.
 */
package jp.quatenex.gallery.android.view;

import android.view.View;
import android.widget.ImageView;

import jp.quatenex.toybox.drawablefactory.DImageView;

import unnamed.ViewIds;

public final class ExpiredImageHolder extends ItemViewHolder {
    public ExpiredImageHolder(View itemView) {
        super(itemView);
    }

    DImageView imageView;
    ImageView expiredView;

    public final DImageView getImageView() {
        if (imageView == null) {
            // Cached apart from getImage, which resolves the same id as a plain ImageView.
            imageView = (DImageView)itemView.findViewById(ViewIds.image);
        }
        return imageView;
    }

    public final ImageView getExpiredView() {
        if (expiredView == null) {
            expiredView = (ImageView)itemView.findViewById(ViewIds.expired);
        }
        return expiredView;
    }
}
