package jp.quatenex.toybox.decoder;

import android.graphics.Bitmap;

/**
 * Entry points of the native image decoder (libimgdecoderjni, loaded by
 * {@link NBitmapFactory#explicitLoadNativeLibrary}). Results are a native handle id or a
 * non-negative value on success and a negative error code otherwise (see
 * {@link NBitmapErrorChecker}).
 */
final class NBitmapFactoryJNI {

	private NBitmapFactoryJNI() {
	}

	/** Sets the directory the decoder uses for temporary files (ends with '/'). */
	static native void initGlobal(String tempDirectoryPath);

	/** Decodes a file and fills the out fields of opts; returns the handle id of the image. */
	static native int decode(String pathName, NBitmapFactory.NOptions opts);

	/** Frees the native image of the handle id. */
	static native int recycle(int id);

	/** Renders frame index into bitmap; returns the frame's delay in milliseconds. */
	static native int draw(int id, int index, Bitmap bitmap);

	/** Renders frame index into an ARGB array of width times height; returns the frame's delay. */
	static native int draw(int id, int index, int width, int height, int[] colors);

	static native int gaussianBlur(Bitmap pre, Bitmap post, int blur);

	static native int fastBlur(Bitmap pre, Bitmap post, int blur);
}
