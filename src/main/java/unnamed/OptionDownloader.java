/*
 * FileDownloader that routes its hooks to a CacheOption. Resume comes from option.resumable, and
 * headers, request preparation and download start go to the option. 4xx responses delete the
 * target file.
 */
package unnamed;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;

public final class OptionDownloader extends FileDownloader {
	private final CacheOption option;

	public OptionDownloader(String url, Object param, EntryVisitor listener, CacheOption option) {
		super(url, param, listener, option.resumable);
		this.option = option;
	}

	@Override
	protected final void onHeaders(Header[] headers) {
		option.onHeaders(headers);
	}

	@Override
	protected final HttpStatusException handleHttpError(HttpStatusException e, File file) {
		if (file != null && 400 <= e.statusCode && e.statusCode < 500) {
			file.delete();
		}
		return e;
	}
	
	@Override
	protected final HttpUriRequest prepareRequest(HttpUriRequest request, Object param) {
		return option.prepareRequest(request, param);
	}
	
	@Override
	protected final void onDownloadStart() {
		// Reports the original url, not a resolved or redirected one.
		option.onDownloadStart(getUrl());
	}
}
