/*
 * Runs a BooleanTaskCallback's work on an AsyncTask background thread and turns every failure into
 * a false result. The outcome goes to the callback's onResult on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

public final class BooleanAsyncTask extends AsyncTask
{

    private static final Logger2 logger = new Logger2("common");
    /**
     * Stays null on success and on abort; otherwise it holds the failure, with errors wrapped as
     * exceptions.
     */
    protected Exception error;
    BooleanTaskCallback callback;

    public BooleanAsyncTask(BooleanTaskCallback booleantaskcallback)
    {
        error = null;
        NativeBridge.checkNotNull(booleantaskcallback);
        callback = booleantaskcallback;
    }

    private Boolean performTask()
    {
        Boolean result;
        try
        {
            result = Boolean.valueOf(callback.runTask());
        }
        catch (AlbumAbortException albumabortexception)
        {
            logger.warn("task is cancelled");
            result = Boolean.valueOf(false);
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            error = new OutOfMemoryException(outofmemoryerror);
            logger.error("OutOfMemoryError", outofmemoryerror);
            result = Boolean.valueOf(false);
        }
        catch (Exception exception)
        {
            error = exception;
            logger.error("exception", exception);
            result = Boolean.valueOf(false);
        }
        catch (Throwable throwable)
        {
            error = new Exception(throwable);
            logger.error("exception", throwable);
            result = Boolean.valueOf(false);
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return performTask();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean) obj;
        // A null result is reported as false.
        if (boolean1 == null)
        {
            boolean1 = Boolean.valueOf(false);
        }
        callback.onResult(boolean1.booleanValue());
        super.onPostExecute(boolean1);
    }
}
