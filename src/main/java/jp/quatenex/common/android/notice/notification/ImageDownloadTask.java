/*
 * Fetches an image with an HTTP GET on a background thread and, back on the UI thread, stores the
 * bytes in NoticeDbHelper under the URL and keyId. doInBackground yields null for an empty URL, a
 * status other than 200, a missing entity or any exception, and onPostExecute then writes nothing.
 * Once a client has been created, its connection manager is shut down in the outer finally
 * whatever the outcome.
 */
package jp.quatenex.common.android.notice.notification;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.LanLog;
import unnamed.LineConfig;
import unnamed.NoticeDbHelper;
import unnamed.StringUtils;

public final class ImageDownloadTask extends AsyncTask {

	private static LanLog logger = new LanLog("LAN-NotificationTask");

	String url;

	long keyId;

	public ImageDownloadTask(String url, long keyId) {
		super();
		this.url = url;
		this.keyId = keyId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadImage();
	}

	private byte[] downloadImage() {

		byte[] bytes = null;

		logger.debug("ImageDownloadTask start " + url);

		if (!StringUtils.isEmpty(url)) {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);

			try {

				HttpResponse response = httpClient.execute(httpGet);

				final int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode != HttpStatus.SC_OK) {
					return bytes;
				}

				HttpEntity entity = response.getEntity();

				if (entity == null) {
					return bytes;
				}

				InputStream is = null;

				try {

					is = entity.getContent();

					ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();


					// Reads in chunks of up to 1 MiB (1024 * 1024 bytes); the
					// ByteArrayOutputStream grows to hold the whole body, so the full image is
					// kept in memory before it is returned.
					byte[] buf = new byte[1024 * 1024];
					int read = 0;

			        while (true) {
			            read = is.read(buf);
			            if (read == -1) break;
			            byteOutput.write(buf,0,read);
			        }

			        is.close();

			        byte[] result = byteOutput.toByteArray();

					logger.debug("ImageDownload Success " + url);
					return result;
				} finally {
					if (is != null) {
						is.close();
					}

					entity.consumeContent();
				}
			} catch (Exception e) {
				logger.error("ImageDownloadTask ", e);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

		}

		return bytes;

	}

	@Override
	protected void onPostExecute(Object object) {
		// The cast matches doInBackground, whose only non-null result is the byte array built by
		// downloadImage.
		byte[] bytes = (byte[])object;
		if(bytes != null) {
			NoticeDbHelper cache;
			cache = new NoticeDbHelper(LineConfig.getContext());
			cache.insertOrUpdateImage(url, keyId, bytes);
		}
		super.onPostExecute(bytes);
	}
}
