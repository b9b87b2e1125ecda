/*
 * ImageView that loads images through an ImageLoader and hands each ImageDrawable back to its
 * loader when the view lets go of it. setImage drops the listener of the drawable being replaced
 * before it starts a new load. When a drawable finishes loading it marks the view, and the next
 * invalidateDrawable sets the drawable again so the view picks up its new size. A full detach
 * releases the shown ImageDrawable. A temporary detach releases the old one only if a different
 * image was set meanwhile. Both are skipped when cancelOnRecycle is off, and a full detach is also
 * skipped while the Activity is finishing.
 */
package jp.quatenex.toybox.drawablefactory;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DImageView extends ImageView {

	/**
	 * Shared by all instances: it stops the invalidateDrawable reset from starting again while its
	 * setImageDrawable calls are still running.
	 */
	private static boolean recycling = false;

	public static void setImage(ImageView view, ImageLoader loader, String url,
			Object extra, BitmapFactory.Options options, LoadListener listener) {

		Drawable drawable = view.getDrawable();
		// Clearing the old listener keeps callbacks from an earlier load away from this call's
		// listener.
		if (drawable != null && drawable instanceof ImageDrawable) {
			((ImageDrawable) drawable).clearListener();
		}
		loader.load(view, url, extra, options, listener);
	}

	private boolean recycleOnInvalidate = false;

	private Drawable detachedDrawable;

	private boolean cancelOnRecycle = true;

	public DImageView(Context context) {
		this(context, null);
	}

	public DImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public DImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImage(ImageLoader loader, String url) {
		setImage(this, loader, url, null, null, null);
	}

	public void setImage(ImageLoader loader, String url, LoadListener listener) {
		setImage(this, loader, url, null, null, listener);
	}

	public void setImage(ImageLoader loader, String url,
			BitmapFactory.Options options, LoadListener listener) {
		setImage(this, loader, url, null, options, listener);
	}

	public void setImageWithExtra(ImageLoader loader, String url, Object extra) {
		setImage(this, loader, url, extra, null, null);
	}

	public void setImageWithExtra(ImageLoader loader, String url,
			Object extra, LoadListener listener) {
		setImage(this, loader, url, extra, null, listener);
	}

	public void setImageWithExtra(ImageLoader loader, String url,
			Object extra, BitmapFactory.Options options, LoadListener listener) {
		setImage(this, loader, url, extra, options, listener);
	}

	public void setEnableCancelRequestOnRecycleView(boolean enabled) {
		this.cancelOnRecycle = enabled;
	}

	public final void markForRecycle() {
		this.recycleOnInvalidate = true;
	}

	@Override
	public void invalidateDrawable(Drawable drawable) {

		if (this.recycleOnInvalidate && !recycling) {
			recycling = true;
			// ImageView ignores a request to set the drawable it already holds, so passing null
			// first makes it take the drawable anew and read its intrinsic size again.
			setImageDrawable(null);
			setImageDrawable(drawable);
			recycling = false;
			this.recycleOnInvalidate = false;
		} else {
			super.invalidateDrawable(drawable);
		}
	}

	// 일시적으로 분리될 때, 현재 drawable을 기억해 둔다.
	@Override
	public void onStartTemporaryDetach() {
		super.onStartTemporaryDetach();
		
		if (this.cancelOnRecycle) {
			// Remembered so onFinishTemporaryDetach can tell whether the view was given a
			// different drawable in the meantime.
			detachedDrawable = getDrawable();
		}
	}
	
	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		if (this.cancelOnRecycle) {
			Drawable drawable = getDrawable();
			
			// The remembered drawable is released only when the drawable changed during the
			// detach.
			if (this.detachedDrawable != null && this.detachedDrawable != drawable) {
				if (!(this.detachedDrawable instanceof ImageDrawable)) {
					// 대상이 아니다.
					return;
				}
				
				ImageDrawable imageDrawable = (ImageDrawable) this.detachedDrawable;
				if (drawable != null && drawable instanceof ImageDrawable) {
					String cacheKey0 = ImageLoader.keyOf(imageDrawable);
					String cacheKey1 = ImageLoader.keyOf((ImageDrawable) drawable);
					
					// The cache keys match, so the view is showing the same image again and
					// nothing is released.
					if (cacheKey0 != null && cacheKey0.equals(cacheKey1)) {
						this.detachedDrawable = null;
						return;
					}
				}

				ImageLoader loader = imageDrawable.getLoader();
				if (loader != null) {
					loader.release(imageDrawable);
				}
				
				this.detachedDrawable = null;
			}
		}
	}
	
	// 화면에서 분리될 때, Activity가 종료 중이 아니면 로더에 해제를 요청한다.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.cancelOnRecycle) {
			
			Context context = getContext();
			if (context != null) {
				if (context instanceof Activity) {
					// A finishing Activity skips the release here.
					if (((Activity)context).isFinishing()) {
						return;
					}
				}
			}
			
			Drawable drawable = getDrawable();
			if (drawable != null && drawable instanceof ImageDrawable) {
				ImageDrawable imageDrawable = (ImageDrawable) drawable;
				ImageLoader loader = imageDrawable.getLoader();
				if (loader != null) {
					loader.release(imageDrawable);
				}
			}
		}
	}
}
