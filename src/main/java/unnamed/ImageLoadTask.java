/*
 * One load of a url into one ImageView, run as an AsyncTask under GalleryImageLoader's slot
 * accounting. onPreExecute claims a slot and marks the cache key as downloading. The background
 * step tries the file store, then a download into the store, then a direct network decode.
 * onPostExecute stores the result in the memory cache and hands it to deliverBitmap. That shows it
 * only if the view is still bound to this task. finishTask, reached from onPostExecute,
 * onCancelled or a failed start, frees the slot and pumps the loader's queue.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

final class ImageLoadTask extends AsyncTask<Void, Void, SafeBitmap> implements Cancelable {

	/**
	 * Set by onPreExecute and cleared by finishTask. The pair keeps a slot from being taken or
	 * returned twice for one task.
	 */
	boolean started = false;
	/**
	 * Set when the task finishes, so handleQueue skips it if it is queued again.
	 */
	boolean executedOnce = false;
	final GalleryImageLoader loader;
	public String url;
	public String cacheKey;
	private DisplayOptions options;

	/**
	 * The view is held weakly so a pending load does not keep it alive. A collected view makes the
	 * task count as cancelled.
	 */
	private final WeakReference viewRef;
	private ImageViewCallback startListener;
	
	private HttpRequestDecorator requestModifier;

	private ImageLoadTask(GalleryImageLoader loader, ImageView imageView, String url, ImageViewCallback startListener) {
		this.loader = loader;
		this.url = url;
		this.cacheKey = HttpImageDownloader.normalizeUrl(url);
		viewRef = new WeakReference(imageView);
		this.startListener = startListener;
	}
	
	// the last parameter only distinguishes this overload
	private ImageLoadTask(GalleryImageLoader loader, ImageView imageView, String url, ImageViewCallback startListener, byte unused) {
		// Both overloads leave requestModifier and options null. The load then uses the loader's
		// displayOptions and no request modifier.
		this(loader, imageView, url, startListener);
		this.requestModifier = null;
	}
	
	// the last parameter only distinguishes this overload
	public ImageLoadTask(GalleryImageLoader loader, ImageView imageView, String url, ImageViewCallback startListener, char unused) {
		this(loader, imageView, url, startListener, (byte) 0);
		this.options = null;
	}

	public final ImageView getView() {
		return viewRef == null ? null : (ImageView) viewRef.get();
	}
	
	@Override
	protected final SafeBitmap doInBackground(Void... params) {
		
		return runLoad();
	}

	@Override
	protected final void onPostExecute(SafeBitmap bitmap) {
		
		try {
			// A null result is replaced with an empty SafeBitmap, so the steps below never deal
			// with null.
			if (bitmap == null) {
				bitmap = new SafeBitmap();
			}
			
			// A cancelled result is discarded without display; the finally block still frees the
			// slot.
			if (isCancelRequested()) {
				bitmap.release();
				return;
			}

			final SafeBitmap bitmapAfterDisplay = bitmap;
			
			// check memory cache again
			SafeBitmap cached = loader.memoryCache.getFromMemory(cacheKey);
			// Another task for the same key may have finished first. Its cached bitmap is kept and
			// this one is released, so one key maps to one bitmap.
			if (cached != null) {
				if (ImageLog.isInfoEnabled()) {
					ImageLog.info("* duplicated bitmap loaded (it will be discarded) : " + bitmap.toString());
				}
				bitmapAfterDisplay.release();
			} else {
				loader.memoryCache.putToMemory(cacheKey, bitmap);
				cached = bitmap;
			}
			
			deliverBitmap(cached);
		} finally {
			finishTask();
		}
	}
	public final void finishTask() {
		// Only a started task returns a slot. Later calls, or calls for a task whose start never
		// ran onPreExecute, do nothing.
		if(started) {
			started = false;
			executedOnce = true;
			loader.availableThreadCount++;
			
			// The cap guards against resets made by setMaxThreadCount, cancel() or the depleted
			// check while this task held a slot. Example: limit 5 and 5 free after a reset, this
			// finish would make 6, so it is cut back to 5.
			if (loader.availableThreadCount > loader.maxThreadCount) {
				loader.availableThreadCount = loader.maxThreadCount;
			}
			
			loader.downloadingHolder.removeUrl(cacheKey);
			
			if (ImageLog.isDebugEnabled()) ImageLog.debug(String.format(
					"=== onPostExecutedSafely (used = %d, free  = %d, capacity = %d) ===",
					loader.maxThreadCount - loader.availableThreadCount, loader.availableThreadCount, loader.maxThreadCount));
			
			// Finishing is what starts the next queued task. Without this call a full queue would
			// stall until the next display or depleted check.
			loader.handleQueue();
		}
	}

	@Override
	protected final void onPreExecute() {
		if(!started) {
			started = true;
			// AsyncTask runs this on the calling thread inside execute, so handleQueue sees the
			// new count before it polls again. The count never drops below 0.
			loader.availableThreadCount--;
			
			if (loader.availableThreadCount < 0) {
				loader.availableThreadCount = 0;
			}
			
			// Marks the key as downloading, so handleQueue parks later tasks for the same key in
			// duplicatedTasks.
			loader.downloadingHolder.urls.add(cacheKey);
		}
		
		if (viewRef != null) {
			viewRef.get();
		}
	}
	

	@Override
	public final boolean isCancelRequested() {
		// A collected view means nothing can show the result, so it counts as cancelled just like
		// an explicit cancel.
		if(getView() == null)
			return true;
		else
			return super.isCancelled();
	}

	@Override
	public final String toString() {
		return "imageView" + " : " + viewRef.get() + ", cancelled : " + isCancelRequested() + ", task : " + url;
	}
	
	private SafeBitmap runLoad() {
		SafeBitmap bitmap = new SafeBitmap(url);
		
		try {
			// Load bitmap from disk or network
			if (startListener != null) {
				getView();
			}
			
			// The count rises before loading and falls in the finally block, so it reflects only
			// work actually in progress.
			loader.runningCount.incrementAndGet();
			bitmap = resolveBitmap(url, cacheKey, requestModifier, options != null ? options : loader.displayOptions);
		} catch (Exception e) {
			ImageLog.warn(e);
			bitmap.release();
		} finally {
			// The check runs again after loading, because the view may have gone or the task been
			// cancelled meanwhile.
			if (isCancelRequested()) {
				bitmap.release();
			}
			loader.runningCount.decrementAndGet();
			if (startListener != null) {
				getView();
			}
		}
		return bitmap;
	}

	private SafeBitmap resolveBitmap(String url, String cacheKey, HttpRequestDecorator modifier, DisplayOptions options) {
		SafeBitmap bitmap = new SafeBitmap(url);
		
		if (isCancelRequested()) return bitmap;
		
		// With no BitmapLoader there is no store, so only a direct network decode is possible.
		if (loader.bitmapLoader != null) {
			// get from disk cache
			bitmap = loader.bitmapLoader.loadBitmap(cacheKey, this);
			
			// A store miss leads to a download into the store, and then the store is read again.
			// If the download returns false, the empty store result is returned.
			if (bitmap.getBitmap() == null) {
				loader.notifyBeforeLoad();
				
				try {
					// execute() may rethrow FileNotFoundException without declaring it
					if (false) {
						throw (FileNotFoundException) null;
					}
					boolean executed = loader.downloaderFactory.createJob(url, loader.bitmapLoader, this, options, modifier).execute();
					
					if (executed) {
						bitmap = loader.bitmapLoader.loadBitmap(cacheKey, this);
					}
				} catch (FileNotFoundException e) {
					// fall back to loading directly from the network
					bitmap = loader.downloadBitmap(url, this, modifier);
				} 
			}
		} else {
			// no disk cache: load directly from the network
			bitmap = loader.downloadBitmap(url, this, modifier);
		}
		return bitmap;
	}

	@Override
	protected final void onCancelled() {
		// A cancelled started task still has to give back its slot and pump the queue.
		finishTask();
	}
	
	public final void deliverBitmap(SafeBitmap pBitmap) {
		// 이미지 다운로드 완료
		final ImageView imageView = getView();
		
		if (ImageLog.isDebugEnabled()) {
			ImageLog.debug("markTaskCompleted : " + this);
		}
		
		// The view is gone, so the bitmap is released and no callback is made.
		if (imageView == null) {
			pBitmap.release();
			return;
		}
		
		// The view has been rebound to a newer task, so this result is released without a
		// callback.
		if (this == loader.getTaskFromView(imageView)) {
			imageView.setImageBitmap(pBitmap.getBitmap());
			
			// A shown bitmap is not released, because the view now draws it. A null bitmap reports
			// failure and is released below.
			if (pBitmap.getBitmap() != null) {
				loader.notifyListener(startListener, imageView, true, pBitmap);
				return;
			} else {
				loader.notifyListener(startListener, imageView, false, null);
			}
		}
		pBitmap.release();
	}
}
