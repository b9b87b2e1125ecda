/*
 * Animated image backed by a native decoder handle: each frame is rendered by index into the
 * inherited Bitmap (API 8+) or pixel array, then drawn to a canvas, while duration, frame count
 * and repeat count are kept from decoding.
 */
package jp.quatenex.toybox.decoder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class NBitmapAnimation extends NBitmapSingle {
	private final int mDuration;
	private final int mImageCount;
	private final int mRepeatCount;

	NBitmapAnimation(int id, int w, int h, NBitmap.NConfig c, int img, int dur, int repeat) {
		super(id, w, h, c);
		mDuration = dur;
		mImageCount = img;
		mRepeatCount = repeat;
	}

	@Override
	public void draw(Canvas canvas, Rect src, Rect dst, Paint paint) {
		// Plain draw always shows frame 0.
		drawWithIndex(0, canvas, src, dst, paint);
	}

	public int drawWithIndex(int index, Canvas canvas, Rect src, Rect dst, Paint paint) {
		int result = 0;
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			result = NBitmapFactoryJNI.draw(mId, index, mBitmap);
			canvas.drawBitmap(mBitmap, src, dst, paint);
		} else {
			result = NBitmapFactoryJNI.draw(mId, index, mWidth, mHeight, mColorArray);
			super.draw(canvas, src, dst, paint);
		}
		// The native result is returned as is and is not checked here.
		return result;
	}

	public int getDuration() {
		return mDuration;
	}

	public int getImageCount() {
		return mImageCount;
	}

	public int getRepeatCount() {
		return mRepeatCount;
	}
}
