/*
 * A set of cache keys whose downloads are in progress. Loading tasks add keys to it directly, and
 * the loader checks and removes them by key.
 */
package unnamed;

import java.util.HashSet;

/**
 * 다운로드 진행 중인 url들
 */
public final class DownloadingHolder {

	HashSet<String> urls = new HashSet<>();
	
	public final void removeUrl(String url) {
		urls.remove(url);
	}
	
	public final boolean containsUrl(String url) {
		return urls.contains(url);
	}
	
	@Override
	public final String toString() {
		return urls.toString();
	}
}
