/*
 * Holds one process-wide proxy to the remote access service and forwards screen-opening requests
 * to it. Constructing the manager starts an asynchronous bindService in the app's own package.
 * RemoteServiceConnection fills remote later, so until that callback runs every open call does
 * nothing and isServiceAvailable returns false. Remote failures are printed, not rethrown.
 */
package jp.quatenex.line.android.common.access.remote;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import jp.quatenex.line.android.common.AppContextProvider;

public class RemoteServiceManager
{
    /**
     * Package-private so RemoteServiceConnection can set it; stays null until the first connect
     * callback.
     */
    ILineRemoteAccessService remote;
    
    private static volatile RemoteServiceManager instance;
    
    private RemoteServiceConnection connection;

    /**
     * Builds the single instance lazily, so the first call, not class loading, triggers the bind.
     */
    public static synchronized RemoteServiceManager getInstance()
    {
        if (instance == null)
        {
            synchronized (RemoteServiceManager.class)
            {
                if (instance == null)
                {
                    instance = new RemoteServiceManager();
                }
            }
        }
        return instance;
    }

    /** コンストラクタ */
    public RemoteServiceManager()
    {
        connection = new RemoteServiceConnection(this);
        Context context = AppContextProvider.getContext();
        // The Intent names the service by the interface's class name and is limited to this app's
        // package; BIND_AUTO_CREATE starts the service if it isn't running.
        context.bindService(new Intent(ILineRemoteAccessService.class.getName()).setPackage(context.getPackageName()), connection, Context.BIND_AUTO_CREATE);
    }

    public final void openMainScreen()
    {
        try
        {
            // A request made before the connection arrives is dropped, not queued.
            if (remote != null)
            {
                remote.openMainScreen();
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    public final void openChats()
    {
        try
        {
            if (remote != null)
            {
                remote.openChats();
            }
        }
        catch (RemoteException e)
        {
        	e.printStackTrace();
        }
    }

    public final void openSettings()
    {
        try
        {
            if (remote != null)
            {
                remote.openSettings();
            }
        }
        catch (RemoteException e)
        {
        	e.printStackTrace();
        }
    }

    public final void openNotifications()
    {
        try
        {
            if (remote != null)
            {
                remote.openNotifications();
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True only when a proxy exists and its binder answers a ping; no proxy yet, or any exception,
     * gives false.
     */
    public final boolean isServiceAvailable()
    {
        try
        {
            if (remote != null)
            {
                return remote.asBinder().pingBinder();
            }
        }
        catch (Exception e)
        {
            // ignore
        }

        return false;
    }
}
