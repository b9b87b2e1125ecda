/*
 * Reports a failed load request to the per-call listener, first calling onLoadSuccess and then
 * onLoadError, and repeats both on the dispatcher's listener. Nothing is reported, not even to the
 * dispatcher's listener, when the per-call listener is null.
 */
package jp.quatenex.toybox.drawablefactory;

final class NotifyErrorRunnable implements Runnable
{
    final CallbackDispatcher owner;
    private ImageDrawable drawable;
    private LoadListener listener;
    private Exception exception;

    NotifyErrorRunnable(CallbackDispatcher owner_)
    {
        owner = owner_;
    }

    public final void setResult(ImageDrawable drawable_, Exception exception_, LoadListener loadlistener_)
    {
        drawable = drawable_;
        listener = loadlistener_;
        exception = exception_;
    }

    public final void run()
    {
        ImageDrawable mdrawable = drawable;
        LoadListener mlistener = listener;
        Exception mexception = exception;
        // Fields are cleared before the callbacks, so the runnable holds no drawable or exception
        // after it runs.
        drawable = null;
        listener = null;
        exception = null;
        if(mlistener != null)
        {
            mlistener.onLoadSuccess(owner.imageLoader, mdrawable);
            mlistener.onLoadError(owner.imageLoader, mdrawable, mexception);
            if(owner.listener != null)
            {
                owner.listener.onLoadSuccess(owner.imageLoader, mdrawable);
                owner.listener.onLoadError(owner.imageLoader, mdrawable, mexception);
            }
        }
    }
}
