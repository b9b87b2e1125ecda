/*
 * Builds two image loaders over one disk cache configured by ImageThumbnailCacheConfig. The main
 * loader has a memory cache and its own settings and serves full views. The preload loader uses a
 * second fetcher, one-slot settings and no memory cache. Before a main load, a per-URL callback is
 * stored; the request factory on the main fetcher looks it up by URL and passes it to the cache
 * factory. Loads are skipped for a null view, an empty URL or a loader that has shut down.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.quatenex.toybox.drawablefactory.DImageView;
import jp.quatenex.toybox.drawablefactory.DrawableMemoryCache;
import jp.quatenex.toybox.drawablefactory.ImageLoader;
import jp.quatenex.toybox.drawablefactory.ImageLoaderBuilder;
import jp.quatenex.toybox.drawablefactory.LoadListener;

public class ImageViewerLoader {
	
	private ImageLoader preloadManager;
	private ImageLoader imageManager;
	private BitmapRequestCreator cache;
	/**
	 * Maps each URL to the last EntryVisitor registered for it; a null URL is a valid key.
	 */
	private Map callbacksByUrl = new HashMap();
	
	/**
	 * Installed only on the main fetcher, so only main loads look up a per-URL callback.
	 */
	public BitmapFetcher.RequestFactory imageRequestHandler = new BitmapFetcher.RequestFactory() { 
		@Override
		public final BitmapRequest create(BitmapRequestCreator loader, String pathOrUrl, Object options, BitmapFactory.Options bitmapOptions) {
			return loader.createRequest(pathOrUrl, options, getCallback(pathOrUrl), bitmapOptions);
		}
	};

	public ImageViewerLoader(String dir) {
		this(dir, new ImageThumbnailCacheConfig());
	}

	private ImageViewerLoader(String dir, ImageThumbnailCacheConfig config) {
		String cacheDirectory = "line" + File.separatorChar + dir;
		
		cache = new CachedBitmapRequestFactory(cacheDirectory, CacheStorage.getDefault(), config);
		// Both fetchers share the cache factory but take different limits, 1638400 for full views
		// and 119025 for preloads.
		BitmapFetcher fetcher1 = new BitmapFetcher(cache, 1638400L);
		BitmapFetcher fetcher2 = new BitmapFetcher(cache, 119025L);
		
		// Sized by computeCacheSize with 0.7; only the main loader gets this memory cache.
		long cacheSize = ImageLoader.computeCacheSize(0.7f);
		DrawableMemoryCache memeryCache = new DrawableMemoryCache(cacheSize);
		LoaderSettings settings = new LoaderSettings("ChatImageViewer", 3, false);
		
		fetcher1.setRequestFactory(imageRequestHandler);
		ImageLoaderBuilder builder = new ImageLoaderBuilder(fetcher1);
		builder.setMemoryCache(memeryCache);
		builder.setSettings(settings);
		builder.useDefaults();
		imageManager = builder.build();
		
		settings = new LoaderSettings("ChatImageViewerForPreload", 1, false);
		builder = new ImageLoaderBuilder(fetcher2);
		builder.setSettings(settings);
		builder.disableMemoryCache();
		builder.useDefaults();
		preloadManager = builder.build();
	}
	
	public final void loadImage(DImageView imageView, String url, Map options, LoadListener listener, EntryVisitor callback) {
		// A null URL passes this check; only an empty string is rejected.
		if (imageView != null && (url == null || url.length() != 0) && !imageManager.isShutdown()) {
			// Replaces any earlier callback for this URL before the load can make the request
			// factory read it.
			removeCallback(url);
			callbacksByUrl.put(url, callback);
			
			ImageLoader loader = imageManager;
			BitmapFactory.Options decodeOptions;
			decodeOptions = new BitmapFactory.Options();
			// The low and high memory classes decode to RGB_565 at 2 bytes per pixel; every other
			// class uses ARGB_8888 at 4 bytes.
			if (MemoryClass.current == MemoryClass.LOW_MEMORY || MemoryClass.current == MemoryClass.HIGH_MEMORY) {
				decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			} else {
				decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			}
			decodeOptions.inDither = false;
			decodeOptions.inPurgeable = true;
			
			imageView.setImageWithExtra(loader, url, options, decodeOptions, listener);
		}
	}
	
	public final void preloadImage(DImageView imageView, String url) {
		if (imageView != null && (url == null || url.length() != 0) && !preloadManager.isShutdown()) {
			ImageLoader loader = preloadManager;
			imageView.setImage(loader, url);
		}
	}
	
	/**
	 * Clears both loaders' caches; registered callbacks stay in the map.
	 */
	public final void clearCache() {
		imageManager.clearCache();
		preloadManager.clearCache();
	}
	
	public final EntryVisitor getCallback(String imageUrl) {
		// Null when no callback is registered for the URL.
		return (EntryVisitor) callbacksByUrl.get(imageUrl);
	}
	
	public final void removeCallback(String imageUrl) {
		if (callbacksByUrl.containsKey(imageUrl)) {
			callbacksByUrl.remove(imageUrl);
		}
	}
}
