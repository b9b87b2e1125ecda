/*
 * Receives the bind callbacks for RemoteServiceManager: a connect wraps the binder through the
 * stub's asInterface and stores it in the manager's remote field, which all of the manager's calls
 * read.
 */
package jp.quatenex.line.android.common.access.remote;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.quatenex.line.android.common.AppContextProvider;

import unnamed.LocalBroadcastHelper;

public final class RemoteServiceConnection implements ServiceConnection
{
    final RemoteServiceManager manager;

    public RemoteServiceConnection(RemoteServiceManager manager2)
    {
        manager = manager2;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        manager.remote = LineRemoteAccessServiceStub.asInterface(service);

        // Only when the app's own package name equals this literal does a local broadcast announce
        // the connection; in any other package the proxy is stored silently.
        if ("com.linecorp.linepay".equals(AppContextProvider.getContext().getPackageName()))
        {
            LocalBroadcastHelper.sendBroadcast(AppContextProvider.getContext(), new Intent("jp.quatenex.line.android.common.CONNECTED_REMOTE_SERVICE"));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
    	// ignore
    }
}
