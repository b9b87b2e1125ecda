/*
 * Configures cached loading of chat images. Requests go through an executor typed for images and
 * get access and user-agent headers unless the options say to skip them. Every option key except
 * four reserved ones becomes a request header. The options may also override the cache folder and
 * file name. After a file is saved, a JPEG gets a scaled thumbnail written beside it with a
 * ".thumb" suffix, and only then is the base class notified; files that are not JPEG never reach
 * the base class.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import jp.quatenex.line.android.common.AppContextProvider;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.obs.net.ObjectType;
import jp.quatenex.line.android.obs.net.ObsHttpHelper;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * chat image (thumbnail/preview) loading.
 *
 */
public final class ImageThumbnailCacheConfig extends BitmapCacheConfig {
	/**
	 * Turns caching on, writes entries to disk and keeps no copy in memory.
	 */
	public ImageThumbnailCacheConfig() {
		this.cacheEnabled = true;
		this.writeToFile = true;
		this.keepMemory = false;
	}

	@Override
	public final HttpExecutor createExecutor(String apiName, HttpExecutor defaultExecutor) {
		return ObsHttpHelper.createExecutor(apiName, defaultExecutor, ObjectType.OBJECTTYPE_IMAGE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final HttpUriRequest prepareRequest(HttpUriRequest defaultRequest, Object options) {
		HttpUriRequest request = defaultRequest;
		
		if (options instanceof Map) {
			Map<String, String> headerOptions = (Map<String, String>) options;

			// Boolean.valueOf gives false for a missing key or any text other than "true"
			// (case-insensitive), so auth headers are added by default.
			boolean skipLineAuthHeader = Boolean.valueOf(headerOptions.get("skipLineAuthHeader"));
			
			if (!skipLineAuthHeader) {
				Application appContext = AppContextProvider.getApplication();
				// These puts change the options map itself, so the headers stay in it after this
				// call; the loop below copies them onto the request.
				headerOptions.put("X-Line-Access", AccessManager.getAccessToken());
				headerOptions.put("X-Line-Application", AppInfo2.getUserAgent());
				headerOptions.put("User-Agent", AppInfo2.getUserAgent());
			}
			
			// The four reserved keys carry cache and control settings and are not sent; every
			// other entry becomes a header, so its value must be non-null for toString.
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
		// An explicit folder path in the options takes precedence over the base class's folder.
		String cacheFolderPath = getOptionString(options, "cacheFolderPath");
		if (cacheFolderPath != null) {
			return new File(cacheFolderPath);
		}
		
		return super.getCacheFolder(location, options);
	}
	
	@Override
	public final String getCacheFileName(String location, Object options) {
		String customCacheFileName = getOptionString(options, "fileName");
        // A null or empty custom name falls back to the base class's naming.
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
		// Only the image header is decoded (inJustDecodeBounds), which yields the MIME type
		// without allocating pixels.
		boolean shouldStore = false;
		if (file != null) {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapOptions);
			shouldStore = bitmapOptions.outMimeType != null && (bitmapOptions.outMimeType.equalsIgnoreCase("image/jpeg") || 
					bitmapOptions.outMimeType.equalsIgnoreCase("image/jpg"));
		}

		if (shouldStore) {
			// The target is a pixel count, the thumbnail size squared; e.g. a size of 240 gives
			// 57600.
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
					// Compressed as JPEG at quality 90 and recycled before the sync, so the bitmap
					// must not be used after this line.
					decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
					decodedBitmap.recycle();
					// Sync pushes the bytes to the device; any failure in this block is swallowed
					// and the base callback below still runs.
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
			// Reached for every JPEG, even when thumbnail decoding returned null.
			super.onFileSaved(location, options, file);
		}		
	}
}
