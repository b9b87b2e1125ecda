package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.quatenex.toybox.drawablefactory.ImageDecoder;

/**
 * The decoder of an image loader over a bitmap cache: a key that is a local file ("file://" URI or
 * path) is decoded from that file, any other key is fetched through the cache's request (download,
 * file cache, decode). Bitmaps are scaled down to at most maxPixels pixels.
 */
public final class BitmapFetcher implements ImageDecoder {

	/**
	 * Builds the cache request of a key, so that a loader can hand its own listener to it.
	 */
	public interface RequestFactory {
		BitmapRequest create(BitmapRequestCreator loader, String pathOrUrl, Object options, BitmapFactory.Options bitmapOptions);
	}

	private final BitmapRequestCreator cache;
	private final long maxPixels;
	private RequestFactory requestFactory;
	private final Map<String, BitmapRequest> running = new ConcurrentHashMap<String, BitmapRequest>();

	public BitmapFetcher(BitmapRequestCreator cache, long maxPixels) {
		this.cache = cache;
		this.maxPixels = maxPixels;
	}

	public final void setRequestFactory(RequestFactory requestFactory) {
		this.requestFactory = requestFactory;
	}

	private static File localFile(String key) {
		if (key == null) {
			return null;
		}
		if (key.startsWith("file:")) {
			return new File(Uri.parse(key).getPath());
		}
		return key.startsWith("/") ? new File(key) : null;
	}

	@Override
	public final ImageSize decodeBounds(Context context, String key, Object extra, BitmapFactory.Options options) throws Exception {
		File file = localFile(key);
		if (file == null) {
			// A download's size is known only once it is fetched.
			return null;
		}
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		return new ImageSize(options.outWidth, options.outHeight);
	}

	@Override
	public final Bitmap decode(Context context, String key, Object extra, BitmapFactory.Options options, Object reserved) throws Exception {
		File file = localFile(key);
		if (file != null) {
			return ScaledBitmapDecoder.decodeScaledBitmap(file, (int) maxPixels);
		}
		BitmapRequest request = requestFactory != null
				? requestFactory.create(cache, key, extra, options)
				: cache.createRequest(key, extra, options);
		running.put(key, request);
		try {
			Bitmap bitmap = (Bitmap) request.fetch();
			if (bitmap != null && (long) bitmap.getWidth() * bitmap.getHeight() > maxPixels) {
				double scale = Math.sqrt((double) maxPixels / ((long) bitmap.getWidth() * bitmap.getHeight()));
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			}
			return bitmap;
		} finally {
			running.remove(key);
		}
	}

	@Override
	public final void cancel(String key) {
		BitmapRequest request = key != null ? running.remove(key) : null;
		if (request != null) {
			request.cancel();
		}
	}
}
