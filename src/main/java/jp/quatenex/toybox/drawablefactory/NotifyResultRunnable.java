/*
 * Reports a load whose entry already had an image: the per-call listener gets onLoadSuccess and
 * then onLoadDone with synchronously true, followed by the same pair on the dispatcher's listener.
 * Nothing is reported when the per-call listener is null.
 */
package jp.quatenex.toybox.drawablefactory;

final class NotifyResultRunnable implements Runnable
{
    final CallbackDispatcher owner;
    private ImageDrawable drawable;
    private LoadListener listener;

    NotifyResultRunnable(CallbackDispatcher owner_)
    {
        owner = owner_;
    }

    public final void setResult(ImageDrawable drawable_, LoadListener listener_)
    {
        drawable = drawable_;
        listener = listener_;
    }

    public final void run()
    {
        ImageDrawable mdrawable = drawable;
        LoadListener mlistener = listener;
        drawable = null;
        listener = null;
        if(mlistener != null)
        {
            mlistener.onLoadSuccess(owner.imageLoader, mdrawable);
            mlistener.onLoadDone(owner.imageLoader, mdrawable, true);
            if(owner.listener != null)
            {
                owner.listener.onLoadSuccess(owner.imageLoader, mdrawable);
                owner.listener.onLoadDone(owner.imageLoader, mdrawable, true);
            }
        }
    }
}
