package jp.quatenex.toybox.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Factory methods for creating {@link NBitmap} & its subclasses objects from local files.
 * 
 */
public class NBitmapFactory {
	
	public static volatile boolean LOADED_NATIVE_LIBRARY = false;
	
	/** Loads the native decoder libraries from the application's native library
	 * directory, falling back to {@link System#loadLibrary(String)}.
	 * @param context Applicaton's context.
	 */
	public static void explicitLoadNativeLibrary(Context context) {
		// Runs once per process; a null context skips loading entirely.
		if (context != null && ! LOADED_NATIVE_LIBRARY) {
			try {
				String libraryDirPath = context.getApplicationInfo().nativeLibraryDir;
				// The base decoder library is loaded before the JNI library on both paths.
				System.load(libraryDirPath.concat("/libimgdecoder.so"));
				if (Build.VERSION.SDK_INT >= 8) {
					System.load(libraryDirPath.concat("/libimgdecoderjni.so"));
				} else {
					System.load(libraryDirPath.concat("/libimgdecoderjni2.1orLess.so"));
				}
				LOADED_NATIVE_LIBRARY = true;
			} catch (Error e) {
				// If loading by full path fails, falls back to the system library search by name;
				// a failure here propagates to the caller.
				System.loadLibrary("imgdecoder");
				if (Build.VERSION.SDK_INT >= 8) {
					System.loadLibrary("imgdecoderjni");
				} else {
					System.loadLibrary("imgdecoderjni2.1orLess");
				}
				LOADED_NATIVE_LIBRARY = true;
			}
		}
	}
	
	/**
	 * Ensures a trailing slash, so "/tmp" and "/tmp/" both become "/tmp/". A null path throws
	 * NullPointerException.
	 */
	public static void setTmepDirectory(String directoryPath) {
		if (! directoryPath.endsWith("/")) {
			directoryPath = directoryPath.concat("/");
		}
		NBitmapFactoryJNI.initGlobal(directoryPath);
	}
	
	/**
	 * Decode a file path into a {@link NBitmap NBitmap}.
	 * 
	 * @param pathName complete path name for the file to be decoded.
	 * @return the decoded bitmap.
	 */
	public static NBitmap decodeFile(String pathName) {
		return decodeFile(pathName, null);
	}
	
	/**
	 * Decode a file path into a bitmap. Decoding errors are thrown as exceptions.
	 * 
	 * @param pathName  complete path name for the file to be decoded.
	 * @param opts null-ok; Options that control downsampling.
	 * @return the decoded bitmap, or null if {@link NOptions#inJustDecodeBounds} is set.
	 */
	public static NBitmap decodeFile(String pathName, NOptions opts) {
		// A fresh options object is used when none is given, so out fields are never written into
		// a shared instance.
		if (opts == null) {
			opts = new NOptions();
		}
		// The result is a native handle id on success or a negative error code.
		int id = NBitmapFactoryJNI.decode(pathName, opts);
		boolean constructing = false;
		try {
			NBitmapErrorChecker.throwIfError(id);
			
			NBitmap result = null;
			// In bounds-only mode no bitmap object is built and null is returned after the out
			// fields are filled.
			if (!opts.inJustDecodeBounds) {
				NBitmap.NConfig config = NBitmap.NConfig.convertFromCode(opts.outFormat);
				switch (NBitmap.NType.convertToType(opts.outType)) {
					case APNG:
					case GIF:
						constructing = true;
						result = new NBitmapAnimation(id, opts.outWidth, opts.outHeight,
								config, opts.outImageCount, opts.outDuration, opts.outRepeatCount);
						break;
					case JPG:
						constructing = true;
						result = new NBitmapSingle(id, opts.outWidth, opts.outHeight, config);
						break;
					// Unsupported types release the native handle before throwing so it does not
					// leak.
					default:
						NBitmapFactoryJNI.recycle(id);
						throw new Exception("Has not decoder this file.");
				}
			}
			return result;
		} catch (Throwable t) {
			if (constructing) {
				NBitmapFactoryJNI.recycle(id);
			}
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * If a Options object is passed, and {@linkplain NOptions#inJustDecodeBounds} is
	 * set to true, the decoder will return null 
	 * (no bitmap), but the {@linkplain NOptions#outWidth}, {@linkplain NOptions#outHeight}
	 * and {@linkplain NOptions#outFormat} fields will still be
	 * set, allowing the caller to query the bitmap without having to allocate the
	 * memory for its pixels.
	 * 
	 */
	public static class NOptions {
		/** Targets any decoder. */
		public static int DECODER_ALL = 0;
		/** Targets the JPEG decoder. */
		public static int DECODER_JPEG = 0x01;
		/** Targets the GIF decoder. */
		public static int DECODER_GIF = 0x02;
		/** Targets the APNG decoder. */
		public static int DECODER_APNG = 0x04;
		
		/**
		 * Subsampling factor for decoding the image at a reduced resolution.
		 */
		public int inSampleSize;
		
		/**
		 * Preferred configuration of the decoded pixels.
		 */
		public NBitmap.NConfig inPreferredConfig;
		
		/**
		 * Bitmap to reuse when decoding.
		 */
		public Bitmap inBitmap;
		
		/**
		 * Whether to dither the decoded pixels.
		 */
		public boolean inDither;
		
		public int outFormat;
		public int outType;
		public String outMimeType;
		public int outWidth;
		public int outHeight;
		public int outImageCount;
		public int outDuration;
		public int outRepeatCount;
		
		/** The pixel density to use for the bitmap.  
		 */
		public int inDensity;
		
		/** The pixel density of the destination this bitmap
		*/
		public int inTargetDensity;
		public int inScreenDensity;
		
		/** True if the bitmap has been scaled from
		 * its nominal <code>inDensity</code> to <code>inTargetDensity</code>*/
		public boolean inScaled;
		
		/**
		 * If this is set to true, decodeFile returns null and only the
		 * out fields are filled in.
		 */
		public boolean inJustDecodeBounds;
		
		/**
		 * A coalition of {@link #DECODER_JPEG}, {@link #DECODER_GIF},
		 * {@link #DECODER_APNG}. The decoding machine only targets these decoders.
		 * Here is an example allowing decoding of JPEG and GIF.
		 * {@code targetDecoders = DECODER_JPEG | DECODER_GIF}
		 */
		public int inTargetDecoders;
		
		/**
		 * Use {@link #requestCancelDecode()} to cancel decoding of this object.
		 */
		public boolean mCancel;
		
		/**
		 * Held in a one-byte array so the cancel flag can be set from another thread while
		 * decoding reads it.
		 */
		private byte[] mRequestCancel;

		public NOptions() {
			mRequestCancel = new byte[1];
		}

		public void requestCancelDecode() {
			mRequestCancel[0] = 1;
		}
	}
}
