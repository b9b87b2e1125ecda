/*
 * Shared constant state of ImageDrawable: the paint, the placeholder images, the tiling, the
 * density and the CacheEntry, which must not be null. Each newDrawable builds another
 * ImageDrawable on this same state, so they share the paint and the intrinsic size, and each one
 * retains the holder.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class DrawableState extends Drawable.ConstantState {

	/**
	 * Paint for drawing
	 * */
	public final Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Bitmap with this drawable
	 * */
	public Bitmap	bitmap;
	public int intrinsicWidth;
	public int intrinsicHeight;
	public Shader.TileMode tileModeX = null;
	public Shader.TileMode tileModeY = null;

	/**
	 * Target density for scaling; it is replaced by the display density when a drawable is made
	 * with Resources.
	 */
	public int density = 160;

	/**
	 * 대신 그릴 Drawable.
	 */
	public Drawable fallbackDrawable;

	/**
	 * BitmapHolder, may not be null.
	 * */
	public final CacheEntry holder;

	/**
	 * detach, cache key, listener는 각각의 drawable이 별도로 가진다.
	 */
	DrawableState(CacheEntry holder) {
		this.holder = holder;
		if (this.holder == null) {
			throw new IllegalStateException("BitmapHolder could not be null.");
		}
	}

	@Override
	public final Drawable newDrawable() {
		return new ImageDrawable(this, null);
	}

	@Override
	public final Drawable newDrawable(Resources res) {
		return new ImageDrawable(this, res);
	}

	@Override
	public final int getChangingConfigurations() {
		return 0;
	}
}
