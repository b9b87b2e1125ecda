/*
 * Plain mutable holder for one download's status, body, URLs, content metadata and exception.
 */
package unnamed;

public final class DownloadResult {
	public int statusCode;
	public long contentLength;
	public String responseBody;
	public String finalUrl;
	public String contentType;
	public String url;
	public Exception exception;
}
