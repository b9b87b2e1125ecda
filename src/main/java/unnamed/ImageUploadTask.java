package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jp.quatenex.line.android.obs.net.ObsConnection;
import jp.quatenex.line.android.obs.net.ObsConnections;
import jp.quatenex.line.android.obs.net.ObsException;
import jp.quatenex.line.android.obs.net.ObsRequest;

/**
 * Compresses a Bitmap to JPEG and POSTs it; on 201 the x-obs-hash response header is stored in the
 * result.
 */
final class ImageUploadTask extends AsyncTask<Object, String, ApiResponse> {
    private ResponseCallback callback;
    private String uploadUrl;
    private Bitmap bitmap;
    /**
     * Static field: built once on the first construction and shared by all instances.
     */
    private static String metaData;

	public ImageUploadTask(ResponseCallback cb, String url, Bitmap bm) {
        callback = cb;
        uploadUrl = url;
        bitmap = bm;
        // This runs on every construction, but buildMetaData returns the cached value once it is
        // set.
        metaData = buildMetaData();
	}

	@Override
	protected ApiResponse doInBackground(Object... params) {
		return uploadImage();
	}

	@Override
	protected void onPostExecute(ApiResponse hr) {
        if (callback != null) {
            callback.onResponse(hr);
        }
		ApiTasks.removeTask(RequestType.UPLOAD_IMAGE, this);
	}

    private String buildMetaData() {
        // If the JSON cannot be built, metaData stays null and the next construction tries again.
        if (metaData == null) {
            JSONObject obj = new JSONObject();

            try {
                obj.put("ver", "2.0");
                obj.put("type", "image");
                obj.put("name", "image.jpg");
            } catch (JSONException ex) {
                Log2.error(LogType.SERVER, this, "make meta data exception", ex);
                obj = null;
            }

            if (obj != null) {
                metaData = TextEncoder.encode(obj.toString());
            }
        }

        return metaData;
    }

	private ApiResponse uploadImage() {
        ObsConnection conn = null;

        ObsRequest request = ObsConnections.createRequest(uploadUrl, null);

        ApiResponse hr = new ApiResponse();
        hr.setRequestType(RequestType.UPLOAD_IMAGE);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {

            // JPEG quality 90 on the 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            byte[] bitmapData = bos.toByteArray();

            if (bitmapData == null) {
                hr.setSuccess(false);
                return hr;
            }

            conn = ObsConnections.openConnection(uploadUrl, true, request);
            conn.setMethod("POST");
            // Both upload timeouts are 120 s; a download allows 10 s to connect.
            conn.setConnectTimeout(120000);
            conn.setReadTimeout(120000);
            conn.enableOutput();
            conn.setHeader("X-Line-ChannelToken", Session.getInstance().getChannelToken());
            conn.setHeader("Content-Type", "image/jpeg");
            conn.setHeader("x-obs-params", metaData);
            conn.write(new ByteArrayInputStream(bitmapData), bitmapData.length);

            int status = conn.getResponseCode();

            // Only 201 counts as success; any other status, 200 included, is a failure.
            if (status == 201) {
                hr.setSuccess(true);

                Map headers = conn.getResponseHeaders();
                // Without response headers the upload still succeeds, with no hash recorded.
                if (headers != null) {
                    hr.setObsHash((String) headers.get("x-obs-hash"));
                }
            } else {
                hr.setSuccess(false);
            }
        } catch (IOException e) {
            hr.setError(e);
            Log2.error(LogType.SERVER, ApiTasks.class, "upload error", e);
            hr.setSuccess(false);
        } catch (ObsException ex2) {
            hr.setError(ex2);
            Log2.error(LogType.SERVER, ApiTasks.class, "upload error", ex2);
            hr.setSuccess(false);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            StreamUtil.closeQuietly(bos);
        }
        return hr;
	}
}
