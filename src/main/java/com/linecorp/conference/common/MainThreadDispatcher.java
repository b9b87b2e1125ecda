/*
 * Moves callbacks onto the Android main thread. Each method runs its callback at once when called
 * on the main thread and otherwise posts it to a Handler bound to the main Looper. It carries
 * Observable notifications through ObservableCallback, CacheListener events with a chat id, and
 * arbitrary Runnables. Main-thread calls finish before the method returns, while posted work runs
 * later, in the order it was posted.
 */
package com.linecorp.conference.common;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

import unnamed.CacheListener;

public class MainThreadDispatcher implements ObservableCallback
{
    /**
     * Created lazily with a double check under the class lock; volatile, so a thread that sees a
     * non-null value also sees the constructed fields.
     */
    private static volatile MainThreadDispatcher instance;
    /**
     * Captured once so each call can compare the caller's thread by identity.
     */
    private Thread mainThread;
    private Handler handler;

    private MainThreadDispatcher()
    {
        this.mainThread = Looper.getMainLooper().getThread();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static MainThreadDispatcher getInstance()
    {
        if (instance == null)
        {
            synchronized (MainThreadDispatcher.class)
            {
                if (instance == null)
                {
                    instance = new MainThreadDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores a null observable. Observable.notifyObservers reaches observers only after
     * setChanged has been called on that observable, so the caller must mark it changed first. A
     * null value goes through as is on the main thread and through the no-argument form when
     * posted, and observers receive null either way.
     */
    @Override
    public final void onChanged(final Observable observable, final Object value)
    {
        if (observable != null)
        {
            if (Thread.currentThread() == mainThread)
            {
                observable.notifyObservers(value);
            }
            else
            {
                this.handler.post(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        if (value != null)
                        {
                            observable.notifyObservers(value);
                        }
                        else
                        {
                            observable.notifyObservers();
                        }
                    }
                });
            }
        }
    }

    /**
     * Null listeners are ignored here and in the three chat-id methods below.
     */
    public final void runOnMainThread(final CacheListener listener)
    {
        if (listener != null)
        {
            if (Thread.currentThread() == mainThread)
            {
                listener.onCacheChanged();
            }
            else
            {
                this.handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        listener.onCacheChanged();
                    }
                });
            }
        }
    }

    /**
     * Delivers onChatRemoved with the chat id exactly as given, including null.
     */
    public final void dispatchStatus(final CacheListener listener, final String chatId)
    {
        if (listener != null)
        {
            if (Thread.currentThread() == mainThread)
            {
                listener.onChatRemoved(chatId);
            }
            else
            {
                this.handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        listener.onChatRemoved(chatId);
                    }
                });
            }
        }
    }

    /**
     * Delivers onChatUpdated with the chat id.
     */
    public final void dispatchMessage(final CacheListener listener, final String chatId)
    {
        if (listener != null)
        {
            if (Thread.currentThread() == mainThread)
            {
                listener.onChatUpdated(chatId);
            }
            else
            {
                this.handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        listener.onChatUpdated(chatId);
                    }
                });
            }
        }
    }

    /**
     * Delivers onChatAdded with the chat id.
     */
    public final void dispatchResult(final CacheListener listener, final String chatId)
    {
        if (listener != null)
        {
            if (Thread.currentThread() == mainThread)
            {
                listener.onChatAdded(chatId);
            }
            else
            {
                this.handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        listener.onChatAdded(chatId);
                    }
                });
            }
        }
    }

    /**
     * Unlike the listener methods, this has no null check: the action is run or posted as given.
     */
    public final void execute(Runnable action)
    {
        if (Thread.currentThread() == mainThread)
        {
            action.run();
        }
        else
        {
            this.handler.post(action);
        }
    }
}
