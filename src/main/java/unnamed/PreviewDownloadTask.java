/*
 * Downloads the image at the given URL plus "/preview" on an AsyncTask thread and decodes it into
 * a Bitmap, carried by a DOWNLOAD_IMAGE ActionResult. The body is buffered in memory and then
 * decoded. The result succeeds only for HTTP 200 with bytes that decode to an image. Other
 * statuses are stored as the status code, and I/O, request and out-of-memory failures are stored
 * as the error, each with success false. decorate ignores the settings passed to it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.quatenex.line.android.obs.net.Connection;
import jp.quatenex.line.android.obs.net.ConnectionType;
import jp.quatenex.line.android.obs.net.RequestException;
import jp.quatenex.line.android.obs.net.RequestFactory;

final class PreviewDownloadTask extends BaseApiTask
{

    private String imageUrl;
    private String previewUrl;

    @Override
    protected final Object doInBackground(Object[] aobj)
    {
        return downloadPreview();
    }

    public PreviewDownloadTask(ResultCallback resultcallback, String imageUrl)
    {
        super(RequestType.DOWNLOAD_IMAGE, resultcallback);
        // The base URL is kept so that a clone appends "/preview" to it only once.
        this.imageUrl = imageUrl;
        previewUrl = imageUrl + "/preview";
    }

    private ActionResult downloadPreview()
    {
        ConnectionType connectiontype = RequestFactory.chooseRequestType(previewUrl, null);
        Connection connection = null;
        ActionResult actionresult = new ActionResult();
        actionresult.setRequestType(callType);
        ByteArrayOutputStream bytearrayoutputstream = null;
        try
        {
            connection = RequestFactory.createRequest(previewUrl, false, connectiontype);
            connection.setMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            // The session access token is sent as the channel token header.
            connection.setHeader("X-Line-ChannelToken", Session.getInstance().getAccessToken());
            connection.setHeader("Content-Type", "image/jpeg");
            bytearrayoutputstream = new ByteArrayOutputStream();
            connection.setResponseStream(bytearrayoutputstream);
            // The returned HTTP status is compared with 200 below, and the body has been written
            // into the byte stream set above.
            int i = connection.execute();
            if (i == 200)
            {
                bytearrayoutputstream.flush();
                // decodeByteArray returns null when the bytes are not a decodable image. That case
                // is reported as a failure with neither an error nor a status code.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytearrayoutputstream.toByteArray(), 0, bytearrayoutputstream.size());
                if (bitmap != null)
                {
                    actionresult.setSuccess(true);
                    actionresult.setData(bitmap);
                } else
                {
                    actionresult.setSuccess(false);
                }
                // Returning inside try still runs the finally block, so the connection is
                // disconnected and the stream closed on this path as well.
                return actionresult;
            }
            // A status other than 200 is recorded here and then falls through to the shared
            // failure return after cleanup.
            actionresult.setStatusCode(i);
        }
        catch (IOException ioexception)
        {
            actionresult.setError(ioexception);
            Logger.log(LogCategory.SERVER, ApiRequestManager.class, "download error", ioexception);
        }
        catch (RequestException requestexception)
        {
            actionresult.setError(requestexception);
            Logger.log(LogCategory.SERVER, ApiRequestManager.class, "download error", requestexception);
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            actionresult.setError(outofmemoryerror);
            Logger.log(LogCategory.SERVER, ApiRequestManager.class, "download error", outofmemoryerror);
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
            StreamUtils2.closeQuietly(bytearrayoutputstream);
        }
        // Reached for statuses other than 200 and for caught failures.
        actionresult.setSuccess(false);
        return actionresult;
    }

    @Override
    public final void decorate(ClientSettings clientsettings)
    {
    }

    @Override
    public final Object clone()
    {
        return new PreviewDownloadTask(listener, imageUrl);
    }
}
