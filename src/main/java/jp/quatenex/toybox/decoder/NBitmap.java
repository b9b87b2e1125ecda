package jp.quatenex.toybox.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * An image decoded by the native decoder (see {@link NBitmapFactory}). Single images are
 * {@link NBitmapSingle}, animated GIF/APNG images {@link NBitmapAnimation}.
 */
public interface NBitmap {

	int getWidth();

	int getHeight();

	int getScaledWidth(int targetDensity);

	int getScaledHeight(int targetDensity);

	boolean hasAlpha();

	boolean isRecycled();

	Bitmap.Config getConfig();

	void draw(Canvas canvas, Rect src, Rect dst, Paint paint);

	void recycle();

	int getRowBytes();

	int getByteCount();

	/**
	 * Pixel format of a decoded image. The code is the value the decoder reports in
	 * {@link NBitmapFactory.NOptions#outFormat}.
	 */
	enum NConfig {
		ALPHA_8(1, Bitmap.Config.ALPHA_8),
		RGB_565(3, Bitmap.Config.RGB_565),
		ARGB_4444(4, Bitmap.Config.ARGB_4444),
		ARGB_8888(5, Bitmap.Config.ARGB_8888);

		private final int code;
		private final Bitmap.Config bitmapConfig;

		NConfig(int code, Bitmap.Config bitmapConfig) {
			this.code = code;
			this.bitmapConfig = bitmapConfig;
		}

		/**
		 * Unknown codes give ARGB_8888, the format the decoder writes by default.
		 */
		public static NConfig convertFromCode(int code) {
			for (NConfig config : values()) {
				if (config.code == code) {
					return config;
				}
			}
			return ARGB_8888;
		}

		public Bitmap.Config convertToBitmapConfig() {
			return bitmapConfig;
		}
	}

	/**
	 * Image type of a decoded file. The code is the value the decoder reports in
	 * {@link NBitmapFactory.NOptions#outType}; it matches the DECODER_* flags of NOptions.
	 */
	enum NType {
		UNKNOWN(0),
		JPG(0x01),
		GIF(0x02),
		APNG(0x04);

		private final int code;

		NType(int code) {
			this.code = code;
		}

		public static NType convertToType(int code) {
			for (NType type : values()) {
				if (type.code == code) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
}
