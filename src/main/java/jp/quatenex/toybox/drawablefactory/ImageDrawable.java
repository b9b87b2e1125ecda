/*
 * Drawable for a CacheEntry image that is also the LoadListener for its own load. Construction
 * retains the holder, releaseBitmap gives that reference back, and drawing goes to
 * DrawableRenderer. Until the cached image exists, a placeholder bitmap or fallbackDrawable stands
 * in, and the intrinsic size follows whichever is present. Load callbacks are passed on to the
 * listener with this drawable as the argument, and a finished or failed load marks a DImageView
 * host for a drawable reset.
 */
package jp.quatenex.toybox.drawablefactory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;

public class ImageDrawable extends Drawable implements LoadListener {
	/**
	 * REPEAT_INFINITE loops forever; REPEAT_DEFAULT makes the renderer use the repeat count stored
	 * in the image.
	 */
	public static int REPEAT_INFINITE = -1;
	public static int REPEAT_DEFAULT = -3;

	/**
	 * Host view kept only below API 11, where getCallback reads it instead of the platform
	 * callback.
	 */
	protected WeakReference viewRef;
	protected Object extra;
	protected LoadListener listener;
	protected final DrawableRenderer renderer = new DrawableRenderer(this);
	protected final DrawableState state;

	protected String cacheKey;

	public ImageDrawable(Resources res, CacheEntry bitmapHolder, LoadListener listener) {
		this(new DrawableState(bitmapHolder), res);
		this.listener = listener;
	}

	protected ImageDrawable(DrawableState state, Resources res) {
		this.state = state;

		if (res != null) {
			// This overwrites the density in the shared state, so it affects every drawable built
			// on that state.
			this.state.density = res.getDisplayMetrics().densityDpi;
		}

		if (this.state.holder != null) {
			// Each new drawable adds one reference, which releaseBitmap gives back.
			this.state.holder.retain();
			invalidateSelf();
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		if (this.state.fallbackDrawable != null) {
			this.state.fallbackDrawable.setBounds(bounds);
		}
		renderer.boundsChanged = true;
	}

	@Override
	public void invalidateSelf() {
		// Every invalidation recomputes the intrinsic size, which takes and releases the holder
		// lock.
		updateIntrinsicSize();
		super.invalidateSelf();
	}

	@Override
	public Callback getCallback() {
		return (Build.VERSION.SDK_INT < 11) ? (this.viewRef != null ? (Callback) this.viewRef.get() : null)
				: super.getCallback();
	}

	@Override
	public final ConstantState getConstantState() {
		return this.state;
	}

	@Override
	public Drawable mutate() {
		// Mutating copies no state, so changes stay shared with the other drawables built on the
		// same state.
		return this;
	}

	@Override
	public void draw(Canvas canvas) {
		renderer.draw(canvas);
	}

	@Override
	public final void onLoadSuccess(ImageLoader loader, ImageDrawable drawable) {
		if (this.listener != null) {
			this.listener.onLoadSuccess(loader, this);
		}
	}
	
	@Override
	public final void onLoadDone(ImageLoader loader, ImageDrawable drawable, boolean synchronously) {
		// Fallback 해제
		// XXX fallback으로 size를 정했기 때문에 한 번 변한 사이즈가 또 바뀔 수 있다.
		this.state.bitmap = null;
		this.state.fallbackDrawable = null;

		updateIntrinsicSize();

		if (this.listener != null) {
			this.listener.onLoadDone(loader, this, synchronously);
		}

		final Callback cb = getCallback();
		if (cb != null && cb instanceof DImageView) {
			((DImageView) cb).markForRecycle();
		}
		// The super call skips a second size update, since the size was already updated above.
		super.invalidateSelf();
	}

	@Override
	public final void onLoadStart(ImageLoader loader, ImageDrawable drawable) {
		if (this.listener != null) {
			this.listener.onLoadStart(loader, this);
		}
	}

	@Override
	public final void onLoadError(ImageLoader loader, ImageDrawable drawable,
			Exception e) {
		if (this.listener != null) {
			this.listener.onLoadError(loader, this, e);
		}

		final Callback cb = getCallback();
		if (cb != null && cb instanceof DImageView) {
			((DImageView) cb).markForRecycle();
		}
		super.invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha) {
		if (alpha != this.state.paint.getAlpha()) {
			this.state.paint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setDither(boolean dither) {
		this.state.paint.setDither(dither);
		invalidateSelf();
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		this.state.paint.setFilterBitmap(filter);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		this.state.paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return this.state.intrinsicWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return this.state.intrinsicHeight;
	}

	@Override
	public int getOpacity() {
		final BitmapWrapper wrapper = this.state.holder.acquire();

		final int op;
		try {
			// -3 and -1 are the PixelFormat values TRANSLUCENT and OPAQUE; the result is opaque
			// only when a cached image without alpha is drawn at full paint alpha 255.
			op = (wrapper != null ? (wrapper.hasAlpha() ? -3 : (this.state.paint.getAlpha() >= 255 ? -1
					: -3)) : -3);
		} finally {
			this.state.holder.unlock();
		}
		return op;
	}

	public final void setBitmap(Bitmap bitmap) {

		final BitmapWrapper wrapper = this.state.holder.acquire();
		// A placeholder is taken only while the holder has no image; otherwise the call does
		// nothing but unlock.
		if (wrapper == null) {
			this.state.bitmap = bitmap;
			if (bitmap != null) {
				// The size is scaled to the state density, e.g. a bitmap 100 px wide at density
				// 320, drawn at density 160, gives 50.
				this.state.intrinsicWidth = this.state.bitmap.getScaledWidth(this.state.density);
				this.state.intrinsicHeight = this.state.bitmap.getScaledHeight(this.state.density);

				final Callback cb = getCallback();
				if (cb != null && cb instanceof DImageView) {
					((DImageView) cb).markForRecycle();
				}
			}
			super.invalidateSelf();
		}
		this.state.holder.unlock();
	}

	public final ImageLoader getLoader() {
		return this.state.holder.getLoader();
	}

	public final CacheEntry getBitmapHolder() {
		return this.state.holder;
	}
	
	public final void setExtra(Object extra) {
		this.extra = extra;
	}

	final void setView(View view) {
		// From API 11 the platform callback is used, so no view reference is kept.
		if (Build.VERSION.SDK_INT < 11) {
			viewRef = new WeakReference(view);
		}
	}

	final void clearListener() {
		this.listener = null;
	}

	protected final void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	protected final String getCacheKey() {
		return this.cacheKey;
	}

	private void updateIntrinsicSize() {
		if (this.state.holder == null) {
			// -1 tells the view that the drawable has no intrinsic size.
			this.state.intrinsicWidth = -1;
			this.state.intrinsicHeight = -1;
		} else {
			BitmapWrapper wrapper = this.state.holder.acquire();
			if (wrapper != null) {
				this.state.intrinsicWidth = wrapper.getScaledWidth(this.state.density);
				this.state.intrinsicHeight = wrapper.getScaledHeight(this.state.density);
			} else if (this.state.bitmap != null) {
				this.state.intrinsicWidth = this.state.bitmap.getScaledWidth(this.state.density);
				this.state.intrinsicHeight = this.state.bitmap.getScaledHeight(this.state.density);
			} else if (this.state.fallbackDrawable != null) {
				this.state.intrinsicWidth = this.state.fallbackDrawable.getIntrinsicWidth();
				this.state.intrinsicHeight = this.state.fallbackDrawable.getIntrinsicHeight();
			} else {
				this.state.intrinsicWidth = -1;
				this.state.intrinsicHeight = -1;
			}
			this.state.holder.unlock();
		}
	}

	// 참조를 해제하고 shader를 초기화한다.
	protected final void releaseBitmap() {
		if (this.state.holder != null) {
			this.state.holder.releaseRef();
			// Clearing the shader drops the paint's hold on the bitmap whose reference was just
			// released.
			this.state.paint.setShader(null);
		}
	}
}
