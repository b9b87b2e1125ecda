/*
 * Configures cached plain image loading. The executor is created without an object type, and every
 * option key except four reserved ones becomes a request header. The options may override the
 * cache folder and file name. After each save a scaled JPEG thumbnail is attempted beside the file
 * with a ".thumb" suffix, and then the base class is always notified. Unlike
 * ImageThumbnailCacheConfig, no auth headers are added and no MIME check guards the thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import jp.quatenex.line.android.obs.net.ObsHttpHelper;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * plain image loading
 *
 */
public final class PlainImageCacheConfig extends FileCacheConfig {
	/**
	 * Writes entries to disk and keeps no copy in memory; cacheEnabled keeps its inherited value.
	 */
	public PlainImageCacheConfig() {
		this.writeToFile = true;
		this.keepMemory = false;
	}

	@Override
	public final HttpExecutor createExecutor(String apiName, HttpExecutor defaultExecutor) {
		return ObsHttpHelper.createExecutor(apiName, defaultExecutor, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final HttpUriRequest prepareRequest(HttpUriRequest defaultRequest, Object options) {
		HttpUriRequest request = defaultRequest;
		if (options instanceof Map) {
			Map<String, String> headerOptions = (Map<String, String>) options;
			// Reserved keys are skipped and each other value is sent through toString, so it must
			// be non-null.
			for (String key : headerOptions.keySet()) {
				if (!key.equals("cacheFilePath") && !key.equals("cacheFolderPath") 
						&& !key.equals("fileName") && !key.equals("skipLineAuthHeader")) {
					request.addHeader(key, headerOptions.get(key).toString());
				}
			}
		}
		return request;
	}
	
	
	@SuppressWarnings("unchecked")
	private static String getOptionString(Object options, String name) {
		String result = null;
		if (options instanceof Map) {
			Map<String, String> map = (Map<String, String>) options;
			if (map.containsKey(name)) {
				result = map.get(name);
			}
		}
		return result;
	}

	@Override
	public final File getCacheFolder(String location, Object options) {
		String cacheFolderPath = getOptionString(options, "cacheFolderPath");
		if (cacheFolderPath != null) {
			return new File(cacheFolderPath);
		}
		
		return super.getCacheFolder(location, options);
	}
	
	@Override
	public final String getCacheFileName(String location, Object options) {
		String customCacheFileName = getOptionString(options, "fileName");
        // A null or empty name falls back to the base class's naming.
        if (!StringUtils.isNotEmpty(customCacheFileName)) {
            return super.getCacheFileName(location, options);
        }

		return customCacheFileName;
	}

	@Override
	public final void removeEntry(String pathOrUrl) {
		ObsHttpHelper.removeCache(pathOrUrl);
	}

	@Override
	public final void onFileSaved(String location, Object options, File file) {
		// Decoding is tried for any saved file; when it yields null, no thumbnail is written.
		Bitmap decodedBitmap = ScaledBitmapDecoder.decodeScaledBitmap(file, 
				BitmapUtils2.getDefaultThumbnailSize() * BitmapUtils2.getDefaultThumbnailSize());
		if (decodedBitmap != null) {
			String bitmapFileName = file.getAbsolutePath()+".thumb";
			File bitmapFile = new File(bitmapFileName);
			FileOutputStream outputStream = null;
			try {
				if (!bitmapFile.exists()) {
					bitmapFile.createNewFile();
				}
				outputStream = new FileOutputStream(bitmapFile);
				// Always JPEG at quality 90 whatever the source format, and recycled right after
				// compressing.
				decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
				decodedBitmap.recycle();
				// Write errors are swallowed, so a partly written .thumb file can remain.
				outputStream.getFD().sync();
				outputStream.flush();
			} catch (Exception e) {
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException ignore) {
					}
				}
			}
		}
		// Runs whether or not a thumbnail was written.
		super.onFileSaved(location, options, file);
	}
}
