/*
 * Deletes one image on the image server by sending an HTTP DELETE to its URL from a background
 * task, with the session's channel token in a header. The outcome goes into an ActionResult, and
 * only HTTP 200 counts as success.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;

import jp.quatenex.line.android.obs.net.Connection;
import jp.quatenex.line.android.obs.net.ConnectionType;
import jp.quatenex.line.android.obs.net.RequestException;
import jp.quatenex.line.android.obs.net.RequestFactory;

final class DeleteImageTask extends BaseApiTask {

    private String imageUrl;

    public DeleteImageTask(ResultCallback callback, String imageUrl) {
        super(RequestType.DELETE_IMAGE, callback);
        this.imageUrl = imageUrl;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return deleteImageRequest();
    }

    private ActionResult deleteImageRequest() {
        // The connection kind is chosen from the URL before the connection is created.
        ConnectionType type = RequestFactory.chooseRequestType(imageUrl, null);
        ActionResult actionResult = new ActionResult();
        actionResult.setRequestType(callType);
        Connection req = null;
        try {
            req = RequestFactory.createRequest(imageUrl, false, type);
            req.setMethod("DELETE");
            // The token is read when the task runs, so a copy made after a token refresh picks up
            // the new token without decorate.
            req.setHeader("X-Line-ChannelToken", Session.getInstance().getChannelToken());
            int responseCode = req.execute();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                actionResult.setSuccess(true);
                return actionResult;
            } else {
                // Any other code, including other 2xx codes, is stored as the failure's status.
                actionResult.setStatusCode(responseCode);
            }
        } catch (IOException e) {
            actionResult.setError(e);
            Logger.log(LogCategory.SERVER,
                    ApiRequestManager.class, "download error", e);
        } catch (RequestException e) {
            actionResult.setError(e);
            Logger.log(LogCategory.SERVER,
                    ApiRequestManager.class, "download error", e);
        } finally {
            if (req != null) {
                // The connection is released on every path, including the early success return.
                req.disconnect();
            }
        }
        actionResult.setSuccess(false);
        return actionResult;
    }

    @Override
    public final void decorate(ClientSettings header) {
        // do nothing.
    }

    @Override
    public final Object clone() {
        DeleteImageTask task = new DeleteImageTask(listener, imageUrl);
        return task;
    }
}
