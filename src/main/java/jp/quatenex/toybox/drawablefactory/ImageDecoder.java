package jp.quatenex.toybox.drawablefactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import unnamed.ImageSize;

/**
 * Decodes the image of a key for {@link ImageLoader}. The loader calls it on its worker threads:
 * first {@link #decodeBounds} (when a memory cache is used), then {@link #decode}.
 */
public interface ImageDecoder {

	/**
	 * Reads only the size of the image; {@code options.inJustDecodeBounds} is set.
	 */
	ImageSize decodeBounds(Context context, String key, Object extra, BitmapFactory.Options options) throws Exception;

	/**
	 * Decodes the image; a null result is reported to the loader as a failure.
	 * @param reserved passed as null by the loader
	 */
	Bitmap decode(Context context, String key, Object extra, BitmapFactory.Options options, Object reserved) throws Exception;

	/**
	 * Asks a running decode of the key to stop.
	 */
	void cancel(String key);
}
