/*
 * Runs an AsyncJobListener's execute() on a background thread, optionally behind a cancelable
 * progress dialog, and reports the outcome to the same listener on the UI thread. onPreExecute
 * shows the dialog, doInBackground calls runJob, which times the job and records any exception
 * through setError, and onPostExecute or onCancelled dismisses the dialog and calls onSuccess,
 * onError or onFailure. The exception and errorMessage fields carry a failure from the background
 * thread to those callbacks.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.WindowManager;

import jp.quatenex.gallery.android.view.ProgressDialog;

public final class AsyncJobTask extends AsyncTask
{
    static final Logger2 log = new Logger2("common");
    AsyncJobListener job;
    Context context;
    Dialog progressDialog;
    String errorMessage;
    Exception exception;
    private AsyncJobListener listener;
    private AsyncJobResultListener completionListener;
    protected boolean hideDialog;

    public AsyncJobTask(Context context, AsyncJobListener listener)
    {
        this.errorMessage = "";
        this.exception = null;
        this.listener = null;
        this.completionListener = null;
        // Both arguments are checked before being stored, and the same listener object serves both
        // as the job to run and as the receiver of results.
        NativeBridge.checkNotNull(context);
        NativeBridge.checkNotNull(listener);
        this.context = context;
        this.job = listener;
        this.listener = listener;
    }

    public AsyncJobTask(Context context, AsyncJobListener listener, boolean hideDialog)
    {
        this(context, listener);
        // When hideDialog is true, onPreExecute creates no dialog, so progressDialog stays null
        // and the dismiss steps are skipped.
        this.hideDialog = hideDialog;
    }

    @Override
    protected final void onPreExecute()
    {
        if (!hideDialog)
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            // Cancelling the dialog cancels the task with interruption, so the outcome is reported
            // through onCancelled rather than onPostExecute.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public final void onCancel(DialogInterface dialog)
                {
                    AsyncJobTask.log.debug("execution cancelled");
                    cancel(true);
                }
            });
            try
            {
                progressDialog.show();
            }
            catch (WindowManager.BadTokenException e)
            {
                e.printStackTrace();
                // show() throws BadTokenException when the context's window is no longer valid;
                // the task is then cancelled instead of running without a visible dialog.
                cancel(true);
            }
        }
    }

    @Override
    protected final void onCancelled()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            try
            {
                progressDialog.dismiss();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }

        // A cancelled task reports onError if the job had already recorded an exception, otherwise
        // onFailure; onSuccess is never called on this path.
        if (listener != null)
        {
            if (exception != null)
            {
                listener.onError(exception, errorMessage);
            }
            else
            {
                listener.onFailure();
            }
        }

        super.onCancelled();
    }

    private Boolean runJob()
    {
        boolean awsJobResult;
        try
        {
            // currentThreadTimeMillis counts this thread's CPU time, not wall-clock time, so time
            // spent blocked on network I/O is left out of the logged figure.
            long startTime = SystemClock.currentThreadTimeMillis();
            awsJobResult = job.execute();
            long elapsed = SystemClock.currentThreadTimeMillis() - startTime;
            log.debug(String.format("elapsed time in : %d", elapsed));
            return awsJobResult;
        }
        catch (ClientException e)
        {
            setError(e, "");
        }
        catch (NetworkException e)
        {
            setError(e, "");
        }
        catch (IllegalArgumentException e)
        {
            setError(e, "");
        }
        catch (Exception e)
        {
            setError(e, "");
        }
        // Each catch falls through to here, so a thrown job yields false with exception set, and
        // onPostExecute then picks onError over onFailure.
        return false;
    }

    private void setError(Exception e, String message)
    {
        exception = e;
        errorMessage = message;
        log.debug("errorMeesage : " + message, e);
    }

    @Override
    protected final Object doInBackground(Object... objects)
    {
        return runJob();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // The result is the Boolean returned by runJob through doInBackground, so this cast holds.
        boolean success = ((Boolean) result).booleanValue();
        if (listener != null)
        {
            if (success)
            {
                listener.onSuccess();
                log.debug("asyncJob succeeded");
            }
            else
            {
                // A false result with no recorded exception means execute() itself returned false,
                // which is reported as onFailure.
                if (exception != null)
                {
                    listener.onError(exception, errorMessage);
                }
                else
                {
                    listener.onFailure();
                }
                log.debug("asyncJob failed : " + errorMessage);

            }
        }
        else if (completionListener != null)
        {
            ((Boolean) result).booleanValue();
        }

        // The dialog is dismissed only after the listener callbacks have run.
        if (!hideDialog)
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                try
                {
                    progressDialog.dismiss();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }
        }
        super.onPostExecute(result);
    }
}
