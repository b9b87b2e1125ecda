/*
 * Maps an item's aspect numbers to one of three thumbnail shapes, each holding its own
 * ThumbnailSize built from dimension resource ids. apply re-measures the three shared sizes for
 * one media item, so each call overwrites the values left by the previous one.
 */
package jp.quatenex.gallery.android.model;

import android.content.Context;

import jp.quatenex.gallery.android.media.MediaItem;

import unnamed.DimenResourceIds;

public enum AspectRatio {

    /** 1対1 */
    ONE_TO_ONE("_original",
    		new ThumbnailSize(DimenResourceIds.thumb_filter_image_max, DimenResourceIds.thumb_filter_image_max)),
    
    /** 4対3 */
    FOUR_TO_THREE("_horizontal", 
    		new ThumbnailSize(DimenResourceIds.thumb_filter_image_max, DimenResourceIds.thumb_filter_image_min)),
    
    /** 3対4 */
    THREE_TO_FOUR("_vertical",
    		new ThumbnailSize(DimenResourceIds.thumb_filter_image_min, DimenResourceIds.thumb_filter_image_max)),

    ;
	
	private final String suffix;
	
	private final ThumbnailSize thumbnailSize;
	
	AspectRatio(String suffix, ThumbnailSize thumbnailSize) {
		this.suffix = suffix;
		this.thumbnailSize = thumbnailSize;
	}
	
	public static void apply(Context context, MediaItem item) {
		for (AspectRatio value : AspectRatio.values()) {
			value.getThumbnailSize().measure(context, item);
		}
	}
	
	public final ThumbnailSize getThumbnailSize() {
		return this.thumbnailSize;
	}
	
	/**
	 * A difference under 5 counts as square: (100, 97) gives ONE_TO_ONE, (100, 60) gives
	 * FOUR_TO_THREE and (60, 100) gives THREE_TO_FOUR.
	 */
	public static AspectRatio fromRatio(int aspectX, int aspectY) {
		if (Math.abs(aspectX - aspectY) < 5) {
			return ONE_TO_ONE;
		}
		if (aspectX > aspectY) {
			return FOUR_TO_THREE;
		}
		return THREE_TO_FOUR;
	}
}
