/*
 * Uploads a bitmap as JPEG in a background task. It compresses the bitmap at quality 90 into
 * memory, then POSTs the bytes with the session's channel token and a Base64-encoded JSON metadata
 * header, returning an ActionResult. Only status 201 counts as success, and the hash header of the
 * response is then stored as the result data. The metadata string lives in a static field: it is
 * built on the first construction and reused by every later instance.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jp.quatenex.line.android.obs.net.Connection;
import jp.quatenex.line.android.obs.net.ConnectionType;
import jp.quatenex.line.android.obs.net.RequestException;
import jp.quatenex.line.android.obs.net.RequestFactory;

final class ImageUploadTask extends BaseApiTask {
    private String uploadUrl;
    private Bitmap bitmap;
    /**
     * Shared by all instances. buildMetaData fills it only while it is null, so a failed build is
     * retried by the next construction.
     */
    private static String metaData;

	public ImageUploadTask(ResultCallback cb, String url, Bitmap bm) {
        super(RequestType.UPLOAD_IMAGE, cb);
        uploadUrl = url;
        bitmap = bm;
        // The static field is assigned here and also inside buildMetaData, and both hold the same
        // string.
        metaData = buildMetaData();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return uploadImage();
	}

    @Override
    public final void decorate(ClientSettings settings) {
        // The channel token is read from Session when the upload runs.
    }

    @Override
    public final Object clone() {
        // Builds a fresh task from the same callback, URL and bitmap. Its constructor gets the
        // cached metadata rather than rebuilding it.
        return new ImageUploadTask(listener, uploadUrl, bitmap);
    }

    private String buildMetaData() {
        if (metaData == null) {
            JSONObject meta = new JSONObject();

            try {
                // Produces the JSON object with ver 2.0, type image and name image.jpg, which is
                // then Base64-encoded.
                meta.put("ver", "2.0");
                meta.put("type", "image");
                meta.put("name", "image.jpg");
            } catch (JSONException ex) {
                Logger.error(LogCategory.SERVER, this, "make meta data exception", ex);
                meta = null;
            }

            if (meta != null) {
                metaData = Base64Utils.encodeBase64(meta.toString());
            }
        }

        return metaData;
    }

	private ActionResult uploadImage() {
        Connection conn = null;

        ConnectionType request = RequestFactory.chooseRequestType(uploadUrl, null);

        ActionResult hr = new ActionResult();
        hr.setRequestType(RequestType.UPLOAD_IMAGE);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {

            // Quality is 90 out of 100. The whole JPEG is held in memory and sent with its exact
            // length.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            byte[] bitmapData = bos.toByteArray();

            if (bitmapData == null) {
                hr.setSuccess(false);
                return hr;
            }

            conn = RequestFactory.createRequest(uploadUrl, true, request);
            conn.setMethod("POST");
            // Allows two minutes each to connect and to read, longer than the download's limits.
            conn.setConnectTimeout(120000);
            conn.setReadTimeout(120000);
            conn.setDoOutput();
            conn.setHeader("X-Line-ChannelToken", Session.getInstance().getChannelToken());
            conn.setHeader("Content-Type", "image/jpeg");
            conn.setHeader("x-obs-params", metaData);
            conn.setRequestBody(new ByteArrayInputStream(bitmapData), bitmapData.length);

            int status = conn.execute();

            // Any other code, including 200, is a failure, and that code is not stored in the
            // result.
            if (status == 201) {
                hr.setSuccess(true);

                Map headers = conn.getHeaders();
                if (headers != null) {
                    // If the response lacks the hash header, null is stored as the data.
                    hr.setData((String) headers.get("x-obs-hash"));
                }
            } else {
                hr.setSuccess(false);
            }
        } catch (IOException e) {
            hr.setError(e);
            Logger.error(LogCategory.SERVER, ApiRequestManager.class, "upload error", e);
            hr.setSuccess(false);
        } catch (RequestException ex2) {
            hr.setError(ex2);
            Logger.error(LogCategory.SERVER, ApiRequestManager.class, "upload error", ex2);
            hr.setSuccess(false);
        } finally {
            // This also runs on the early return above, so the buffer is closed there too.
            if (conn != null) {
                conn.disconnect();
            }

            StreamUtils2.closeQuietly(bos);
        }
        return hr;
	}
}
