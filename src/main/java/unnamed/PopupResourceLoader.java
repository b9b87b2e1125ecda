/*
 * Loads a named image from LineConfig's resource path as a Drawable for popups. openResource
 * builds the path and opens the stream, logging and returning null if it fails. loadDrawable
 * decodes that stream as a 240 dpi asset scaled to the screen density. It returns a
 * NinePatchDrawable when the bitmap carries a nine-patch chunk, and otherwise a BitmapDrawable. A
 * missing stream, a failed decode or a null bitmap all yield null instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

/**
 * 팝업 리소스를 로드하기 위한 클래스
 *
 */
public final class PopupResourceLoader {

	/** Logger */
	public static final LanLog logger = new LanLog("PopupNotice");

	/**
	 * 해당 파일명의 자원을 리턴한다.
	 */
	@SuppressWarnings ( {"deprecation"} )
	private static InputStream openResource(final String resourceName) {

		String resourcePath = LineConfig.getResourcePath() + resourceName;

		InputStream inputStream = null;

		try {
			inputStream = LineConfig.openResourceStream(resourcePath);
		} catch (Exception e) {
			logger.error("getResourceAsStream " + resourcePath, e);
		}

		return inputStream;
	}

	/**
	 * 해당 파일명의 자원을 로드한다.
	 */
	@SuppressWarnings ( {"deprecation"} )
	public static Drawable loadDrawable(final Context context, final String resourcePath) {

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// The source is treated as 240 dpi and scaled to the device density; for example, a 60 px
		// image on a 480 dpi screen decodes to 120 px.
		bitmapOptions.inDensity = 240; // HDPI(240) 기준 리소스
		bitmapOptions.inScreenDensity = context.getResources().getDisplayMetrics().densityDpi;
		bitmapOptions.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
		bitmapOptions.inDither = true;
		bitmapOptions.inScaled = true;

		InputStream inputStream = openResource(resourcePath);
		if (inputStream == null) {
			return null;
		}

		Bitmap image;
		try {
			image = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
			inputStream.close();

			if (image == null) {
				return null;
			}
		} catch (Exception e) {
			PopupResourceLoader.logger.error("decodeStream ", e);
			return null;
		}

		// Use NinePatch when the given image is a 9-patch; otherwise, return a plain Drawable
		byte[] nineBytes = image.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(nineBytes)) {
			return new NinePatchDrawable(image, nineBytes, new Rect(), null);
		}
		else {
			int sdkVersion = 0;
			try {
				sdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
			} catch (PackageManager.NameNotFoundException e) {
				PopupResourceLoader.logger.error("NameNotFoundException ", e);
			}
			// Plain bitmaps get a second scaling by scaledDensity unless the targetSdkVersion
			// lookup failed (leaving 0) or returned a level below DONUT. Example: 100 px wide with
			// scaledDensity 2.0 gives (int)200.5 = 200.
			if (sdkVersion>=android.os.Build.VERSION_CODES.DONUT) {
				float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
				image = Bitmap.createScaledBitmap(image,
						(int)(image.getWidth() * scaledDensity+0.5f),
						(int)(image.getHeight() * scaledDensity+0.5f), true);
			}
			return new BitmapDrawable(image);
		}
	}
}
