/*
 * Static blur helpers that pass source and destination Bitmaps to native code; each returns true
 * only on API level 8 or higher when the native call returns 0.
 */
package jp.quatenex.toybox.decoder;

import android.graphics.Bitmap;

public class BitmapFilter {
	private BitmapFilter() { }

	public static boolean gaussianBlur(Bitmap pre, Bitmap post, int blur) {
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			return NBitmapFactoryJNI.gaussianBlur(pre, post, blur) == 0;
		}
		return false;
	}

	public static boolean fastBlur(Bitmap pre, Bitmap post, int blur) {
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			return NBitmapFactoryJNI.fastBlur(pre, post, blur) == 0;
		}
		return false;
	}
}
