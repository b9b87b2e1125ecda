/*
 * Loads images into ImageViews from a memory cache, a file store or the network, starting at most
 * availableThreadCount background tasks at a time. display() answers from memory when it can;
 * otherwise it binds a new ImageLoadTask to the view through a TaskDrawable placeholder and queues
 * it. handleQueue() starts queued tasks while free slots remain, and parks any task whose cache
 * key is already being downloaded until that download ends. Each task's finishTask() frees its
 * slot and calls handleQueue() again. ImageLoadTask updates the slot count, the downloading set
 * and runningCount directly. A delayed check restores the slot count when slots stay claimed
 * although no background work is running.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class GalleryImageLoader implements ImageLoader2 {

	private BitmapFactory.Options decodeOptions;
	BitmapLoader bitmapLoader = null;
	private ImageViewCallback startListener = null;
	private BackgroundDownloader loadCallbacks;
	
	/**
	 * The slot limit. availableThreadCount counts free slots: onPreExecute takes one, and
	 * finishTask gives one back, capped at this limit.
	 */
	int maxThreadCount = 10;
	int availableThreadCount = maxThreadCount;
	
	/**
	 * Counts tasks that are inside their background load right now. The depleted check compares it
	 * with the free-slot count.
	 */
	AtomicInteger runningCount = new AtomicInteger(0);
	/**
	 * Holds ImageLoadTask objects waiting for a free slot. cancelTask removes a task from it, and
	 * a RejectedExecutionException clears it.
	 */
	LinkedList taskQueue = new LinkedList();
	/**
	 * Holds tasks whose cache key was already downloading when they were polled.
	 * handleDuplicatedTasks rechecks them after every handleQueue pass.
	 */
	HashSet duplicatedTasks = new HashSet();
	DownloadingHolder downloadingHolder = new DownloadingHolder();
	
	
	/**
	 * Posted, never run inline, so tasks that recheckDuplicates puts back on the queue are started
	 * on a later message rather than by recursion inside handleDuplicatedTasks.
	 */
	private final Runnable retryRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (ImageLog.isDebugEnabled())  ImageLog.debug("*** retry handleQueue");
			handleQueue();
		}
	};
	DownloadJobFactory downloaderFactory = new DefaultDownloadJobFactory();
	
	/**
	 * Passed as the placeholder ColorDrawable's color. At 0 the placeholder is fully transparent.
	 */
	int idleCounter = 0;
	
	private final Handler handler = new Handler();
	/**
	 * Fires delayMillis after the last scheduleDepletedCheck. It handles the case where background
	 * work has stopped but slots were never returned.
	 */
	private final Runnable depletedCheck = new Runnable() {
		@Override
		public void run() {
			if (ImageLog.isInfoEnabled()) ImageLog.info(GalleryImageLoader.this);
			
			// Example: maxThreadCount 10, availableThreadCount 7, runningCount 0. Three slots are
			// claimed with nothing running, so all 10 are restored, the check is re-armed, and the
			// queue is pumped.
			if (runningCount.get() == 0 && maxThreadCount != availableThreadCount) {
				// depleted!!!!
				ImageLog.warn(String.format("available thread depleted"));
				
				availableThreadCount = maxThreadCount;
				scheduleDepletedCheck();
				
				handleQueue();
			} else {
				if (ImageLog.isInfoEnabled()) {
					NativeBridge.checkNotNull(memoryCache);
					MemoryDebug.infoMemory("none");
					ImageLog.info(memoryCache);
					ImageLog.info(bitmapLoader);
				}
			}
		}
	};

	private int delayMillis = 1000;
	ImageMemoryCacherImpl memoryCache = new ImageMemoryCacherImpl();
	DisplayOptions displayOptions;
	
	
	public final void setBitmapLoader(BitmapLoader loader) {
		
		bitmapLoader = loader;
	}
	
	public final void setStartListener(ImageViewCallback listener) {
		this.startListener = listener;
	}
	
	public final void setLoadCallbacks(BackgroundDownloader bg) {
		this.loadCallbacks = bg;
	}
	
	@Override
	public final void display(String pUrl, ImageView pImageView, ImageViewCallback callback) {
		NativeBridge.checkNotNull(pImageView);
		// A null or empty url never queues anything. The callback gets an immediate failure.
		if (StringUtils.isEmpty(pUrl)) {
			notifyListener(callback, pImageView, false, null);
			return;
		}
		
		// Each call pushes the depleted check another delayMillis into the future, so it fires
		// only after display calls pause.
		scheduleDepletedCheck();
		
		// The lookup uses the normalized url, the same key that tasks cache under.
		SafeBitmap cacheBitmap = memoryCache.getFromMemory(
				HttpImageDownloader.normalizeUrl(pUrl)
				);
		
		if (cacheBitmap == null) {
			// Returns false when the view already holds a pending task for this same url, so no
			// second task is queued for it.
			if (shouldStartLoad(pUrl, pImageView)) {
				if (callback != null) callback.onPreReserved(pImageView, pUrl);
				
				// The char argument selects the public overload. That overload leaves the request
				// modifier and per-task options null.
				final ImageLoadTask task = new ImageLoadTask(this, pImageView, pUrl, callback, '\0');
				// The placeholder links the view to this task. deliverBitmap draws only while the
				// view still shows this task's placeholder, so a newer display() on the same view
				// wins.
				pImageView.setImageDrawable(new TaskDrawable(this, task));
				
				if (ImageLog.isDebugEnabled()) ImageLog.debug("pushTaskIntoQueue : " + task);
				
				pushTaskIntoQueue(task);
			}
		} else {
			// The result is ignored here. The call only cancels a pending task for a different
			// url, so that task can't later overwrite the cached image set below.
			shouldStartLoad(pUrl, pImageView);
			pImageView.setImageBitmap(cacheBitmap.getBitmap());
			notifyListener(callback, pImageView, true, cacheBitmap);
		}
	}
	
	protected final void notifyListener(ImageLoadCallback callback, ImageView imageView, boolean result, SafeBitmap bitmap) {
		if (callback != null) callback.onLoadCompleted(imageView, result, bitmap);
		
		// Resumes the background downloader, paused by notifyBeforeLoad, once nothing is left
		// waiting.
		if (taskQueue.isEmpty() && loadCallbacks != null) loadCallbacks.resume();
	}

	public final void setMaxThreadCount(int count) {
		this.maxThreadCount = count;
		// Resets free slots to the new limit even while tasks run. Example: limit 10 with 3
		// running, then setMaxThreadCount(5) gives 5 free; as the 3 finish, finishTask's cap keeps
		// the count at 5.
		this.availableThreadCount = maxThreadCount;
	}

	private void pushTaskIntoQueue(ImageLoadTask task) {
		taskQueue.add(task);
		handleQueue();
	}

	void handleQueue() {
		while (true) {
			// Used only for the debug message. The loop itself is governed by
			// availableThreadCount.
			int actualAvailableThreadCount = maxThreadCount - runningCount.get();
			
			if (actualAvailableThreadCount < 0 && ImageLog.isDebugEnabled()) {
				ImageLog.debug(String.format("** actualAvailalbeThreadCount (%d),  availableThreadCount(%d) > 0 ",
						actualAvailableThreadCount, availableThreadCount));
			}
			
			// The loop stops when no slot is free or the queue is empty. Each start takes a slot
			// in onPreExecute, which AsyncTask runs synchronously inside execute, so this check
			// sees the decrement on the next iteration.
			if (!(availableThreadCount > 0)) break;
			final ImageLoadTask task = (ImageLoadTask) taskQueue.poll();
			
			if (task == null) break;
			// Cancelled tasks, including those whose view has been collected, are dropped without
			// taking a slot.
			if (task.isCancelRequested()) continue;
			
			// An AsyncTask can run only once, so a task that has already finished is skipped.
			if (task.executedOnce) {
				ImageLog.warn("task is already executed once : " + task);
				continue;
			}
			
			// Another task may have cached this key after this task was queued. If so, the bitmap
			// is delivered without starting this one.
			SafeBitmap bitmap = memoryCache.getFromMemory(task.cacheKey);
			if (bitmap != null) {
				ImageView imageView = task.getView();
				shouldStartLoad(task.url, imageView);
				
				downloadingHolder.removeUrl(task.cacheKey);
				task.deliverBitmap(bitmap);
				continue;
			}
			
			// Only one task per cache key downloads at a time. Later ones wait in duplicatedTasks
			// instead of fetching the same url again.
			if (downloadingHolder.containsUrl(task.cacheKey)) {
				if (ImageLog.isDebugEnabled()) ImageLog.debug("* duplicated url : " + task.cacheKey);
				
				duplicatedTasks.add(task);
			} else {
				try {
					if (ImageLog.isDebugEnabled()) ImageLog.debug("* execute " + task);
					
					// executeOnExecutor exists only from Honeycomb onward. Older releases use
					// AsyncTask's default execute.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						task.executeOnExecutor(ExecutorFactory.getExecutor());
					} else {
						task.execute();
					}
				} catch (RejectedExecutionException e) {
					ImageLog.warn("RejectedExecutionException occurred : ", e);
					// finishTask gives back the slot only if onPreExecute already ran for this
					// task, and it then pumps the queue. Afterwards every still-queued task is
					// dropped.
					task.finishTask();
					taskQueue.clear();
				} catch (Exception e) {
					ImageLog.warn("can not execute task : ", e);
					task.finishTask();
				}
			}
		}
		
		// Runs after every pass, whether the pass stopped for lack of slots or because the queue
		// was empty.
		handleDuplicatedTasks();
	}

	private void handleDuplicatedTasks() {
		if (duplicatedTasks.size() != 0) {
			if (ImageLog.isDebugEnabled()) 
				ImageLog.debug(String.format("handleDuplicatedTask (duplicatedTaskSet = %s, maxThreadCount = %d)",
					duplicatedTasks, maxThreadCount));

			// Finished entries are collected and removed after the loop, so duplicatedTasks is not
			// modified while recheckDuplicates iterates it.
			ArrayList list = new ArrayList();
			boolean shouldRetry = recheckDuplicates(list);
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				ImageLoadTask task2 = (ImageLoadTask) iterator.next();
				duplicatedTasks.remove(task2);
			}
			
			if (shouldRetry) {
				// Removing the pending retry first keeps at most one retry queued, however many
				// passes request one.
				handler.removeCallbacks(retryRunnable);
				handler.post(retryRunnable);
			}
			
			if (ImageLog.isDebugEnabled()) ImageLog.debug("duplicatedTaskSet.size : " + duplicatedTasks.size());
		}
	}

	private boolean recheckDuplicates(ArrayList processed) {
		boolean shouldRetry = false;
		
		for (Iterator iterator = duplicatedTasks.iterator(); iterator.hasNext();) {
			ImageLoadTask task2 = (ImageLoadTask) iterator.next();
			
			// Tasks that are cancelled or whose view is gone are just dropped from the parked set.
			if (task2.isCancelRequested() || task2.getView() == null) {
				// imageview 가 없는 경우도 canceled 로 처리.
				processed.add(task2);
			} else {
				// The key has left downloadingHolder when the task holding it finished or when a
				// memory hit removed it.
				if (!downloadingHolder.containsUrl(task2.cacheKey)) { // 같은url 의 이미지가 다 다운로드 된 경우
					processed.add(task2);

					SafeBitmap bitmap = memoryCache.getFromMemory(task2.cacheKey);
					
					if (bitmap == null) {
						// not in memory: queue it again and let the retry runnable run it
						taskQueue.add(task2);
						// The requeued task is only started when retryRunnable runs handleQueue on
						// a later message.
						shouldRetry = true;
					} else {
						// The other download already cached the bitmap, so the parked task
						// displays it without loading.
						task2.deliverBitmap(bitmap);
					}
				}
			}
		}
		return shouldRetry;
	}
	
	private void cancelTask(ImageLoadTask task) {
		if (ImageLog.isDebugEnabled()) ImageLog.debug("cancelTask " + task);
		
		// Remove every occurrence of the task from the queue.
		try {
			// LinkedList.remove drops one occurrence per call and returns true, so the loop runs
			// until none remain.
			while (taskQueue.remove(task)) {
			};
		} catch (Exception e) {
			ImageLog.warn(e);
		}
		
		// cancel(true) may interrupt a running load. For a started task, AsyncTask then calls
		// onCancelled, which frees its slot through finishTask.
		task.cancel(true);
	}
	
	/**
	 * Cancels a pending load for another url on the given view.
	 * 
	 * @return whether a new image load should begin
	 */
	private boolean shouldStartLoad(String pUrl, ImageView pImageView) {
		// A null result means the view has no placeholder, or the weakly held task was collected;
		// either way a load is allowed.
		ImageLoadTask bitmapDownloaderTask = GalleryImageLoader.getTaskFromView(pImageView);
		
		if (bitmapDownloaderTask == null) {
			return true;
		}
		
		String bitmapUrl = bitmapDownloaderTask.url;
		if ((bitmapUrl == null) || (!bitmapUrl.equals(pUrl))) {
			cancelTask(bitmapDownloaderTask);
			return true;
		}
		
		ImageLog.debug("url is already being downloaded : " + pUrl);
		
		// No need to start a download, it is already downloading
		return false;
	}
	
	/**
	 * Cancels any in-flight download for the given view.
	 * 
	 * @param pImageView
	 *            the object to cancel downloads for
	 */
	@Override
	public final void cancelFor(ImageView pImageView) {
		
		ImageLoadTask bitmapDownloaderTask = GalleryImageLoader.getTaskFromView(pImageView);
		if (bitmapDownloaderTask != null) {
			cancelTask(bitmapDownloaderTask);
		}
	}
	
	/**
	 * Static so ImageLoadTask can find out which task a view is currently bound to.
	 */
	static ImageLoadTask getTaskFromView(ImageView imageView) {
		
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof TaskDrawable) {
				final TaskDrawable downloadedDrawable = (TaskDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}
		
		return null;
	}
	
	public final void setDecodeOptions(BitmapFactory.Options opt) {
		decodeOptions = opt;
	}
	
	/**
	 * Loads the bitmap straight from the network with no file store. It is used when there is no
	 * BitmapLoader or when the store reports FileNotFoundException. On a bad url, a non-200 status
	 * or an error, it returns an empty SafeBitmap for the url rather than null.
	 */
	final SafeBitmap downloadBitmap(String pUrl, Cancelable cancelable, HttpRequestDecorator pRequestInjector) {
		notifyBeforeLoad();
		
		if (ImageLog.isDebugEnabled()) ImageLog.debug(String.format("downloadBitmap (%s)", pUrl));
		
		NativeBridge.checkNotNull(cancelable);
		
		SafeBitmap bitmap = new SafeBitmap(pUrl);
		HttpGet request = null;
		try {
			// HttpGet rejects a malformed url with IllegalArgumentException.
			request = new HttpGet(pUrl);
		} catch (IllegalArgumentException e) {
			ImageLog.warn("IllegalArgumentException from " + pUrl, e);
			return bitmap;
		}

		if (pRequestInjector != null) pRequestInjector.decorate(request);
		
		HttpClient client = PooledHttpClient.obtain(HttpSettings.DEFAULT);
		try {
			final HttpResponse response = client.execute(request);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				ImageLog.warn("Error " + statusCode + " while retrieving bitmap from " + pUrl);
				return bitmap;
			}
			
			bitmap = decodeResponse(pUrl, cancelable, bitmap, response);
			
		} catch (OutOfMemoryError e) {
			ImageLog.warn("Got oom exception", e);
			// Lets the memory cache react to the out-of-memory error; the empty bitmap is still
			// returned.
			memoryCache.onOutOfMemory(e);
		} catch (Exception e) {
			// Aborting drops the connection, so the half-read response is not reused.
			request.abort();
			ImageLog.warn("Error while retrieving bitmap from " + pUrl, e);
		} finally {
			((PooledHttpClient)client).release();
		}
		
		// A load that was cancelled while in flight is released here, so callers get back an
		// emptied bitmap.
		if (cancelable.isCancelRequested()) {
			bitmap.release();
		}
		return bitmap;
	}

	/**
	 * Decodes the response body into a SafeBitmap. With no entity, the passed-in empty bitmap is
	 * returned unchanged.
	 */
	private SafeBitmap decodeResponse(String pUrl, Cancelable cancelable, SafeBitmap bitmap, final HttpResponse response)
			throws IOException {

		final HttpEntity entity = response.getEntity();
		if (entity != null) {
			InputStream urlStream = null;
			try {
				urlStream = entity.getContent();
				// The body stream is wrapped together with the cancel signal before decoding.
				// BitmapFactory may return null, which gives a SafeBitmap holding no bitmap.
				final InputStream cancelableStream = new EndOnCancelInputStream(urlStream, cancelable);
				
				bitmap = new SafeBitmap(BitmapFactory.decodeStream(cancelableStream, null, decodeOptions), pUrl);
			} finally {
				if (urlStream != null) {
					urlStream.close();
				}
				
				// Consuming the entity after closing the stream finishes the response, so the
				// connection can go back to the pool.
				entity.consumeContent();
			}
		}
		return bitmap;
	}

	public final void setDownloaderFactory(DownloadJobFactory instance) {
		downloaderFactory = instance;
	}
	
	/**
	 * Called before any disk or network load. It pairs with the resume in notifyListener.
	 */
	final void notifyBeforeLoad() {
		if (loadCallbacks != null) {
			loadCallbacks.pause();
		}
	}
	
	@Override
	public final String toString() {
		String result = String.format("runningThreadCount : %d, availableThreadCount / maxThreadCount : %d / %d\n",
				runningCount.get(),
				availableThreadCount,
				maxThreadCount,
				taskQueue.size());
		result += String.format("taskQueue : %s\nduplicatedTaskSet : %s\ndownloadingHolder : %s",
				taskQueue,
				duplicatedTasks,
				downloadingHolder
				);
		
		return result;
	}

	final void scheduleDepletedCheck() {
		// Removing the pending check before posting keeps only one scheduled. Repeated calls
		// therefore just postpone it.
		handler.removeCallbacks(depletedCheck);
		handler.postDelayed(depletedCheck, delayMillis);
	}

	public final void setMemoryCache(ImageMemoryCacherImpl cache) {
		NativeBridge.checkNotNull(cache);
		this.memoryCache = cache;
	}

	/**
	 * Forgets queued, parked and downloading entries and frees all slots. Tasks already started
	 * are not cancelled by this.
	 */
	@Override
	public final void cancel() {
		if (ImageLog.isInfoEnabled()) ImageLog.info("=== clearTasks ===");
		
		taskQueue.clear();
		duplicatedTasks.clear();
		downloadingHolder.urls.clear();
		
		availableThreadCount = maxThreadCount;
	}
}
