/*
 * Single decoded image tied to a native handle: the constructor asks native code to render frame 0
 * either into an Android Bitmap (API 8+) or into an int ARGB array, and later queries and draws
 * pick the same branch by API level. Density only affects scaled sizes, and recycle frees the
 * native handle and the local pixels.
 */
package jp.quatenex.toybox.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class NBitmapSingle implements NBitmap {
	protected final int mId;
	protected final int mWidth;
	protected final int mHeight;
	protected int mDensity;
	protected int[] mColorArray;
	protected final Bitmap mBitmap;
	
	public static int scaleFromDensity(int size, int sdensity, int tdensity) {
		if (sdensity == 0 || sdensity == tdensity) {
			return size;
		}
		// Rounds to nearest: size 100, source density 160, target 240 gives (24000 + 80) / 160 =
		// 150; a source density of 0 leaves the size unscaled.
		return (size * tdensity + (sdensity >> 1)) / sdensity;
	}
	
	NBitmapSingle(int id, int width, int height, NBitmap.NConfig config) {
		mDensity = 0;
		mId = id;
		mWidth = width;
		mHeight = height;
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			mBitmap = Bitmap.createBitmap(mWidth, mHeight, config.convertToBitmapConfig());
			mColorArray = null;
			NBitmapFactoryJNI.draw(mId, 0, mBitmap);
		} else {
			// One int per pixel, so a 100x50 image holds 5000 entries.
			mColorArray = new int[width * height];
			mBitmap = null;
			NBitmapFactoryJNI.draw(mId, 0, mWidth, mHeight, mColorArray);
		}
	}
	
	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getScaledWidth(Canvas canvas) {
		return scaleFromDensity(getWidth(), mDensity, canvas.getDensity());
	}

	public int getScaledHeight(Canvas canvas) {
		return scaleFromDensity(getHeight(), mDensity, canvas.getDensity());
	}

	public int getScaledWidth(DisplayMetrics metrics) {
		return scaleFromDensity(getWidth(), mDensity, metrics.densityDpi);
	}

	public int getScaledHeight(DisplayMetrics metrics) {
		return scaleFromDensity(getHeight(), mDensity, metrics.densityDpi);
	}

	public int getScaledWidth(int targetDensity) {
		return scaleFromDensity(getWidth(), mDensity, targetDensity);
	}

	public int getScaledHeight(int targetDensity) {
		return scaleFromDensity(getHeight(), mDensity, targetDensity);
	}

	public boolean hasAlpha() {
		return true; 
	}

	public boolean isMutable() {
		return false;
	}

	public boolean isRecycled() {
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			return mBitmap.isRecycled();
		} else {
			// Below level 8, recycle clears the array, so a null array marks the image as
			// recycled.
			return mColorArray == null;
		}
	}

	public void setDensity(int density) {
		mDensity = density;
	}

	public int getDensity() {
		return mDensity;
	}

	public Bitmap.Config getConfig() {
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			return mBitmap.getConfig();
		}
		return Bitmap.Config.ARGB_8888;
	}

	public void draw(Canvas canvas, Rect src, Rect dst, Paint paint) {
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			canvas.drawBitmap(mBitmap, src, dst, paint);
		} else {
			// The array is wrapped in a temporary Bitmap for each draw and recycled right after,
			// so nothing is kept between draws.
			Bitmap tmp = Bitmap.createBitmap(mColorArray, mWidth, mHeight, Bitmap.Config.ARGB_8888);
			canvas.drawBitmap(tmp, src, dst, paint);
			tmp.recycle();
		}
	}
	
	public void recycle() {
		// The native handle is released on both API branches before the local pixels are dropped.
		NBitmapFactoryJNI.recycle(mId);
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			mBitmap.recycle();
		} else {
			if (mColorArray != null) {
				mColorArray = null;
			}
		}
	}
	
	protected void finalize () throws Throwable {
		super.finalize();
	}
	
	public int getRowBytes() {
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			return mBitmap.getRowBytes();
		} else {
			// Below level 8 each pixel is a 4-byte ARGB int.
			return mWidth * 4;
		}
	}
	
	public int getByteCount() {
		// For example, a 100-wide, 50-tall image below level 8 reports 400 * 50 = 20000 bytes.
		return getRowBytes() * mHeight;
	}
	
	public int getGenerationId() {
		// Returns the native decoder id, not a Bitmap generation counter.
		return mId;
	}
}
