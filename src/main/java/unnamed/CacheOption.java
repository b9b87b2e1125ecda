/*
 * Holds the settings and overridable hooks that FileCacheFactory, the configurable caches and
 * OptionDownloader consult. Each hook defaults to a no-op or a pass-through, and null from getFile
 * or getFileName means the cache's default is used.
 */
package unnamed;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class CacheOption {
	/**
	 * When true, FileCacheFactory builds a ConfigurableDirCache; when false, it builds a
	 * ConfigurableFileCache.
	 */
	public boolean useDirectory = true;
	public GcConfig gcConfig = TrackedFileCache.defaultPolicy;
	public boolean resumable = false;
	public boolean enabled = true;
	public boolean asynchronous = false;

	public abstract StreamDecoder createDecoder();

	public void onHeaders(Header[] headers) {
	}

	public File getFile(String url, Object param) {
		return null;
	}

	public String getFileName(String url, Object param) {
		return null;
	}

	public HttpExecutor wrapHttpClient(String url, HttpExecutor httpClient) {
		return httpClient;
	}

	public HttpUriRequest prepareRequest(HttpUriRequest request, Object param) {
		return request;
	}

	public void onFileSaved(String url, Object param, File file) {
	}
	
	public void onDownloadStart(String url) {
	}
}
