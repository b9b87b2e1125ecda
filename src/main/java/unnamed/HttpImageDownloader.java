/*
 * Downloads a url into the image file store. The body is written to a randomly named temporary
 * file in the store's directory and then renamed to the path for the normalized cache key. HTTP
 * 301 and 302 redirects are followed recursively through downloadUrl, with visitedUrls stopping
 * loops. When the store is disabled or the device reports no space left, a FileNotFoundException
 * escapes execute() unchecked. ImageLoadTask catches it and decodes straight from the network
 * instead.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public final class HttpImageDownloader implements DownloadJob {

	/**
	 * When false, normalizeUrl returns urls unchanged, so cache keys are the raw urls.
	 */
	static boolean rewriteEnabled = true;
	
	
	public static String normalizeUrl(String url) {
		if (rewriteEnabled) {
			if (url == null) return null;
			try {
				// Removes the single digit after the first host label. Example: tc3 and tc7 forms
				// of a url both become the tc form and share one cache key. A null url stays null.
				url = url.replaceFirst("http://tc\\d.search.quatenex.jp", "http://tc.search.quatenex.jp");
			} catch (Exception e) {}
		}
		return url;
	}
	
	static final Logger2 LOG = new Logger2("ImageDownloader");

	private String url;
	private ImageFileStore diskCache;
	private Cancelable cancelSignal;
	private String cacheKey;
	private HttpRequestDecorator requestModifier = null;
	private DisplayOptions options;
	/**
	 * Urls requested during one execute(); the redirect handling uses it to detect loops.
	 */
	private final Set<String> visitedUrls = new HashSet<String>();
	
	
	private HttpImageDownloader(String url, ImageFileStore diskCache, Cancelable cancelSignal, DisplayOptions options) {
		this.url = url;
		this.diskCache = diskCache;
		this.cancelSignal = cancelSignal;
		
		this.cacheKey = normalizeUrl(url);
		this.options = options;
	}
	
	public HttpImageDownloader(String url, ImageFileStore diskCache
			, Cancelable cancelSignal, DisplayOptions options, HttpRequestDecorator modifier) {
		this(url, diskCache, cancelSignal, options);
		
		this.requestModifier = modifier;
	}

	/**
	 * Downloads the url into the disk cache unless the request was cancelled.
	 * 
	 * @return the completion state of the download
	 */
	@Override
	public final boolean execute() {
		try {
			if (cancelSignal.isCancelRequested()) {
				return false;
			} else {
				// Clearing the set gives each execute() its own redirect history.
				visitedUrls.clear();
				return downloadUrl(url);
			}
		} catch (FileNotFoundException e) {
			// execute() declares no checked exception, but callers catch this one
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure removes the cast to T, so the checked exception is thrown without being
		// declared. The method never returns; its RuntimeException type only lets callers write
		// "throw sneakyThrow(e)".
		throw (T) thrown;
	}

	/**
	 * Download the specified url from the network into a file on disk
	 */
	private boolean downloadUrl(String src) throws FileNotFoundException {
		
		boolean success = false;
		
		NativeBridge.checkNotNull(diskCache);
		NativeBridge.checkNotNull(cancelSignal);

		// The key comes from the original url even while following a redirect, so redirected
		// content is stored under the key of the url first requested.
		if (diskCache.exists(cacheKey)) {
			return true;
		}
		
		// FileNotFoundException tells ImageLoadTask to decode from the network instead of going
		// through the store.
		if (!diskCache.isEnabled()) {
			throw new FileNotFoundException();
		}
		
		if (ImageLog.isDebugEnabled()) {
			ImageLog.debug(String.format("ImageDownloaderHelper.download(%s) BEGIN",
					cancelSignal.toString()));
		}
		try {
			// disk cache is enabled, so perform an actual download
			success = executeRequest(src);
		} finally {
			if (ImageLog.isDebugEnabled()) {
				ImageLog.debug(String.format("ImageDownloaderHelper.download(%s) = %s END",
						cancelSignal.toString(), success));
			}
		}
		
		return success;
	}

	private boolean executeRequest(String url) throws FileNotFoundException {
		boolean executionOK = false;
		HttpGet request = null;
		try {
			request = new HttpGet(url);
		} catch (IllegalArgumentException e) {
			ImageLog.warn("IllegalArgumentException from " + url, e);
			return executionOK; 
		}

		if (requestModifier != null) requestModifier.decorate(request);

		// The temporary file is created in the store's directory, so the final rename stays inside
		// that directory.
		File destinationFile = new File(this.diskCache.getDirectory());
		
		PooledHttpClient client = PooledHttpClient.obtain(HttpSettings.DEFAULT);
		
		File file;
		try {
			final HttpResponse response = client.execute(request);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				// Every non-200 status goes to handleStatus, which may follow a redirect and
				// returns that attempt's result.
				return handleStatus(url, response, statusCode);
			}

			final HttpEntity entity = response.getEntity();
			if (entity == null) return executionOK;
			 
			file = writeEntityToFile(destinationFile, entity);
		} catch (FileNotFoundException e) {
			request.abort();
			ImageLog.warn("file not found exception " + url, e);
			// Rethrown as is, so the caller falls back to a direct network load.
			throw e;
		} catch (Exception e) {
			request.abort();
			ImageLog.warn("Error while retrieving bitmap from " + url, e);
			
			// running out of device space is reported as a missing file
			boolean throwNotFound = false; 
			if (e instanceof IOException) {
				// An IOException whose message contains "no space", in any case, becomes
				// FileNotFoundException so the caller decodes in memory instead. Any other error
				// just returns false.
				if (e.getMessage() != null && e.getMessage().matches("(?i).*no space.*")) {
					throwNotFound = true;
				}
			}
			
			if (throwNotFound) throw new FileNotFoundException();
			return executionOK;
		} finally {
			client.release();
		}

		if (cancelSignal.isCancelRequested()) {
			if (ImageLog.isDebugEnabled()) {
				ImageLog.debug(String.format("ImageDownloaderHelper.download(%s, %s, %s) cancelled",
						cancelSignal.toString(), this.diskCache.getDirectory(), this.url));	
			}
			// A cancelled download leaves no file behind, and false is returned.
			file.delete();
		} else {
			// Do the file rename nice and fast so nobody reads a partial file.
			
			File realFile = new File(this.diskCache.getFilePath(cacheKey));
			// The file is written under a temporary name and renamed only when complete, so
			// readers of the cache path never see a partial file.
			file.renameTo(realFile);
			this.diskCache.remove(cacheKey);
			executionOK = true;
		}

		return executionOK;
	}

	private File writeEntityToFile(File destinationFile, HttpEntity entity) throws IOException {
		// Read the file's content as a stream
		InputStream urlStream = null;
		BufferedInputStream bis = null;
		FileOutputStream ostream = null;
		File file = null;
		try {
			urlStream = entity.getContent();
			bis = new BufferedInputStream(
					new EndOnCancelInputStream(
							urlStream, cancelSignal));

			// Write the file as a stream
			Random random = new SecureRandom();
			// The random number keeps concurrent downloads in the same directory from writing to
			// the same temporary file.
			file = new File(destinationFile, Math.abs(random.nextLong()) + ".tmp");
			ostream = new FileOutputStream(file);
			byte[] magic = new byte[8192];
			int count;
			// Copies in 8 KB chunks until end of stream; cancellation is tied to the wrapped input
			// stream.
			while ((count = bis.read(magic, 0, magic.length)) != -1) {
				ostream.write(magic, 0, count);
			}
		} catch (IOException e) {
			// A failed copy deletes the partial file before the exception is rethrown to
			// executeRequest.
			if (file != null) {
				file.delete();
			}
			
			throw e;
		} finally {
			closeQuietly(entity, urlStream, bis, ostream);
		}
		
		return file;
	}

	/**
	 * Follows only 301 and 302, using the first Location header, by recursing into downloadUrl;
	 * a Location already requested during this download is not followed again.
	 */
	private boolean handleStatus(String pUrl, HttpResponse response, int statusCode) throws IOException {
		boolean executionOK = false;
		
		if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
			Header[] locationHeader;
			try {
				locationHeader = response.getHeaders("Location");
				
				if ( locationHeader.length > 0) {
					// The current url is recorded first, so a Location pointing back to it counts
					// as a loop. Example: A redirects to B, and B redirects back to A. At B the
					// set already holds A and B, adding A fails, and false is returned.
					visitedUrls.add(pUrl);
					if (visitedUrls.add(locationHeader[0].getValue())) {
						ImageLog.debug("status SC_MOVED_PERMANENTLY. retry download:" + locationHeader[0].getValue());
						// Recursion goes through downloadUrl, so the target may be found already
						// in the store or may redirect again.
						executionOK = downloadUrl(locationHeader[0].getValue());
					} else {
						ImageLog.warn("Redirect loop " + statusCode + " while retrieving bitmap from " + pUrl);
					}
				}
			} finally {
				// Runs after any recursive download returns, releasing this redirect response's
				// body.
				response.getEntity().consumeContent();
			}
			
			if (locationHeader.length <= 0) {
				ImageLog.warn("Error " + statusCode + " while retrieving bitmap from " + pUrl);
			}
		} else {
			// Other statuses fail. The body is still consumed so the connection can be reused.
			response.getEntity().consumeContent();
			ImageLog.warn("Error " + statusCode + " while retrieving bitmap from " + pUrl);
		}
		
		return executionOK;
	}
	
	/**
	 * Only the output and buffered-stream closes are silenced. Closing urlStream or consuming the
	 * entity can still throw IOException to the caller.
	 */
	private static void closeQuietly(HttpEntity entity, InputStream urlStream, BufferedInputStream bis, FileOutputStream ostream) throws IOException {
		if (ostream != null) {
			try {
				ostream.close();
			} catch (IOException e) {
				LOG.debug(e);
			}
		}
		if (bis != null) {
			try {
				bis.close();
			} catch (IOException e) {
				LOG.debug(e);
			}
		}

		if (urlStream != null) {
			urlStream.close();
		}
		
		entity.consumeContent();
	}
}
