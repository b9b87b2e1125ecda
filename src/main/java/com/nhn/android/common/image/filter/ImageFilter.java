/*
 * Applies pixel filters through a native library that is loaded lazily on the first applyFilter
 * call. init must run first: loading reads the APK path from its stored context, and failures post
 * a toast through its stored handler. A load or link failure clears the shared loaded flag, so the
 * next call tries loading again.
 */
package com.nhn.android.common.image.filter;

import android.content.Context;
import android.os.Handler;

import unnamed.ImageLog;
import unnamed.AppToast;
import unnamed.NativeBridge;
import unnamed.StringResourceIds;
import unnamed.TimedLogger;

public class ImageFilter implements ImageFilterCallback {
	private volatile static boolean loaded = false;
	private static Context appContext;
	private static Handler handler;

	public static void init(Context context) {
		appContext = context;
		handler = new Handler();
	};

	@Override
	public final int applyFilter(int filterSeq, int[] srcArray, int[] dstArray,
			int nPixels, int nPixPerRow, int nrColorBits, int whiteColor,
			int filterSize, int brightness, int saturation) {
		// Unlocked fast path; loadNativeLibrary re-checks under the class lock, and -1 is returned
		// while the library is still unavailable.
		if (!loaded) {
			loadNativeLibrary();
			if (!loaded) {
				return -1;
			}
		}
		try {
			return filter32(filterSeq, srcArray, dstArray, nPixels, nPixPerRow,
					nrColorBits, whiteColor, filterSize, brightness, saturation);
		} catch (UnsatisfiedLinkError e) {
			onLoadFailed(e);
		}
		return -1;
	}

	private synchronized static void loadNativeLibrary() {
		if (loaded) {
			return;
		}

		TimedLogger timer = new TimedLogger(ImageLog.logger);

		try {
			System.loadLibrary("ImageFilter");

			// passes the APK path to the native library
			NativeBridge.checkTrue(setAppName(appContext.getPackageManager() //
					.getPackageInfo(appContext.getPackageName(), 0) //
					.applicationInfo.sourceDir.getBytes()));
			// Set only after both loadLibrary and the setAppName check have returned without
			// throwing.
			loaded = true;

		} catch (Throwable e) {
			onLoadFailed(e);
		} finally {
			timer.logElapsed("load libImageFilter.so");
		}

	}

	private static void onLoadFailed(Throwable e) {
		ImageLog.error("filter loading failed", e);
		// Posted through the handler built in init, so the toast runs on that handler's thread,
		// not the caller's.
		handler.post(new Runnable() {

			@Override
			public void run() {
				AppToast.show(StringResourceIds.gallery_failed_to_load_filter_library);

			}
		});
		loaded = false;
	}

	native int filter32(int filterSeq, int[] srcArray, int[] dstArray,
			int nPixels, int nPixPerRow, int nrColorBits, int whiteColor,
			int filterSize, int brightness, int saturation);

	static native boolean setAppName(byte[] path);

}
