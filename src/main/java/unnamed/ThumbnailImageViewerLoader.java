/*
 * Loads chat thumbnails through one loader whose fetcher reads a bitmap cache configured by
 * ImageThumbnailCacheConfig. Its memory cache is sized by computeCacheSize with 0.5. A second,
 * file-based request factory over the same directory uses PlainImageCacheConfig. Pause, resume and
 * destroy forward to the loader, and destroy only clears its cache.
 */
package unnamed;

import java.io.File;

import jp.quatenex.toybox.drawablefactory.DImageView;
import jp.quatenex.toybox.drawablefactory.DrawableMemoryCache;
import jp.quatenex.toybox.drawablefactory.ImageLoader;
import jp.quatenex.toybox.drawablefactory.ImageLoaderBuilder;
import jp.quatenex.toybox.drawablefactory.LoadListener;

/**
 * load chat thumbnail.
 *
 */
public final class ThumbnailImageViewerLoader {

	private CachedFileRequestFactory fileFetcher;
	private ImageLoader thumbViewer;
	private BitmapRequestCreator cache;

	public ThumbnailImageViewerLoader(String dir) {
		String cacheDirectory = "line" + File.separatorChar + dir;
		
		ImageThumbnailCacheConfig thumbnailCacheConfig = new ImageThumbnailCacheConfig();	
		PlainImageCacheConfig plainImageCacheConfig = new PlainImageCacheConfig();			
		this.cache = new CachedBitmapRequestFactory(cacheDirectory, CacheStorage.getDefault(), thumbnailCacheConfig);
		this.fileFetcher = new CachedFileRequestFactory(cacheDirectory, CacheStorage.getDefault(), plainImageCacheConfig);
		
		long cacheSize = ImageLoader.computeCacheSize(0.50F);
		DrawableMemoryCache memoryCache = new DrawableMemoryCache(cacheSize);
		
		LoaderSettings fetcherSettings = new LoaderSettings("ChatThumbImageViewer", 3, false);
		
		// This fetcher gets the same limit of 119025 that ImageViewerLoader gives its preload
		// fetcher.
		ImageLoaderBuilder builder = new ImageLoaderBuilder(new BitmapFetcher(cache, 119025L));
		builder.setMemoryCache(memoryCache);
		builder.setSettings(fetcherSettings);
		builder.useDefaults();
		thumbViewer = builder.build();		
	}	

	public final void loadThumbnail(DImageView imageView, String imageUrl, LoadListener callback) {
		// A null URL passes; an empty URL or a loader that has shut down skips the load.
		if (imageView != null && (imageUrl == null || imageUrl.length() != 0) && !thumbViewer.isShutdown()) {
			// No extra options are passed with this load.
			imageView.setImageWithExtra(thumbViewer, imageUrl, null, callback);
		}
	}

	public final void pause() {
        this.thumbViewer.pause();
    }
	
	public final void resume() {
        this.thumbViewer.resume();
    }
	
	/**
	 * Clears the cache only; the loader is not shut down and can still load.
	 */
	public final void destroy() {
        this.thumbViewer.clearCache();
    }
}
