package unnamed;

import android.os.AsyncTask;

/**
 * A background task that sends one message to the log URL through ErrorLogSender and only logs the
 * boolean result; it returns null.
 */
public final class SendLogTask extends AsyncTask
{
    String message;
    private static LanLog log;

    static {
        SendLogTask.log = new LanLog("LAN-LOG");
    }

    public SendLogTask(final String message) {
        this.message = message;
    }

    @Override
    protected final Object doInBackground(final Object[] array) {
        // The URL is read from ServerUrls when the task runs, not when it is created.
        final String logUrl = ServerUrls.getLogUrl();
        new ErrorLogSender();
        final boolean sendFailLog = ErrorLogSender.sendFailLog(logUrl, this.message);
        SendLogTask.log.debug("LoggingAsynTask result:" + sendFailLog);
        return null;
    }
}
