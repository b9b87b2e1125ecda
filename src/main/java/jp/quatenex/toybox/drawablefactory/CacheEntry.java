/*
 * Reference-counted holder of one cached BitmapWrapper, guarded by a reentrant lock. acquire()
 * locks and returns the image or null, and the caller must call unlock() afterwards whatever it
 * got. retain() and releaseRef() count users. When the count falls to zero, an entry with a loader
 * is kept at one for reuse; otherwise its image is recycled. Negative counts mark dead entries: -1
 * after recycle() or a normal discard, and -2 after a forced discard.
 */
package jp.quatenex.toybox.drawablefactory;

import android.os.Build;

import java.util.concurrent.locks.ReentrantLock;

public final class CacheEntry {

	private boolean	recyclable = true;

	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Number of users of the entry; once it is negative after a recycle or discard, retain()
	 * throws and setImageSource() refuses the image.
	 */
	private volatile int refCount;

	private BitmapWrapper imageSource;
	private int width;
	private int height;
	private ImageLoader loader;

	public CacheEntry() {
		this.loader = null;
		this.recyclable = true;
	}

	public CacheEntry(BitmapWrapper bitmap) {
		this.loader = null;
		this.recyclable = true;
		imageSource = bitmap;
	}

	/**
	 * The lock is taken even when null is returned, so the caller must unlock in every case.
	 */
	public final BitmapWrapper acquire() {
		lock.lock();

		return (imageSource == null || imageSource.isRecycled()) ? null : imageSource;
	}

	public final void unlock() {
		lock.unlock();
	}

	public final void retain() {
		lock.lock();
		if (refCount < 0) {
			lock.unlock();
			throw new IllegalStateException("Alread released BitmapHolder.");
		}
		refCount++;
		lock.unlock();
	}

	public final int getRefCount() {
		return refCount;
	}

	public final void releaseRef() {
		lock.lock();
		try {
			if (refCount <= 0) {
				return;
			}

			refCount--;
			if (refCount <= 0) {
				if (loader != null) {
					// release for reuse
					refCount = 1;
				} else {
					// The lock is reentrant, so calling recycle() while it is held here does not
					// block.
					recycle();
				}
			}
		} finally {
			lock.unlock();
		}
	}

	public final void recycle() {
		lock.lock();
		try {
			if (recyclable && imageSource != null && !imageSource.isRecycled()) {
				imageSource.recycle();
			}
			refCount = -1;
			imageSource = null;
		} finally {
			lock.unlock();
		}
	}

	public final boolean setImageSource(BitmapWrapper imageSource) {
		lock.lock();
		boolean result = true;
		try {
			if (refCount < 0) {
				// 이미 해제된 경우 설정하지 않는다.
				this.imageSource = null;
				return false;
			}
			this.imageSource = imageSource;
		} finally {
			lock.unlock();
		}
		return result;
	}

	public final ImageLoader getLoader() {
		return loader;
	}

	CacheEntry(ImageLoader loader, boolean recyclable) {
		this.loader = loader;
		this.recyclable = recyclable;
	}

	final void discard(boolean force) {
		lock.lock();
		try {
			final ImageLoader loader = this.loader;
			// A cancel that succeeds without force is reported as loaded; a failed cancel or a
			// forced discard is reported as cancelled.
			if (loader.taskManager.cancel(this) && !force) {
				// 성공적으로 cancel된 경우 loaded
				loader.dispatcher.notifyLoaded(this);
			} else {
				loader.dispatcher.notifyCancelled(this);
			}
			if (recyclable && imageSource != null && !imageSource.isRecycled()) {
				imageSource.recycle();
			}

			if (force) {
				refCount = -2;
			} else {
				refCount = -1;
			}
			imageSource = null;
		} finally {
			lock.unlock();
		}
	}

	final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	final long getByteCount() {
		final BitmapWrapper imageSource = this.imageSource;
		long byteCount;
		if (imageSource != null) {
			if (imageSource.isRecycled()) {
				throw new IllegalStateException(getClass().getName()
						+ "ABitmap has been recycled. Remove recycle logic on out of DrawableFactory.");
			}
			int size;
			if (Build.VERSION.SDK_INT <= 11) {
				int rowBytes = imageSource.getRowBytes();
				size = imageSource.getHeight() * rowBytes;
			} else {
				size = imageSource.getByteCount();
			}
			byteCount = size < 0 ? 0 : size;
		} else {
			// With no image yet, the size is estimated from the stored width and height at three
			// bytes per pixel, e.g. 100x50 gives 15000.
			byteCount = width * height * 3;
		}
		return byteCount;
	}

	final boolean isRecyclable() {
		return recyclable;
	}

	final boolean isDiscarded() {
		return refCount == -2;
	}
}
