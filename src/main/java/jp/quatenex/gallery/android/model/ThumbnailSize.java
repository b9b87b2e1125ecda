/*
 * Holds a thumbnail's pixel size, which measure fills in. It reads the base width and height from
 * dimension resources, shrinks the shorter side to the item's aspect and adds a fixed margin to
 * produce the padded sizes.
 */
package jp.quatenex.gallery.android.model;

import android.content.Context;

import jp.quatenex.gallery.android.media.MediaItem;

import unnamed.DimensUtil;

public final class ThumbnailSize {
    public int width;
    
    public int height;
    
    public int paddedWidth;
    
    public int paddedHeight;
    
    private final int widthResId;
    
    private final int heightResId;
    
    public ThumbnailSize(int widthResId, int heightResId) {
    	this.widthResId = widthResId;
    	this.heightResId = heightResId;
    }
    
    /**
     * With a base of 200x200 and aspect 4:3, height becomes 3*200/4 = 150, and integer division
     * drops any remainder. With no item or a non-positive aspect, only width and height change,
     * and the padded fields keep their previous values.
     */
    public final void measure(Context context, MediaItem mediaItem) {
        width = context.getResources().getDimensionPixelSize(widthResId);
        height = context.getResources().getDimensionPixelSize(heightResId);

        // 縦横比に合わせて短い方の辺を縮める
        if (mediaItem != null && mediaItem.aspectX > 0 && mediaItem.aspectY > 0) {
            if (mediaItem.aspectX > mediaItem.aspectY) {
                height = mediaItem.aspectY * width / mediaItem.aspectX;
                paddedHeight = height+ DimensUtil.toPixels(5.0F);
                paddedWidth = width + DimensUtil.toPixels(5.0F);
            } else {
                width = mediaItem.aspectX * height / mediaItem.aspectY;
                paddedHeight = height+ DimensUtil.toPixels(5.0F);
                paddedWidth = width + DimensUtil.toPixels(5.0F);
            }
        }
    }
}
