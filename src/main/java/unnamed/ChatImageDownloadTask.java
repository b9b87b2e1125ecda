package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * The chat photo detail's check of an image that the safe filter held back: fetches the image's
 * URL with the messenger's headers and tells the outcome to a DownloadCallback (the server's page
 * in place of the image goes to onFailed, a gone image to onExpired). The detail screen called it
 * ImageDownloadTask, a name that the older API task (PreviewDownloadTask's twin) holds here.
 */
public final class ChatImageDownloadTask extends BackgroundJob {
    private final String url;
    private final Map headers;
    private final DownloadCallback callback;
    private int status;
    private String body;

    public ChatImageDownloadTask(String url, Map headers, DownloadCallback callback) {
        this.url = url;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public final boolean runInBackground() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
                Map.Entry header = (Map.Entry) it.next();
                connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                StreamUtils2.copyStream(in, out);
                in.close();
            }
            String type = connection.getContentType();
            body = out.toString("UTF-8");
            // An image answer passes; anything else (a page, an error) is the check's failure.
            return status == 200 && type != null && type.startsWith("image/");
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public final void onFailed() {
        if (status == 404 || status == 410) {
            callback.onExpired();
        } else {
            callback.onFailed(body);
        }
    }

    @Override
    public final void onException(Exception exception, String message) {
        if (exception instanceof IOException) {
            callback.onNetworkError();
        } else {
            callback.onFailed(message);
        }
    }

    @Override
    public final void onCancelled() {
        callback.onCancelled();
    }
}
