/*
 * Downloads an image preview in the background. It appends /preview to the URL, sends a GET with
 * the session's channel token, buffers the whole body in memory and decodes it into a Bitmap. The
 * result goes in an ApiResponse to the callback on the main thread, after which the task removes
 * itself from ApiTasks under DOWNLOAD_IMAGE.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.quatenex.line.android.obs.net.ObsConnection;
import jp.quatenex.line.android.obs.net.ObsConnections;
import jp.quatenex.line.android.obs.net.ObsException;
import jp.quatenex.line.android.obs.net.ObsRequest;

final class ImageDownloadTask extends AsyncTask<Object, String, ApiResponse> {
    private ResponseCallback callback;
    private String url;

    public ImageDownloadTask(ResponseCallback cb, String url) {
        callback = cb;
        // For example, photo/7 becomes photo/7/preview.
        this.url = url + "/preview";
    }

	@Override
	protected ApiResponse doInBackground(Object... params) {
        return fetchImage();
	}

	@Override
	protected void onPostExecute(ApiResponse hr) {
        if (callback != null) {
            callback.onResponse(hr);
        }
        ApiTasks.removeTask(RequestType.DOWNLOAD_IMAGE, this);
	}

    private ApiResponse fetchImage() {
        ObsConnection conn = null;
        ByteArrayOutputStream bos = null;

        ObsRequest request = ObsConnections.createRequest(url, null);

        ApiResponse hr = new ApiResponse();
        hr.setRequestType(RequestType.DOWNLOAD_IMAGE);

        try {
            conn = ObsConnections.openConnection(url, false, request);
            conn.setMethod("GET");
            // Allows 10 seconds to connect and 60 seconds to read the body.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            conn.setHeader("X-Line-ChannelToken", Session.getInstance().getChannelToken());
            conn.setHeader("Content-Type", "image/jpeg");

            bos = new ByteArrayOutputStream();

            // The body is read before the status is checked, so an error response body is buffered
            // too.
            conn.readTo(bos);

            int statusCode = conn.getResponseCode();

            if (statusCode == 200) {
                bos.flush();

                Bitmap bitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size());
                if (bitmap != null) {
                    hr.setSuccess(true);
                    hr.setResult(bitmap);
                } else {
                    // Bytes that BitmapFactory cannot decode give a failure with no status code
                    // and no error set.
                    hr.setSuccess(false);
                }
            } else {
                // Any code other than 200, including other 2xx codes, is recorded as a failure.
                hr.setStatusCode(statusCode);
                hr.setSuccess(false);
            }
        } catch (IOException ex) {
            hr.setError(ex);
            Log2.error(LogType.SERVER, ApiTasks.class, "download error", ex);
            hr.setSuccess(false);
        } catch (ObsException ex2) {
            hr.setError(ex2);
            Log2.error(LogType.SERVER, ApiTasks.class, "download error", ex2);
            hr.setSuccess(false);
        } catch (OutOfMemoryError ex3) {
            hr.setError(ex3);
            Log2.error(LogType.SERVER, ApiTasks.class, "download error", ex3);
            hr.setSuccess(false);
        } finally {
            // The connection and buffer are released on every path, whether it ends in success, a
            // bad status or an exception.
            if (conn != null) {
                conn.disconnect();
            }
            StreamUtil.closeQuietly(bos);
        }
        return hr;
    }
}
