/*
 * Fetches one url with an HTTP GET and either hands back the open response body (openStream, later
 * closeStream) or writes it to a file with optional resume, progress reports and a size check
 * (downloadTo). Requests come from createRequest, which may swap the host for a resolved address.
 * They are then sent by executeRequest, which follows up to three redirects and accepts only 200
 * or 206. A client must be set before each call, because release clears it afterwards.
 * Cancellation is checked between steps and during reads.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class FileDownloader extends AbstractCancellable implements Downloader {
	protected final TaggedLogger logger = LoggerFactory.getLogger();

	protected final String url;
	protected final Object param;
	protected final EntryVisitor listener;
	/**
	 * When true, downloadTo asks for the remaining bytes of an existing non-empty file. It appends
	 * them only if the server's Content-Range starts at that file length.
	 */
	protected final boolean resumable;
	/**
	 * Required by openStream and downloadTo, and reset to null by release and closeStream, so it
	 * must be set again before each new call.
	 */
	protected volatile HttpExecutor httpClient;
	protected HttpResponse response;
	protected DownloadHostResolver resolver;
	private boolean stopOnRead = false;

	public FileDownloader(String url, Object param, EntryVisitor listener) {
		this(url, param, listener, false);
	}

	public FileDownloader(String url, Object param, EntryVisitor listener, boolean resumable) {
		this.url = url;
		this.param = param;
		this.listener = listener;
		this.resumable = resumable;
	}

	@Override
	public final InputStream openStream() {
		checkInitialized();
		InputStream is = null;
		HttpUriRequest req = null;
		final boolean verbose = logger.isLoggable(LogLevel.VERBOSE);

		try {
			checkCancelled();

			if (verbose) {
				logger.verbose("{0} Stream download starts.\n > url={1}", "[FileDownloader]", url);
			}

			req = createRequest(null);
			// The response is kept in the field so closeStream can release it once the caller is
			// done. A cancel that arrives during the request is caught by the next check, before
			// the body is handed out.
			response = executeRequest(req, null);
			checkCancelled();
			is = response.getEntity().getContent();

			return is;

		} catch (CancelledException e) {
			HttpUtils.abort(req);
			closeStream(is);
			throw sneakyThrow(e);
		} catch (IOException e) {
			closeStream(is);
			throw sneakyThrow(e);
		}
	}

	@Override
	public final void closeStream(InputStream is) {
		// Releases both the stream and the stored response and clears the client, so setHttpClient
		// is needed before the downloader is used again.
		release(is, response);
		response = null;
		httpClient = null;
	}

	@Override
	public final void downloadTo(File file) {
		checkInitialized();
		// Kept locally because release in the inner finally clears the field before the catch
		// block may need the client for cleanup.
		final HttpExecutor client = this.httpClient;

		HttpResponse response = null;
		HttpUriRequest req = null;
		final boolean verbose = logger.isLoggable(LogLevel.VERBOSE);

		try {
			checkCancelled();

			req = createRequest(file);

			if (verbose) {
				StringBuilder sb = StringBuilderPool.getInstance().obtain();
				sb.append("[FileDownloader] File download starts.\n > url=").append(url).append("\n > file=").append(file.getAbsolutePath()).append("\n > headers={");
				for (Header header : req.getAllHeaders()) {
					sb.append("\n   ").append(header.getName()).append(':').append(header.getValue());
				}
				sb.append("\n}");

				logger.verboseNoLocation(sb.toString());
				StringBuilderPool.getInstance().recycle(sb);
			}

			response = executeRequest(req, file);
			checkCancelled();

			DownloadProgress progress = listener != null ? new DownloadProgress() : null;
			InputStream is = null;
			FileOutputStream os = null;
			long writtenReportSize = 0;

			boolean needResume = false;

			try {
				is = response.getEntity().getContent();

				// Resume check. With a 1000-byte file, the request carried Range bytes=1000-, and
				// a reply with Content-Range bytes 1000-1499/1500 keeps the file for appending. A
				// Content-Range that starts elsewhere deletes the file and fails the download. No
				// Content-Range leaves needResume false, so the file is rewritten from the start.
				if (resumable && file.isFile()) {
					long fileBytes = file.length();
					if (0 < fileBytes) {
						Header range = response.getFirstHeader("Content-Range");
						if (range != null) {
							if (verbose) {
								logger.verbose("{0} openFileOutputStream()\n > fileBytes = {1}\n > Content-Range = {2}", "[FileDownloader]", fileBytes, range.getValue());
							}

							String rangeVal = range.getValue().trim();
							if (rangeVal.startsWith("bytes")) {
								needResume = rangeVal.substring(5).trim().startsWith(String.valueOf(fileBytes));
							}

							if (!needResume) {
								file.delete();
								throw new IOException("not same range : file bytes=" + fileBytes + ", Content-Range=" + rangeVal);
							}
						}
					}
				}

				// Opening without append truncates the file, so afterwards its length is zero, or
				// the kept prefix when resuming.
				os = new FileOutputStream(file, needResume);
				onDownloadStart();

				long originSize = response.getEntity().getContentLength();
				// The expected final size is the entity length plus the bytes already on disk: 500
				// + 1000 = 1500 on resume, or 500 + 0 for a fresh file. An unknown (negative)
				// length stays as it is.
				long totalSize = (0 <= originSize && file.isFile()) ? originSize + file.length() : originSize;

				if (listener != null) {
					progress.downloadedBytes = file.isFile() ? file.length() : 0;
					progress.totalBytes = totalSize;
					listener.visit(progress);
				}

				if (verbose) {
					logger.verbose("{0} File downloading.\n > url={1}\n > content length={2}", "[FileDownloader]", url, originSize);
				}

				boolean cancelled = false;
				// Reads fill an 8192-byte buffer, which is written only when full or after the
				// loop ends.
				byte buff[] = new byte[8192];
				int sum = 0;
				int remain = buff.length;

				for (int read; (read = is.read(buff, sum, remain)) != -1;) {
					if (stopOnRead) {
						cancel();
					}

					if (0 < read) {
						sum += read;
						remain -= read;
						if (sum == buff.length) {
							os.write(buff);
							sum = 0;
							remain = buff.length;
						}

						if (listener != null) {
							writtenReportSize += read;
							// Progress is reported after at least 8192 new bytes; any remainder
							// below that is added after the loop.
							if (8192 <= writtenReportSize) {
								progress.downloadedBytes += writtenReportSize;
								listener.visit(progress);
								writtenReportSize = 0;
							}
						}
					}

					// Checked after the bytes just read are buffered, so a cancel stops reading
					// but those bytes are still written below.
					if (isCancelled()) {
						cancelled = true;
						break;
					}
				}

				if (0 < sum) {
					os.write(buff, 0, sum);
				}
				os.flush();

				// A cancel fails the download only when it left the file short. If all 1500 of
				// 1500 bytes arrived first, the download completes normally. With an unknown
				// length, any cancel fails it.
				if (cancelled && (originSize < 0 || file.length() < totalSize)) {
					throwCancelled();
				}

				// With a known length, the file must match totalSize exactly. Otherwise it is
				// deleted; for example, 1400 bytes saved of 1500 expected.
				if (0 <= originSize) {
					long saved = file.length();
					if (totalSize != saved) {
						file.delete();
						throw new IOException("downloaded file is corrupted. e=" + totalSize + ", a=" + saved);
					}
				}

				if (listener != null) {
					progress.downloadedBytes += writtenReportSize;
					if (originSize < 0) {
						progress.totalBytes = progress.downloadedBytes;
					}
					listener.visit(progress);
				}
				if (verbose) {
					logger.verbose("{0} File download is completed.\n > url={1}\n > file={2}", "[FileDownloader]", url, file.getAbsolutePath());
				}
			} finally {
				release(is, null);
				StreamUtils2.closeQuietly(os);
			}

		} catch (IOException e) {
			if (verbose) {
				logger.verboseWithError(e, "{0} file download is failed.\n > url={1}\n > file={2}", "[FileDownloader]", url, file.getAbsolutePath());
			}
			// A CancelledException, including the one from throwCancelled, aborts the request.
			// Socket errors clean up the captured client, and a message with a reset connection or
			// broken pipe is rethrown as ConnectionResetException.
			if (e instanceof CancelledException) {
				HttpUtils.abort(req);
			} else if (e instanceof SocketException) {
				HttpExecutor httpClient = client;
				if (httpClient != null) {
					httpClient.cleanup();
				}
				String msg = e.getMessage();
				if (msg != null && (msg.indexOf("Connection reset") >= 0 || msg.indexOf("Broken pipe") >= 0)) {
					throw sneakyThrow(new ConnectionResetException(e));
				}
			}
			throw sneakyThrow(e);
		} finally {
			release(null, response);
		}
	}

	private void checkInitialized() {
		if (httpClient == null) throw new IllegalStateException("HttpClient isn't initialized.");
	}

	protected void onHeaders(Header[] headers) {
	}

	/**
	 * When cancelled, closing is handed to the single-thread executor instead of running on the
	 * caller's thread. Otherwise the stream and response are closed quietly here.
	 */
	private void release(InputStream is, HttpResponse response) {
		if (isCancelled()) {
			SingleThreadExecutor.execute(new ResponseCloser(is, response));
		} else {
			StreamUtils2.closeQuietly(is);
			HttpUtils.release(response);
		}

		httpClient = null;
	}
	
	/**
	 * Deletes the target file on a status from 400 to 499, so no partial data is left for a
	 * resume.
	 */
	protected HttpStatusException handleHttpError(HttpStatusException e, File file) {
		if (file != null && 400 <= e.statusCode && e.statusCode < 500) {
			file.delete();
		}
		return e;
	}
	
	/**
	 * Hook applied as the last step of createRequest. Redirect requests copy its headers but are
	 * not passed through it again.
	 */
	protected HttpUriRequest prepareRequest(HttpUriRequest request, Object param) {
		return request;
	}

	private HttpUriRequest createRequest(File file) {
		String[] res = resolveUrl(url);
		String url = res[0];
		String host = res[1];

		HttpUriRequest req = new HttpGet(url);
		if (host != null) {
			req.setHeader("Host", host);
		}

		// Asks for the bytes after the existing file, such as bytes=1000- for a 1000-byte file.
		// Empty or missing files get a full request.
		if (resumable && file != null && file.isFile()) {
			long fileBytes = file.length();
			if (0 < fileBytes) {
				String range = "bytes=" + fileBytes + "-";
				req.addHeader("Range", range);
				if (logger.isLoggable(LogLevel.VERBOSE)) {
					logger.verbose("[FileDownloader] makeRequest() : Range = " + range);
				}
			}
		}

		req = prepareRequest(req, param);

		return req;
	}

	protected void onDownloadStart() {
	}

	/**
	 * 성공하면 client는 닫지 않습니다. 닫을려면 response.getEntity().getContent().close() 를 호출하시기 바랍니다.
	 */
	private HttpResponse executeRequest(HttpUriRequest req, File file) {
		// On any failure, the current response is released and the exception is rethrown
		// unchecked.
		final boolean verbose = logger.isLoggable(LogLevel.VERBOSE);
		HttpResponse response = null;

		try {
			String baseUrl = this.url;
			// i counts redirects. Statuses 300, 301, 302, 303 and 307 are followed while i is 0, 1
			// or 2, so a fourth redirect ends as an HttpStatusException with that status.
			for (int i = 0; true; i++) {
				if (verbose) {
					logger.verbose("{0} request() : {1}", "[FileDownloader]", req.getURI());
				}
				response = httpClient.execute(req);
				int statusCode = response.getStatusLine().getStatusCode();
				HttpUriRequest newReq = null;

				switch (statusCode) {
				case 301:
				case 302:
				case 303:
				case 307:
				case 300:
					if (i < 3) {
						Header locationHeader = response.getFirstHeader("Location");
						String redirectUrl = locationHeader != null ? locationHeader.getValue() : null;
						if (redirectUrl != null && 0 < redirectUrl.length()) {
							redirectUrl = URI.create(baseUrl).resolve(redirectUrl).toString();
							baseUrl = redirectUrl;
							String[] res = resolveUrl(redirectUrl);
							String url = res[0];
							String host = res[1];
							HttpGet newGet = new HttpGet(url);
							// Headers such as Range, and ones added by prepareRequest, carry over.
							// Host is replaced so it matches the new target.
							Header[] orgHeaders = req.getAllHeaders();
							if (orgHeaders != null) {
								for (Header header : orgHeaders) {
									if ("Host".equals(header.getName()) == false) {
										newGet.setHeader(header);
									}
								}
							}
							if (host != null) {
								newGet.setHeader("Host", host);
							}
							newReq = newGet;
						}
					}
				}

				if (newReq != null) {
					HttpUtils.release(response);
					req = newReq;
				} else {
					switch (statusCode) {
					case 200:
					case 206:
						onHeaders(response.getAllHeaders());
						return ResponseReader.wrap(response);
					}
					throw new HttpStatusException(statusCode);
				}
			}
		} catch (HttpStatusException e) {
			handleHttpError(e, file);
			HttpUtils.release(response);
			throw sneakyThrow(e);
		} catch (IOException e) {
			HttpUtils.release(response);
			throw sneakyThrow(e);
		}
	}

	private String[] resolveUrl(String url) {
		String host = null;

		if (resolver != null) { // ip 가져오기
			// check https url
			boolean isHttptUrl = true;
			{
				if (url != null && 5 <= url.length()) {
					final char[][] chars = { { 'h', 'H' }, { 't', 'T' }, { 't', 'T' }, { 'p', 'P' }, { 's', 'S' } };
					for (int i = 0; i < chars.length; i++) {
						char c = url.charAt(i);
						if (c != chars[i][0] && c != chars[i][1]) {
							isHttptUrl = false;
							break;
						}
					}
				} else {
					isHttptUrl = false;
				}
			}

			String scheme = isHttptUrl ? "https://" : "http://";
			if (url.charAt(scheme.length()) != '[') {
				int hostStart = scheme.length();
				int hostEnd = url.indexOf('/', hostStart);
				if (hostEnd < 0) {
					hostEnd = url.length();
				}
				String hostString = url.substring(hostStart, hostEnd);

				// Is port number included?
				int port = -1;
				final int delim = hostString.indexOf(':');
				if (0 <= delim) {
					port = IntParser.parseIntOrNegative(hostString.substring(delim + 1));
					hostString = hostString.substring(0, delim);
				}

				if (HttpUtils.isIpAddress(hostString) == false) {
					host = hostString;

					InetAddress inetAddr = resolver.resolve(host);

					String ip = null;
					boolean needsParentheses = false;

					if (inetAddr != null) {
						ip = inetAddr.getHostAddress();
						if (inetAddr instanceof Inet6Address) {
							needsParentheses = ip.charAt(0) != '[';
						}
					}

					if (ip != null && 0 < ip.length()) {
						StringBuilder sb = StringBuilderPool.getInstance().obtain();
						sb.append(scheme);
						sb.append(needsParentheses ? '[' : "");
						sb.append(ip);
						sb.append(needsParentheses ? ']' : "");
						sb.append(0 <= port ? ':' : "");
						sb.append(0 <= port ? String.valueOf(port) : "");
						sb.append(url.substring(hostEnd));

						url = sb.toString();
						StringBuilderPool.getInstance().recycle(sb);
						DownloadHostResolver.setCurrentHost(host);
					} else {
						host = null;
						DownloadHostResolver.setCurrentHost(host);
					}
				} else {
					host = null;
					DownloadHostResolver.setCurrentHost(host);
				}
			} else {
				host = null;
				DownloadHostResolver.setCurrentHost(host);
			}
		}

		return new String[] { url, host };
	}

	@Override
	public final long getContentLength() {
		return response != null ? response.getEntity().getContentLength() : -1;
	}

	public final void setResolver(DownloadHostResolver resolver) {
		// An unusable resolver is stored as null, which makes resolveUrl skip host substitution.
		this.resolver = DownloadHostResolver.isUsable(resolver) ? resolver : null;
	}

	public final void setHttpClient(HttpExecutor client) {
		this.httpClient = client;
	}
	
	public final String getUrl() {
		return url;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
