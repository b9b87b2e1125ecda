package jp.quatenex.line.android.obs.net;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

import unnamed.HttpExecutor;

/**
 * HTTP helpers of the image caches for objects of the object storage (OBS).
 */
public final class ObsHttpHelper {

	private ObsHttpHelper() {
	}

	/**
	 * The executor of an OBS API: the cache's executor, with the object's type in the request
	 * ("X-Obs-Object-Type") when the object type is known.
	 */
	public static HttpExecutor createExecutor(String apiName, final HttpExecutor defaultExecutor, final ObjectType objectType) {
		if (objectType == null) {
			return defaultExecutor;
		}
		return new HttpExecutor() {
			@Override
			public HttpResponse execute(HttpUriRequest request) {
				request.setHeader("X-Obs-Object-Type", objectType.toString());
				return defaultExecutor.execute(request);
			}

			@Override
			public void cleanup() {
				defaultExecutor.cleanup();
			}
		};
	}

	/**
	 * Removes the cached copy of a local entry (a "file://" URI or a path); remote entries have
	 * none here.
	 */
	public static void removeCache(String pathOrUrl) {
		if (pathOrUrl == null) {
			return;
		}
		String path = pathOrUrl.startsWith("file://") ? pathOrUrl.substring("file://".length()) : pathOrUrl;
		if (path.startsWith("/")) {
			new File(path).delete();
		}
	}
}
